/*
 * Tests that MailSender delivers one message to each address in a comma-separated list, refuses
 * malformed addresses in both string and array form, and throws when no server accepts the
 * connection. Each test gets a fresh in-memory GreenMail SMTP server that is started before it and
 * stopped after it, so no received messages carry over from one test to the next.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

public class MailSenderTest {

	private GreenMail fServer;

	@Before
	public void startServer() {
		// MailSender always connects to port 25; 127.0.0.2 keeps clear of a local mail server.
		fServer = new GreenMail(new ServerSetup(25, "127.0.0.2", ServerSetup.PROTOCOL_SMTP));
		fServer.start();
	}

	@After
	public void stopServer() {
		fServer.stop();
	}

	@Test
	public void everyRecipientReceivesTheMail() throws Exception {
		// Arguments as used here are sender, comma-separated recipients, subject, body, host and a
		// trailing flag left false.
		new MailSender("monitor@example.test", "ops@example.test,dba@example.test",
			"Alert raised", "Queue depth above 100", "127.0.0.2", false).send();

		// The boolean this returns is ignored; if fewer than two messages arrive within 5000 ms,
		// the length assertion below is what fails.
		fServer.waitForIncomingEmail(5000, 2);
		MimeMessage[] received = fServer.getReceivedMessages();
		assertEquals(2, received.length);
		for (int i = 0; i < received.length; i++) {
			assertEquals("Alert raised", received[i].getSubject());
			assertEquals("Queue depth above 100", GreenMailUtil.getBody(received[i]));
			assertEquals("monitor@example.test", received[i].getFrom()[0].toString());
		}
		// The copy delivered to the second address still carries both recipients in its TO header,
		// in the order given, so dba is at index 1.
		assertEquals("dba@example.test",
			received[1].getRecipients(Message.RecipientType.TO)[1].toString());
	}

	@Test
	public void aMalformedRecipientIsReported() throws Exception {
		MailSender sender = new MailSender("monitor@example.test", "Alert raised", "Queue depth",
			"127.0.0.2", false);
		try {
			// The bad address is last here and first in the array form below, so a malformed entry
			// anywhere in the list must be refused.
			sender.setRecipients("ops@example.test,dba@@example.test");
			fail("took a malformed address");
		} catch (AddressException expected) {
		}
		try {
			sender.setRecipients(new String[] {"dba@@example.test", "ops@example.test"});
			fail("took a malformed address");
		} catch (AddressException expected) {
		}
	}

	@Test
	public void aMailThatCannotBeSentFailsTheSend() throws Exception {
		// Nothing listens on 127.0.0.3, so the connection is refused at once.
		try {
			// A refused connection must reach the caller as a MessagingException rather than being
			// swallowed inside send.
			new MailSender("monitor@example.test", "ops@example.test", "Alert raised",
				"Queue depth above 100", "127.0.0.3", false).send();
			fail("send passed without a server");
		} catch (MessagingException expected) {
		}
	}
}
