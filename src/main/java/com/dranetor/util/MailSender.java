package com.dranetor.util;

import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Holds one message and its recipients; send builds a new mail session each time from the current
 * fields.
 */
public class MailSender
{
    public static final String COPYRIGHT = Copyright.COPYRIGHT;

    private String fOrigin;
    private String fSubject;
    private String fBody;
    private String fHost;
    private boolean fDebug;
    private Properties fProps;
    private InternetAddress[] fAddresses;

    /**
     * Create mail sender with recipients.
     *
     * @param from Sender address
     * @param toList Comma delimited address list
     * @param subject Email message subject line
     * @param body Email message body
     * @param host SMTP mail server
     * @param debug Output debug info
     * @throws AddressException if an address in the list is malformed
     */
    public MailSender(String    from,
                      String    toList,
                      String    subject,
                      String    body,
                      String    host,
                      boolean   debug) throws AddressException {

        // Recipients are parsed after the basic fields are set; a bad address fails the
        // construction.
        this(from, subject, body, host, debug);
        setRecipients(toList);
    }

    /**
     * Create mail sender with recipients.
     *
     * @param from Sender address
     * @param toList String array of email address
     * @param subject Email message subject line
     * @param body Email message body
     * @param host SMTP mail server
     * @param debug Output debug info
     * @throws AddressException if an address in the array is malformed
     */
    public MailSender(String    from,
                      String[]  toList,
                      String    subject,
                      String    body,
                      String    host,
                      boolean   debug) throws AddressException {

        this(from, subject, body, host, debug);
        setRecipients(toList);
    }

    /**
     * Create mail sender.
     *
     * @param from Sender address
     * @param subject Email message subject line
     * @param body Email message body
     * @param host SMTP mail server
     * @param debug Output debug info
     */
    public MailSender(String    from,
                      String    subject,
                      String    body,
                      String    host,
                      boolean   debug) {

        fOrigin = from;
        fSubject = subject;
        fBody = body;
        fHost = host;
        fDebug = debug;
        // Kept across sends; send overwrites the host and debug entries on every call.
        fProps = new Properties();
    }

    /**
     * Sets sender's email address.
     *
     * @param from String address
     */
    public void setOrigin(String from) {

        fOrigin = from;
    }

    /**
     * Get sender email address.
     *
     * @return String Sender address
     */
    public String getOrigin() {

        return fOrigin;
    }

    /**
     * Set the message subject line.
     *
     * @param subject String message subject
     */
    public void setSubject(String subject) {

        fSubject = subject;
    }

    /**
     * Retrieve the subject line.
     *
     * @return String Message subject line
     */
    public String getSubject() {

        return fSubject;
    }

    /**
     * Sets the body for the message.
     *
     * @param body String message
     */
    public void setBody(String body) {

        fBody = body;
    }

    /**
     * Retrieves the message body.
     *
     * @return String message body
     */
    public String getBody() {

        return fBody;
    }

    /**
     * Sets the SMTP mail server.
     *
     * @param host String SMTP mail server
     */
    public void setHost(String host) {

        fHost = host;
    }

    /**
     * Retreives the SMTP mail server name.
     *
     * @return String SMTP server
     */
    public String getHost() {

        return fHost;
    }

    /**
     * Sets session debug mode.
     *
     * @param debug boolean debug flag
     */
    public void setDebug(boolean debug) {

        fDebug = debug;
    }

    /**
     * Retrieves session debug mode.
     *
     * @return boolean debug flag
     */
    public boolean getDebug() {

        return fDebug;
    }

    /**
     * Set the email recipients as comma delimited String.
     *
     * @param toList Comma delimited list of addresses
     * @throws AddressException if an address in the list is malformed
     */
    public void setRecipients(String toList) throws AddressException {

        int nAddrCount;

        fAddresses = null;
        StringTokenizer tokens = null;

        // Commas take precedence: if any comma is present, whitespace does not separate addresses;
        // otherwise whitespace does.
        if (toList.indexOf(",") != -1) {
            tokens = new StringTokenizer(toList, ",");
        }
        else {
            tokens = new StringTokenizer(toList);
        }

        nAddrCount = tokens.countTokens();
        // The array is sized to the token count before parsing; an address that fails to parse
        // stops the loop and is passed on to the caller.
        fAddresses = new InternetAddress[nAddrCount];

        int nAddr = 0;

        while(tokens.hasMoreTokens()) {

            fAddresses[nAddr] = new InternetAddress(tokens.nextToken());
            nAddr++;
        }
    }

    /**
     * Set the email recipients as a String array.
     *
     * @param toList String array of addresses
     * @throws AddressException if an address in the array is malformed
     */
    public void setRecipients(String[] toList) throws AddressException {

        // A null array throws here; a bad entry is passed on to the caller, as in the String
        // form.
        int nAddrCount;
        int nAddr;

        fAddresses = null;
        nAddrCount = toList.length;

        fAddresses = new InternetAddress[nAddrCount];

        for (nAddr=0; nAddr<nAddrCount; nAddr++) {
            fAddresses[nAddr] = new InternetAddress(toList[nAddr]);
        }
    }

    /**
     * Send the message using configured information.
     *
     * @throws MessagingException if the message could not be sent
     */
    public void send() throws MessagingException {

        // A null host throws from Properties.put, because Properties rejects null values.
        fProps.put( "mail.smtp.host", fHost );
        fProps.put("mail.debug", (fDebug ? "true" : "false"));

        // a fresh session, so the current host and debug settings are used
        Session session = Session.getInstance( fProps, null );
        session.setDebug(fDebug);

        try {
            Message msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(fOrigin));
            msg.setRecipients(Message.RecipientType.TO, fAddresses);
            msg.setSubject(fSubject);
            msg.setSentDate(new Date());
            msg.setText(fBody);
            Transport.send(msg);
        }
        catch(MessagingException mex) {
            mex.printStackTrace();
            System.out.println();

            Exception ex = mex;

            // Follows the getNextException chain, printing the invalid, unsent and sent address
            // lists for each SendFailedException found.
            do {
                if (ex instanceof SendFailedException) {

                    SendFailedException sfex = (SendFailedException)ex;
                    Address[] invalid = sfex.getInvalidAddresses();

                    if (invalid != null) {
                        System.out.println("    ** Invalid Addresses");
                        if (invalid != null) {
                            for (int i = 0; i < invalid.length; i++) {
                                System.out.println("         " + invalid[i]);
                            }
                        }
                    }

                    Address[] validUnsent = sfex.getValidUnsentAddresses();

                    if (validUnsent != null) {
                        System.out.println("    ** ValidUnsent Addresses");
                        if (validUnsent != null) {
                            for (int i = 0; i < validUnsent.length; i++) {
                                System.out.println("         " + validUnsent[i]);
                            }
                        }
                    }

                    Address[] validSent = sfex.getValidSentAddresses();

                    if (validSent != null) {
                        System.out.println("    ** ValidSent Addresses");
                        if (validSent != null) {
                            for (int i = 0; i < validSent.length; i++) {
                                System.out.println("         " + validSent[i]);
                            }
                        }
                    }
                }
                System.out.println();

                // Nested causes that are not MessagingException end the walk.
                if (ex instanceof MessagingException) {
                    ex = ((MessagingException) ex).getNextException();
                }
                else {
                    ex = null;
                }
            } while (ex != null);
            throw mex;
        }
    }
}
