/*
 * Tests that WASUtil names the application server layout of a home directory from the product file
 * found there, and that validation accepts a matching install and refuses the rest with full
 * message sentences. Each test builds a fresh home in a temporary folder holding a single product
 * file at the path of one layout. The cases cover each supported layout, an unsupported version, a
 * home that does not exist, a product file with no version, and a product file that cannot be
 * parsed.
 */
package com.dranetor.monitor.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.installshield.wizard.WizardException;

public class WASUtilTest {

	/**
	 * Path of each layout's product file, relative to the home directory.
	 */
	static final String V6 = "/properties/version/WAS.product";
	static final String V5 = "/properties/version/BASE.product";
	static final String V4 = "/properties/com/ibm/websphere/product.xml";

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	/**
	 * Makes a new folder, writes the XML at the given relative path under it after creating the
	 * parent directories, and returns the folder's path as the home.
	 */
	String home(String productFile, String xml) throws Exception {
		File home = fFolder.newFolder();
		File file = new File(home.getPath() + productFile);
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(xml);
		out.close();
		return home.getPath();
	}

	static String product(String version) {
		return "<product><version>" + version + "</version></product>";
	}

	@Test
	public void detectsTheLayoutOfEachRelease() throws Exception {
		WASUtil util = new WASUtil();
		assertEquals("was_4.0", util.parseWebsphereVersion(home(V4,
			"<websphere><appserver><version>4.0.2</version></appserver></websphere>")));
		assertEquals("was_5.0", util.parseWebsphereVersion(home(V5,
			"<!DOCTYPE product SYSTEM \"product.dtd\">" + product("5.1.0"))));
		assertEquals("was_6.0", util.parseWebsphereVersion(home(V6, product("6.0.2.1"))));
		// A version of 7.0.0 in the newest layout's file yields null, as does a home that does not
		// exist.
		assertNull(util.parseWebsphereVersion(home(V6, product("7.0.0"))));
		assertNull(util.parseWebsphereVersion(fFolder.getRoot().getPath() + "/none"));
	}

	@Test
	public void validatesAMatchingInstall() throws Exception {
		new WASUtil().validateWebsphere(home(V6, product("6.0.2.1")), "was_6.0");
	}

	@Test
	public void refusalsCarryTheResolvedMessages() throws Exception {
		String v6 = home(V6, product("6.0.2.1"));
		assertRefused(v6, "was_5.0",
			"The directory given does not hold an application server install of the selected version.");
		assertRefused(home(V6, product("7.0.0")), "was_6.0",
			"The application server version is not supported: 7.0.0");
		// A product element with no version and an unclosed element give two different refusals,
		// one for a version that cannot be read and one for a file that cannot be parsed.
		assertRefused(home(V6, "<product><name>x</name></product>"), "was_6.0",
			"The application server version could not be read from its product file.");
		assertRefused(home(V6, "<product><version>"), "was_6.0",
			"The application server product file could not be parsed.");
	}

	static void assertRefused(String home, String layout, String message) throws Exception {
		try {
			new WASUtil().validateWebsphere(home, layout);
			fail("accepted " + home + " as " + layout);
		} catch (WizardException expected) {
			assertEquals(message, expected.getMessage());
		}
	}
}
