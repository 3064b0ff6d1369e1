package com.dranetor.util;

/**
 * This class contains utilities for performing bitwise operations on various types.
 */
public class BitwiseOperations {
	
	public static final String COPYRIGHT =
    	"Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";


    /**
     * Compares two byte arrays for equality
     */
    public static boolean equals(byte[] b1, byte[] b2) {
        // Throws NullPointerException if either array is null; two empty arrays compare equal.
        if (b1.length != b2.length) {
            return false;
        }
        for (int i=0;i<b1.length;i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a byte array to a hex string
     */
     public static String toString(byte array[]) {
         StringBuffer buffer = new StringBuffer();
         for (int i=0;i<array.length;i++) {
             // Masking with 0xFF turns a negative byte such as 0x9C (-100) into 156, so the shift
             // below yields the high nibble 9 rather than a sign-extended value.
             int b = array[i]&0xFF;
             buffer.append(toHex((b&0xF0) >> 4));
             buffer.append(toHex(b&0xF));
         }
         return buffer.toString();
     }

    /**
     * Converts a long to a hex string. The hex string is in big-endian format, so
     * it will be the same length for all longs, and 1234 and -1234 will look
     * very different.
     */
     public static String toString(long value) {
         // Always 16 characters, since every long becomes exactly 8 bytes; -1 prints as sixteen
         // 'F's.
         return toString(toByteArray(value));
     }

     /**
      * Converts a hex string to a byte array
      */
     public static byte[] toByteArray(String value) {
         // An odd trailing character is ignored, so "ABC" yields one byte, 0xAB. Only upper-case
         // digits decode correctly, because fromHex does not handle 'a' to 'f'.
         int count = value.length()/2;
         byte[] array = new byte[count];
         for (int i=0;i<count;i++) {
             int c1 = fromHex(value.charAt(i*2));
             int c2 = fromHex(value.charAt(i*2+1));
             // For example "7F" gives c1=7 and c2=15, so b=0x7F=127; "FF" gives 255, which the
             // cast stores as -1.
             int b = c1 << 4 | c2;
             array[i] = (byte)b;
         }
         return array;
     }

     /**
      * Converts a short to a byte array. Uses a big-endian format
      */
     public static byte[] toByteArray(short value) {
         byte[] array = new byte[2];
         array[0] = (byte)((value>>8)&0xFF);
         array[1] = (byte)((value>>0)&0xFF);
         return array;
     }

     /**
      * Converts an int to a byte array. Uses a big-endian format
      */
     public static byte[] toByteArray(int value) {
         byte[] array = new byte[4];
         array[0] = (byte)((value>>24)&0xFF);
         array[1] = (byte)((value>>16)&0xFF);
         array[2] = (byte)((value>>8)&0xFF);
         array[3] = (byte)((value>>0)&0xFF);
         return array;
     }

     /**
      * Converts a long to a byte array. Uses a big-endian format
      */
     public static byte[] toByteArray(long value) {
         byte[] array = new byte[8];
         array[0] = (byte)((value>>56)&0xFF);
         array[1] = (byte)((value>>48)&0xFF);
         array[2] = (byte)((value>>40)&0xFF);
         array[3] = (byte)((value>>32)&0xFF);
         array[4] = (byte)((value>>24)&0xFF);
         array[5] = (byte)((value>>16)&0xFF);
         array[6] = (byte)((value>>8)&0xFF);
         array[7] = (byte)((value>>0)&0xFF);
         return array;
     }

     /**
      * Converts a pair of longs to a byte array. Uses a big-endian format
      */
     public static byte[] toByteArray(long value1, long value2) {
         // The first long fills bytes 0 to 7 and the second fills bytes 8 to 15, so getLong(array,
         // 0) and getLong(array, 8) read them back.
         byte[] array = new byte[16];
         array[0] = (byte)((value1>>56)&0xFF);
         array[1] = (byte)((value1>>48)&0xFF);
         array[2] = (byte)((value1>>40)&0xFF);
         array[3] = (byte)((value1>>32)&0xFF);
         array[4] = (byte)((value1>>24)&0xFF);
         array[5] = (byte)((value1>>16)&0xFF);
         array[6] = (byte)((value1>>8)&0xFF);
         array[7] = (byte)((value1>>0)&0xFF);

         array[8] = (byte)((value2>>56)&0xFF);
         array[9] = (byte)((value2>>48)&0xFF);
         array[10] = (byte)((value2>>40)&0xFF);
         array[11] = (byte)((value2>>32)&0xFF);
         array[12] = (byte)((value2>>24)&0xFF);
         array[13] = (byte)((value2>>16)&0xFF);
         array[14] = (byte)((value2>>8)&0xFF);
         array[15] = (byte)((value2>>0)&0xFF);
         return array;
     }


    /**
     * Extracts a short from a specified index in a byte array
     */
    public static short getShort(byte[] array, int index) {
        // The caller must supply index+1 within bounds; otherwise ArrayIndexOutOfBoundsException
        // is thrown.
        int b1 = array[index]&0xFF;
        int b2 = array[index+1]&0xFF;
        short value = 0;
        // The int result is narrowed back to short by the compound assignment, so bytes 0xFF,0xFE
        // give -2.
        value |= b1 << 8 & 0xFF00;
        value |= b2 << 0 &   0xFF;
        return value;
    }


    /**
     * Extracts a int from a specified index in a byte array
     */
    public static int getInt(byte[] array, int index) {
        int b1 = array[index]&0xFF;
        int b2 = array[index+1]&0xFF;
        int b3 = array[index+2]&0xFF;
        int b4 = array[index+3]&0xFF;
        int value = 0;
        // Each byte is masked to 0 to 255 first, so no sign bits leak into higher positions when
        // the bytes are ORed together.
        value |= b1 << 24 & 0xFF000000;
        value |= b2 << 16 &   0xFF0000;
        value |= b3 << 8  &     0xFF00;
        value |= b4 << 0  &       0xFF;
        return value;
    }


    /**
     * Extracts a long from a specified index in a byte array
     */
    public static long getLong(byte[] array, int index) {
        // The bytes are widened to long before shifting; an int shifted by 56 would use only the
        // low 5 bits of the shift count and place the byte in the wrong position.
        long b1 = array[index]&0xFF;
        long b2 = array[index+1]&0xFF;
        long b3 = array[index+2]&0xFF;
        long b4 = array[index+3]&0xFF;
        long b5 = array[index+4]&0xFF;
        long b6 = array[index+5]&0xFF;
        long b7 = array[index+6]&0xFF;
        long b8 = array[index+7]&0xFF;
        long value = 0;
        value |= b1 << 56 & 0xFF00000000000000L;
        value |= b2 << 48 &   0xFF000000000000L;
        value |= b3 << 40 &     0xFF0000000000L;
        value |= b4 << 32 &       0xFF00000000L;
        value |= b5 << 24 &         0xFF000000L;
        value |= b6 << 16 &           0xFF0000L;
        value |= b7 << 8  &             0xFF00L;
        value |= b8 << 0  &               0xFFL;
        return value;
    }


    /**
     * Converts an int, 0-15 to its hex equivelant
     */
    public static char toHex(int c) {
        // Input outside 0 to 15 is not rejected; 16 maps to 'G'.
        if (c >= 0 && c <= 9) {
            return (char)(c + '0');
        }
        return (char)(c - 10 + 'A');
    }

    /**
     * Converts a hex character back to its int representation
     */
    public static int fromHex(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        // Characters that are not hex digits, including lower-case 'a' to 'f', give meaningless
        // values and no error.
        return c - 'A' + 10;
    }

    /**
     * XOR's the bytes of a string with a key, resulting in a new byte array.
     * The key is repeated as needed.
     */
    public static byte[] xor(String s, byte[] key) {
    	// Uses the platform default charset, so the bytes, and the text decoded back from them,
    	// depend on the JVM's encoding.
    	return xor(s.getBytes(), key);
    }

    /**
     * XOR's a byte array with a key, resulting in a new byte array.
     * The key is repeated as needed.
     */
    public static byte[] xor(byte[] bytes, byte[] key) {
        byte[] newBytes = new byte[bytes.length];
        for (int i=0; i<newBytes.length; i++) {
            // The key index wraps, so with a 3-byte key, byte 4 uses key[1]. An empty key causes
            // ArithmeticException from the % by zero.
            newBytes[i] = (byte)((bytes[i] ^ key[i%key.length])&0xFF);
        }
        return newBytes;
    }

    /**
     * Unit tests
     */
    public static void main(String args[]) {
        long i = -1234567890123l;
        byte[] a = toByteArray(i);

        System.out.println(i + " = " + getLong(a, 0));
        byte[] x = toByteArray(12365469252636L);

        System.out.println("a: " + toString(x));
        System.out.println("b: " + toString(toByteArray(toString(x))));

        System.out.println("equals: " + equals(x, toByteArray(toString(x))));
        long l1 = 1234567890123l;
        long l2 = 987654321098l;
        byte[] l = toByteArray(l1, l2);

        System.out.println(l1 + " = " + getLong(l, 0));
        System.out.println(l2 + " = " + getLong(l, 8));


        long lx1 = -4529700489210901009L;
        long lx2 = -3376778984604054033L;
        byte[] lx = toByteArray(lx1, lx2);
        System.out.println(toString(lx));
        
        // Test xor
        System.out.println("XOR test:");
        byte key[] = new byte[]{
			(byte)0x7F,
			(byte)0xAB,
			(byte)0x3B
        };
        String s = "This is a test.";
        System.out.println("s = " + s);
        byte bytes[] = xor(s, key);
        System.out.println("bytes = " + toString(bytes));
        // This round trip only reproduces s when the XORed bytes survive decoding to a String and
        // encoding back unchanged in the default charset.
        System.out.println("new s = " + new String(xor(new String(bytes), key)));
    }
}
