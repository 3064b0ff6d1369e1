package com.dranetor.monitor.setup.eareditor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import com.dranetor.util.XMLException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

	/**
	 * Utility class for reading JDOM objects
	 */
	public class XMLUtil
	{
	    public static final String COPYRIGHT =
	    "Licensed Material - Property of Examplesoft 5724-D40 "
			+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
			+"US Government Users Restricted Rights - Use, duplication or "
			+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

		public static void createXMLDocument( Document doc, OutputStream out ) throws IOException
		{
			try
			{
				// Indents with two spaces and adds newlines, so existing whitespace text is
				// written out again alongside the new indentation.
				XMLOutputter serializer = new XMLOutputter("  ", true);
				serializer.output(doc, out);
				out.flush();
			}
			catch ( IOException e )
			{
				e.printStackTrace();
				throw e;
			}
			finally
			{
				// Closes the caller's stream, also after an IOException, which is printed and
				// passed on to the caller.
				out.close();
			}
		}
		
		/**
		 * Creates the root java document from the input stream of a XML file
		 * 
		 * @param xmlFile input stream of the XML file
		 * @return the root java document element for the provided XML file
		 * @throws Exception if an exception is thrown during parsing of the input stream
		 */
		public static Element readRootElement( InputStream xmlFile) throws Exception
		{
			Document doc = null;
			Element root = null;			
			
			try
			{
				
				SAXBuilder builder;
				try
				{
					// Validation and entity expansion are off and external entities resolve to
					// empty input, so no DTD is fetched when reading.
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
					// Fallback builder with default settings, used only if configuring the first
					// one threw.
					builder = new SAXBuilder();
				}
					
				doc = builder.build(xmlFile);
					
				root = doc.getRootElement();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
				throw e;
			}

			return root;
		}

		/**
		 * Creates the root java document from the input stream of a XML file
		 * 
		 * @param xmlFile input stream of the XML file
		 * @param dtd source returned for every entity the parser resolves
		 * @return the root java document element for the provided XML file, or null if parsing fails
		 */
		public static Element readRootElement( InputStream xmlFile, final InputSource dtd)
		{
			Document doc = null;
			Element root = null;			
			
			try
			{
				
				SAXBuilder builder;
				try
				{
					//Use the Crimson parser if it is available
					Class.forName("org.apache.crimson.parser.XMLReaderImpl");
					builder = new SAXBuilder("org.apache.crimson.parser.XMLReaderImpl",false);
				}
				catch ( Exception e )
				{
					//Use JDOM's default parser
					builder = new SAXBuilder();
				}
				
				//Set the DTD Handler
				builder.setEntityResolver(
					new EntityResolver()
					{
						public InputSource resolveEntity(String publicId, String systemId)
						{
							// The same InputSource object is returned for every entity, so its
							// stream can be consumed only once.
							return dtd;
						}
					});
					
				doc = builder.build(xmlFile);
					
				root = doc.getRootElement();
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}

			return root;
		}
		
		/**
		 * Access the boolean value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return if the text value associated with the element is true
		 */
		public static boolean readBoolean( Element e, String name )
		{
			// A missing element yields false, as does any text other than "true" in any case.
			return "true".equalsIgnoreCase( readStringProperty(e, name) );
		}

		/**
		 * Access the byte value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def byte value to return if an error occurs setting the byte ex: data is not a byte or not present
		 * @return byte value or passed in default byte value
		 */
		public static byte readByte( Element e, String name, byte def )
		{
			byte b = def;

			try
			{
				// A missing element passes null to parseByte, which throws NumberFormatException,
				// so def is returned; the same holds for out-of-range values such as "300". The
				// other defaulted readers behave likewise.
				b = Byte.parseByte( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return b;
		}

		/**
		 * Access the byte value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return byte value
		 * @throws XMLException
		 */
		public static byte readByte( Element e, String name ) throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			// A present but malformed value throws NumberFormatException rather than XMLException.
			return Byte.parseByte( data );
		}

		/**
		 * Access the short value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def short value to return if an error occurs setting the short ex: data is not a short or not present
		 * @return short value or passed in default short value
		 */
		public static short readShort( Element e, String name, short def )
		{
			short s = def;

			try
			{
				s = Short.parseShort( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return s;
		}

		/**
		 * Access the short value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return short value
		 * @throws XMLException
		 */
		public static short readShort( Element e, String name )throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			return Short.parseShort( data );
		}
				
		/**
		 * Access the int value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def int value to return if an error occurs setting the int ex: data is not a int or not present
		 * @return int value or passed in default int value
		 */
		public static int readInt( Element e, String name, int def )
		{
			int i = def;

			try
			{
				i = Integer.parseInt( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return i;
		}

		/**
		 * Access the int value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return int value
		 * @throws XMLException
		 */
		public static int readInt( Element e, String name ) throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			return Integer.parseInt( data );
		}

		/**
		 * Access the long value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def long value to return if an error occurs setting the long ex: data is not a long or not present
		 * @return long value or passed in default long value
		 */
		public static long readLong( Element e, String name, long def )
		{
			long l = def;

			try
			{
				l = Long.parseLong( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return l;
		}

		/**
		 * Access the long value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return long value
		 * @throws XMLException
		 */
		public static long readLong( Element e, String name ) throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			return Long.parseLong( data );
		}

		/**
		 * Access the float value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def float value to return if an error occurs setting the float ex: data is not a float or not present
		 * @return float value or passed in default float value
		 */
		public static float readFloat( Element e, String name, float def )
		{
			float f = def;

			try
			{
				f = Float.parseFloat( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return f;
		}

		/**
		 * Access the float value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return float value
		 * @throws XMLException
		 */
		public static float readFloat( Element e, String name ) throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			return Float.parseFloat( data );
		}

		/**
		 * Access the double value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @param def double value to return if an error occurs setting the double ex: data is not a double or not present
		 * @return double value or passed in default double value
		 */
		public static double readDouble( Element e, String name, double def )
		{
			double d = def;

			try
			{
				// Unlike the integer parsers, parseDouble trims surrounding whitespace and accepts
				// forms such as "1e3" or "NaN".
				d = Double.parseDouble( readStringProperty( e, name ) );
			}
			catch ( Exception ex )
			{
			}

			return d;
		}

		/**
		 * Access the double value associated with the provided property
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return double value
		 * @throws XMLException
		 */
		public static double readDouble( Element e, String name ) throws XMLException
		{
			String data = readStringProperty( e, name );

			if ( data == null )
			{
				throw new XMLException( name+ ", " + e.getName() );
			}

			return Double.parseDouble( data );
		}

		/**
		 * Access the string property of a JDOM object
		 * 
		 * @param e parent element
		 * @param name property name
		 * @return the text value associated with the element
		 */
		public static String readStringProperty( Element e, String name )
		{
			// Only the first direct child with this name is read, and its text is returned
			// untrimmed.
			Element element = e.getChild( name );

			return ( element != null ) ? element.getText() : null;
		}
	}
