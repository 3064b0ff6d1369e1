/*
 * Keeps a file-backed Properties set layered over a defaults set, and tracks whether it has
 * unsaved changes. The constructor resolves the file path, loads any existing file and, if loading
 * fails with auto-save on, writes the current set out at once. setProperty stores only values that
 * differ from the defaults and marks the manager dirty. save writes the file and clears the flag
 * only if the write succeeds.
 */
package com.dranetor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PropertiesMgr {
  public static final String COPYRIGHT = Copyright.COPYRIGHT;

  public PropertiesMgr(String aName, String aComment, boolean isAutoSave) {
    this(aName, aComment, null, isAutoSave);
  }

  private PropertiesMgr(String aName, String aComment,
                        Properties aDefaulProperties, boolean isAutoSave) {
    fComment = aComment;
    // the file is relative to app.dir when that property is set
    String appDir = System.getProperty("app.dir");
    if (appDir != null) {
      StringBuffer str = new StringBuffer(appDir);
      str.append(System.getProperty("file.separator"));
      str.append(aName);
      fFileName = str.toString();
    } else {
      fFileName = aName;
    }

    if (aDefaulProperties != null) {
      fDefProperties = aDefaulProperties;
    } else {
      fDefProperties = new Properties();
    }

    fProperties = new Properties(fDefProperties);
    try {
      InputStream input = new FileInputStream(fFileName);
      try {
        // now load properties from last invocation
        fProperties.load(input);
      } finally {
        input.close();
      }
    } catch (IOException e) {
      if (isAutoSave) {
        save();
      }
    }
    // Loading and the first auto-save are not changes, so a new manager always starts clean.
    fDirty = false;
  }

  public void save() {
    try {
      OutputStream output  = new FileOutputStream(fFileName);
      // store reports its IO errors, which leave the manager dirty; output is not closed if the
      // write throws.
      fProperties.store(output, fComment);
      output.flush();
      output.close();
      fDirty = false;
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public String getProperty(String aKey) {
    return fProperties.getProperty(aKey);
  }

  public String getProperty(String aKey, String aDefault) {
    return fProperties.getProperty(aKey, aDefault);
  }

  public void setProperty(String aKey, String aValue) {
    String oldValue = fProperties.getProperty(aKey);
    if (oldValue != null && oldValue.equals(aValue))
      return;
    String defValue = fDefProperties.getProperty(aKey);
    // Setting a value equal to its default removes the override, so lookups fall back to the
    // default. For example, with default "10" and stored "20", setting "10" removes the entry and
    // getProperty returns "10".
    if (defValue != null && defValue.equals(aValue)) {
      fProperties.remove(aKey);
      fDirty = true;
    }
    if (defValue == null || !defValue.equals(aValue)) {
      fProperties.put(aKey, aValue);
      fDirty = true;
    }
  }

  public void setDefProperty(String aKey, String aValue) {
    String oldValue = fDefProperties.getProperty(aKey);
    if (oldValue != null && oldValue.equals(aValue))
      return;
    // Defaults do not set the dirty flag because Properties.store writes only the table's own
    // entries.
    fDefProperties.put(aKey, aValue);
  }

  public Properties getProperties() {
    return fProperties;
  }

  public boolean isDirty() {
    return fDirty;
  }

  private String fComment = null;
  private String fFileName = null;
  private Properties fProperties = null;
  private Properties fDefProperties = null;
  private boolean fDirty = false ;
}
