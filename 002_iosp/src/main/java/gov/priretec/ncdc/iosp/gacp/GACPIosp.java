package gov.priretec.ncdc.iosp.gacp;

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
 * Reader for GACP ASCII files; all format work is passed to GACPIo.
 */
public class GACPIosp extends AbstractIOServiceProvider {

	protected GACPIo newFile = new GACPIo();
	private RandomAccessFile raFile = null;

	public void close() throws IOException {
		// close file
		VariableInfo.clearAll();
		// release resources

		if (raFile != null) {
			// Reached only once open has set raFile.
			raFile.close();
		}

		// The instance cannot read again after close.
		newFile = null;

	} // close

	public String getDetailInfo() {
		return null;

	} // getDetailInfo

	public boolean isValidFile(RandomAccessFile raf) throws IOException {
		// determine if data file is readable by this iosp
		boolean isValid = false;

		String path = raf.getLocation();
		// The unescaped '.' matches any character, so "9908.a.ascii" and "9908xaxascii" both pass;
		// the second pattern needs only one digit before "tau".
		String s = "[0-9]{4}.a.ascii";
		Pattern pattern = Pattern.compile(s);
		Matcher matcher = pattern.matcher(path);
		while (matcher.find()) isValid = true;
		
		s = "[0-9].tau.ascii";
		pattern = Pattern.compile(s);
		matcher = pattern.matcher(path);
		while (matcher.find()) isValid = true;

		System.out.println("Is Valid GACP File: " + isValid);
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



	public String getFileTypeId() { return "GACP"; }
	public String getFileTypeDescription() { return "Global Aerosol Climatology Project ASCII"; }
}
