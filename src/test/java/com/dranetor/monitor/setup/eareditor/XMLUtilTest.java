/*
 * Tests XMLUtil's writing of a document and its typed readers of child element text. A document
 * written to a byte stream is parsed back and read through readInt, readDouble, readShort,
 * readLong and readStringProperty. Readers given a default return it when the child is missing or
 * its text is not a number, and readLong without a default throws XMLException.
 */
package com.dranetor.monitor.setup.eareditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

import com.dranetor.util.XMLException;

public class XMLUtilTest {

	static Element read(String xml) throws Exception {
		return XMLUtil.readRootElement(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void writtenDocumentReadsBackThroughTheTypedReaders() throws Exception {
		Element root = new Element("settings");
		root.addContent(new Element("port").setText("9080"));
		root.addContent(new Element("ratio").setText("0.75"));
		// Non-ASCII text checks that the written bytes are UTF-8, since they are decoded as UTF-8
		// below.
		root.addContent(new Element("name").setText("\u00e9t\u00e9"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLUtil.createXMLDocument(new Document(root), out);

		Element copy = read(new String(out.toByteArray(), "UTF-8"));
		assertEquals("settings", copy.getName());
		assertEquals(9080, XMLUtil.readInt(copy, "port"));
		assertEquals(0.75, XMLUtil.readDouble(copy, "ratio", 0), 0d);
		assertEquals("\u00e9t\u00e9", XMLUtil.readStringProperty(copy, "name"));
		assertEquals(5, XMLUtil.readShort(copy, "name", (short)5));
		assertEquals(6L, XMLUtil.readLong(copy, "missing", 6L));
	}

	@Test
	public void aFailedWriteIsThrown() {
		try {
			// Every byte write fails, so the IOException must reach the caller with its own
			// message.
			XMLUtil.createXMLDocument(new Document(new Element("settings")), new OutputStream() {
				public void write(int b) throws IOException {
					throw new IOException("stream broken");
				}
			});
			fail("a failed write passed as written");
		} catch (IOException expected) {
			assertEquals("stream broken", expected.getMessage());
		}
	}

	@Test
	public void missingChildAndMalformedInputAreRefused() throws Exception {
		Element root = read("<settings><port>1</port></settings>");
		try {
			XMLUtil.readLong(root, "timeout");
			fail("read a missing child");
		} catch (XMLException expected) {
			// The message is the missing child's name, a comma and a space, then the parent
			// element's name.
			assertEquals("timeout, settings", expected.getMessage());
		}
		try {
			read("<settings>");
			fail("parsed malformed input");
		} catch (Exception expected) {
		}
	}
}
