/*
 * Adapts an ISCCP D1 reader (IsccpD1io) to the netCDF-Java IOServiceProvider contract by handing
 * every real task to one reader instance. isValidFile asks the reader whether the file qualifies,
 * open has it build the attributes and variables, and readData asks it for each requested section.
 * The file handle from open is kept only so close can release it, and close also clears the static
 * VariableInfo state.
 */
package gov.priretec.ncdc.iosp.isccp;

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
 * IOServiceProvider for ISCCP D1 files.
 */
public class IsccpD1Iosp extends AbstractIOServiceProvider{

    /**
     * The same reader handles validation, setup and data reads, so whatever open sets up on it is
     * what readData later reads through.
     */
    protected gov.priretec.ncdc.iosp.IsccpD1io newFile = new gov.priretec.ncdc.iosp.IsccpD1io();
    
    private RandomAccessFile raFile = null;
    
    public boolean isValidFile(RandomAccessFile raf) {
        
        boolean validTest = false;
        validTest = newFile.isValidFile(raf);
        
        if (validTest) {
            System.out.print("Valid ISCCP D1 File: true");
            return true;
        } else {
            System.out.println("Valid ISCCP D1 File: false");
            // A rejected file clears the static VariableInfo state, as close does.
            VariableInfo.clearAll();
            return false;
        }
    }

    public void open(RandomAccessFile raf, NetcdfFile ncfile, CancelTask cancelTask) throws IOException {
        
        raFile = raf;
        try{
            newFile.setAttributesAndVariables(raf, ncfile);
        } catch(InvalidRangeException e){
            // Wrapping the InvalidRangeException keeps open within its IOException-only signature
            // while keeping the cause.
            throw new IOException(e);
        }
    }

    /**
     * If getVariableValues throws InvalidRangeException, the exception goes to the caller.
     */
    public Array readData(Variable variable, Section section) throws IOException, InvalidRangeException {
        
        Array dataArray = null;
        
        System.out.println(variable.getName());
        // Only the section's ranges are handed over; the reader builds and shapes the returned
        // array.
        dataArray = newFile.getVariableValues(variable, section.getRanges());
        
        return dataArray;
    }
    
    /* (non-Javadoc)
     * @see ucar.nc2.IOServiceProvider#readNestedData(ucar.nc2.Variable, java.util.List)
     */
    public Array readNestedData(Variable variable, List section) throws IOException, InvalidRangeException {
        // IllegalStateException is unchecked, so it needs no throws clause.
        throw new IllegalStateException("No nested variables in ISCCP datasets.");
    }    
    
    /* (non-Javadoc)
	 * @see ucar.nc2.IOServiceProvider#setProperties(java.util.List)
	 */
	public void setProperties(List iospProperties) {
		
	}

	public void setSpecial(Object special) {
		
	}
    
    public String getDetailInfo() {
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see ucar.nc2.IOServiceProvider#syncExtend()
     */
    public boolean syncExtend() {
        return false;
    }

    public String toStringDebug(Object o) {
        return null;
    }
    
    public boolean sync() {
        return false;
    }

    public void close() throws IOException {
        
        VariableInfo.clearAll();
        System.out.println("Closing " + newFile);
        // raFile is still null if open was never called, so this check keeps close from failing.
        if (raFile != null) {
            raFile.close();
        }
        newFile = null;
    }
    
 
    

    public String getFileTypeId() { return "ISCCP_D1"; }
    public String getFileTypeDescription() { return "ISCCP D1 gridded cloud data"; }
}
