package gov.priretec.ncdc.iosp.dsi6146;

import gov.priretec.ncdc.iosp.VariableInfo;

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

/**
 * Reader for DSI-6146 files; all format work is passed to DSI6146io.
 */
public class DSI6146Iosp extends AbstractIOServiceProvider {
	
	protected DSI6146io newFile = new DSI6146io();
	private RandomAccessFile raFile = null;
	
	public void close() throws IOException {
		// close file
		VariableInfo.clearAll();
		// release resources
		System.out.println("Closing " + newFile);

		// raFile is still null if close runs before open.
		if (raFile != null) {
			System.out.println("Releasing "+raFile.getLocation());
			raFile.close();
		}

		// After close this instance cannot read again; readData would fail on the null newFile.
		newFile = null;

	} // close

	public String getDetailInfo() {
		return null;

	} // getDetailInfo

	public boolean isValidFile(RandomAccessFile raf) throws IOException {
		// determine if data file is readable by this iosp
		boolean isValid = false;
       
		String path = raf.getLocation();
		// Accepts a location with "merg_" and ten digits anywhere in it; DSI6146io later reads
		// those digits as year, month, day and hour.
		String s = "merg_[0-9]{10}";
		Pattern pattern = Pattern.compile(s);
		Matcher matcher = pattern.matcher(path);
		while (matcher.find()) isValid = true;

		System.out.println("Is Valid DSI-6164 File: " + isValid);
		return isValid;

	} // isValidFile

	public void open(RandomAccessFile raf, NetcdfFile ncfile,
			CancelTask cancelTask) throws IOException {
		// open the data file and add variables, attributes and dimensions to
		// the NetcdfFile object
		raFile = raf;
		try {
			newFile.setAttributesAndVariables(raf, ncfile);
		} catch (InvalidRangeException e) {
			throw new IOException(e);
		}

	} // open

	public Array readData(Variable variable, Section section)
			throws IOException, InvalidRangeException {
		// read the data inside the file for each requested variable
		Array dataArray=null;
		
		// get data for each variable requested
		// and flesh out dataArray
		dataArray = newFile.getVariableValues(variable, section.getRanges());

		
		return dataArray;
	}


	public Array readNestedData(Variable variable, List section)
	throws IOException, InvalidRangeException {
		return null;
	}

	public void setSpecial(Object special) {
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



	public String getFileTypeId() { return "DSI6146"; }
	public String getFileTypeDescription() { return "DSI-6146 globally merged IR brightness temperatures"; }
}
