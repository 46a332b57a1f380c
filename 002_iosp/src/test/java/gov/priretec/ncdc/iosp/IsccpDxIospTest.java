/*
 * Writes a synthetic DX file and opens it through NetCDF-Java after IospDump.register. The first
 * 30720-byte record holds an ASCII header line, and the second holds one hand-made data record
 * with three pixels. One test checks each per-pixel variable against expected values. The other
 * changes one property of the file at a time and expects NetcdfFile.canOpen to refuse it.
 */
package gov.priretec.ncdc.iosp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.nc2.NetcdfFile;

public class IsccpDxIospTest
{
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Eight right-aligned fields of ten characters: year 1991, month 1, day 1 and hour 0, then 32,
     * which the first test reads back as the SATID attribute.
     */
    static final String HEADER = "      1991         1         1         0        32         0         2         0";
    // Data record 2: prefix, locations, a day, a night and a twilight pixel.
    static final String RECORD = "00000978 00000983 00000516 00000514 00000003 00000040"
	+ "09780514 00f00030 097e0515 00f10030 09830516 00f20030"
	+ "2115572896 443278b41e 5a30962851 98c8 90147814 2d4bffffff"
	+ "980b56787d a1007d78be 7ebe"
	+ "6e5255a0a1 c1030a0c0b b103a1a0c9 a1c9 ffffffffffffffffff";

    /** The synthetic DX file, with the given header line 1 and NPIX, padded to length. */
    File writeDx(String header, int npix, long length) throws Exception
    {
	File f = tmp.newFile();
	// Each record is 30720 bytes; bytes past the end of the hex keep 0xff.
	byte[] rec = new byte[30720];
	java.util.Arrays.fill(rec, (byte) 0xff);
	String hex = RECORD.replace(" ", "");
	for (int i = 0; i < hex.length() / 2; i++)
	    rec[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	// Index 19 of the data record carries NPIX and overrides the hex byte there, so a test can
	// change the pixel count alone.
	rec[19] = (byte) npix;
	RandomAccessFile raf = new RandomAccessFile(f, "rw");
	raf.write(header.getBytes("US-ASCII"));
	raf.seek(30720);
	raf.write(rec);
	// Cuts or extends the file to the given length; 61440 is exactly two records.
	raf.setLength(length);
	raf.close();
	return f;
    }

    double[] read(NetcdfFile nc, String name) throws Exception
    {
	// Converts any element type to double, so one comparison serves integer and floating variables
	// alike.
	return (double[]) nc.findVariable(name).read().get1DJavaArray(double.class);
    }

    @Test
    public void readsDayNightAndTwilightPixels() throws Exception
    {
	IospDump.register();
	NetcdfFile nc = NetcdfFile.open(writeDx(HEADER, 3, 61440).getPath());
	try {
	    assertEquals(32, nc.findGlobalAttribute("SATID").getNumericValue().intValue());
	    // 1970-01-01 to 1991-01-01 is 21 years with 5 leap days, or 7670 days; 7670 × 24 gives
	    // 184080 hours.
	    assertArrayEquals(new double[] {184080}, read(nc, "time"), 0);
	    assertArrayEquals(new double[] {242.4, 243.0, 243.5}, read(nc, "lon"), 1e-4);
	    assertArrayEquals(new double[] {40.0, 40.1, 40.2}, read(nc, "lat"), 1e-4);
	    assertArrayEquals(new double[] {240, 241, 242}, read(nc, "x"), 0);
	    assertArrayEquals(new double[] {1, 0, 1}, read(nc, "lndwtr"), 0);
	    assertArrayEquals(new double[] {0, 2, 3}, read(nc, "snoice"), 0);
	    assertArrayEquals(new double[] {87, 86, 85}, read(nc, "mue"), 0);
	    assertArrayEquals(new double[] {40, 120, 160}, read(nc, "raw_irad"), 0);
	    assertArrayEquals(new double[] {232.7, 286.8, 305.3}, read(nc, "irad"), 1e-4);
	    assertArrayEquals(new double[] {0, 255, 1}, read(nc, "glint"), 0);
	    assertArrayEquals(new double[] {50, 255, 3}, read(nc, "mu0"), 0);
	    // For a quantity a pixel lacks, such as the visible values of the night pixel, the
	    // expected value is -1000, while variables of raw bytes keep 255.
	    assertArrayEquals(new double[] {0.72, -1000, 0.048}, read(nc, "vrad"), 1e-4);
	    assertArrayEquals(new double[] {0, 1, 1}, read(nc, "daynit"), 0);
	    assertArrayEquals(new double[] {5, 2, 3}, read(nc, "ithr"), 0);
	    assertArrayEquals(new double[] {5, 0, 0}, read(nc, "vthr"), 0);
	    assertArrayEquals(new double[] {0, 1, 1}, read(nc, "shore"), 0);
	    assertArrayEquals(new double[] {301.0, 289.3, 305.8}, read(nc, "icsrad"), 1e-4);
	    assertArrayEquals(new double[] {400, 945, 1000}, read(nc, "iprs"), 0);
	    assertArrayEquals(new double[] {995, 945, 1000}, read(nc, "icsprs"), 0);
	    assertArrayEquals(new double[] {255, 255, 255}, read(nc, "raw_nref"), 0);
	    assertArrayEquals(new double[] {0, 0, 0}, read(nc, "nthr"), 0);
	    assertArrayEquals(new double[] {0.08, -1000, -1000}, read(nc, "vcsrad"), 1e-4);
	    assertArrayEquals(new double[] {120, 255, 255}, read(nc, "valbta"), 0);
	    assertArrayEquals(new double[] {237.5, -1000, -1000}, read(nc, "vtmp"), 1e-4);
	    assertArrayEquals(new double[] {370, -1000, -1000}, read(nc, "vprs"), 0);
	    assertArrayEquals(new double[] {-1000, -1000, -1000}, read(nc, "vtauic"), 0);
	    // The section 1:2 covers pixels 1 and 2 only, the night and twilight pixels.
	    assertArrayEquals(new double[] {289.8, 305.8}, (double[]) nc.findVariable("icstmp").read("1:2").get1DJavaArray(double.class), 1e-4);
	} finally {
	    nc.close();
	}
    }

    @Test
    public void nonDxFileIsNotTaken() throws Exception
    {
	IospDump.register();
	// A month out of range, no pixels in the first data record, a length that is not whole records.
	assertFalse(NetcdfFile.canOpen(writeDx(HEADER.substring(0, 18) + "13" + HEADER.substring(20), 3, 61440).getPath()));
	assertFalse(NetcdfFile.canOpen(writeDx(HEADER, 0, 61440).getPath()));
	// 61441 bytes leaves one byte past two whole records.
	assertFalse(NetcdfFile.canOpen(writeDx(HEADER, 3, 61441).getPath()));
    }
}
