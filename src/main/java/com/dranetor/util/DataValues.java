/*
 * Holds a growable set of numbered slots, each with a typed value, packed into one append-only
 * byte buffer. A setter first grows the slot arrays if needed. It then records the buffer's
 * current end as the slot's offset, appends the value's big-endian bytes and tags the slot's type.
 * A getter checks the tag and that the slot is set, then decodes the value from that offset.
 * Overwriting a slot appends fresh bytes and leaves the old ones unreferenced in the buffer.
 * Custom serialization writes the slot table and only the used part of the buffer.
 */
package com.dranetor.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This is a data holder object that can hold various values
 */
public class DataValues implements Serializable, Types {

	public static final String COPYRIGHT =
	"Licensed Material - Property of Examplesoft 5724-E46 (c) Copyright Examplesoft Ltd. 1998, 2004.  All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	private static final long serialVersionUID = 2476643979378092599L; 

	/**
	 * Start position of each slot's bytes in fData, or -1 while the slot holds no value.
	 */
	private int fOffsets[];
	/**
	 * Type tag of each slot, written by the setters and compared by checkType in the getters.
	 */
	private byte fTypes[];
	/**
	 * Packed value bytes. Its length is the capacity, which may exceed fDataSize.
	 */
	private byte fData[];
	/**
	 * Number of bytes used in fData, which is also where the next value is appended.
	 */
	private int fDataSize;

	/**
	 * Creates size unset slots with offset -1. The byte buffer starts empty and grows on the first
	 * write.
	 */
	public DataValues(int size) {
		fOffsets = new int[size];
		for (int i=0; i<size; i++) {
			fOffsets[i] = -1;
		}
		fTypes = new byte[size];
		fData = new byte[0];
	}
	
	public int getCount() {
		return fOffsets.length;
	}

	/**
	 * Reads the 4-byte length prefix written by setString and decodes that many bytes after it. It
	 * then cuts at the first NUL character and trims whitespace, so padding in the stored bytes is
	 * not returned.
	 */
	public String getString(int offset) {
		checkType(offset, STRING);
		checkSet(offset);
		int pointer = fOffsets[offset];
		int length = readInt(pointer);
		String s = I18N.bytesToString(fData, pointer+4, length);
		int i = s.indexOf(0);
		if (i != -1) {
			s = s.substring(0, i);
		}
		return s.trim();
	}
	
	public void setString(int offset, String s) {
		ensureCount(offset+1);
		// The offset is taken before anything is written, so it points at the length prefix that
		// getString reads first.
		fOffsets[offset] = fDataSize;
		byte[] bytes = I18N.stringToBytes(s);
		writeInt(bytes.length);
		writeBytes(bytes);
		fTypes[offset] = STRING;
	}

	public boolean getBoolean(int offset) {
		checkType(offset, BOOLEAN);
		checkSet(offset);
		return readBoolean(fOffsets[offset]);
	}
	
	public void setBoolean(int offset, boolean value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeBoolean(value);
		fTypes[offset] = BOOLEAN;
	}

	public byte getByte(int offset) {
		checkType(offset, BYTE);
		checkSet(offset);
		return readByte(fOffsets[offset]);
	}
	
	public void setByte(int offset, byte value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeByte(value);
		fTypes[offset] = BYTE;
	}

	public short getShort(int offset) {
		checkType(offset, SHORT);
		checkSet(offset);
		return readShort(fOffsets[offset]);
	}
	
	public void setShort(int offset, short value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeShort(value);
		fTypes[offset] = SHORT;
	}

	public int getInt(int offset) {
		checkType(offset, INTEGER);
		checkSet(offset);
		return readInt(fOffsets[offset]);
	}
	
	public void setInt(int offset, int value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeInt(value);
		fTypes[offset] = INTEGER;
	}
	
	public long getLong(int offset) {
		checkType(offset, LONG);
		checkSet(offset);
		return readLong(fOffsets[offset]);
	}
	
