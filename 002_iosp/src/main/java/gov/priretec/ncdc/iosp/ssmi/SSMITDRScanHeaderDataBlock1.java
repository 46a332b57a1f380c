/*
 * Reads each scan's header into arrays with one slot per scan, which the constructor sizes from
 * the scan count. ReadScanHeaderDataBlock1 is called once per scan index: it skips to the marker
 * 38, reads 74 bytes in fixed order, and splits the B scan time into hour, minute, second and
 * millisecond. It also derives the A scan time and its parts from the B time instead of reading
 * them. The getters index these arrays directly, without bounds checks.
 */
package gov.priretec.ncdc.iosp.ssmi;

import java.io.IOException;

import ucar.unidata.io.RandomAccessFile;

public class SSMITDRScanHeaderDataBlock1 {

	private short num2bytes;
	private byte octal;
	private byte submode;
	private short counter;
	/**
	 * Every per-scan array has length nscan and is indexed by the scan number given to the read
	 * call.
	 */
	private int[] ascan_time=null;
	private short[] ascan_hour=null;
	private short[] ascan_minute=null;
	private short[] ascan_second=null;
	private short[] ascan_millisec=null;
	private int[] bscan_time=null;
	private short[] bscan_hour=null;
	private short[] bscan_minute=null;
	private short[] bscan_second=null;
	private short[] bscan_millisec=null;
	private int[] ephemeris_minute_vector=null;
	private int[] latitude=null;
	private int[] longitude=null;
	private int[] altitude=null;
	private short[][] hotload=null;
	private short[][] ref_volt=null;
	private short[] rf_mixer_temp=null;
	private short[] forward_radiator_temp=null;
	private short[][] auto_gain_settings=null;
	/**
	 * Indexed [0..1][0..6][scan], which getSlopeOffset takes in that order.
	 */
	private short[][][] slope_and_offset=null;
	private short[] checksum=null;
	
	public int getAscanTime(int nscan) {
		return ascan_time[nscan];
	}
	public short getAscanHour(int nscan) {
		return ascan_hour[nscan];
	}
	public short getAscanMinute(int nscan) {
		return ascan_minute[nscan];
	}
	public short getAscanSecond(int nscan) {
		return ascan_second[nscan];
	}
	public short getAscanMilliSec(int nscan) {
		return ascan_millisec[nscan];
	}
	public int getBscanTime(int nscan) {
		return bscan_time[nscan];
	}
	public short getBscanHour(int nscan) {
		return bscan_hour[nscan];
	}
	public short getBscanMinute(int nscan) {
		return bscan_minute[nscan];
	}
	public short getBscanSecond(int nscan) {
		return bscan_second[nscan];
	}
	public short getBscanMilliSec(int nscan) {
		return bscan_millisec[nscan];
	}
	public int getEphemMinute(int nscan) {
		return ephemeris_minute_vector[nscan];
	}
	public int getLat(int nscan){
		return latitude[nscan];
	}
	public int getLon(int nscan){
		return longitude[nscan];
	}
	public int getAlt(int nscan){		
		return altitude[nscan];
	}
	public short getHotLoad(int i, int nscan){
		return hotload[i][nscan];
	}
	public short getRefVolt(int i, int nscan){
		return ref_volt[i][nscan];
	}
	public short getRfMixer(int nscan) {
		return rf_mixer_temp[nscan];
	}

	public short getForwRad(int nscan) {
		return forward_radiator_temp[nscan];
	}

	public short getAutoGain(int i, int nscan) {
		return auto_gain_settings[i][nscan];
	}

