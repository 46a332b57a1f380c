package gov.priretec.ncdc.iosp.srb;

import gov.priretec.ncdc.iosp.VariableInfo;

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
 * IOSP for the longwave files. All decoding is delegated to SRBLongwaveIo.
 */
public class SRBLongwaveIosp extends AbstractIOServiceProvider {
    
	protected SRBLongwaveIo newFile;
    private RandomAccessFile    raFile = null; 
    
    public SRBLongwaveIosp() {
    	newFile = new SRBLongwaveIo();
    }
    
    /**
     * Close all resources (files, sockets, etc) associated with this file.
     * @throws IOException if error
     */
    public void close() throws IOException {
    	// A static call, not tied to this instance.
    	VariableInfo.clearAll();
        if (raFile != null)
            raFile.close();
        // After close, readData on this instance throws NullPointerException.
        newFile = null;
    }
    
    /**
     * @return Detailed information about this iosp. might be in HTML format.
     */
    public String getDetailInfo() {
    	return null;
    }
    
    /**
     * Check if this is a valid file for this IOSP service.
     * @param raf  the file to check
     * @return true if we think its a valid file to open.
     * @throws IOException if error
     */
    public boolean isValidFile(RandomAccessFile raf) throws IOException {
		boolean isValid = false;
		String path = raf.getLocation();
		// Only the path is checked; the file content is never read.
		if (path.indexOf("srb_rel2.5_longwave") > -1)
			isValid = true;
		System.out.println("Is Valid SRB Longwave File: " + isValid);
		return isValid;
	}
    
    /**
     * Open existing file, and populate ncfile with it. Called by NetcdfFile.open()
     *  when Iosp file is discovered.
     *
     * @param raf the file to read.
     * @param ncfile fill this netCDF-3 empty shell with objects that represent the contents of the file.
     * @param cancelTask handle user canceling
     * @throws IOException if error
     */
    public void open(RandomAccessFile raf, NetcdfFile ncfile, CancelTask cancelTask) throws IOException {
        raFile = raf;
        try {
            // An InvalidRangeException makes open fail with an IOException.
            newFile.setAttributesAndVariables(raf, ncfile);
        } catch (InvalidRangeException e) {
            throw new IOException(e);
        }
    }
    
    /**
     * Read data from a top level Variable and return a memory resident Array. Cannot be a
     * structure or have any variables with names beginning with '_'.
     * 
     * @param variable the top level Variable or a member of a Sturcture.
     * @param section the record ranges to read.
     * @return Array with data filled out
     * @throws IOException if error
     * @throws InvalidRangeException if invalid section
     */
    public Array readData(Variable variable, Section section) throws IOException, InvalidRangeException {
        Array dataArray = null;
        
        dataArray = newFile.getVariableValues(variable, section.getRanges());
        return dataArray;
    }
    
    /**
     * Read data from a top level Variable and return a memory resident Array. Can be of any type,
     * but cannot have any variables with names beginning with '_'.
     *
     * @param v2 a top-level Variable
     * @param section the section of data to read
     * @return Array of data or section
     * @throws IOException if error
     * @throws InvalidRangeException if invalid section
     */
    public Array readNestedData(Variable v2, java.util.List section) throws IOException, InvalidRangeException {
    	// Nested reads are not supported; this always returns null.
    	return null;
    }
    
    /**
     * Spi Service Provider INterface pattern.
     * Experimental, do not use.
     * @param special A special object whose meaning is provider-specific
     */
    public void setSpecial(Object special) {
    }
    
    /**
     * Update the in-memory data structures.
     * Experimental, do not use.
     * @return false if theres no new data.
     * @throws IOException if error
     */
    public boolean sync() throws IOException {
    	return false;
    }
    
    /**
     * Update in-memory Dimension lengths for unlimited dimensions.
     * Experimental, do not use.
     * @return false if no new data.
     * @throws IOException if error
     */
    public boolean syncExtend() throws IOException {
    	return false;
    }
    
    /**
     * String info about this file for debugging, or null if you dont care.
     * @param o optional object to tell you more
     * @return String info about this file for debugging, or null if you dont care.
     */
    public String toStringDebug(Object o) { return null;}

    public String getFileTypeId() { return "SRB_LW"; }
    public String getFileTypeDescription() { return "GEWEX SRB longwave monthly fluxes"; }
}
