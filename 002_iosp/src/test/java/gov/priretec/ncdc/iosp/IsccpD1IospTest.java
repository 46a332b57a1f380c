package gov.priretec.ncdc.iosp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gov.priretec.ncdc.iosp.isccp.IsccpTables;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.nc2.NetcdfFile;

/**
 * Opens a synthetic ISCCP D1 file through NetCDF-Java with the project's providers registered.
 */
public class IsccpD1IospTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Puts one cell (0..6595) with its band, longitude run and data bytes into the D1 image.
     */
    private static void cell(byte[] d1, int n, int band, int lon1, int lon2, int... bytes) {
	int at = (n / 99) * 20200 + (n % 99 + 1) * 202;
	d1[at] = (byte) band;
	d1[at + 2] = (byte) lon1;
	d1[at + 3] = (byte) lon2;
	for (int i = 0; i < bytes.length; i += 2)
	    d1[at + bytes[i]] = (byte) bytes[i + 1];
    }

    @Test
    public void opensD1FileAndRegridsCells() throws Exception {
	byte[] d1 = new byte[67 * 20200];
	Arrays.fill(d1, (byte) 255);
	// prefix of each physical record: record number, 99, 2001-11-01 03 h
	for (int p = 0; p < 67; p++)
	    System.arraycopy(new byte[] {(byte) (p + 1), 99, 1, 11, 1, 3}, 0, d1, p * 20200, 6);
	cell(d1, 0, 1, 1, 48, 5, 102, 10, 40, 84, 100);
	cell(d1, 6595, 72, 97, 144, 5, 1, 10, 20, 84, 200);
	File f = tmp.newFile("ISCCP.D1.0.GLOBAL.2001.11.01.0300.GPC");
	FileOutputStream out = new FileOutputStream(f);
	out.write(d1);
	out.close();
	// the regrid dump goes to the temporary folder, not to the user's home folder
	File dump = new File("/home/user/raw_data2.txt");
	boolean madeHome = dump.getParentFile().mkdirs();
	long dumpTime = dump.lastModified();

	IospDump.register();
	NetcdfFile nc = NetcdfFile.open(f.getPath());
	try {
	    // hours since 1970 of 2001-11-01 03:00 UTC
	    assertEquals(279051, nc.findVariable("time").read().getInt(0));
	    short[] numpix = (short[]) nc.findVariable("numpix").read().copyTo1DJavaArray();
	    assertEquals(72 * 144, numpix.length);
	    assertEquals(40, numpix[0]);
	    assertEquals(40, numpix[47]);
	    assertEquals(255, numpix[48]);
	    assertEquals(255, numpix[144]);
	    assertEquals((float) IsccpTables.temperatureTableValues[100],
			 nc.findVariable("tc_cloudy").read().getFloat(0), 0f);
	    assertArrayEquals(new short[] {255, 255, 20, 20},
			      (short[]) nc.findVariable("numpix").read("0,71,94:97").copyTo1DJavaArray());
	    assertArrayEquals(new float[] {(float) IsccpTables.temperatureTableValues[255],
					   (float) IsccpTables.temperatureTableValues[200]},
			      (float[]) nc.findVariable("tc_cloudy").read("0,71,95:96").copyTo1DJavaArray(), 0f);
	} finally {
	    nc.close();
	    new File(System.getProperty("java.io.tmpdir"), "raw_data2.txt").delete();
	    if (madeHome) dump.getParentFile().delete();
	}
	assertEquals(dumpTime, dump.lastModified());
    }
}
