/*
 * Tests PropertiesMgr against files in a temporary folder named through the app.dir system
 * property, which is set before each test and cleared after it. Values that are saved come back in
 * a new manager, and setting a value equal to its default removes the stored override.
 */
package com.dranetor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesMgrTest {

	@Rule
	public TemporaryFolder fFolder = new TemporaryFolder();

	@Before
	public void appDir() {
		System.setProperty("app.dir", fFolder.getRoot().getPath());
	}

	@After
	public void clearAppDir() {
		System.clearProperty("app.dir");
	}

	@Test
	public void savedValuesComeBackInANewManager() {
		// With true as the last argument, the file exists right after construction; with false, it
		// does not.
		PropertiesMgr manager = new PropertiesMgr("monitor.properties", "settings", true);
		assertTrue(new File(fFolder.getRoot(), "monitor.properties").exists());
		manager.setProperty("host", "db1");
		assertTrue(manager.isDirty());
		// save clears the dirty flag, and a manager that has just loaded the file also starts
		// clean.
		manager.save();
		assertFalse(manager.isDirty());

		PropertiesMgr again = new PropertiesMgr("monitor.properties", "settings", false);
		assertEquals("db1", again.getProperty("host"));
		// "port" was never set, so the fallback given here comes back.
		assertEquals("50000", again.getProperty("port", "50000"));
		assertFalse(again.isDirty());
	}

	@Test
	public void aValueEqualToItsDefaultDropsTheOverride() {
		PropertiesMgr manager = new PropertiesMgr("other.properties", null, false);
		assertFalse(new File(fFolder.getRoot(), "other.properties").exists());
		manager.setDefProperty("level", "3");
		manager.setProperty("level", "4");
		assertEquals("4", manager.getProperty("level"));
		manager.setProperty("level", "3");
		assertEquals("3", manager.getProperty("level"));
		// getProperties holds only overrides, so the key is gone once the value matches its
		// default, while getProperty still answers "3" from the default.
		assertNull(manager.getProperties().get("level"));
	}
}