	public void setLong(int offset, long value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeLong(value);
		fTypes[offset] = LONG;
	}

	public float getFloat(int offset) {
		checkType(offset, FLOAT);
		checkSet(offset);
		return Float.intBitsToFloat(readInt(fOffsets[offset]));
	}
	
	public void setFloat(int offset, float value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		// Stored as raw int bits, which getFloat turns back with intBitsToFloat, so the exact
		// value, NaN included, round-trips.
		writeInt(Float.floatToIntBits(value));
		fTypes[offset] = FLOAT;
	}

	public double getDouble(int offset) {
		checkType(offset, DOUBLE);
		checkSet(offset);
		return Double.longBitsToDouble(readLong(fOffsets[offset]));
	}
	
	public void setDouble(int offset, double value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		// Stored as raw long bits, which getDouble reverses with longBitsToDouble.
		writeLong(Double.doubleToLongBits(value));
		fTypes[offset] = DOUBLE;
	}

	/**
	 * Date, time and date-time values share the long encoding and differ only in their type tag,
	 * so getLong on a DATE slot throws.
	 */
	public long getDate(int offset) {
		checkType(offset, DATE);
		checkSet(offset);
		return readLong(fOffsets[offset]);
	}
	
	public void setDate(int offset, long value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeLong(value);
		fTypes[offset] = DATE;
	}
	
	public long getTime(int offset) {
		checkType(offset, TIME);
		checkSet(offset);
		return readLong(fOffsets[offset]);
	}
	
	public void setTime(int offset, long value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeLong(value);
		fTypes[offset] = TIME;
	}


	public long getDateTime(int offset) {
		checkType(offset, DATE_TIME);
		checkSet(offset);
		return readLong(fOffsets[offset]);
	}
	
	public void setDateTime(int offset, long value) {
		ensureCount(offset+1);
		fOffsets[offset] = fDataSize;
		writeLong(value);
		fTypes[offset] = DATE_TIME;
	}
	
	public byte getType(int offset) {
		return fTypes[offset];
	}
	
	/**
	 * Boxes a slot according to its tag. Date, time and date-time values come back as Long, so
	 * passing them back to setValue stores them as LONG.
	 */
	public Object getValue(int offset) {
		switch (fTypes[offset]) {
			case STRING:
				return getString(offset);
			case BOOLEAN:
				return new Boolean(getBoolean(offset));
			case BYTE:
				return new Byte(getByte(offset));
			case SHORT:
				return new Short(getShort(offset));
			case INTEGER:
				return new Integer(getInt(offset));
			case LONG:
				return new Long(getLong(offset));
			case FLOAT:
				return new Float(getFloat(offset));
			case DOUBLE:
				return new Double(getDouble(offset));
			case DATE:
				return new Long(getDate(offset));
			case TIME:
				return new Long(getTime(offset));
			case DATE_TIME:
				return new Long(getDateTime(offset));
		}
		// Reached for a tag with no case, such as -1 on a slot added by ensureCount and never set.
		throw new IllegalArgumentException("Invalid type: "+fTypes[offset]);
	}
	
	/**
	 * A null value returns without touching the slot, which keeps its earlier state. Only the
	 * eight listed wrapper types are accepted, and the date kinds have no branch here.
	 */
	public void setValue(int offset, Object o) {
		if (o == null)
			return;
		if (o instanceof String) {
			setString(offset, (String)o);
		} else
		if (o instanceof Boolean) {
			setBoolean(offset, ((Boolean)o).booleanValue());
		} else
		if (o instanceof Byte) {
			setByte(offset, ((Byte)o).byteValue());
		} else
		if (o instanceof Short) {
			setShort(offset, ((Short)o).shortValue());
		} else
		if (o instanceof Integer) {
			setInt(offset, ((Integer)o).intValue());
		} else
		if (o instanceof Long) {
			setLong(offset, ((Long)o).longValue());
		} else
		if (o instanceof Float) {
			setFloat(offset, ((Float)o).floatValue());
		} else
		if (o instanceof Double) {
			setDouble(offset, ((Double)o).doubleValue());
		} else {
			throw new IllegalArgumentException("Invalid type: "+o+":"+o.getClass().getName());
		}
	}

