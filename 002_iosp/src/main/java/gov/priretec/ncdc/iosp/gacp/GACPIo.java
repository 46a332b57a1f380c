/*
 * Turns a monthly global ASCII grid, one value per 1-degree cell, into netCDF variables.
 * setAttributesAndVariables picks tau or angstromExp by whether the path contains "tau.", takes
 * the two-digit year and month from the file name, and registers dimensions, variables and global
 * attributes. getVariableValues then computes coordinates and time and reads the grid values for
 * the requested section. The flags and the year and month fields set at open time steer every
 * later read, so open must come first.
 */
package gov.priretec.ncdc.iosp.gacp;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Range;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.unidata.io.RandomAccessFile;

public class GACPIo {

	private RandomAccessFile raFile = null;
	private boolean variableSet=false;
	/**
	 * Built in the default time zone, as is the month date in getVariableValues, so both ends of
	 * the day count use the same zone.
	 */
	private Calendar BASE_DATE = new GregorianCalendar(1970,0,1,0,0,0); // FIXME: this should probably come from the metadata
	private static final long ONE_HOUR = 60 * 60 * 1000L;

	private List<Dimension> dimTime=new ArrayList<Dimension>();
	protected List<Dimension> dimLat=new ArrayList<Dimension>();
	protected List<Dimension> dimLon=new ArrayList<Dimension>();
	protected List<Dimension> dimLatLon=new ArrayList<Dimension>();

	private static double LON_START = -179.5;
	private static double LON_INCREMENT = 1;
	private static double LAT_START = 89.5;
	private static double LAT_INCREMENT = -1;

	protected VariableInfo TIME;
	protected VariableInfo LATITUDE;
	protected VariableInfo LONGITUDE;
	protected VariableInfo TAU;
	protected VariableInfo ANGSTROM_EXPONENT;

	/**
	 * 180 latitude rows by 360 longitude columns, filled only by the no-argument readData.
	 */
	float[][] data = new float[180][360];
	private String year;
	private String month;
	private boolean dataRead = false;
	private boolean tauFile = false;
	
	private int TAU_REC_SIZE = 7;
	private int ANGSTROM_REC_SIZE = 6;
	private int TAU_LINE_LENGTH = 2521;   
	private int ANGSTROM_LINE_LENGTH = 2161;	



	public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException{

		raFile = raf;

		if (!variableSet){

			// define Dimension
			Dimension time=new Dimension("time",1,true, true, false);
			Dimension lat=new Dimension("lat",180,true);
			Dimension lon=new Dimension("lon",360,true);

			ncfile.addDimension(null, time);
			ncfile.addDimension(null, lat);
			ncfile.addDimension(null, lon);                                      

			// set meta data                                                     
			TIME = new VariableInfo("time", "days since 1970-01-01 0:0:0", "days since 1970-01-01 0:0:0", DataType.INT, dimTime);
			LATITUDE = new VariableInfo("lat","Latitude","degrees_north",DataType.FLOAT, dimLat);
			LONGITUDE = new VariableInfo("lon","Longitude","degrees_east",DataType.FLOAT, dimLon);                            
			

			String path = raFile.getLocation();		
			// Only one of TAU and ANGSTROM_EXPONENT is created per file, and tauFile records
			// which; getVariableValues tests tauFile first so the null one is never dereferenced.
			if (path.indexOf("tau.") != -1){
				TAU = new VariableInfo("tau",
						"Tau","",DataType.FLOAT,
						dimLatLon);
				tauFile=true;				
			}else{
				ANGSTROM_EXPONENT =  new VariableInfo("angstromExp", 
						"Angtrom Exponent",
						"",
						DataType.FLOAT,
						dimLatLon);
			}
			
			// two-digit year and month precede the first '.' in the file name
			int index = path.indexOf('.', path.lastIndexOf('/') + 1);
			// Uses the first '.' of the file name, after the last '/' of the location.
			// "x9908.tau.ascii" gives year "99" and month "08".
			year = path.substring(index-4, index-2);
			month = path.substring(index-2, index);


			dimTime.add(time);            
			dimLat.add(lat);
			dimLon.add(lon);

			dimLatLon.add(time);
			dimLatLon.add(lat);
			dimLatLon.add(lon);

			VariableInfo.setVariables(ncfile);                     

			ncfile.addAttribute(null, new Attribute("title"," Monthly averages of aerosol optical thickness"));
			ncfile.addAttribute(null, new Attribute("Conventions","CF-1.0"));
			ncfile.addAttribute(null,new Attribute("reference","http://gacp.giss.nasa.gov"));
			ncfile.addAttribute(null, new Attribute("missing_value", Float.valueOf(-1f)));

			ncfile.finish();                                               

		}

	}

