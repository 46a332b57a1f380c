/*
 * Holds the revolution header of a file. ReadRevHeaderDataBlock skips forward to the marker 15 and
 * then reads 28 bytes of fixed-order fields. The getters return those values as stored, without
 * conversion. Until the read runs, every field keeps its Java default of zero.
 */
package gov.priretec.ncdc.iosp.ssmi;

import java.io.IOException;

import ucar.unidata.io.RandomAccessFile;

public class SSMITDRRevHeaderDataBlock { 
	
	private short	num2bytes;
	private byte octal;
	private byte submode;
	/**
	 * Both the spacecraft id and the revolution number take four bytes each.
	 */
	private int scid;
	private int revol_num;
	private short julday_begin;
	private byte hour_begin;
	private byte minute_begin;
	private byte second_begin;
	private short julday_end;
	private byte hour_end;
	private byte minute_end;
	private byte second_end;
	private short day_ascending;
	private byte hour_ascending;
	private byte minute_ascending;
	private byte second_ascending;
	private byte logicalid;
	private short checksum;
	
	public byte getOctal(){
		return octal;
	}
	
	public byte getSubmode() {
		return submode;
	}
	
	public int getScId () {
		return scid;
	}
	
	public int getRevNum () {
		return revol_num;
	}
	
	public short getJdayBegin () {
		return julday_begin;
	}
	
	public byte getHrBegin () {
		return hour_begin;
	}
	
	public byte getMinBegin () {
		return minute_begin;
	}
	
	public byte getSecBegin () {
		return second_begin;
	}
	
	public short getJdayEnd () {
		return julday_end;
	}
	
	public byte getHrEnd () {
		return hour_end;
	}
	
	public byte getMinEnd () {
		return minute_end;
	}
	
	public byte getSecEnd () {
		return second_end;
	}
	
	public short getDayAsc () {
		return day_ascending;
	}
	
	public byte getHrAsc () {
		return hour_ascending;
	}
	
	public byte getMinAsc () {
		return minute_ascending;
	}
	
	public byte getSecAsc () {
		return second_ascending;
	}

	public byte getLogID() {
		return logicalid;
	}
	
	public short getChecksum() {
		return checksum;
	}
	
	public void ReadRevHeaderDataBlock(RandomAccessFile raf) throws IOException {
		
		// Reads two bytes per step until the marker, and throws EOFException if the marker is
		// never found.
		do {
			num2bytes = raf.readShort();
		} while (num2bytes != 15);
		
		octal = raf.readByte();
		
		submode = raf.readByte();
		
		scid = raf.readInt();
		
		revol_num = raf.readInt();
		
		// The begin, end and ascending times each take a two-byte day followed by one byte each
		// for hour, minute and second. Java bytes are signed, so values from 0 to 59 come back
		// unchanged.
		julday_begin = raf.readShort();
		
		hour_begin = raf.readByte();
		
		minute_begin = raf.readByte();
		
		second_begin = raf.readByte();
		
		julday_end = raf.readShort();
		
		hour_end = raf.readByte();
		
		minute_end = raf.readByte();
		
		second_end = raf.readByte();
		
		day_ascending = raf.readShort();
		
		hour_ascending = raf.readByte();
		
		minute_ascending = raf.readByte();
		
		second_ascending = raf.readByte();
		
		// The logical id is followed only by the two-byte checksum that ends the block.
		logicalid = raf.readByte();
		
		checksum = raf.readShort();
		
	}
}
