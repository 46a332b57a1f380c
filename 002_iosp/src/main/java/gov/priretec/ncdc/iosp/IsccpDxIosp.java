/*
 * Adapts the NetCDF-Java service provider interface to the IsccpDxio helper. isValidFile asks the
 * helper to check the file, open gives it the file and the target NetcdfFile to fill with
 * attributes and variables, and readData passes each requested section's ranges to it. The static
 * VariableInfo registry is cleared on a rejected check and again on close.
 */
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

public class IsccpDxIosp extends AbstractIOServiceProvider{

    private RandomAccessFile raFile = null;
    /**
     * A single helper is built with the provider and shared by the check, open and every read;
     * close sets it to null, so reads must come before close.
     */
    protected IsccpDxio newFile = new IsccpDxio();


    public boolean isValidFile(RandomAccessFile raf) {

        // declare needed variables
        boolean validTest = false;

        validTest = newFile.isValidFile(raf);

        if (validTest) {
            System.out.println("Valid ISCCP DX File: true");
            return true;
        }

	VariableInfo.clearAll();
        System.out.println("Valid ISCCP DX File: false");
        return false;
    }

    public void open(RandomAccessFile raf, NetcdfFile ncfile,
                     CancelTask cancelTask) throws IOException {

	// Kept so close can release the file later.
	raFile = raf;

	try {
	    newFile.setAttributesAndVariables(raFile, ncfile);
	} catch (InvalidRangeException e ) {
	    // The InvalidRangeException is wrapped because open may only throw IOException.
	    throw new IOException(e);
	}
    }

    public Array readData(Variable variable, Section section)
	throws IOException, InvalidRangeException {
	
	Array dataArray = null;

	// getRanges gives one range per dimension, and the helper returns only that subset.
	dataArray = newFile.getVariableValues(variable, section.getRanges());

	return dataArray;
    }

    public Array readNestedData(Variable variable, List section)
	throws IOException, InvalidRangeException {
	throw new IllegalStateException("No nested variables in GOES datasets.");
    }

    public String getDetailInfo() { return "";}
    
    public boolean syncExtend() { return false;}
    
    public String toStringDebug(Object oo) { return null; }
    
    public boolean sync() { return false; }
    
    public void close() throws IOException {
	// The shared registry is reset first, so variable definitions from this file cannot carry over
	// to the next one opened.
	VariableInfo.clearAll();
	System.out.println("Closing " + newFile);
        if (raFile != null) {
		System.out.println("Releasing " + raFile.getLocation());
		raFile.close();
	}
	newFile = null;
    }
    
    public void setProperties(java.util.List l) {}
    public void setSpecial(Object o) {}

    public String getFileTypeId() { return "ISCCP_DX"; }
    public String getFileTypeDescription() { return "ISCCP DX pixel-level cloud data"; }
}
