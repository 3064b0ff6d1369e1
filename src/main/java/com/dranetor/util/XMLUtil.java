/*
 * Reads and writes XML with JDOM. readRootElement parses a stream into its root element, and the
 * read methods then look up a named child of an element and turn its text into a boolean, number
 * or string through readStringProperty. Each numeric type has two forms: one takes a default and
 * returns it when the child is missing or its text does not parse, and the other throws
 * XMLException for a missing child and lets the NumberFormatException from parsing pass to the
 * caller. createXMLDocument serializes a document to a stream and closes that stream.
 */
package com.dranetor.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLUtil
{
        public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";

        /**
                write the document to the stream and close it
        */
        public static void createXMLDocument
                (Document doc, OutputStream out) throws IOException
        {
                try
                {
                        //serialize the document
                        XMLOutputter serializer =
                                new
                                XMLOutputter("  ",true,"UTF-8");
                        // The serializer indents two spaces per level, puts elements on new lines
                        // and declares UTF-8 as the encoding.
                        serializer.output(doc, out);
                        out.flush();
                }
                catch (IOException e)
                {
                        e.printStackTrace();
                        throw e;
                }
                finally
                {
                        // The caller's stream is always closed, also after an IOException, which
                        // is printed and passed on.
                        out.close();
                }
        }
        
        /**
         * Any failure, whether the parser setup, an unreadable stream or malformed XML, is caught
         * and printed, and the method returns null instead of throwing, so callers must check the
         * result.
         */
        public static Element readRootElement(InputStream xmlFile)
        {
                Document doc = null;
                Element root = null;
                
                try
                {
                		SAXBuilder builder;
                        try
                        {
                                // use the crimson xml parser when it is available
                                Class.forName("org.apache.crimson.parser.XMLReaderImpl");
                                // Class.forName throws when the class cannot be loaded, which
                                // sends control to the catch below; a failure in this SAXBuilder
                                // constructor lands there too.
                                builder = new SAXBuilder("org.apache.crimson.parser.XMLReaderImpl");
                        }
                        catch (Exception e)  // if crimson not found latch on to default parser
                        {
                                builder = new SAXBuilder();
                        }

                        // external entities and DTDs resolve to empty content
                        builder.setEntityResolver(new EntityResolver()
                        {
                                // Returning an empty source means a DOCTYPE that names an external
                                // DTD is read as empty, so parsing does not need that file to be
                                // present.
                                public InputSource resolveEntity(String publicId, String systemId)
                                {
                                        return new InputSource(new StringReader(""));
                                }
                        });

                        // If build throws, doc and root stay null and null is returned.
                        doc = builder.build(xmlFile);
                        root = doc.getRootElement();
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
                return root;
        }

        /**
         * Any non-null value counts as found, so an empty element whose text is "" is found.
         */
        public static boolean isFound(Object data)
        {
                return (data != null);
        }

        public static boolean readBoolean(Element e, String name)
        {
                // Only "true" in any case gives true; a missing child gives null, which
                // equalsIgnoreCase treats as false, and "yes" or "1" are false too.
                return "true".equalsIgnoreCase(readStringProperty(e, name));
        }

        /**
         * Byte.parseByte(null) throws NumberFormatException, so a missing child falls back to def,
         * as do out-of-range text such as "300" and text with spaces such as " 5", since the text
         * is not trimmed.
         */
        public static byte readByte(Element e, String name, byte def)
        {
                byte b = def;
                try
                {
                        b = Byte.parseByte(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return b;
        }

        public static byte readByte(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                // The message holds the child name and the element name, for example "port,
                // server"; text that is present but not a number still throws
                // NumberFormatException.
                if (data == null) throw new XMLException(name + ", " + e.getName());
                return Byte.parseByte(data);
        }

        public static short readShort(Element e, String name, short def)
        {
                short s = def;
                try
                {
                    s = Short.parseShort(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return s;
        }

        public static short readShort(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                if (data == null) throw new XMLException(name + ", " + e.getName());
                else return Short.parseShort(data);
        }

        public static int readInt(Element e, String name, int def)
        {
                int i = def;
                try
                {
                    i = Integer.parseInt(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return i;
        }

        public static int readInt(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                if (data == null) throw new XMLException(name + ", " + e.getName());
                else return Integer.parseInt(data);
        }
        
        public static long readLong(Element e, String name, long def)
        {
                long l = def;
                try
                {
                    l = Long.parseLong(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return l;
        }

        public static long readLong(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                if (data == null) throw new XMLException(name + ", " + e.getName());
                else return Long.parseLong(data);
        }

        /**
         * Unlike the integer readers, Float.parseFloat skips surrounding whitespace, so " 1.5 "
         * parses, and it also accepts "NaN" and "Infinity".
         */
        public static float readFloat(Element e, String name, float def)
        {
                float f = def;
                try
                {
                        f = Float.parseFloat(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return f;
        }

        public static float readFloat(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                if (data == null) throw new XMLException(name + ", " + e.getName());
                else return Float.parseFloat(data);
        }

        public static double readDouble(Element e, String name, double def)
        {
                double d = def;
                try
                {
                        d = Double.parseDouble(readStringProperty(e, name));
                }
                catch (Exception ignoreForNow)
                {
                }
                return d;
        }

        public static double readDouble(Element e, String name)
                throws XMLException
        {
                String data = readStringProperty(e, name);
                if (data == null) throw new XMLException(name + ", " + e.getName());
                else return Double.parseDouble(data);
        }

        /**
         * getChild returns the first child with this name in no namespace; its text comes back
         * untrimmed, and an empty element gives "" rather than null.
         */
        public static String readStringProperty(Element e, String name)
        {
                Element element = e.getChild(name);

                return element != null ? element.getText() : null;
        }
}
