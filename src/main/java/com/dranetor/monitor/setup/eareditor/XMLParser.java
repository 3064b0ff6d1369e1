/*
 * Rewrites a deployment descriptor held as bytes and keeps the result for getUpdatedXML. The
 * constructor parses the bytes, with the bundled ejb-jar_1_1.dtd resource answering entity
 * lookups. It then takes the jar path, which adds String env-entry elements to each session bean
 * and reorders its reference elements, or the war path, which replaces the init-params of the
 * servlet named BootstrapServlet. Every exception raised in between is printed and swallowed, so
 * getUpdatedXML returns null when any step fails. That includes an unparseable document: the
 * two-argument readRootElement then returns null, and serializing it throws.
 */
package com.dranetor.monitor.setup.eareditor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.xml.sax.InputSource;

public class XMLParser{

    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplesoft 5724-D40 "
	+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private static final String fServletName = "BootstrapServlet";
	private static final String fType = "java.lang.String";
	
	/**
	 * Maps parameter names to values; when it is null, neither edit path adds anything.
	 */
	private Hashtable   fInitParam;
    private byte[]      fNewXMLData;

    public XMLParser(byte[] xml,String wasHome,Hashtable initParam,boolean isJar) throws Exception {
        fInitParam      = initParam;
        ByteArrayInputStream  in   = null;
        InputStream dtdStream      = null;
        try{
            in = new ByteArrayInputStream(xml);
            // Loaded relative to this class's package; the same source is returned for every
            // entity the parser resolves.
            dtdStream = this.getClass().getResourceAsStream("ejb-jar_1_1.dtd");
            InputSource dtd = new InputSource(dtdStream);
            Element root = XMLUtil.readRootElement(in,dtd);

            if(isJar){
                readJarRootDetails(root);
            } else {
                readWarRootDetails(root);
            }
            fNewXMLData = writeRootElement(root);
        } catch(Exception e) {
            System.err.println(e.getMessage());
        } finally {
            if(in!=null){
                try {in.close();} catch(IOException e){e.printStackTrace(); throw e;}
            }
            if(dtdStream!=null){
                dtdStream.close();
            }
        }
    }

    private void readWarRootDetails(Element e) {
        if(e==null){
            return;
        }
        List sList;

        sList = e.getChildren("servlet");
        Iterator i = sList.iterator();
        System.out.println("Reading Servlets");
        while(i.hasNext()){
            editServlet((Element) i.next());
        }
    }

    private void readJarRootDetails(Element e) {
        if(e==null){
            return;
        }
        // Only session beans are edited; a descriptor without enterprise-beans throws here, and
        // the constructor's catch reports it.
        List sessionBeans = e.getChild("enterprise-beans").getChildren("session");

        Iterator i = sessionBeans.iterator();
        System.out.println("Adding env-entries in ejb-jar.xml for the system properties specified...");
        while(i.hasNext()){
            editSessionBean((Element) i.next());
        }
    }

    private void editServlet(Element e){
        if(e==null){
            return;
        }

        String servletName = e.getChild("servlet-name").getText();
        System.out.println("Reading Servlet:" + servletName);

        //only checking for the bootstrap servlet
        if(!fServletName.equals(servletName)){
            //ignore those not relevant servlets for now
            return;
        }

        // Every existing init-param of the servlet is removed first, then one is appended per key
        // in Hashtable enumeration order, which need not match insertion order. The id is the
        // servlet name, an underscore and the key, so key "port" gives id "BootstrapServlet_port".
        if(fInitParam!=null){
            e.removeChildren("init-param");
            for(Enumeration enumeration = fInitParam.keys(); enumeration.hasMoreElements(); ){
                Object key = enumeration.nextElement();
                Element initParam = new Element("init-param");
                initParam.setAttribute(new Attribute("id",fServletName+"_"+String.valueOf(key)));
                initParam.addContent(new Element("param-name").setText(String.valueOf(key)));
                initParam.addContent(new Element("param-value").setText(String.valueOf(fInitParam.get(key))));
                e.addContent(initParam);
            }
        }
    }

    private void editSessionBean(Element e){

        if(e==null){
            return;
        }
        
        // As in editServlet, a null fInitParam adds nothing; values that are empty or a single
        // space are skipped.
        if(fInitParam!=null){
            // Existing env-entry children are kept and new ones are appended after them, so each
            // run adds another set.
            for(Enumeration enumeration = fInitParam.keys(); enumeration.hasMoreElements(); ){
                Object key = enumeration.nextElement();
                String value = String.valueOf(fInitParam.get(key));
                if(isSet(value)){
                    e.addContent(writeEnvEntry(String.valueOf(key),value));
                }
            }
        }
        // Each reference kind is moved behind the new env-entries in this call order, so the bean
        // ends with env-entry, ejb-ref, security-role-ref, resource-ref.
        adjustElementOrder(e, "ejb-ref");
        adjustElementOrder(e, "security-role-ref");
        adjustElementOrder(e, "resource-ref");
    }
    
    private Element writeEnvEntry(String name,String value){
        Element entry = new Element("env-entry");
        entry.addContent(new Element("env-entry-name").setText(name));
        // Every entry is declared as java.lang.String, whatever the value looks like.
        entry.addContent(new Element("env-entry-type").setText(fType));
        entry.addContent(new Element("env-entry-value").setText(value));
        return entry;
    }
    
    /**
     * There is XML specification defined in the DTD for order of elments inside
     * ejb-jar.xml. This function shifts element to the end of specified parent
     * element thus recovering any loss in the element order because of jdom. 
     * @param parentElement
     * @param childName
     */
	private void adjustElementOrder(Element parentElement, String childName) {
		// This JDOM's getChildren fills a new list with the matches, so detaching and re-adding
		// them while iterating over it is safe with any number of matches.
		List resources = parentElement.getChildren(childName);
		for ( Iterator i = resources.iterator(); i.hasNext(); ) {
			Element resource = (Element) i.next();
			// Each match is detached and appended in turn, so the matches keep their original
			// relative order.
			resource = resource.detach();
			parentElement.addContent(resource);
		}
	}
    
    private byte[] writeRootElement(Element root) throws IOException{
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Serializes the whole owning document with two-space indentation, not just the root.
        // XMLUtil closes the stream, which does not stop toByteArray from working on a byte array
        // stream.
        XMLUtil.createXMLDocument(root.getDocument(),out);
        return out.toByteArray();
    }

    public byte[] getUpdatedXML(){
        return fNewXMLData;
    }
	
    private boolean isSet(String value){
        // Only the exact strings "" and " " count as unset; two spaces or a tab count as set.
        if(!"".equals(value)&&!" ".equals(value)&&value!=null) return true;
        return false;
	}
}
