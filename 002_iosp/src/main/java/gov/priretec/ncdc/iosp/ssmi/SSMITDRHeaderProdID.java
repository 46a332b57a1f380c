/*
 * Reads the product identification header. ReadHeaderProdID skips forward to the marker 14 and
 * then reads fixed-width fields in stream order into scalars and into byte arrays that the
 * constructor sizes. The text getters turn those byte arrays into Strings using the platform
 * default charset.
 */
package gov.priretec.ncdc.iosp.ssmi;

import java.io.IOException;

import ucar.unidata.io.RandomAccessFile;

public class SSMITDRHeaderProdID {

	private short num2bytes;
	private byte	octal;
	private byte	submode;
	private byte[]	origid;
	private byte[]	classification;
	/**
	 * This field is public, so callers can also read the raw 7 bytes that getProdId converts.
	 */
	public byte[]	product_id;
	private byte	blank;
	private byte[]  platform;
	private short	year;
	private byte	month;
	private byte	day;
	private byte	hour;
	private byte	minute;
	private short	checksum;
	
	public String getOrigId() {
		String str = new String(origid);
		return str;
	}
	
	public String getClassification() {
		String str = new String(classification);
		return str;
	}
	
	public String getProdId() {
		String str = new String(product_id);
		return str;
	}
	
	public String getPlatform() {
		String str = new String(platform);
		return str;
	}
	
	public	short	getYear() {
		return year;
	}
	
	public	byte	getMonth() {
		return month;
	}
	
	public	byte	getDay() {
		return day;
	}
	
	public	byte	getHour() {
		return hour;
	}
	
	public	byte	getMinute() {
		return minute;
	}
	
	/**
	 * The array sizes here set how many bytes each text field takes, because the read loops use
	 * the same counts of 4, 2, 7 and 2.
	 */
	public SSMITDRHeaderProdID() {
		origid = new byte[4];
		classification = new byte[2];
		product_id = new byte[7];
		platform = new byte[2];
	}
		
	public void ReadHeaderProdID(RandomAccessFile raf) throws IOException {
		
		// Steps two bytes at a time until the marker, so everything before it is discarded.
		do {
			num2bytes = raf.readShort();
		} while (num2bytes != 14);
		
		octal = raf.readByte();
		
		submode = raf.readByte();
		
		for (int i=0; i<4; i++) {
			origid[i] = raf.readByte();
		}
		
		for (int i=0; i<2; i++) {
			classification[i] = raf.readByte();
		}
		
		for (int i=0; i<7; i++) {
			product_id[i] = raf.readByte();
		}
		
		// This one byte separates the product id from the platform and has to be consumed to keep
		// the later fields aligned.
		blank = raf.readByte();		
		for (int i=0; i<2; i++) {
			platform[i] = raf.readByte();
		}
		
		// The year takes two bytes, while month, day, hour and minute take one byte each.
		year = raf.readShort();
		
		month = raf.readByte();
		
		day = raf.readByte();
		
		hour = raf.readByte();
		
		minute = raf.readByte();
		
		checksum = raf.readShort();

	}
}
