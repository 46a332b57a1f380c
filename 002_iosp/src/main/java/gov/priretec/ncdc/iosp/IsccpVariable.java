/*
 * Builds top-level NetCDF variables, with no group and no parent structure, and sets their type,
 * dimensions and descriptive attributes in one call. The constructors chain: the D1_index one
 * calls the basic one, and the valid_max one calls the D1_index one. Small helpers add single
 * CF-style attributes afterwards.
 */
package gov.priretec.ncdc.iosp;

import java.util.List;

import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.Group;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Structure;
import ucar.nc2.Variable;

/**
 * A class to extend Variable to add ISCCP grid information.
 */

public class IsccpVariable extends Variable {
    
    /**
     * Constructor.
     * @param ncfile
     * @param g
     * @param parentStructure
     * @param shortName
     */
    public IsccpVariable(NetcdfFile ncfile, Group g, Structure parentStructure, 
			String shortName) {

	super(ncfile, g, parentStructure, shortName);

    }

    public IsccpVariable(NetcdfFile ncfile, String shortName, String longName,
			 String units, DataType dataType, List dims) {

	 super(ncfile, null, null, shortName);
	 super.setDataType(dataType);
	 super.setDimensions(dims);
	 super.addAttribute(new Attribute("long_name", longName));
	 // No units attribute is written when units is null.
	 if (units != null) super.addAttribute(new Attribute("units", units));
	 super.addAttribute(new Attribute("long_name", longName));

    }

    public IsccpVariable(NetcdfFile ncfile, String shortName, String longName,
			 String units, DataType dataType, List dims, 
			 int index) {
	this(ncfile, shortName, longName, units, dataType, dims);
	// The index is stored as an Integer-valued attribute.
	super.addAttribute(new Attribute("D1_index", Integer.valueOf(index)));
	
    }

    public IsccpVariable(NetcdfFile ncfile, String shortName, String longName,
			 String units, DataType dataType, List dims,
			 int index, int valid_max) {
	// Since valid_max is an int here, the int overload runs and the attribute is Integer-valued.
	this(ncfile, shortName, longName, units, dataType, dims, index);
	addValidMax(valid_max);
	
    }

    /**
     * Under CF packing, the value read is stored*scale_factor + add_offset; for example, scale 0.5
     * and offset 100 turn a stored 10 into 105.
     */
    public void addScaleFactor(float scale) {
	super.addAttribute(new Attribute("scale_factor", Float.valueOf(scale)));
    }

    public void addOffset(float offset) {
	super.addAttribute(new Attribute("add_offset", Float.valueOf(offset)));
    }
    
    public void addCoordinates(String coordinates) {
	super.addAttribute(new Attribute("coordinates", coordinates));
    }

    /**
     * Names the coordinate transform for NetCDF-Java's coordinate-system handling.
     */
    public void addTransform(String transform) {
	super.addAttribute(new Attribute("_CoordinateTransform", transform));
    }

    public void addValidMax(float max) {
	super.addAttribute(new Attribute("valid_max", Float.valueOf(max)));
    }

    /**
     * This int overload gives an Integer-valued attribute, and the float one gives a Float-valued
     * attribute, so the argument type sets the attribute's type.
     */
    public void addValidMax(int max) {
	super.addAttribute(new Attribute("valid_max", Integer.valueOf(max)));
    }

    public void addValidMin(float min) {
	super.addAttribute(new Attribute("valid_min", Float.valueOf(min)));
    }
}
