/*
 * Rewrites a zipped enterprise archive in place so that one descriptor inside one nested module
 * carries new parameters. The constructor hands the archive to readEarFile, which streams every
 * entry through readZipFile into a sibling file whose name ends in "1". readZipFile copies entries
 * unchanged except the one whose full name equals the requested module. That module is unpacked in
 * memory and passed through readZipFile again, this time looking for the descriptor, whose bytes
 * XMLParser rewrites. The static fCount is shared within the JVM and decides whether the replaced
 * archive is kept as a "-old" backup or deleted.
 */
package com.dranetor.monitor.setup.eareditor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/*
 * Usage:  [-e <ear file>] [-j <jar file>] [-x <xml file>] [-p <param key> <param value>].
 */
public class EarEditor {

    public static final String COPYRIGHT =
    "Licensed Material - Property of Examplesoft 5724-D40 "
	+"(c) Copyright Examplesoft Inc. 1998, 2003.  All rights reserved.  "
	+"US Government Users Restricted Rights - Use, duplication or "
	+"disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

    static final int BUFFER = 2048;

    private String fXMLFile;
    private String fWASHome;
    private String fWARFile ;
    private boolean fIsJar ;
    /**
     * Counts successful in-place swaps in this JVM; only the first one keeps a backup.
     */
    private static int fCount=0;

    private Hashtable fParam = new Hashtable();

    public EarEditor(String wasHome, String earFileName,String warFileName,
            String xmlFileName,Hashtable param, boolean isJar) throws Exception {

        // If any of the three names is null, the constructor returns with nothing read or written.
        if(earFileName==null || warFileName==null || xmlFileName==null){
           return;
        }

        fXMLFile                = xmlFileName;
        fWARFile                = warFileName;
        fWASHome                = wasHome;
        fParam                  = param;
        fIsJar                  = isJar;


        readEarFile(earFileName,warFileName);
    }

