/*
 * Writes NcML datasets with GeoX and GeoY float axes and a cloud(GeoY, GeoX) variable, registers
 * the providers through IospDump and checks which projection the resulting coordinate system
 * carries. One test gets it from a global Conventions attribute, the others from a scalar
 * transform variable naming the transform. The HRIT tests also check index lookup from latitude
 * and longitude, the reverse lookup, that constructCopy gives an equal projection, and that a
 * sub_lon attribute on the transform variable reaches the projection.
 */
package gov.priretec.ncdc.iosp.projection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import gov.priretec.ncdc.iosp.IospDump;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ucar.nc2.constants.AxisType;
import ucar.nc2.dataset.CoordinateSystem;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dt.GridCoordSystem;
import ucar.nc2.dt.grid.GridDataset;
import ucar.unidata.geoloc.LatLonPointImpl;

public class CoordTransformTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes an NcML dataset: GeoX and GeoY coordinate variables of nx and ny float values from x0,
     * a variable cloud(GeoY, GeoX) and the given extra elements.
     */
    private String ncml(int nx, int ny, int x0, String extra) throws Exception {
	File f = tmp.newFile("test.ncml");
	FileWriter out = new FileWriter(f);
	// Both axes take the same start and step 1, so x0 = -50 with 101 values gives -50 to 50 on
	// each.
	out.write("<netcdf xmlns='http://www.unidata.ucar.edu/namespaces/netcdf/ncml-2.2'>"
		  + "<dimension name='GeoX' length='" + nx + "'/><dimension name='GeoY' length='" + ny + "'/>"
		  + "<variable name='GeoX' shape='GeoX' type='float'><attribute name='_CoordinateAxisType' value='GeoX'/>"
		  + "<values start='" + x0 + "' increment='1'/></variable>"
		  + "<variable name='GeoY' shape='GeoY' type='float'><attribute name='_CoordinateAxisType' value='GeoY'/>"
		  + "<values start='" + x0 + "' increment='1'/></variable>"
		  + "<variable name='cloud' shape='GeoY GeoX' type='float'><values start='0' increment='1'/></variable>"
		  + extra + "</netcdf>");
	out.close();
	return f.getPath();
    }

    private String transformVariable(String transformName) {
	// The variable has no shape, so it is a scalar that only carries the transform attributes.
	return "<variable name='proj' type='char'><attribute name='transform_name' value='" + transformName + "'/>"
	    + "<attribute name='_CoordinateTransformType' value='Projection'/>"
	    + "<attribute name='_CoordinateAxisTypes' value='GeoX GeoY'/></variable>";
    }

    @Test
    public void equalAreaGridConventionGivesTheProjection() throws Exception {
	IospDump.register();
	// a presPW level variable without Pressure
	NetcdfDataset ds = NetcdfDataset.openDataset(ncml(12, 1, 0, "<attribute name='Conventions' value='EqualAreaGrid'/>"
		+ "<dimension name='presPW' length='2'/><variable name='presPW' shape='presPW' type='float'><values>500 300</values></variable>"));
	try {
	    CoordinateSystem cs = ds.getCoordinateSystems().get(0);
	    assertTrue(cs.getProjection() instanceof EqualAreaGridProjection);
	    assertEquals(AxisType.GeoY, ds.findCoordinateAxis("GeoY").getAxisType());
	    // presPW has no axis type attribute, yet the test expects it to be taken as a Pressure
	    // axis.
	    assertEquals(AxisType.Pressure, ds.findCoordinateAxis("presPW").getAxisType());
	    // band 2 (-87.5..-85) follows the 3 cells of band 1 and has 9 cells of 40 degrees
	    assertEquals(4.0, cs.getProjection().latLonToProj(new LatLonPointImpl(-86, 50)).getX(), 0);
	} finally {
	    ds.close();
	}
    }

    @Test
    public void equalAreaGridTransformGivesAGrid() throws Exception {
	IospDump.register();
	GridDataset gds = GridDataset.open(ncml(12, 1, 0, transformVariable("EqualAreaGridTransform")));
	try {
	    GridCoordSystem gcs = gds.findGridByName("cloud").getCoordinateSystem();
	    assertTrue(gcs.getProjection() instanceof EqualAreaGridProjection);
	    // The result is {x index, y index}: x is cell 4 found as above, y is the single row.
	    assertArrayEquals(new int[] {4, 0}, gcs.findXYindexFromLatLon(-86, 50, null));
	} finally {
	    gds.close();
	}
    }

    @Test
    public void hritTransformGivesAGrid() throws Exception {
	IospDump.register();
	// image columns and rows -50..50, the sub-satellite point at the centre
	GridDataset gds = GridDataset.open(ncml(101, 101, -50, transformVariable("HRIT")));
	try {
	    GridCoordSystem gcs = gds.findGridByName("cloud").getCoordinateSystem();
	    assertTrue(gcs.getProjection() instanceof HRITProjection);
	    // The axes run -50 to 50, so value 0, the sub-satellite point, sits at index 50 on both.
	    assertArrayEquals(new int[] {50, 50}, gcs.findXYindexFromLatLon(0, 0, null));
	    // seen from 42164 km, lon 10 on the equator lies atan(R sin 10 / (42164 - R cos 10)) =
	    // 1.768 degrees east of the centre (R = 6378.169 km), 44 columns of 0.0400267 degrees
	    assertArrayEquals(new int[] {94, 50}, gcs.findXYindexFromLatLon(0, 10, null));
	    // Going back from column 94 must give the equator and a longitude within 0.1 of 10.
	    assertEquals(0, gcs.getLatLon(94, 50).getLatitude(), 1e-6);
	    assertEquals(10, gcs.getLatLon(94, 50).getLongitude(), 0.1);
	    // A copy must compare equal to the projection it was made from.
	    assertEquals(gcs.getProjection(), gcs.getProjection().constructCopy());
	} finally {
	    gds.close();
	}
    }

    @Test
    public void hritTransformTakesSubLonFromTheTransformVariable() throws Exception {
	IospDump.register();
	GridDataset gds = GridDataset.open(ncml(101, 101, -50, transformVariable("HRIT")
		.replace("</variable>", "<attribute name='sub_lon' type='double' value='0.1'/></variable>")));
	try {
	    // The expected value is a projection built directly from the same sub_lon, so the two must
	    // compare equal.
	    assertEquals(new HRITProjection(0.1), gds.findGridByName("cloud").getCoordinateSystem().getProjection());
	} finally {
	    gds.close();
	}
    }
}
