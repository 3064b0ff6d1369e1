/*
 * Tests XMLUtil: parsing a root element from a stream, strict typed readers of child text next to
 * readers that fall back to a default, and writing a document that can be read back.
 * readRootElement gives null for input it cannot parse, and a failed write must surface its
 * IOException while the stream still gets closed. read feeds a string through readRootElement as
 * bytes in the platform charset.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

public class XMLUtilTest {

	/**
	 * The DOCTYPE names a system id on a host that cannot resolve, so the readers below work only
	 * if parsing does not fetch it.
	 */
	static final String XML = "<?xml version=\"1.0\"?>\n"
		+ "<!DOCTYPE config SYSTEM \"http://nowhere.invalid/config.dtd\">\n"
		+ "<config><b>12</b><s>-300</s><i>70000</i><l>5000000000</l><f>1.5</f><d>2.25</d>"
		+ "<flag>TRUE</flag><bad>x1</bad></config>";

	static Element read(String xml) {
		return XMLUtil.readRootElement(new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void typedReadersOfTheRootRead() throws Exception {
		Element root = read(XML);
		assertEquals("config", root.getName());
		assertEquals(12, XMLUtil.readByte(root, "b"));
		assertEquals(-300, XMLUtil.readShort(root, "s"));
		assertEquals(70000, XMLUtil.readInt(root, "i"));
		assertEquals(5000000000L, XMLUtil.readLong(root, "l"));
		assertEquals(1.5f, XMLUtil.readFloat(root, "f"), 0f);
		assertEquals(2.25, XMLUtil.readDouble(root, "d"), 0d);
		// "TRUE" reads as true in upper case, and a missing child reads as false instead of
		// throwing.
		assertTrue(XMLUtil.readBoolean(root, "flag"));
		assertFalse(XMLUtil.readBoolean(root, "missing"));
		// The int reader with a default parses the same child the byte reader read.
		assertEquals(12, XMLUtil.readInt(root, "b", 0));
	}

	@Test
	public void defaultsStandInForMissingOrMalformedValues() {
		Element root = read(XML);
		assertEquals(7, XMLUtil.readByte(root, "bad", (byte)7));
		// -300 does not fit in a byte, so the default comes back instead of an error.
		assertEquals(7, XMLUtil.readByte(root, "s", (byte)7));
		assertEquals(8, XMLUtil.readShort(root, "missing", (short)8));
		assertEquals(9, XMLUtil.readInt(root, "bad", 9));
		assertEquals(10L, XMLUtil.readLong(root, "missing", 10L));
		assertEquals(0.5f, XMLUtil.readFloat(root, "bad", 0.5f), 0f);
		assertEquals(0.25, XMLUtil.readDouble(root, "missing", 0.25), 0d);
	}

	@Test
	public void strictReadersRefuseAMissingChild() throws Exception {
		Element root = read(XML);
		try {
			XMLUtil.readInt(root, "missing");
			fail("read a missing child");
		} catch (XMLException expected) {
			// The message is the missing child's name, then ", ", then the parent's name.
			assertEquals("missing, config", expected.getMessage());
		}
		try {
			// A malformed value in a strict reader surfaces as NumberFormatException, not
			// XMLException.
			XMLUtil.readDouble(root, "bad");
			fail("read a malformed value");
		} catch (NumberFormatException expected) {
		}
		// The unclosed open tag makes the input unparsable.
		assertNull(read("<config><open></config>"));
	}

	@Test
	public void writtenDocumentReadsBack() throws Exception {
		Element root = new Element("report");
		root.addContent(new Element("count").setText("42"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLUtil.createXMLDocument(new Document(root), out);
		Element copy = read(new String(out.toByteArray()));
		assertEquals("report", copy.getName());
		assertEquals(42, XMLUtil.readInt(copy, "count", 0));
	}

	@Test
	public void aFailedWriteReachesTheCallerAndClosesTheStream() {
		// The one-element array lets the anonymous stream record its close from inside.
		final boolean[] closed = {false};
		OutputStream full = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
			public void close() {
				closed[0] = true;
			}
		};
		try {
			XMLUtil.createXMLDocument(new Document(new Element("report")), full);
			fail("a failed write passed as written");
		} catch (IOException expected) {
			assertEquals("disk full", expected.getMessage());
		}
		// The stream must be closed even though writing to it threw.
		assertTrue(closed[0]);
	}
}