	public boolean isSet(int offset) {
		return fOffsets[offset] >= 0;
	}
	
	/*
	 * Internal functions
	 */

	/**
	 * Ensures the value of the field is a specified type
	 */	
	private void checkType(int offset, int type) {
		// The type is checked before the set state, so a wrong tag is reported ahead of an unset
		// slot.
		if (fTypes[offset] != type) {
			throw new IllegalArgumentException("Not type: "+type+": "+fTypes[offset]);
		}
	}

	/**
	 * Ensures the field has a value
	 */	
	private void checkSet(int offset) {
		if (!isSet(offset)) {
			throw new IllegalArgumentException("Field Not set: "+offset);
		}
	}

	/**
	 * Reads a byte from a specified offset
	 */
	private byte readByte(int offset) {
		return fData[offset];
	}
	
	/**
	 * Append a byte
	 */
	private void writeByte(byte value) {
		ensureCapacity(fDataSize+1);
		fData[fDataSize] = value;
		fDataSize++;
	}

	/**
	 * Reads a boolean from a specified offset
	 */
	private boolean readBoolean(int offset) {
		// Any nonzero byte reads as true, not only the 1 that writeBoolean stores.
		return readByte(offset) != 0;
	}
	
	/**
	 * Append a boolean as a single byte
	 */
	private void writeBoolean(boolean value) {
		writeByte(value ? (byte)1 : (byte)0);
	}

	/**
	 * Gets a short from the specified offset
	 */
	private short readShort(int offset) {
		int b1 = fData[offset] & 0xFF;
		int b2 = fData[offset+1] & 0xFF;
		// Example: bytes 0xFF, 0xFE give 65534, and the cast to short yields -2.
		return (short)((b1<<8) + (b2<<0));
	}

	/**
	 * Appends a short to the end
	 */
	private void writeShort(short value) {
		ensureCapacity(fDataSize+2);
		fData[fDataSize] = (byte)((value>>8)&0xFF);
		fData[fDataSize+1] = (byte)((value>>0)&0xFF);
		fDataSize += 2;
	}
	
	/**
	 * Gets an int from the specified offset
	 */
	private int readInt(int offset) {
		int b1 = fData[offset] & 0xFF;
		int b2 = fData[offset+1] & 0xFF;
		int b3 = fData[offset+2] & 0xFF;
		int b4 = fData[offset+3] & 0xFF;
		// The bytes are masked first, so these additions act as an OR. A first byte of 0x80 or
		// more, shifted by 24, sets the sign bit and gives a negative int.
		return (b1<<24) + (b2<<16) + (b3<<8) + (b4<<0);
	}

	/**
	 * Appends an int to the end
	 */
	private void writeInt(int value) {
		ensureCapacity(fDataSize+4);
		fData[fDataSize] = (byte)((value>>24)&0xFF);
		fData[fDataSize+1] = (byte)((value>>16)&0xFF);
		fData[fDataSize+2] = (byte)((value>>8)&0xFF);
		fData[fDataSize+3] = (byte)((value>>0)&0xFF);
		fDataSize += 4;
	}

	/**
	 * Gets a long from the specified offset
	 */
	public long readLong(int offset) {
		long id1 = readInt(offset);
		long id2 = readInt(offset+4);
		
		// id2 is masked because readInt returns a sign-extended int. A low half of 0xFFFFFFFF
		// would otherwise become -1 and, after the OR, set every high bit.
		return (id1 << 32) | (id2 & 0xffffffffl);
	}

