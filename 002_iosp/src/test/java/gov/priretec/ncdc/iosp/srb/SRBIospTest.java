/*
 * Writes binary files of 44016-float blocks, named like monthly SRB longwave and shortwave
 * products, and checks that each block comes out as a 180 x 360 one-degree field named after its
 * place in the file. Every one-degree cell must hold the value of the equal-area cell covering it,
 * which BANDS, repeat and cell work out here so that check can compare every cell of every field.
 * A strided section of the last field is checked against hand-worked cell numbers.
 */
package gov.priretec.ncdc.iosp.srb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import gov.priretec.ncdc.iosp.IospDump;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.ma2.Array;
import ucar.ma2.Index;
import ucar.nc2.NetcdfFile;

public class SRBIospTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Bands of the equal-area grid from the south: rows in the band, then 1-degree cells per
   * equal-area cell.
   */
  private static final int[][] BANDS = {{1, 120}, {9, 8}, {10, 4}, {25, 2}, {90, 1}, {25, 2}, {10, 4}, {9, 8}, {1, 120}};

  private static int repeat(int row) {
    for (int[] band : BANDS) {
      // Rows of each band are subtracted until the row falls inside one; a row past 179 throws.
      if (row < band[0]) return band[1];
      row -= band[0];
    }
    throw new IllegalArgumentException();
  }

  /**
   * The equal-area cell that covers the 1-degree cell (row, col).
   */
  private static int cell(int row, int col) {
    int n = 0;
    // Cells of all earlier rows plus the column over the repeat; row 1, column 7 gives 3 + 7 / 8 =
    // 3.
    for (int r = 0; r < row; r++) n += 360 / repeat(r);
    return n + col / repeat(row);
  }

  /**
   * Writes blocks of 44016 big-endian floats; cell n of block b holds b * 50000 + n.
   */
  private File write(String name, int blocks) throws Exception {
    ByteBuffer data = ByteBuffer.allocate(blocks * 44016 * 4);
    for (int b = 0; b < blocks; b++)
      for (int n = 0; n < 44016; n++) data.putFloat(b * 50000 + n);
    File f = tmp.newFile(name);
    FileOutputStream out = new FileOutputStream(f);
    out.write(data.array());
    out.close();
    return f;
  }

  private void check(File f, LocalDate month, String[] fields) throws Exception {
    IospDump.register();
    NetcdfFile nc = NetcdfFile.open(f.getPath());
    try {
      assertEquals(month.toEpochDay(), nc.findVariable("time").read().getInt(0));
      Array lat = nc.findVariable("lat").read();
      assertEquals(-89.5, lat.getFloat(0), 0);
      assertEquals(89.5, lat.getFloat(179), 0);
      assertEquals(0.5, nc.findVariable("lon").read().getFloat(0), 0);
      for (int b = 0; b < fields.length; b++) {
        Array grid = nc.findVariable(fields[b]).read();
        Index ix = grid.getIndex();
        // Every one of the 180 x 360 cells is compared, naming the field and cell in the failure
        // message.
        for (int r = 0; r < 180; r++)
          for (int c = 0; c < 360; c++)
            assertEquals(fields[b] + " " + r + "," + c, b * 50000 + cell(r, c), grid.getFloat(ix.set(0, r, c)), 0);
      }
      // rows 170 and 172 (8 per cell), columns 7..9
      int last = (fields.length - 1) * 50000;
      // Rows 170 to 178 have 8 columns per cell and follow 43608 cells, so row 170 gives 43608,
      // 43609, 43609 and row 172, 90 cells on, gives 43698, 43699, 43699.
      float[] section = (float[]) nc.findVariable(fields[fields.length - 1]).read("0,170:172:2,7:9").copyTo1DJavaArray();
      assertArrayEquals(new float[] {last + 43608, last + 43609, last + 43609, last + 43698, last + 43699, last + 43699},
          section, 0);
    } finally {
      nc.close();
    }
  }

  @Test
  public void longwaveFileGivesSixRegriddedFluxes() throws Exception {
    check(write("srb_rel2.5_longwave_monthly_200307.bin", 6), LocalDate.of(2003, 7, 1),
        new String[] {"clr_toa_up", "clr_sfc_up", "clr_sfc_down", "toa_up", "sfc_up", "sfc_down"});
  }

  @Test
  public void shortwaveFileGivesElevenRegriddedFields() throws Exception {
    check(write("srb_rel2.81_shortwave_monthly_198802.bin", 11), LocalDate.of(1988, 2, 1),
        new String[] {"toaDownwardFlux", "allSkyToaUpwardFlux", "allSkySurfaceDownwardFlux", "allSkySurfaceUpwardFlux",
            "clearSkyToaUpwardFlux", "clearSkySurfaceDownwardFlux", "clearSkySurfaceUpdwardFlux", "allSkyGlobalPhotoFlux",
            "cloudFraction", "solarZentihAngleSatellite", "solarZenithAngleAstronomy"});
  }
}