	public Array getVariableValues(Variable variable,List<Range> section)
	throws IOException, InvalidRangeException{

		Array dataArray = null;
		// Sized to the section alone, so the loops index the result by position in the range and
		// use element(i) for the grid index.
		dataArray = Array.factory(variable.getDataType().getPrimitiveClassType(), Range.getShape(section));

		Index dataIndex = dataArray.getIndex();
		String varName = variable.getName();
		if (varName.equals(TIME.getName())){  
			// the file name doesn't say what day it is, only the month
			int y = Integer.parseInt(year);
			// Two-digit years above 20 are read as 19xx and the rest as 20xx; "99" with month "08"
			// gives 1999-08-01, which is 10804 days after the base date.
			if (20 < y ){
				y += 1900;
			}else{
				y += 2000;
			}
			int m = Integer.parseInt(month);
			Calendar ec = new GregorianCalendar(y,m-1,1,0,0);
			Date d2 = ec.getTime();
			long diff = daysBetween(BASE_DATE.getTime(), d2);

			dataArray.setInt(dataIndex.set(0), (int)diff);

		}else if(varName.equals(LONGITUDE.getName())){
			// set LON
			Range xRange = section.get(0);
			for (int i = 0; i < xRange.length(); i++) {
				// Index 0 gives -179.5 and index 359 gives 179.5, the centres of 1-degree cells.
				dataArray.setDouble(dataIndex.set(i), LON_START+LON_INCREMENT*xRange.element(i));				
			}
		}else if(varName.equals(LATITUDE.getName())){
			// set LAT
			Range yRange = section.get(0);
			for (int i = 0; i < yRange.length(); i++) {
				// Index 0 gives 89.5 and index 179 gives -89.5, running north to south.
				dataArray.setDouble(dataIndex.set(i), LAT_START + LAT_INCREMENT*yRange.element(i));
				
			}
		}else if (tauFile && varName.equals(TAU.getName())){   
			// The section order is time, lat, lon, so xRange picks lines (rows) and yRange picks
			// fields within a line; time has a single step, so the time index is always 0.
			Range xRange = section.get(1);
			Range yRange = section.get(2);
			float[][] myData = readData(xRange,yRange);
			for (int i = 0; i < xRange.length(); i++) {
				for (int j = 0; j < yRange.length(); j++) {
					dataArray.setFloat(dataIndex.set(0,i, j), myData[i][j]);
				}				
			}
		}else if (!tauFile && varName.equals(ANGSTROM_EXPONENT.getName())){
			Range xRange = section.get(1);
			Range yRange = section.get(2);
			float[][] myData = readData(xRange,yRange);
			for (int i = 0; i < xRange.length(); i++) {
				for (int j = 0; j < yRange.length(); j++) {
					dataArray.setFloat(dataIndex.set(0,i, j), myData[i][j]);
				}        
			}                      
		}

		return dataArray;


	}

	/**
	 * Reads the header line's first two tokens into year and month, replacing the values taken
	 * from the file name, then parses 180 lines of 360 space-separated values into data.
	 */
	private void readData() throws IOException{

		raFile.seek(0);
		String line = raFile.readLine();
		StringTokenizer st = new StringTokenizer(line," ");
		year = st.nextToken().trim();
		month = st.nextToken().trim();                        

		for (int i = 0; i < 180; i++) {
			String dataLine = raFile.readLine();
			st = new StringTokenizer(dataLine," ");
			for (int j = 0; j < 360; j++) {
				String val = st.nextToken().trim();
				data[i][j] = Float.parseFloat(val);
			}
		} 
		dataRead=true;
	}   


	private float[][] readData(Range xRange, Range yRange) throws IOException{
		float[][] data = new float[xRange.length()][yRange.length()];

		// skip the first line and first part of each line
		int lineOffset = TAU_LINE_LENGTH;
		int recOffset = TAU_REC_SIZE;
		if (!tauFile){
			lineOffset =  ANGSTROM_LINE_LENGTH;
			recOffset = ANGSTROM_REC_SIZE;
		}
		
		// The offset skips the 8-byte first line, whole lines for the first row and whole fields
		// for the first column, plus one byte; a tau read starting at row 2, column 3 seeks to 8 +
		// 5042 + 21 + 1 = 5072.
		int startPos = 8 /*length of first line*/ + xRange.first() * lineOffset + yRange.first() * recOffset +1;
		raFile.seek(startPos);     
		for (int i = 0; i < xRange.length(); i++) { 
			// read just the required part of each line
			for (int j = 0; j < yRange.length(); j++) {
				data[i][j] = Float.parseFloat(raFile.readString(recOffset));
				// pass the fields the stride leaves out
				raFile.skipBytes((yRange.stride() - 1) * recOffset);
			}
			// skip to the beginning of the next line
			int bytesRead = yRange.length() * yRange.stride() * recOffset;
			// bytesRead counts each read field plus its skipped fields, so the skip lands on the
			// same starting column stride lines further down; four tau fields at stride 2 consume
			// 56 bytes, and row stride 1 then skips 2521 - 56 = 2465.
			raFile.skipBytes(xRange.stride() * lineOffset - bytesRead);

		}
		return data;
	}


	/**
	 * One hour is added before the integer division so a span an hour short of whole days, as
	 * across a daylight-saving change in a local calendar, still counts the full day; 23 hours
	 * gives (23+1)/24 = 1.
	 */
	public long daysBetween(Date d1, Date d2){
		return( (d2.getTime() - d1.getTime() + ONE_HOUR) / (ONE_HOUR * 24));
	}

}
