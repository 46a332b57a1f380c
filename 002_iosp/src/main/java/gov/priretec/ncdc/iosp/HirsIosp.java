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
 * A Service Provider Interface Class to read high 
 * resolution infrared sounder (HIRS) data
 *
 */

public class HirsIosp extends AbstractIOServiceProvider
{

    /**
     * Kept so close can release the file.
     */
    private RandomAccessFile raf = null; 
    protected HirsIo newFile = null;
  
    /** 
     * Check if this is a valid file for this iosp.
     * @param raf file to check
     * @return true if it is a HIRS TOVS Radiance file
     */
    public boolean isValidFile(RandomAccessFile raf)
    {
        // A file that can't be positioned at its start is rejected before any format checks.
        try {	    
            raf.seek(0);	    
        }
        catch (Exception e)
        {
            return false;
        }

	boolean validTest = false;
        
        System.out.println ("Testing HIRS");

        // As a side effect, this leaves raf in little-endian byte order.
        validTest = HirsIo.isValidFile(raf);

        System.out.println("isValid??" + validTest);

        if (validTest) return true;
        else return false;
    }

    /**
     * Open the file and read in the data and add data to the netcdf file.
     * @param raf
     * @param ncfile
     * @param cancelTask
     */
    public void open(RandomAccessFile raf, NetcdfFile ncfile, CancelTask cancelTask) throws IOException
    {
        this.raf = raf;
        newFile = new HirsIo();
        try {
            // Reads the whole file into memory and defines the variables.
            newFile.setAttributesAndVariables(raf, ncfile);
        }
	catch(InvalidRangeException e) {
            throw new IOException(e);
        }
        // setAttributesAndVariables already calls finish.
        ncfile.finish();
    }

    /**
     * Get data within ranges set up from VariableInfo
     * @param variable
     * @param section
     * @return data within the ranges.
     */
    public Array readData(Variable variable, Section section) throws IOException, InvalidRangeException
    {

        Array dataArray = null;
        dataArray = newFile.getVariableValues(variable, section.getRanges());
        
        return dataArray;
    }

    public Array readNestedData(Variable variable, List section) throws IOException, InvalidRangeException
    {
        throw new IllegalStateException("No nested variables in GOES datasets.");
    }

    public String getDetailInfo() { return "";}
  // We usually need to override the following...
  public boolean syncExtend() { return false;}

  public String toStringDebug(Object oo) { return null; }

  public boolean sync() { return false; }

 
  public void close() throws IOException {
    // Clears the static VariableInfo state shared with other providers.
    VariableInfo.clearAll();
    if (raf != null) {
        System.out.println("Releasing " + raf.getLocation());
        raf.close();
    }
    
    System.out.println("Closing " + newFile);
    // After this, the instance holds no data; open must run again before readData.
    newFile = null;

  }

  public void setSpecial(Object o) {}

  public void setProperties(java.util.List l) {}

    public String getFileTypeId() { return "HIRS"; }
    public String getFileTypeDescription() { return "HIRS TOVS radiances"; }
}
