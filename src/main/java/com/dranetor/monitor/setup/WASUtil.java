/*
 * Works out which supported WebSphere release is installed under a home directory by reading that
 * release's product descriptor XML. parseWebsphereVersion and validateWebsphere both set the
 * instance field fWasVersion first, and the private helpers read it. getWebsphereProductFile turns
 * it into a descriptor path and checks that the file exists. getWebsphereVersion parses that file
 * for the version text, and isValidWasVersion compares the text with the release the key names.
 * Missing files, missing elements and parse errors surface as WizardException with code 401 and a
 * localized message.
 */
package com.dranetor.monitor.setup;

import com.dranetor.monitor.setup.i18n.LocalizationManager;
import com.installshield.wizard.WizardException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WASUtil implements SetupConstants
{
    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplesoft 5724-D40 "
	+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
	 * Exact version strings that validateWebsphere uses to tell a recognized but mismatched
	 * installation from an unrecognized one. Static, so all instances share it, and only the
	 * constructor fills it.
	 */
	public static ArrayList supportedWasVersions = new ArrayList();
	
	/**
	 * Release key such as "was_5.0" that selects the descriptor path, the parsing layout and the
	 * prefix check; it must be set before any private helper runs.
	 */
	public String fWasVersion = null;
	                                                                                 
	private String fHomeURL = null;
    
    public WASUtil()
    {
    	// Every construction appends these four strings again; the list is only queried with
    	// contains, so repeats do not change its answers.
    	supportedWasVersions.add("6.0");
    	supportedWasVersions.add("5.1");
    	supportedWasVersions.add("5.0");
    	supportedWasVersions.add("4.0");
    }
	
	/**
	 * parseWebsphereVersion
	 * 
	 * @return WebSphere version
	 */
	public String parseWebsphereVersion( String homeURL )
	{		
		// Tries the release keys in the order 4.0, 5.0, 6.0 and returns the first key whose
		// descriptor exists, parses and holds a matching version, or null. Example: a home with
		// only properties/version/BASE.product, holding 5.1.1. The 4.0 attempt throws because
		// product.xml is missing, and that exception is caught. Then was_5.0 reads "5.1.1", which
		// starts with "5.1", so "was_5.0" is returned. When nothing matches, fWasVersion is left
		// at "was_6.0".
		fHomeURL = homeURL;
		String parsedVersion = null;
		boolean versionFound = false;
		
		// Check for WebSphere 4.0
		fWasVersion = "was_4.0";
		
		try
		{
			parsedVersion = getWebsphereVersion(getWebsphereProductFile( homeURL ));
			
			if ( isValidWasVersion( parsedVersion ))
			{
				versionFound = true;
			}
			
		}
		catch ( Exception e )
		{
			versionFound = false;
		}

		// Check for WebSphere 5.0
		if ( !versionFound )
		{
			fWasVersion = "was_5.0";
			
			try
			{
				parsedVersion = getWebsphereVersion(getWebsphereProductFile( homeURL ));
					
				if ( isValidWasVersion( parsedVersion ))
				{
					versionFound = true;
				}
					
			}
			catch ( Exception e )
			{
				versionFound = false;
			}
		}

		// Check for WebSphere 6.0
		if ( !versionFound )
		{
			fWasVersion = "was_6.0";
			
			try
			{
				parsedVersion = getWebsphereVersion(getWebsphereProductFile( homeURL ));
					
				if ( isValidWasVersion( parsedVersion ))
				{
					versionFound = true;
				}
					
			}
			catch ( Exception e )
			{
				versionFound = false;
			}
		}

		return (versionFound)?(fWasVersion):(null) ;		
	}
	
	/**
	 * Validates the WebSphere installation against the given version
	 */
	public void validateWebsphere( String homeURL, String wasVersion ) throws WizardException, ClassNotFoundException
	{
		// Unlike parseWebsphereVersion, a missing descriptor or a parse failure goes straight to
		// the caller as WizardException.
		fHomeURL = homeURL;
		fWasVersion = wasVersion;
 
		String productVersion = getWebsphereVersion(getWebsphereProductFile( homeURL ));
		
		// A mismatch is reported in one of two ways. If the file's version text exactly equals a
		// supported string, for example "5.1" read under "was_6.0", the directory message is
		// thrown. Any other text, such as "6.0.2" under "was_5.0", gives the unsupported-version
		// message with that text appended.
		if ( !isValidWasVersion( productVersion ) )
		{
			if ( supportedWasVersions.contains(productVersion) )
			{
				throw new WizardException(
					401,
					LocalizationManager.resolve(LocalizationManager.resolve("Directory"))+
					LocalizationManager.resolve("util.error.noWasDir"));
			}
			else
			{
				throw new WizardException(
					401,
					LocalizationManager.resolve("util.error.noWasUnVer")+": "+
					productVersion);

			}
		}
		
    }
	
	/*
	 * getWebsphereProductFile
	 * 
	 */
	private File getWebsphereProductFile( String homeURL ) throws WizardException
	{
		String productFilePath = null;

		// Only the three known keys map to a path, which is relative to the home directory and
		// starts with a slash; any other key throws before the file system is touched.
		if ( fWasVersion.equalsIgnoreCase("was_6.0") )
		{
			productFilePath = "/properties/version/WAS.product";
		}
		else if ( fWasVersion.equalsIgnoreCase("was_5.0") )
		{
			productFilePath = "/properties/version/BASE.product";
		}
		else if ( fWasVersion.equalsIgnoreCase("was_4.0") )
		{
			productFilePath = "/properties/com/ibm/websphere/product.xml";
			
		}
		else // Bad version found.
		{
			throw new WizardException(
				401,
				LocalizationManager.resolve(LocalizationManager.resolve("Directory"))+
				LocalizationManager.resolve("util.error.noWasDir"));
		}

		File aFile = new File( homeURL+productFilePath );
		
		if ( !aFile.exists() )
		{
			throw new WizardException(
				401,
				LocalizationManager.resolve("Directory")+
				LocalizationManager.resolve("util.error.noWasDir"));
		}
			
		return aFile;
	}
	
	/**
	 * returns valid werbsphere Version for the application server
     *  
	 * @return version
	 */
	private String getWebsphereVersion( File productFile) throws WizardException, ClassNotFoundException
	{
		
		String version = null;
		SAXBuilder builder = null;
		
		try
		{
			// Non-validating, with entity expansion off, and every external entity or DTD is
			// answered with empty input, so parsing reads only the descriptor file itself.
			builder = new SAXBuilder( false );
			builder.setExpandEntities(false);
			builder.setEntityResolver(
				new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException 
					{
						return new InputSource(new StringReader(""));
					}
				}
	        );
        
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		try
		{
						
			// Release 4.0 keeps the version at root/appserver/version, and 5.0 and 6.0 at
			// root/version. A missing element makes getChild return null, so the next call throws
			// NullPointerException, which the first catch turns into the no-version message. An
			// unknown key leaves version null.
			if ( fWasVersion.equalsIgnoreCase("was_4.0") )
			{
				//Read product file
				Document doc = builder.build(productFile);
		
				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("appserver");
				elem = elem.getChild("version");
				version = elem.getText();
			}
			else if ( fWasVersion.equalsIgnoreCase("was_5.0") )
			{
				//Read product file
				Document doc = builder.build(productFile);

				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("version");
				version = elem.getText();
			}
			else if ( fWasVersion.equalsIgnoreCase("was_6.0") )
			{
				//Read product file
				Document doc = builder.build(productFile);

				Element elemRoot = doc.getRootElement();
				Element elem = elemRoot.getChild("version");
				version = elem.getText();
			}

			return version;
		}
		catch( NullPointerException error )
		{
			throw new WizardException(
				401,
				LocalizationManager.resolve("util.error.noWasVer"),
				error);
		}
		catch ( JDOMException e )
		{
			e.printStackTrace();
			throw new WizardException(
				401,
				LocalizationManager.resolve("util.error.parser"),
				e);
		}	
	}

	/*
	 * check the version to determine which was we're dealing with
	 */
	private boolean isValidWasVersion( String productVersion ) throws WizardException
	{
		if ( (productVersion == null) || (fWasVersion == null) )
		{
			return false;
		}

		// Prefix tests, so "5.1.1" is valid under "was_5.0" and "4.0.3" under "was_4.0"; a null
		// version or key is never valid.
		if ( fWasVersion.equalsIgnoreCase("was_6.0") )
		{
			return productVersion.startsWith("6.0");
		}
		else if ( fWasVersion.equalsIgnoreCase("was_5.0") )
		{
			return productVersion.startsWith("5.0") ||
				productVersion.startsWith("5.1");
		}
		else if ( fWasVersion.equalsIgnoreCase("was_4.0") )
		{
			return productVersion.startsWith("4.0");
		}
		
		return false;
	}
}
