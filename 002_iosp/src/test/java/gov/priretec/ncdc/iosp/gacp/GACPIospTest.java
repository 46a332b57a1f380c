/*
 * Writes small ASCII grids named like monthly GACP products, registers the providers through
 * IospDump and opens them with NetcdfFile. The tests check the single time value, the shape of a
 * whole read, strided sections of the data variable, lat and lon sections read through the
 * provider, and an IOException when the requested rows lie past the end of a shortened file. Each
 * cell's value tells which row and column it came from, so each expected number can be traced to
 * an index.
 */
package gov.priretec.ncdc.iosp.gacp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import gov.priretec.ncdc.iosp.IospDump;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.nc2.NetcdfFile;

public class GACPIospTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the 8-byte first line and 180 lines of 360 fields; cell (i,j) holds i + j/1000.
     */
    private String write(String name, String format, int linesDiv) throws Exception
    {
	File f = new File(tmp.getRoot(), name);
	f.getParentFile().mkdirs();
	// The header line is 8 bytes, which is why the truncated length below starts at 8.
	StringBuilder sb = new StringBuilder("YY MM  \n");
	for (int i = 0; i < 180; i++) {
	    for (int j = 0; j < 360; j++)
		sb.append(String.format(Locale.ROOT, format, (i % 90) / (double) linesDiv + j / 1000.0));
	    sb.append('\n');
	}
	FileWriter w = new FileWriter(f);
	w.write(sb.toString());
	w.close();
	return f.getPath();
    }

    @Test
    public void tauWholeSectionsAndStrides() throws Exception
    {
	IospDump.register();
	// With "%7.3f" each field is 7 characters wide, so a line is 360 * 7 + 1 = 2521 bytes.
	String path = write("gacp9908.tau.ascii", "%7.3f", 1);
	NetcdfFile nc = NetcdfFile.open(path);
	try {
	    // 1999-08-01 is 10804 days after 1970-01-01
	    assertEquals(10804, nc.findVariable("time").read().getInt(0));
	    Array tau = nc.findVariable("tau").read();
	    assertArrayEquals(new int[] {1, 180, 360}, tau.getShape());
	    assertEquals(2.003f, tau.getFloat(tau.getIndex().set(0, 2, 3)), 1e-6);
	    assertEquals(89.359f, tau.getFloat(tau.getIndex().set(0, 179, 359)), 1e-6);
	    // Rows 1, 90 and 179 with columns 10, 15 and 20; row 90 wraps to 0, so the middle three
	    // values are 0.010 to 0.020.
	    Array s = nc.findVariable("tau").read("0,1:179:89,10:20:5");
	    assertArrayEquals(new int[] {1, 3, 3}, s.getShape());
	    float[] want = {1.010f, 1.015f, 1.020f, 0.010f, 0.015f, 0.020f, 89.010f, 89.015f, 89.020f};
	    for (int k = 0; k < want.length; k++)
		assertEquals(want[k], s.getFloat(k), 1e-6);
	    // readSection goes to the provider, past the cache Variable.read keeps for coordinates
	    Array lat = nc.readSection("lat(2:178:88)");
	    assertEquals(87.5f, lat.getFloat(0), 1e-6);
	    assertEquals(-0.5f, lat.getFloat(1), 1e-6);
	    assertEquals(-88.5f, lat.getFloat(2), 1e-6);
	    Array lon = nc.readSection("lon(359)");
	    assertEquals(179.5f, lon.getFloat(0), 1e-6);
	} finally {
	    nc.close();
	}
	// a file cut short after 10 lines fails the read of the lines it lacks
	new RandomAccessFile(path, "rw").setLength(8 + 10 * 2521);
	nc = NetcdfFile.open(path);
	try {
	    nc.findVariable("tau").read("0,100,0:9");
	    fail("read past the end of the file");
	} catch (IOException expected) {
	} finally {
	    nc.close();
	}
    }

    @Test
    public void angstromExponent() throws Exception
    {
	IospDump.register();
	// year and month come from the file name, not from a dotted folder name
	NetcdfFile nc = NetcdfFile.open(write("v2.0/gacp0512.a.ascii", "%6.2f", 10));
	try {
	    // 2005-12-01 is 13118 days after 1970-01-01
	    assertEquals(13118, nc.findVariable("time").read().getInt(0));
	    // Rows 5 and 6 with columns 10 and 190; with linesDiv 10, row 5, column 190 gives 0.5 +
	    // 0.19 = 0.69.
	    Array a = nc.findVariable("angstromExp").read("0,5:6,10:190:180");
	    assertEquals(0.51f, a.getFloat(0), 1e-6);
	    assertEquals(0.69f, a.getFloat(1), 1e-6);
	    assertEquals(0.61f, a.getFloat(2), 1e-6);
	    assertEquals(0.79f, a.getFloat(3), 1e-6);
	} finally {
	    nc.close();
	}
    }
}
