package gov.priretec.ncdc.iosp;

import java.io.IOException;
import java.util.List;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Section;
import ucar.nc2.iosp.AbstractIOServiceProvider;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.util.CancelTask;
import ucar.unidata.io.RandomAccessFile;

/**
 * A Service Provider Interface Class to read gridded International 
 * Satellite Cloud Climatology Project (ISCCP) D1-formatted data
 *
 */

public class IsccpD1Iosp extends AbstractIOServiceProvider{
    
    /**
     * Created once with the provider, so isValidFile and open work on the same instance.
     */
    protected IsccpD1io newFile = new IsccpD1io();
    private RandomAccessFile raFile = null;
    

    /** 
     * Check if this is a valid file for this iosp.
     * @param raf file to check
     * @return valid check
     */
    public boolean isValidFile(RandomAccessFile raf) {

        // declare needed variables
        boolean validTest = false;
        validTest = newFile.isValidFile(raf);

        if (validTest) {
            System.out.print("Valid ISCCP D1 File: true");
            return true;
        }
	System.out.println("Valid ISCCP D1 File: false");
	// A failed check clears VariableInfo's static state so nothing is left registered when another
	// provider is tried.
	VariableInfo.clearAll();
	
        return false;
    }

    /**
     * Open the file and read in the data and add data to the netcdf file.
     * @param raf
     * @param ncfile
     * @param cancelTask
     */
    public void open(RandomAccessFile raf, NetcdfFile ncfile, 
		     CancelTask cancelTask) throws IOException {

	// Kept so close can release the file.
	raFile = raf;

	try {
	    newFile.setAttributesAndVariables(raf, ncfile);
	} catch (InvalidRangeException e) {
            throw new IOException(e);
        }


    }


    /**
     * Get data within ranges set up from VariableInfo
     * @param variable
     * @param section
     * @return data within the ranges.
     */
    public Array readData(Variable variable, Section section)
	throws IOException, InvalidRangeException {

	Array dataArray = null;
	// Prints every requested variable name.
	System.out.println(variable.getName());
	
	dataArray = newFile.getVariableValues(variable, section.getRanges());

        return dataArray;
    }

    public Array readNestedData(Variable variable, List section) 
	throws IOException, InvalidRangeException {

        throw new IllegalStateException("No nested variables in ISCCP datasets.");
    }

    public String getDetailInfo() { return "";}
    // We usually need to override the following...
    public boolean syncExtend() { return false;}

    public String toStringDebug(Object oo) { return null; }

    public boolean sync() { return false; }

    public void close() throws IOException {
	VariableInfo.clearAll();
	System.out.println("Closing " + newFile);
        if (raFile != null)
	    raFile.close();
        // newFile is not recreated, so this provider can't be opened again after close.
        newFile = null;
    }

    public void setProperties(java.util.List l) {}
    public void setSpecial(Object o) {}

    public String getFileTypeId() { return "ISCCP_D1"; }
    public String getFileTypeDescription() { return "ISCCP D1 gridded cloud data"; }
}
