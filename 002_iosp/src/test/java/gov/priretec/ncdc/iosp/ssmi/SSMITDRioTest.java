package gov.priretec.ncdc.iosp.ssmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gov.priretec.ncdc.iosp.IospDump;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.nc2.NetcdfFile;

public class SSMITDRioTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes a TDR file of two scans. Scan n: B-scan time 452345000 + 19000n, spacecraft lat
	 * 4512 + n, lon -7345, alt 860; the gains and slope/offset shorts are 1, 2, 3, 4 ... 17.
	 * Pixel p: T19V 20000 + 100n + p, T85V of sample k (A-D) 25000 + 1000k + 100n + p.
	 */
	private File writeTdr(String name) throws Exception {
		File f = tmp.newFile(name);
		RandomAccessFile out = new RandomAccessFile(f, "rw");
		out.setLength(58 + 3604 * 2);
		out.writeShort(14);
		out.seek(4);
		out.writeBytes("FNOCUNSSMITDR F8");
		out.writeShort(1988);
		out.write(new byte[] {7, 4, 12, 30});
		out.seek(28);
		out.writeShort(15);
		for (int n = 0; n < 2; n++) {
			int b = 58 + 3604 * n;
			out.seek(b);
			out.writeShort(38);
			out.seek(b + 6);
			out.writeInt(452345000 + 19000 * n);
			out.seek(b + 14);
			out.writeInt(4512 + n);
			out.writeInt(-7345);
			out.writeInt(860);
			out.seek(b + 40);
			for (int k = 1; k <= 17; k++) out.writeShort(k);
			out.seek(b + 76);
			out.writeShort(97);
			out.seek(b + 270);
			out.writeShort(1667);
			for (int p = 0; p < 64; p++) {
				int pix = b + 274 + 52 * p;
				out.seek(pix + 6);
				out.writeShort(20000 + 100 * n + p);
				for (int k = 0; k < 4; k++) {
					out.seek(pix + 16 + 10 * k);
					out.writeShort(25000 + 1000 * k + 100 * n + p);
				}
			}
		}
		out.close();
		return f;
	}

	@Test
	public void opensTdrFile() throws Exception {
		IospDump.register();
		NetcdfFile nc = NetcdfFile.open(writeTdr("tdr.dat").getPath());
		try {
			assertEquals("SSMI_TDR", nc.getFileTypeId());
			assertEquals(1988, nc.findGlobalAttribute("year").getNumericValue().intValue());
			assertArrayEquals(new int[] {452345000, 452364000}, (int[]) nc.findVariable("bscan_time").read().copyTo1DJavaArray());
			assertArrayEquals(new int[] {4512, 4513}, (int[]) nc.findVariable("sc_lat").read().copyTo1DJavaArray());
			assertEquals(-7345, nc.findVariable("sc_lon").read().getInt(1));
			assertEquals(860, nc.findVariable("sc_alt").read().getInt(1));
			// The three gains come before slope/offset: channel 0 slope is the 4th short, channel 6
			// offset the 17th.
			assertArrayEquals(new short[] {1, 2, 3}, (short[]) nc.findVariable("gain").read("1,:").copyTo1DJavaArray());
			assertArrayEquals(new short[] {4, 5}, (short[]) nc.findVariable("slope_offset").read("1,0,:").copyTo1DJavaArray());
			assertEquals(17, nc.findVariable("slope_offset").read("1,6,1").getShort(0));
			assertEquals(20105, nc.findVariable("T19V").read("1,5").getShort(0));
			// Pixel 5 of scan 1: A and B in row 2, C and D in row 3, at columns 10 and 11.
			assertArrayEquals(new short[] {25105, 26105, 27105, 28105},
					(short[]) nc.findVariable("T85V").read("2:3,10:11").copyTo1DJavaArray());
		} finally {
			nc.close();
		}
	}

	@Test
	public void otherFileNotTaken() throws Exception {
		IospDump.register();
		File f = writeTdr("data-word.dat");
		RandomAccessFile out = new RandomAccessFile(f, "rw");
		out.seek(58 + 270);
		out.writeShort(1666);
		out.close();
		assertFalse(NetcdfFile.canOpen(f.getPath()));

		f = writeTdr("month.dat");
		out = new RandomAccessFile(f, "rw");
		out.seek(22);
		out.write(13);
		out.close();
		assertFalse(NetcdfFile.canOpen(f.getPath()));
	}
}
