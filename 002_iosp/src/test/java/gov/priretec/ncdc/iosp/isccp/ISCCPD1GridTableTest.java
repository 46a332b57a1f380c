/*
 * Runs ISCCPD1GridTable.main against a grid table and a D1 data file at a fixed absolute path and
 * compares what it prints with a text built while the data is written. The grid table is written
 * only if absent, the test is skipped if the data file already exists, and the finally block
 * restores System.out and deletes only the files and folders this test created.
 */
package gov.priretec.ncdc.iosp.isccp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;

import org.junit.Test;

public class ISCCPD1GridTableTest {

    @Test
    public void mainPrintsTheCellsOfItsBox() throws Exception {
	File dir = new File("/home/user/fortran");
	File home = dir.getParentFile();
	boolean madeHome = !home.exists(), madeDir = !dir.exists();
	File grid = new File(dir, "ISCCP.D1GRID.0.GLOBAL.1983.99.99.9999.GPC");
	File data = new File(dir, "ISCCP.D1.0.GLOBAL.2001.11.01.0000.GPC");
	// Skips rather than overwrite a data file that exists, since the finally block deletes it.
	assumeFalse(data.exists());
	boolean madeGrid = !grid.exists();
	dir.mkdirs();
	PrintStream stdout = System.out;
	try {
	    if (madeGrid) {
		// the grid table lines of bands 71 (boxes 6585-6593) and 72 (6594-6596)
		FileWriter out = new FileWriter(grid);
		out.write(" GRD LAT LON SQ1 SQ2\n BOX IND IND IND IND\n");
		for (int box = 6585; box <= 6596; box++) {
		    // In band 71 box 6586 has i = 2 and squares 17 to 32 with 16 per box; in band 72 each
		    // box covers 48 squares.
		    int band = box < 6594 ? 71 : 72, i = box < 6594 ? box - 6584 : box - 6593, w = band == 71 ? 16 : 48;
		    out.write(String.format("%4d%4d%4d%4d%4d%n", box, band, i, (i - 1) * w + 1, i * w));
		}
		out.close();
	    }
	    // main's box runs from box 6585 (band 71, squares 1-16) to box 6594 (band 72, 1-48):
	    // cells 6584 to 6593, in physical record 66 from slot 50
	    RandomAccessFile raf = new RandomAccessFile(data, "rw");
	    // 67 records of 20200 bytes, so record 66, the last one used, is fully inside the file.
	    raf.setLength(67 * 20200);
	    StringBuilder expected = new StringBuilder("grid start: 6584\ngrid end: 6593\n");
	    for (int n = 6584; n <= 6593; n++)
		expected.append("gridcellNum: " + n + "\n");
	    for (int n = 6584; n <= 6593; n++) {
		byte[] cell = new byte[202];
		cell[0] = (byte) (n < 6593 ? 71 : 72);
		// Byte 0 holds the band, bytes 2 and 3 the first square, byte 4 the low byte of the cell
		// number.
		cell[2] = cell[3] = (byte) (n < 6593 ? (n - 6584) * 16 + 1 : 1);
		cell[4] = (byte) n;
		cell[5] = 1;
		// Each record is 100 slots of 202 bytes with the first slot skipped, 99 cells per record;
		// cell 6584 lands in record 66 at 51 * 202 bytes.
		raf.seek((n / 99) * 20200 + (n % 99 + 1) * 202);
		raf.write(cell);
		for (byte b : cell)
		    expected.append((b & 255) + "\n");
	    }
	    raf.close();
	    ByteArrayOutputStream buf = new ByteArrayOutputStream();
	    System.setOut(new PrintStream(buf, true));
	    ISCCPD1GridTable.main(new String[0]);
	    System.setOut(stdout);
	    // Line separators are normalised so the comparison holds on any platform.
	    assertEquals(expected.toString(), buf.toString().replace(System.lineSeparator(), "\n"));
	} finally {
	    System.setOut(stdout);
	    data.delete();
	    if (madeGrid) grid.delete();
	    if (madeDir) dir.delete();
	    if (madeHome) home.delete();
	}
    }
}