	public short getSlopeOffset(int j, int i, int nscan) {
		return slope_and_offset[j][i][nscan];
	}

	
	/**
	 * The counts 3, 2, 3 and 2×7 must match the loop limits in the read method, or it indexes out
	 * of range.
	 */
	public SSMITDRScanHeaderDataBlock1(int nscan) {
		ascan_time = new int[nscan];
		ascan_hour = new short[nscan];
		ascan_minute = new short[nscan];
		ascan_second = new short[nscan];
		ascan_millisec = new short[nscan];
		bscan_time = new int[nscan];
		bscan_hour = new short[nscan];
		bscan_minute = new short[nscan];
		bscan_second = new short[nscan];
		bscan_millisec = new short[nscan];
		ephemeris_minute_vector = new int[nscan];
		latitude = new int[nscan];
		longitude = new int[nscan];
		altitude = new int[nscan];
		hotload = new short[3][nscan];
		ref_volt = new short[2][nscan];
		rf_mixer_temp = new short[nscan];
		forward_radiator_temp = new short[nscan];
		auto_gain_settings = new short[3][nscan];
		slope_and_offset = new short[2][7][nscan];
		checksum = new short[nscan];
		return;
	}
	
	/**
	 * nscaniter must be in 0..nscan-1. The counter, octal and submode values are overwritten on
	 * each call, so only the last scan's values remain.
	 */
	public void ReadScanHeaderDataBlock1(RandomAccessFile raf, int nscaniter) throws IOException {
		do {
			num2bytes = raf.readShort();
		} while (num2bytes != 38);
		
		octal = raf.readByte();
		submode = raf.readByte();
		counter = raf.readShort();
		// The time counts units of 1/10000 s. For example, 123,456,789 is 12345.6789 s, which is
		// 3.429355 h and gives hour 3, minute 25, second 45 and about 678 ms.
		bscan_time[nscaniter] = raf.readInt();
		// The hour uses integer division, so it truncates, while the later parts take float
		// fractions of the hour.
		bscan_hour[nscaniter] = (short)(bscan_time[nscaniter]/10000/3600);				
		bscan_minute[nscaniter] = (short)(((bscan_time[nscaniter]/10000F/3600F)%1)*60);
		bscan_second[nscaniter] = (short)((((bscan_time[nscaniter]/10000F/3600F)%1)*60)%1*60);
		bscan_millisec[nscaniter] = (short)(((((bscan_time[nscaniter]/10000F/3600F)%1)*60)%1*60)%1*1000);
		
		/*
		 The A scan time is the B scan time minus 18990. Dividing by 3600*10000
		 puts the time into hours. Taking the fractional portion and multiplying
		 by 60 gives minutes; doing the same again gives seconds, and the
		 fractional seconds times 1000 give milliseconds.
		*/

		ascan_time[nscaniter] = bscan_time[nscaniter]-18990;
		// For B time 123,456,789 the A time is 123,437,799, which gives 3 h 25 min 43 s and about
		// 779 ms.
		ascan_hour[nscaniter] = (short)(ascan_time[nscaniter]/10000/3600);
		ascan_minute[nscaniter] = (short)(((ascan_time[nscaniter]/10000F/3600F)%1)*60);
		ascan_second[nscaniter] = (short)((((ascan_time[nscaniter]/10000F/3600F)%1)*60)%1*60);
		ascan_millisec[nscaniter] = (short)(((((ascan_time[nscaniter]/10000F/3600F)%1)*60)%1*60)%1*1000);
		
		// The A values are computed and not read, so the stream resumes right after the B time.
		ephemeris_minute_vector[nscaniter] = raf.readInt();
		
		latitude[nscaniter] = raf.readInt();
		longitude[nscaniter] = raf.readInt();
		
		altitude[nscaniter] = raf.readInt();
		
		for (int i=0; i<3; i++){
			hotload[i][nscaniter] = raf.readShort();
		}
						
		for (int i=0; i<2; i++){
			ref_volt[i][nscaniter] = raf.readShort();
		}
								
		rf_mixer_temp[nscaniter] = raf.readShort();
		
		forward_radiator_temp[nscaniter] = raf.readShort();
		
		for (int i=0; i<3; i++){
			auto_gain_settings[i][nscaniter] = raf.readShort();
		}
		
		// The outer loop runs over the 7 and the inner over the 2, so the file order is [0][0],
		// [1][0], [0][1], and so on; swapping the loops would misplace values.
		for (int j=0; j<7; j++) {
			for (int i=0; i<2; i++){
				slope_and_offset[i][j][nscaniter] = raf.readShort();
			}
		}							

		// Stored per scan but never returned.
		checksum[nscaniter] = raf.readShort();
		
	}

}
