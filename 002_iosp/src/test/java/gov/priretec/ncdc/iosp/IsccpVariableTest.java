/*
 * Builds an IsccpVariable over a single "pixel" dimension of 6596 entries, calls its four add
 * methods and checks that each constructor argument and each added value can be found as the named
 * attribute. A second variable, built without the D1 index and valid maximum but with a units
 * string, checks that the units attribute carries it.
 */
package gov.priretec.ncdc.iosp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import ucar.ma2.DataType;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;

public class IsccpVariableTest {

    @Test
    public void carriesTheAttributesItsMethodsAdd() {
	ArrayList<Dimension> dims = new ArrayList<Dimension>();
	dims.add(new Dimension("pixel", 6596, true));
	// The empty anonymous subclass gives the variables an owning file without opening anything on
	// disk.
	NetcdfFile nc = new NetcdfFile() {};
	// a unitless D1 variable: 4.2's Attribute refuses a null units string
	IsccpVariable v = new IsccpVariable(nc, "tau_cloudy", "Mean TAU", null,
					    DataType.SHORT, dims, 91, 254);
	v.addScaleFactor(0.5f);
	v.addOffset(100f);
	v.addCoordinates("GeoX GeoY");
	v.addTransform("EqualAreaGridTransform");
	assertEquals("Mean TAU", v.findAttribute("long_name").getStringValue());
	assertNull(v.findAttribute("units"));
	// The seventh constructor argument, 91, comes back as D1_index, and the eighth, 254, as
	// valid_max.
	assertEquals(91, v.findAttribute("D1_index").getNumericValue());
	assertEquals(254, v.findAttribute("valid_max").getNumericValue());
	assertEquals(0.5f, v.findAttribute("scale_factor").getNumericValue());
	assertEquals(100f, v.findAttribute("add_offset").getNumericValue());
	assertEquals("GeoX GeoY", v.findAttribute("coordinates").getStringValue());
	assertEquals("EqualAreaGridTransform", v.findAttribute("_CoordinateTransform").getStringValue());
	// The size is the product of the dimension lengths, and "pixel" is the only dimension, so it
	// is 6596.
	assertEquals(6596, v.getSize());
	assertEquals("kelvin", new IsccpVariable(nc, "tc_cloudy", "Mean TC", "kelvin", DataType.FLOAT, dims)
		     .findAttribute("units").getStringValue());
    }
}
