/*
 * Reads the scan data of a pass into arrays that have one column per scan. The caller constructs
 * it with the scan count and then calls ReadDataBlock once per scan index, which fills column
 * nscaniter of every array. Each call skips forward to the block marker 1667 and then reads 64
 * sample records. A sample record is an A record with position, all channels, a surface byte and a
 * position byte, followed by B, C and D records that carry only position, the two T85 values and
 * those two bytes. The four A–D position and T85 values are also interleaved into grids of twice
 * the size, and those grids back getLatHi, getLonHi, getT85v and getT85h.
 */
package gov.priretec.ncdc.iosp.ssmi;

import java.io.IOException;

import ucar.unidata.io.RandomAccessFile;

public class SSMITDRDataBlock {
	
	/**
	 * Holds the last short read while searching for the block marker; nothing reads it afterwards.
	 */
	private short num2bytes;
	private byte octal;
	private byte submode;
	
	/**
	 * The A arrays are indexed [sample 0..63][scan 0..nscan-1], and the combined grids are indexed
	 * [0..127][0..2*nscan-1].
	 */
	private short[][] lata=null,lona=null,latHires=null,lonHires=null;
	private short[][] T19va=null,T19ha=null,T22va=null;
	private short[][] T37va=null,T37ha=null,T85va=null,T85ha=null;
	
	/**
	 * Holds one checksum per scan; no getter returns it.
	 */
	private short[] checksum=null;
	
	/**
	 * None of the getters checks bounds, so an index outside the ranges of the array it reads
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public short getLatA(int i, int j) {
		return lata[i][j];
	}
	public short getLonA(int i, int j) {
		return lona[i][j];
	}
	public short getLatHi(int i, int j) {
		return latHires[i][j];
	}
	public short getLonHi(int i, int j) {
		return lonHires[i][j];
	}
	public short getT19v(int i, int j) {
		return T19va[i][j];
	}
	public short getT19h(int i, int j) {
		return T19ha[i][j];
	}
	public short getT22v(int i, int j) {
		return T22va[i][j];
	}
	public short getT37v(int i, int j) {
		return T37va[i][j];
	}
	public short getT37h(int i, int j) {
		return T37ha[i][j];
	}
	/**
	 * Reads the combined A–D grid, so both indices range twice as far as in getT37v, for example i
	 * up to 127.
	 */
	public short getT85v(int i, int j) {
		return T85v[i][j];
	}
	public short getT85h(int i, int j) {
		return T85h[i][j];
	}
	
	/**
	 * nscan must be the number of scans that will be read: a negative value throws
	 * NegativeArraySizeException, and zero leaves no column for ReadDataBlock to fill.
	 */
	public SSMITDRDataBlock(int nscan) {
		counter = new short[64][nscan];
		lata = new short[64][nscan];
		lona = new short[64][nscan];
		latb = new short[64][nscan];
		lonb = new short[64][nscan];
		latc = new short[64][nscan];
		lonc = new short[64][nscan];
		latd = new short[64][nscan];
		lond= new short[64][nscan];
		T19va = new short[64][nscan];
		T19ha = new short[64][nscan];
		T22va = new short[64][nscan];
		T37va = new short[64][nscan];
		T37ha = new short[64][nscan];
		T85va = new short[64][nscan];
		T85ha = new short[64][nscan];
		T85vb = new short[64][nscan];
		T85hb = new short[64][nscan];
		T85vc = new short[64][nscan];
		T85hc = new short[64][nscan];
		T85vd = new short[64][nscan];
		T85hd = new short[64][nscan];
		sfca = new byte[64][nscan];
		sfcb = new byte[64][nscan];
		sfcc = new byte[64][nscan];
		sfcd = new byte[64][nscan];
		posa = new byte[64][nscan];
		posb = new byte[64][nscan];
		posc = new byte[64][nscan];
		posd = new byte[64][nscan];
		latHires = new short[128][nscan*2];
		lonHires = new short[128][nscan*2];
		T85v = new short[128][nscan*2];
		T85h = new short[128][nscan*2];
		checksum = new short[nscan];
		return;
	}
	
