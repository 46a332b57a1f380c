/*
 * Connects SSM/I temperature data record files to NetCDF-Java, passing the format work to
 * SSMITDRio. isValidFile tests a file with a temporary SSMITDRio. open builds the attributes and
 * variables into the NetcdfFile and keeps that SSMITDRio until close. readData passes the
 * requested ranges to it.
 */
package gov.priretec.ncdc.iosp.ssmi;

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

public class SSMITDRiosp extends AbstractIOServiceProvider {
	
	private NetcdfFile ncFile=null;
	private RandomAccessFile raf=null;
	protected SSMITDRio newFile=null;


		/**
		 * Rewinds before testing and returns false if seeking fails. The test instance is
		 * discarded afterward, and on a false result the VariableInfo state is cleared.
		 */
		public boolean isValidFile(RandomAccessFile raf) {
			try {
				raf.seek(0); // reset
			} catch (Exception e) {
				return false;
			}
			
			newFile = new SSMITDRio();
			boolean validTest = false;
			validTest = newFile.isValidFile(raf);
			System.out.println("isValid??"+validTest);
			newFile = null;
			
			if (validTest) {				
				return true;
			} else {
				VariableInfo.clearAll();
				return false;
			}
		}

		/**
		 * An InvalidRangeException from building variables is rethrown wrapped in an IOException,
		 * so callers only handle IOException.
		 */
		public void open(RandomAccessFile raf, NetcdfFile ncfile,
				CancelTask cancelTask) throws IOException {

			this.raf = raf;
			this.ncFile = ncfile;
			
			newFile = new SSMITDRio();
			
			try {
				newFile.setAttributesAndVariables(this.raf, this.ncFile);
			
			} catch (InvalidRangeException e) {
				throw new IOException(e);
			}
		
			ncFile.finish();

			ncfile.finish();

		}


		/**
		 * newFile exists only between open() and close(). If getVariableValues throws
		 * InvalidRangeException, the exception goes to the caller.
		 */
		public Array readData(Variable variable, Section section) throws IOException, InvalidRangeException {

			Array dataArray = null;
			
			dataArray = newFile.getVariableValues(variable, section.getRanges());

			return dataArray;		

		}


		public Array readNestedData(Variable variable, List section) throws IOException, InvalidRangeException {
			// Every call throws, since no variable here has nested structure.
			throw new IllegalStateException("No nested variables in SSMI datasets.");
		}


		public String getDetailInfo() {
			return "";
		}


		public boolean syncExtend() {			
			return false;
		}


		public String toStringDebug(Object arg0) {
			return null;
		}


		public boolean sync() {			
			return false;
		}


		/**
		 * Closes the file and drops the reader, so any readData call after this has no reader to
		 * use.
		 */
		public void close() throws IOException {			
			if (raf != null) {
				System.out.println("Releasing "+raf.getLocation());
				raf.close();
			}
			System.out.println("Closing "+newFile);
			newFile = null;
		}
		
		public void setSpecial(Object arg0) {
		}
		
		public void setProperties(List list) {
		}



		/**
		 * This id and description are the values NetCDF-Java reports for files opened here.
		 */
		public String getFileTypeId() { return "SSMI_TDR"; }
		public String getFileTypeDescription() { return "SSM/I Temperature Data Record"; }
}
