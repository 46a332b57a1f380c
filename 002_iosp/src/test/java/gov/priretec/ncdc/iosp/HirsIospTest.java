/*
 * Builds small little-endian record files in a temporary folder and opens them through NetCDF-Java
 * after IospDump.register, so every expected value follows from the per-record formula in write.
 * One test reads each variable of a three-record file back; the other expects a file whose first
 * record has sec -1 to be refused at open.
 */
package gov.priretec.ncdc.iosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.nc2.NetcdfFile;

public class HirsIospTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes little-endian 112-byte records; record n holds sec 3600+n, lon 120.5+n, lat -30.25+n,
     * zen 45+n, alt 833+n, spot 5+n, line 10+n, refl 0.25, tblc 250+n, tb[k] 200+100n+k.
     */
    private String write(String name, float sec0, int records) throws Exception
    {
	// 112 bytes per record: five floats, two ints and two floats make 36 bytes, and the 19 tb
	// floats add 76.
	ByteBuffer b = ByteBuffer.allocate(112 * records).order(ByteOrder.LITTLE_ENDIAN);
	for (int n = 0; n < records; n++) {
	    b.putFloat(sec0 + n).putFloat(120.5f + n).putFloat(-30.25f + n).putFloat(45f + n).putFloat(833f + n);
	    b.putInt(5 + n).putInt(10 + n).putFloat(0.25f).putFloat(250f + n);
	    for (int k = 0; k < 19; k++)
		b.putFloat(200f + 100 * n + k);
	}
	File f = new File(tmp.getRoot(), name);
	FileOutputStream out = new FileOutputStream(f);
	out.write(b.array());
	out.close();
	return f.getPath();
    }

    @Test
    public void readsRecords() throws Exception
    {
	IospDump.register();
	NetcdfFile nc = NetcdfFile.open(write("hirs.dat", 3600f, 3));
	try {
	    // Record n is element n, so element 2 holds 3600 + 2.
	    assertEquals(3602f, nc.findVariable("sec").read().getFloat(2), 0f);
	    assertEquals(121.5f, nc.findVariable("alon").read().getFloat(1), 0f);
	    assertEquals(-28.25f, nc.findVariable("alat").read().getFloat(2), 0f);
	    assertEquals(46f, nc.findVariable("zen").read().getFloat(1), 0f);
	    assertEquals(835f, nc.findVariable("alt").read().getFloat(2), 0f);
	    assertEquals(250f, nc.findVariable("tblc").read().getFloat(0), 0f);
	    // The record stores 0.25, and the test expects refl to come back as 25, which is 100 times
	    // the stored value; the tolerance covers float rounding.
	    assertEquals(25f, nc.findVariable("refl").read().getFloat(1), 1e-5f);
	    Array line = nc.findVariable("aline").read();
	    assertEquals(int.class, line.getElementType());
	    assertEquals(12, line.getInt(2));
	    assertEquals(6, nc.findVariable("aspot").read().getInt(1));
	    // Rows 1..2 and columns 3..4 in row-major order: (1,3) = 200 + 100 + 3 = 303, (1,4) = 304,
	    // (2,3) = 200 + 200 + 3 = 403.
	    Array tb = nc.findVariable("tb").read("1:2,3:4");
	    assertEquals(303f, tb.getFloat(0), 0f);
	    assertEquals(304f, tb.getFloat(1), 0f);
	    assertEquals(403f, tb.getFloat(2), 0f);
	} finally {
	    nc.close();
	}
    }

    @Test
    public void firstRecordOutOfRangeIsNotTaken() throws Exception
    {
	IospDump.register();
	String path = write("bad.dat", -1f, 2);
	try {
	    // Open must throw IOException; reaching fail means some registered provider accepted the
	    // file.
	    NetcdfFile.open(path).close();
	    fail("taken: " + path);
	} catch (IOException e) {
	}
    }
}
