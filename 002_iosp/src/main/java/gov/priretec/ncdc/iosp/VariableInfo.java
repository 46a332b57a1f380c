package gov.priretec.ncdc.iosp;

import java.util.ArrayList;
import java.util.List;

import ucar.ma2.DataType;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;

/**
 * Describes one netCDF variable of a reader and keeps static lists of them, so a reader can
 * define its variables first and add them to the netcdf file in one call.
 */
public class VariableInfo
{
    /**
     * Every VariableInfo made since the last clearAll.
     */
    protected static List<VariableInfo> all = new ArrayList<VariableInfo>();
    /**
     * Those not yet added to a netcdf file by setVariables.
     */
    protected static List<VariableInfo> pending = new ArrayList<VariableInfo>();

    protected String name;
    protected String longName;
    protected String units;
    protected DataType type;
    /**
     * Kept as given, not copied: several readers fill the list after the constructor.
     */
    protected List<Dimension> dims;
    protected Float scaleFactor;
    protected Float addOffset;
    protected Integer validMax;
    protected Integer recordNumber;

    public VariableInfo(String name, String longName, String units, DataType type, List<Dimension> dims)
    {
	this(name, longName, units, type, dims, null, null, null, null);
    }

    public VariableInfo(String name, String longName, String units, DataType type, List<Dimension> dims,
			Float scaleFactor, Float addOffset, Integer validMax, Integer recordNumber)
    {
	this.name = name;
	this.longName = longName;
	this.units = units;
	this.type = type;
	this.dims = dims;
	this.scaleFactor = scaleFactor;
	this.addOffset = addOffset;
	this.validMax = validMax;
	this.recordNumber = recordNumber;
	all.add(this);
	pending.add(this);
    }

    /**
     * Adds a variable to ncfile for each VariableInfo made since the last call. The caller
     * calls finish.
     */
    public static void setVariables(NetcdfFile ncfile)
    {
	for (VariableInfo info : pending) {
	    Variable var = new Variable(ncfile, null, null, info.name);
	    var.setDataType(info.type);
	    var.setDimensions(info.dims);
	    var.addAttribute(new Attribute("long_name", info.longName));
	    if (info.units != null) var.addAttribute(new Attribute("units", info.units));
	    if (info.scaleFactor != null) var.addAttribute(new Attribute("scale_factor", info.scaleFactor));
	    if (info.addOffset != null) var.addAttribute(new Attribute("add_offset", info.addOffset));
	    if (info.validMax != null) var.addAttribute(new Attribute("valid_max", info.validMax));
	    ncfile.addVariable(null, var);
	}
	pending.clear();
    }

    public static void clearAll()
    {
	all.clear();
	pending.clear();
    }

    /**
     * @return the newest VariableInfo with that name, or null
     */
    public static VariableInfo findByName(String name)
    {
	for (int i = all.size() - 1; i >= 0; i--)
	    if (all.get(i).name.equals(name)) return all.get(i);
	return null;
    }

    public String getName() { return name; }

    public int getRecordNumber() { return recordNumber; }
}
