/*
 * Reads each scan's calibration block of cold and hot readings and gain settings into arrays with
 * a final scan index. The constructor sizes those arrays from the scan count.
 * ReadScanHeaderDataBlock2 is called once per scan index: it skips to the marker 97 and reads 192
 * bytes in fixed order.
 */
package gov.priretec.ncdc.iosp.ssmi;

import java.io.IOException;

import ucar.unidata.io.RandomAccessFile;

public class SSMITDRScanHeaderDataBlock2 {
	
	private short num2bytes;
	private byte octal;
	private byte submode;
	private short counter;
	/**
	 * The readings are indexed [0..4][0..6][scan], and the 85 arrays are indexed
	 * [0..4][0..1][scan].
	 */
	private short[][][] coldreading=null;
	private short[][][] hotreading=null;
	private short[][] autogainsetting=null;
	private short[][][] cold_load85=null;
	private short[][][] hot_load85=null;
	private short[] checksum=null;
	
	public short getColdReading(int j, int i, int nscan){
		return coldreading[j][i][nscan];
	}
	public short getHotReading(int j, int i, int nscan) {
		return hotreading[j][i][nscan];
	}
	public short getAutoGain(int i, int nscan) {
		return autogainsetting[i][nscan];
	}
	public short getColdReading85(int j, int i, int nscan) {
		return cold_load85[j][i][nscan];
	}
	public short getHotReading85(int j, int i, int nscan) {
		return hot_load85[j][i][nscan];
	}

	/**
	 * The dimensions 5, 7, 3 and 2 must match the loop limits in the read method.
	 */
	public SSMITDRScanHeaderDataBlock2(int nscan) {
		coldreading = new short[5][7][nscan];
		hotreading = new short[5][7][nscan];
		autogainsetting = new short[3][nscan];
		cold_load85 = new short[5][2][nscan];
		hot_load85 = new short[5][2][nscan];
		checksum = new short[nscan];	
		return;
	}
	
	public void ReadScanHeaderDataBlock2(RandomAccessFile raf, int nscaniter) throws IOException {
		do {
			num2bytes = raf.readShort();
		} while (num2bytes != 97);
		
		octal = raf.readByte();
		
		submode = raf.readByte();
		
		counter = raf.readShort();
	
		// The inner loop runs over the 5, so the file holds five values for each of the 7: [0][0]
		// through [4][0], then [0][1], and so on.
		for (int j=0; j<7; j++) {
			for (int i=0; i<5; i++) {
				coldreading[i][j][nscaniter] = raf.readShort();
			}
		}
		
		for (int j=0; j<7; j++) {
			for (int i=0; i<5; i++) {
				hotreading[i][j][nscaniter] = raf.readShort();
			}
		}

		for (int i=0; i<3; i++) {
			autogainsetting[i][nscaniter] = raf.readShort();
		}
		
		// These loops use the same order as above, with 2 groups of five values each.
		for (int j=0; j<2; j++) {
			for (int i=0; i<5; i++) {
				cold_load85[i][j][nscaniter] = raf.readShort();
			}
		}
				
		for (int j=0; j<2; j++) {
			for (int i=0; i<5; i++) {
				hot_load85[i][j][nscaniter] = raf.readShort();
			}
		}
		
		// Stored per scan; no getter returns it.
		checksum[nscaniter] = raf.readShort();
		
	}


}
