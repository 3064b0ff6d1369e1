/*
 * Packs a byte array into a zip archive with one entry named "Data", deflated at the highest
 * compression level, and reads the bytes of the first entry of an archive back out. A null input
 * gives null in both directions.
 */
package com.dranetor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** ZipUtil - helper for compressing and decompressing byte arrays. 
*/

public class ZipUtil
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. (c) Copyright Example Corp. All rights reserved.";

    /** size of the read buffer */
    private static final int BUFFER = 8192;
    /**
     * Only a size guess for the buffers: compress starts at a tenth of the input and decompress at
     * ten times it, so 1000 bytes start at 100 and 10000; ByteArrayOutputStream grows past a wrong
     * guess.
     */
    private static final int COMPRESS_RATIO = 10;

    /** compress data into a single ZIP entry */
    public static byte[] compress(byte[] data)
    throws IOException
    {
        if (data == null) return null;

        ZipOutputStream out = null;
        try
        {   
            ByteArrayOutputStream outputData = new ByteArrayOutputStream(data.length / COMPRESS_RATIO);
            out = new ZipOutputStream(outputData);
            out.setMethod(ZipOutputStream.DEFLATED);
            out.setLevel(Deflater.BEST_COMPRESSION);
            out.putNextEntry(new ZipEntry("Data"));

            out.write(data);

            out.closeEntry();

            return outputData.toByteArray();
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
        }
    }
    

    /** decompress data */
    public static byte[] decompress(byte[] data)
    throws IOException
    {
        if (data == null) return null;

        ZipInputStream zIn = null;
        ByteArrayOutputStream out = null;
        try
        {
            zIn = new ZipInputStream(new ByteArrayInputStream(data));
            // Only the first entry is read; when the data holds no entry, getNextEntry returns
            // null and this is reported as IllegalStateException.
            ZipEntry entry = zIn.getNextEntry();
            if (entry == null)
            {
                throw new IllegalStateException();
            }

            // An input so large that ten times its size overflows int starts at its own size.
            out = new ByteArrayOutputStream(data.length > Integer.MAX_VALUE / COMPRESS_RATIO
                ? data.length : data.length * COMPRESS_RATIO);
            int read;
            byte[] buffer = new byte[BUFFER];
            // read returns -1 at the end of the current entry, so bytes of any later entries are
            // never copied.
            while ((read = zIn.read(buffer, 0, buffer.length)) != -1)
            {
                out.write(buffer, 0, read);
            }

            return out.toByteArray();
        }
        finally
        {
            if (out != null)
            {
                out.close();
            }
            if (zIn != null)
            {
                zIn.close();
            }
        }
    }

}
