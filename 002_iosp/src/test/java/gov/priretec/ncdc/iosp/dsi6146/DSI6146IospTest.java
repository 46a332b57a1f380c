package gov.priretec.ncdc.iosp.dsi6146;

import static org.junit.Assert.assertEquals;

import gov.priretec.ncdc.iosp.IospDump;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.nc2.NetcdfFile;

public class DSI6146IospTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsGrid() throws Exception
    {
	// sparse file: 2 images of 3298 rows by 9896 columns, a few bytes set
	File f = new File(tmp.getRoot(), "merg_2000030512_4km-pixel");
	RandomAccessFile raf = new RandomAccessFile(f, "rw");
	raf.setLength(2L * 3298 * 9896);
	raf.seek(100 * 9896 + 200);
	raf.write(255);
	raf.seek(3298 * 9896 + 3297 * 9896 + 9895);
	raf.write(200);
	raf.seek(3298 * 9896 + 5 * 9896 + 7);
	raf.write(10);
	raf.close();

	IospDump.register();
	NetcdfFile nc = NetcdfFile.open(f.getPath());
	try {
	    Array time = nc.findVariable("time").read();
	    // 2000-03-05 12:00 is day 429 after 1999-01-01; the second image is half an hour later
	    assertEquals(429 * 24 + 12, time.getFloat(0), 1e-4f);
	    assertEquals(429 * 24 + 12.5f, time.getFloat(1), 1e-4f);
	    Array lat = nc.findVariable("lat").read();
	    assertEquals(59.982, lat.getDouble(0), 1e-9);
	    assertEquals(59.982 - 3297 * .036383683, lat.getDouble(3297), 1e-9);
	    // columns run east from 0.0182 over the whole circle
	    Array lon = nc.findVariable("lon").read();
	    assertEquals(.0182, lon.getDouble(0), 1e-9);
	    assertEquals(359.98, lon.getDouble(9895), 1e-2);
	    // whole variable: the raw bytes (add_offset 75 is left to the reader of the file)
	    Array ir = nc.findVariable("irTemp").read();
	    assertEquals(255, ir.getShort(ir.getIndex().set(0, 100, 200)));
	    assertEquals(200, ir.getShort(ir.getIndex().set(1, 3297, 9895)));
	    assertEquals(0, ir.getShort(ir.getIndex().set(0, 100, 201)));
	    ir = null;
	    Array s = nc.findVariable("irTemp").read("1,4:5,7:8");
	    assertEquals(0, s.getShort(1));
	    assertEquals(10, s.getShort(2));
	    assertEquals(75f, nc.findVariable("irTemp").findAttribute("add_offset").getNumericValue().floatValue(), 0f);
	} finally {
	    nc.close();
	}

	// a summer file in a folder named with an underscore, read where clocks change in summer
	f = new File(tmp.newFolder("ir_data"), "merg_2000070512_4km-pixel");
	raf = new RandomAccessFile(f, "rw");
	raf.setLength(2L * 3298 * 9896);
	raf.close();
	TimeZone zone = TimeZone.getDefault();
	TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	nc = NetcdfFile.open(f.getPath());
	try {
	    // 2000-07-05 12:00 is day 551 after 1999-01-01
	    assertEquals(551 * 24 + 12, nc.findVariable("time").read().getFloat(0), 1e-4f);
	} finally {
	    nc.close();
	    TimeZone.setDefault(zone);
	}
    }
}
