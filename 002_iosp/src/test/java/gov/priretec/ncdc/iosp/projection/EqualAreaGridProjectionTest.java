/*
 * Checks EqualAreaGridProjection against a table of cells per 2.5-degree latitude band, 72 bands
 * mirrored about the equator that sum to 6596 cells. One test takes the first and last cell of
 * each band through projToLatLon and back again, plus a point west of Greenwich. The other writes
 * a grid table at a fixed absolute path when none exists, compares the counts that
 * readISCCPGridFile returns with the table, and deletes only what it created.
 */
package gov.priretec.ncdc.iosp.projection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.LatLonPointImpl;
import ucar.unidata.geoloc.ProjectionPointImpl;

public class EqualAreaGridProjectionTest {

    /**
     * Cells per latitude band of the ISCCP D1 grid table, south to north.
     */
    private static final int[] CELLS = new int[72];
    static {
	int[] half = {3, 9, 16, 22, 28, 34, 40, 46, 52, 58, 64, 69, 75, 80, 85, 90, 95, 100,
		      104, 108, 112, 116, 120, 123, 126, 129, 132, 134, 136, 138, 140, 141, 142, 143, 144, 144};
	// Band i and band 71 - i get the same count, so the table is symmetric about the equator.
	for (int i = 0; i < 36; i++)
	    CELLS[i] = CELLS[71 - i] = half[i];
    }

    @Test
    public void cellsRoundTripThroughTheirCentres() {
	EqualAreaGridProjection p = new EqualAreaGridProjection();
	int first = 0;
	for (int band = 0; band < 72; band++) {
	    for (int cell : new int[] {first, first + CELLS[band] - 1}) {
		LatLonPoint centre = p.projToLatLon(new ProjectionPointImpl(cell, 0));
		// The centre of band b is at b * 2.5 - 88.75, from -88.75 for band 0 to 88.75 for band 71.
		assertEquals(band * 2.5 - 88.75, centre.getLatitude(), 1e-4);
		// The cast truncates, so projecting the centre back must give an x inside the cell's own
		// unit interval.
		assertEquals(cell, (int) p.latLonToProj(centre).getX());
	    }
	    first += CELLS[band];
	}
	assertEquals(6596, first);
	// a point west of Greenwich lies in the cell whose centre is within half a cell of it
	int cell = (int) p.latLonToProj(new LatLonPointImpl(4.0, -30.0)).getX();
	LatLonPoint centre = p.projToLatLon(new ProjectionPointImpl(cell, 0));
	assertEquals(3.75, centre.getLatitude(), 1e-4);
	// The tolerance 180 / 144 = 1.25 degrees is half a cell, and -30 becomes 330 after adding 360.
	assertEquals(330.0, centre.getLongitude() + 360.0, 180.0 / CELLS[37]);
    }

    @Test
    public void readISCCPGridFileCountsCellsPerBand() throws Exception {
	File dir = new File("/home/user/fortran");
	File home = dir.getParentFile();
	boolean madeHome = !home.exists(), madeDir = !dir.exists();
	File grid = new File(dir, "ISCCP.D1GRID.0.GLOBAL.1983.99.99.9999.GPC");
	boolean madeGrid = !grid.exists();
	if (madeGrid) {
	    dir.mkdirs();
	    FileWriter out = new FileWriter(grid);
	    out.write(" GRD LAT LON\n BOX IND IND\n");
	    // Each line holds the running box number, the band counted from 1 and the index within the
	    // band.
	    for (int band = 0, box = 1; band < 72; band++)
		for (int i = 1; i <= CELLS[band]; i++)
		    out.write(String.format("%4d%4d%4d%n", box++, band + 1, i));
	    out.close();
	}
	try {
	    assertArrayEquals(CELLS, EqualAreaGridProjection.readISCCPGridFile());
	} finally {
	    if (madeGrid) grid.delete();
	    if (madeDir) dir.delete();
	    if (madeHome) home.delete();
	}
    }
}