	/**
	 * Appends a long to the end
	 */
	public void writeLong(long l) {
		// Writes the high 32 bits and then the low 32 bits, the order readLong expects.
		writeInt((int)((l>>32)&0xffffffffl));
		writeInt((int)((l>>0)&0xffffffffl));
	}
	
	/**
	 * Appends a byte array to the end
	 */
	private void writeBytes(byte bytes[]) {
		ensureCapacity(fDataSize+bytes.length);
		System.arraycopy(bytes, 0, fData, fDataSize, bytes.length);
		fDataSize += bytes.length;
	}

	/**
	 * Ensures a minimum capacity
	 */
	private void ensureCapacity(int min) {
		if (fData.length < min) {
			// Grows to twice the requested minimum: writing an int into the empty buffer allocates
			// 8 bytes. Only the fDataSize used bytes are copied across.
			byte[] data = new byte[min*2];
			System.arraycopy(fData, 0, data, 0, fDataSize);
			fData = data;
		}
	}

	/**
	 * Ensures a minimum size for the offset array
	 */
	private void ensureCount(int min) {
		// Grows to exactly min slots. For example, setValue(4, ...) on a 2-slot instance yields 5
		// slots, and the new ones get offset -1 and type -1.
		if (fOffsets.length >= min) return;
		
		// Make a new offsets list
		int[] offsets = new int[min];
		for (int i=0; i<min; i++) {
			offsets[i] = -1;
		}
		System.arraycopy(fOffsets, 0, offsets, 0, fOffsets.length);
		
		// Make a new types list
		byte[] types = new byte[min];
		for (int i=0; i<min; i++) {
			types[i] = -1;
		}
		System.arraycopy(fTypes, 0, types, 0, fTypes.length);

		fOffsets = offsets;
		fTypes = types;
	}


    private void readObject(ObjectInputStream is)
		throws IOException, ClassNotFoundException {
		// Reads the values in the exact order writeObject wrote them. The buffer is sized to the
		// used length, with no spare capacity.
		int size = is.readInt();
		fOffsets = new int[size];
		fTypes = new byte[size];
		for (int i=0; i<size; i++) {
			fOffsets[i] = is.readInt();
			fTypes[i] = is.readByte();
		}
		
		// Read in the data length and data
		fDataSize = is.readInt();
		fData = new byte[fDataSize];
		is.readFully(fData, 0, fDataSize);
    }

    private void writeObject(ObjectOutputStream os)
		throws IOException {
		// Write the offsets
		int size = fOffsets.length;
		os.writeInt(size);
		for (int i=0; i<size; i++) {
			os.writeInt(fOffsets[i]);
			os.writeByte(fTypes[i]);
		}
		
		// Write out the data length and data
		os.writeInt(fDataSize);
		// Only the used bytes are written, so unused capacity in fData is not serialized.
		os.write(fData, 0, fDataSize);
    }

	public static void main(String[] args) {
		try {
			// Starts with no slots, so each setValue grows the slot arrays by one. Character has
			// no branch in setValue, so slot 2 throws and the catch prints the trace before the
			// loop runs.
			DataValues dv = new DataValues(0);
			dv.setValue(0, "Hello");
			dv.setValue(1, new Boolean(true));
			dv.setValue(2, new Character('T'));
			dv.setValue(3, new Byte((byte)123));
			dv.setValue(4, new Short((short)14544));
			dv.setValue(5, new Integer(234562343));
			dv.setValue(6, new Long(245534535434534L));
			dv.setValue(7, new Float((float)23234.345345));
			dv.setValue(8, new Double(12.353535245));
			for (int i = 0; i < dv.getCount(); i++) {
				Object val = dv.getValue(i);
				System.out.println(i + ") " + val+ ": " + val.getClass().getName().substring(val.getClass().getName().lastIndexOf(".")+1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Waits for a byte on standard input before main returns.
				System.in.read();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
