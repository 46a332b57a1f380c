/*
 * Builds binary files shaped like daily and monthly GPCP products, a header followed by one float
 * grid per day or month, with a few values at computed offsets, and opens them through the
 * providers IospDump registers. Each test checks the length and values of time, the first and last
 * lat and lon, whole reads and strided sections of precipitation, and then sections of the
 * coordinates with caching off. A byte offset is header + t * grid + row * rowBytes + col * 4, so
 * each set value pins down one (time, row, column) index. The coordinate checks come in pairs:
 * whole reads first, while caching still holds, then the uncache helper so that strided sections
 * are computed by the reader itself.
 */
package gov.priretec.ncdc.iosp.gpcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gov.priretec.ncdc.iosp.IospDump;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.nc2.NetcdfFile;

public class GPCPIospTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Makes a zero-filled file of that length with big-endian floats at the given offsets.
   */
  private File write(String name, long length, long[] offsets, float[] values) throws Exception {
    File f = tmp.newFile(name);
    RandomAccessFile raf = new RandomAccessFile(f, "rw");
    raf.setLength(length);
    for (int i = 0; i < offsets.length; i++) {
      raf.seek(offsets[i]);
      // RandomAccessFile.writeFloat always writes big-endian, which is the order these offsets
      // expect.
      raf.writeFloat(values[i]);
    }
    raf.close();
    return f;
  }

  /**
   * Turns off the cache that Variable.read keeps for coordinates, so a section goes to the reader.
   */
  private void uncache(NetcdfFile nc, String... names) {
    for (String name : names)
      nc.findVariable(name).setCaching(false);
  }

  @Test
  public void dailyFileGivesDaysCoordinatesAndPrecipitation() throws Exception {
    IospDump.register();
    // February 2004 has 29 days: 1440-byte header, then 29 grids of 180 x 360 floats.
    File f = write("gpcp_1dd_p1d.200402", 1440 + 29 * 259200L,
        new long[] {1440 + 2 * 259200 + 10 * 1440 + 5 * 4, 1440 + 28 * 259200 + 179 * 1440 + 359 * 4},
        new float[] {1.5f, 7.25f});
    NetcdfFile nc = NetcdfFile.open(f.getPath());
    try {
      assertEquals(29, nc.findDimension("time").getLength());
      Array time = nc.findVariable("time").read();
      assertEquals(LocalDate.of(2004, 2, 1).toEpochDay(), time.getInt(0));
      assertEquals(LocalDate.of(2004, 2, 29).toEpochDay(), time.getInt(28));
      Array lat = nc.findVariable("lat").read();
      // Latitude runs 89.5 minus the row and longitude the column plus 0.5, so row 179 is -89.5
      // and column 359 is 359.5.
      assertEquals(89.5, lat.getFloat(0), 0);
      assertEquals(-89.5, lat.getFloat(179), 0);
      assertEquals(359.5, nc.findVariable("lon").read().getFloat(359), 0);
      Array precip = nc.findVariable("precipitation").read();
      assertEquals(7.25f, precip.getFloat(precip.getIndex().set(28, 179, 359)), 0);
      assertEquals(1.5f, precip.getFloat(precip.getIndex().set(2, 10, 5)), 0);
      // day 2, row 10, columns 3, 5, 7
      float[] section = (float[]) nc.findVariable("precipitation").read("2,10,3:7:2").copyTo1DJavaArray();
      assertArrayEquals(new float[] {0f, 1.5f, 0f}, section, 0);
      // coordinate sections that reach the reader: days 2, 11, 20; rows 10, 90, 170; columns 5, 182, 359
      uncache(nc, "time", "lat", "lon");
      // Indices 1, 10 and 19 are 2, 11 and 20 February, so positions 1 and 2 hold the 11th and the
      // 20th.
      time = nc.findVariable("time").read("1:28:9");
      assertEquals(LocalDate.of(2004, 2, 11).toEpochDay(), time.getInt(1));
      assertEquals(LocalDate.of(2004, 2, 20).toEpochDay(), time.getInt(2));
      // Rows 10, 90 and 170 give 89.5 - 10 = 79.5, -0.5 and -80.5.
      assertArrayEquals(new float[] {79.5f, -0.5f, -80.5f},
          (float[]) nc.findVariable("lat").read("10:170:80").copyTo1DJavaArray(), 0);
      assertArrayEquals(new float[] {5.5f, 182.5f, 359.5f},
          (float[]) nc.findVariable("lon").read("5:359:177").copyTo1DJavaArray(), 0);
    } finally {
      nc.close();
    }
  }

  @Test
  public void monthlyFileGivesMonthsCoordinatesAndPrecipitation() throws Exception {
    IospDump.register();
    // 576-byte header, then 12 grids of 72 x 144 floats.
    File f = write("gpcp_v2_psg.1999", 498240,
        new long[] {576 + 3 * 41472 + 10 * 576 + 5 * 4, 576 + 11 * 41472 + 71 * 576 + 143 * 4},
        new float[] {2.5f, 9f});
    NetcdfFile nc = NetcdfFile.open(f.getPath());
    try {
      Array time = nc.findVariable("time").read();
      assertEquals(12, time.getSize());
      assertEquals(LocalDate.of(1999, 4, 1).toEpochDay(), time.getInt(3));
      assertEquals("1999-04-01", nc.findVariable("date").read().getObject(3));
      Array lat = nc.findVariable("lat").read();
      // The monthly grid steps 2.5 degrees: latitude 88.75 - 2.5 * row, longitude 1.25 + 2.5 *
      // column, so column 143 is 358.75.
      assertEquals(88.75, lat.getFloat(0), 0);
      assertEquals(-88.75, lat.getFloat(71), 0);
      assertEquals(358.75, nc.findVariable("lon").read().getFloat(143), 0);
      Array precip = nc.findVariable("precipitation").read();
      assertEquals(9f, precip.getFloat(precip.getIndex().set(11, 71, 143)), 0);
      // month 3, row 10, columns 5 and 7
      float[] section = (float[]) nc.findVariable("precipitation").read("3,10,5:7:2").copyTo1DJavaArray();
      assertArrayEquals(new float[] {2.5f, 0f}, section, 0);
      // coordinate sections that reach the reader: months 3, 7, 11; rows 10, 40, 70; columns 5, 75
      uncache(nc, "time", "date", "lat", "lon");
      // "2:10:4" picks month indices 2, 6 and 10, so position 1 is July.
      assertEquals(LocalDate.of(1999, 7, 1).toEpochDay(), nc.findVariable("time").read("2:10:4").getInt(1));
      Array date = nc.findVariable("date").read("2:10:4");
      assertEquals("1999-03-01", date.getObject(0));
      assertEquals("1999-11-01", date.getObject(2));
      // Rows 10, 40 and 70 give 88.75 - 25 = 63.75, -11.25 and -86.25; columns 5 and 75 give 13.75
      // and 188.75.
      assertArrayEquals(new float[] {63.75f, -11.25f, -86.25f},
          (float[]) nc.findVariable("lat").read("10:70:30").copyTo1DJavaArray(), 0);
      assertArrayEquals(new float[] {13.75f, 188.75f},
          (float[]) nc.findVariable("lon").read("5:75:70").copyTo1DJavaArray(), 0);
    } finally {
      nc.close();
    }
  }
}