    //open the ear file as inputstream
    private void readEarFile(String earFileName,String jarFileName) throws Exception {
        //clear up the old backup of the ear file
        File outputFile     = new File(earFileName+"1");
        File inputFile      = new File(earFileName);
        ZipOutputStream out = null;
        ZipInputStream in   = null;
        boolean edited      = false;

        File temp           = new File(inputFile.getAbsolutePath()+"-old");
        // A stale backup is removed only before the first edit in this JVM, so the backup left
        // afterwards holds the archive as it was before that first edit.
        if(temp.exists() && fCount==0)
            temp.delete();

        try {
            FileOutputStream dest = new FileOutputStream(outputFile);
            out = new ZipOutputStream(
                    new BufferedOutputStream(dest));
            FileInputStream fis = new FileInputStream(inputFile);
            in = new ZipInputStream(
                    new BufferedInputStream(fis));
            readZipFile(in,out,jarFileName);
            // Set only after every entry has been copied; an exception skips it, so the finally
            // block deletes the partial output.
            edited = true;
        } catch(IOException io) {
            io.printStackTrace();
            throw io;
        } catch(IllegalArgumentException ae) {
            System.out.println(ae.getMessage());
            ae.printStackTrace();
            throw ae;
        } finally {
            if(in != null){
                try {
                    in.close();
                }catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if(out != null) {
                try {
                    // Closing writes the archive's central directory, so a failure here leaves the
                    // output unusable and the swap is cancelled.
                    out.close();
                } catch(IOException e) {
                    edited = false;
                    e.printStackTrace();
                }
            }
            // The original is replaced only when the whole archive was written; after a failure
            // it stays as it was and the partial output is removed.
            if(edited){
                if(fCount==0){
                    inputFile.renameTo(new File(inputFile + "-old"));
                    fCount++;
                } else {
                    inputFile.delete();
                }
                outputFile.renameTo(inputFile);
            } else {
                outputFile.delete();
            }
        }

    }

    private void readZipFile(ZipInputStream zIn,ZipOutputStream zOut,String requiredFile)
            throws Exception {
        try {
            // Every entry, nested ones included, is written deflated at the highest level. Each
            // new ZipEntry carries only the name, so sizes, checksums and times from the source
            // entry are not copied.
            zOut.setMethod(ZipOutputStream.DEFLATED);
            zOut.setLevel(Deflater.BEST_COMPRESSION);

            ZipEntry nextEntry;
            byte[] dataInBytes = null;
            int entryCount = 0;
            while((nextEntry = zIn.getNextEntry()) != null){
                byte data[] = new byte[BUFFER];
                ZipEntry newEntry = new ZipEntry(nextEntry.getName());
                zOut.putNextEntry(newEntry);
                entryCount++;

                // Matching uses the exact full entry name, for instance "app.war" at the archive's
                // top level and then "WEB-INF/web.xml" inside that module.
                if(requiredFile.equals(nextEntry.getName())){
                    ByteArrayOutputStream unzipData = new ByteArrayOutputStream();
                    int read;
                    while((read=zIn.read(data, 0, BUFFER)) != -1) {
                       unzipData.write(data, 0, read);
                    }
                    unzipData.close();
                    dataInBytes = unzipData.toByteArray();

                    // The module is recursed into only when its suffix agrees with fIsJar: a .jar
                    // with the jar flag, or a .war without it. A requested name ending in "xml" is
                    // edited directly, and any other match is written back unchanged.
                    if(requiredFile.endsWith("jar") && fIsJar
                            || requiredFile.endsWith("war") && !fIsJar){
                        //when the required file is a jar or war
                        ByteArrayOutputStream dest = new ByteArrayOutputStream();
                        ZipOutputStream outputWar = new ZipOutputStream(
                                             new BufferedOutputStream(dest));
                        ZipInputStream inputWar = new ZipInputStream(
                                             new ByteArrayInputStream(dataInBytes));
                        readZipFile(inputWar,outputWar,fXMLFile);
                        // Must be closed before dest is read, otherwise buffered bytes and the
                        // inner central directory would be missing from the copied module.
                        outputWar.close();
                        inputWar.close();
                        dataInBytes = dest.toByteArray();
                    } else if(requiredFile.endsWith("xml")){
                        //when the required file is the xml descriptor
                        System.out.println("Editing ejb-jar.xml in " + fWARFile + " ...");
                        dataInBytes = readXMLFile(dataInBytes);
                    } else{
                        //when the required file is other files
                        System.out.println("Invalid File Name");
                    }
                    zOut.write(dataInBytes);
                } else {
                    int count;
                    while((count=zIn.read(data, 0, BUFFER)) != -1) {
                        zOut.write(data, 0, count);
                    }
                }

                zOut.closeEntry();
            }
            // A source that yields no entries, at either nesting level, is rejected; readEarFile
            // then keeps the original and removes the output.
            if(entryCount == 0){
                throw new IllegalArgumentException("Ear file is corrupted. Must have at least one zip entry.");
            }
        } catch(IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    //edit the xml
    private byte[] readXMLFile(byte[] data) throws Exception {
        XMLParser xmlParser = new XMLParser(data,fWASHome,fParam,fIsJar);
        return xmlParser.getUpdatedXML();
    }

    public static void main(String args[]) throws Exception {

        String earFile = null;
        String jarORwarFile = null;
        String xmlFile = null;
        boolean isJar = false;
        Hashtable param = new Hashtable();

        if(args.length>=7){

            // Scanning stops two indexes before the end, and each option consumes the argument
            // after it. A -p pair whose value lands at index length-2 or length-3 ends the program
            // with the usage text. With ten arguments, for example, a -p at index 6 puts its value
            // at index 8 and exits.
            for(int i=0;i<args.length-2;i++){
                if(args[i].startsWith("-e")){
                    i++;
                    earFile=args[i];
                } else if (args[i].startsWith("-j")){
                    i++;
                    jarORwarFile = args[i];
                    // This name's suffix also sets the mode: a name ending in "jar" selects the
                    // session-bean edit, and anything else selects the servlet edit.
                    if(jarORwarFile.endsWith("jar")){
                        isJar = true;
                    } else {
                        isJar = false;
                    }
                } else if(args[i].startsWith("-x")){
                    i++;
                    xmlFile = args[i];
                }else if(args[i].startsWith("-p")){
                    i++;
                    String key = args[i];
                    i++;
                    String value = args[i];
                    param.put(key, value);
                    if(i==args.length-2 || i==args.length-3){
                        exit(USAGE);
                    }
                } else {
                    // Any argument at a scanned position that is not one of the four options ends
                    // the program.
                    exit(USAGE);
                }
            }

            new EarEditor("Was_Home",earFile,jarORwarFile,xmlFile,param,isJar);

        } else {
            System.out.println("Invalid number of parameters. Must provide at least 7 parameters.");
            exit(USAGE);
        }
    }

    private static void exit(String message){
        System.out.println(message);
        System.exit(-1);
    }

    private static final String USAGE = "Usage:  [-e <ear file>] [-j <jar file>] [-x <xml file>] [-p <param key> <param value>].";
}
