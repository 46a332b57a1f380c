/*
 * Connects GPCP version 2 monthly precipitation files to the NetCDF-Java reader framework.
 * isValidFile matches on the file path only. open hands the file and NetcdfFile to a
 * GPCPMonthlyIo, which declares the twelve-step time dimension, the grid dimensions, the variables
 * and the attributes. readData forwards each section's ranges to that same object. The
 * RandomAccessFile is held just so close can release it.
 */
package gov.priretec.ncdc.iosp.gpcp;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Section;
import ucar.nc2.iosp.AbstractIOServiceProvider;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.util.CancelTask;
import ucar.unidata.io.RandomAccessFile;

public class GPCPMonthlyIosp extends AbstractIOServiceProvider{
    
  /**
   * The same GPCPMonthlyIo is used for open and every readData, so readData relies on open having
   * run first.
   */
  protected GPCPMonthlyIo newFile = new GPCPMonthlyIo();
  private RandomAccessFile raFile = null;
  
  public void close() throws IOException {
    if (raFile != null)
      raFile.close();
  }

  public String getDetailInfo() {
    return null;
  } 
  
  /** Accepts files whose path contains the GPCP version 2 monthly file name.
   */
  public boolean isValidFile(RandomAccessFile raf) throws IOException {
	  boolean isValid = false;
    String path = raf.getLocation();
    // Any path containing "gpcp_v2_" passes, whatever the file's contents.
    String regex = "gpcp_v2_";
    Pattern pattern = Pattern.compile(regex);

    Matcher matcher = pattern.matcher( path );
    while (matcher.find()){
      //yes it is a valid v2 file
      isValid = true;
    }    
    System.out.println("Is Valid GPCP Monthly File: "+isValid);
    return isValid;
  }
  
  /**
   * read in NetCDF elements
   */
  public void open( RandomAccessFile raf, NetcdfFile ncfile, CancelTask cancelTask)
    throws IOException {
    raFile = raf;
     try {
    	 // An InvalidRangeException makes open fail with an IOException.
    	 newFile.setAttributesAndVariables(raf, ncfile);
     }
     catch( InvalidRangeException e ){
    	 throw new IOException(e);
     }
  }
   
  public Array readData(Variable variable, Section section)
  throws IOException, InvalidRangeException {
    Array dataArray = null;
    // Time and date values come from the range indices and the year in the file name. Lat and lon
    // are computed from the indices. Only precipitation is read from file bytes.
    dataArray = newFile.getVariableValues(variable, section.getRanges());
    return dataArray;
  }
  
  public Array readNestedData(Variable variable, List section)
  throws IOException, InvalidRangeException {
    return null;
  }

  public void setSpecial(Object o) {

  }

  public boolean sync() throws IOException {
	return false;
  }

  public boolean syncExtend() throws IOException {
	return false;
  }

  public String toStringDebug(Object o) {
	return null;
  }

  public String getFileTypeId() { return "GPCP_MONTHLY"; }
  public String getFileTypeDescription() { return "GPCP monthly precipitation"; }
}