	/**
	 * The counter, B–D, surface and position arrays have no getters; the B–D values are read only
	 * to fill the combined grids.
	 */
	private short[][] counter=null;	
	private short[][] latb=null,lonb=null;
	private short[][] latc=null,lonc=null;
	private short[][] latd=null,lond=null;
	private short[][] T85vb=null,T85hb=null,T85vc=null,T85hc=null;
	private short[][] T85vd=null,T85hd=null,T85v=null,T85h=null;
	private byte[][] sfca=null,sfcb=null,sfcc=null,sfcd=null;
	private byte[][] posa=null,posb=null,posc=null,posd=null;
		/**
		 * nscaniter must lie in 0..nscan-1. After the marker the call consumes 64 samples of 52
		 * bytes each (22 for A and 10 each for B, C and D) plus 4 bytes of header and checksum,
		 * which is 3332 bytes.
		 */
		public void	ReadDataBlock(RandomAccessFile raf, int nscaniter) throws IOException {
		// Steps two bytes at a time and drops everything before the marker; if the marker never
		// appears, readShort throws EOFException at end of file.
		do {
			num2bytes = raf.readShort();
		} while (num2bytes != 1667);
		
		octal = raf.readByte();
		submode = raf.readByte();
		 
		// The read order must match the record layout exactly, because moving any read shifts
		// every later field.
		for (int i=0; i<64; i++) {
			counter[i][nscaniter] = raf.readShort();
			lata[i][nscaniter] = raf.readShort();
			lona[i][nscaniter] = raf.readShort();
			T19va[i][nscaniter] = raf.readShort();
			T19ha[i][nscaniter] = raf.readShort();
			T22va[i][nscaniter] = raf.readShort();
			T37va[i][nscaniter] = raf.readShort();
			T37ha[i][nscaniter] = raf.readShort();
			T85va[i][nscaniter] = raf.readShort();
			T85ha[i][nscaniter] = raf.readShort();
			sfca[i][nscaniter] = raf.readByte();
			posa[i][nscaniter] = raf.readByte();
			
			latb[i][nscaniter] = raf.readShort();
			lonb[i][nscaniter] = raf.readShort();
			T85vb[i][nscaniter] = raf.readShort();
			T85hb[i][nscaniter] = raf.readShort();
			sfcb[i][nscaniter] = raf.readByte();
			posb[i][nscaniter] = raf.readByte();
			
			latc[i][nscaniter] = raf.readShort();
			lonc[i][nscaniter] = raf.readShort();
			T85vc[i][nscaniter] = raf.readShort();
			T85hc[i][nscaniter] = raf.readShort();
			sfcc[i][nscaniter] = raf.readByte();
			posc[i][nscaniter] = raf.readByte();
			
			latd[i][nscaniter] = raf.readShort();
			lond[i][nscaniter] = raf.readShort();
			T85vd[i][nscaniter] = raf.readShort();
			T85hd[i][nscaniter] = raf.readShort();
			sfcd[i][nscaniter] = raf.readByte();
			posd[i][nscaniter] = raf.readByte();
			
			// Join the four high resolution samples (A-D) into the doubled grid.
				latHires[(i)*2][(nscaniter)*2]=lata[i][nscaniter];
				latHires[(i)*2+1][(nscaniter)*2]=latb[i][nscaniter];
				latHires[(i)*2][(nscaniter)*2+1]=latc[i][nscaniter];
				latHires[(i)*2+1][(nscaniter)*2+1]=latd[i][nscaniter];
				
				// The same layout as latitude applies here: for i=3 and nscaniter=5, A goes to
				// [6][10], B to [7][10], C to [6][11] and D to [7][11].
				lonHires[(i)*2][(nscaniter)*2]=lona[i][nscaniter];
				lonHires[(i)*2+1][(nscaniter)*2]=lonb[i][nscaniter];
				lonHires[(i)*2][(nscaniter)*2+1]=lonc[i][nscaniter];
				lonHires[(i)*2+1][(nscaniter)*2+1]=lond[i][nscaniter];
				
				T85v[(i)*2][(nscaniter)*2]=T85va[i][nscaniter];
				T85v[(i)*2+1][(nscaniter)*2]=T85vb[i][nscaniter];
				T85v[(i)*2][(nscaniter)*2+1]=T85vc[i][nscaniter];
				T85v[(i)*2+1][(nscaniter)*2+1]=T85vd[i][nscaniter];
				
				T85h[(i)*2][(nscaniter)*2]=T85ha[i][nscaniter];
				T85h[(i)*2+1][(nscaniter)*2]=T85hb[i][nscaniter];
				T85h[(i)*2][(nscaniter)*2+1]=T85hc[i][nscaniter];
				T85h[(i)*2+1][(nscaniter)*2+1]=T85hd[i][nscaniter];
		}
		
		// The checksum is read after all 64 samples and stored only; nothing here compares it with
		// the data.
		checksum[nscaniter] = raf.readShort();
	}
}
