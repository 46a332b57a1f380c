/*
 * Exposes a fixed-grid binary file of unsigned byte brightness temperatures as netCDF variables.
 * setAttributesAndVariables registers the time, lat, lon and irTemp dimensions and variables on
 * the NetcdfFile and keeps the RandomAccessFile, and getVariableValues later uses that file to
 * build the values of whichever variable is asked for. Coordinates are computed from the grid
 * geometry constants, time comes from the date in the file name, and irTemp is read byte by byte
 * from the file, so setAttributesAndVariables must run before any read.
 */
package gov.priretec.ncdc.iosp.dsi6146;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Range;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.unidata.io.RandomAccessFile;

public class DSI6146io {

	private RandomAccessFile raFile = null;
	private boolean variableSet=false;

	private List<Dimension> dimTime=new ArrayList<Dimension>();
	protected List<Dimension> dimLat=new ArrayList<Dimension>();
	protected List<Dimension> dimLon=new ArrayList<Dimension>();
	protected List<Dimension> dimLatLon=new ArrayList<Dimension>();
	
	protected VariableInfo TIME;
	protected VariableInfo LATITUDE;
	protected VariableInfo LONGITUDE;
	protected VariableInfo IR_TEMP;
		

	// grid geometry
	private static double LON_START = .0182; 
	private static double LON_INCREMENT = .036378335;
	private static double LAT_START = 59.982;
	private static double LAT_INCREMENT = -.036383683;
	/**
	 * COLUMNS longitude cells by ROWS latitude cells; each time step takes ROWS*COLUMNS bytes of
	 * the file, and with these starts and increments longitude runs from 0.0182 to about 359.98
	 * and latitude from 59.982 down to about -59.975.
	 */
	private static int COLUMNS = 9896;
	private static int ROWS = 3298;
	
	public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException{
		
		raFile = raf;

		if (!variableSet){
			
			// define Dimensions
			Dimension time=new Dimension("time",2,true, true, false);
			Dimension lat=new Dimension("lat",ROWS,true);
			Dimension lon=new Dimension("lon",COLUMNS,true);
			
	    	ncfile.addDimension(null, time);
	    	ncfile.addDimension(null, lat);
	    	ncfile.addDimension(null, lon);
			
	    	// set meta data	    	        
			// TODO - hours since <start date> (currently hard coded to 1999)
	    	TIME = new VariableInfo("time", "hours since 1999-01-01 0:0:0", "hours since 1999-01-01 00:00:00", DataType.FLOAT, dimTime);
	    	LATITUDE = new VariableInfo("lat","Latitude","degrees_north", DataType.DOUBLE, dimLat);
	    	LONGITUDE = new VariableInfo("lon","Longitude","degrees_east", DataType.DOUBLE, dimLon);	    	
	    	IR_TEMP = new VariableInfo("irTemp",
	    			"IR Brightness Temp", 
	    			"k",DataType.SHORT,
						dimLatLon, 
						null,
						Float.valueOf(75f),
						null,
						null);
			// The dimension lists are filled only after the VariableInfo objects receive them, but
			// before setVariables adds the variables to ncfile.
			dimTime.add(time);
			
			dimLat.add(lat);
			dimLon.add(lon);

	    	dimLatLon.add(time);
	    	dimLatLon.add(lat);
	    	dimLatLon.add(lon);
			

			VariableInfo.setVariables(ncfile);	    	
	    	
	    	ncfile.finish();
		}
	    
	    
	}
	
	public Array getVariableValues(Variable variable,List<Range> section)
	throws IOException, InvalidRangeException{

		Array dataArray = null;

		// The array covers the variable's whole shape, not just the section; for irTemp only the
		// requested cells are filled, and the return line cuts the section out.
		dataArray = Array.factory(variable.getDataType(), variable.getShape());
		Index dataIndex = dataArray.getIndex();
		int[] shape = variable.getShape();
		
		String varName = variable.getName();
		if (varName.equals(TIME.getName())){
			// set TIME
			Calendar sc = new GregorianCalendar(1999,0,1,0,0); // TODO - get this from metadata			
			// both times are UTC, so no daylight-saving hour comes between them
			sc.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d = sc.getTime();
			long start = d.getTime();			
			
			// date and hour are taken from the file name
			String fileName = raFile.getLocation();
			// The first underscore of the file name, after the last '/' of the location, counts;
			// the date is the 10 characters after it. "merg_1999010112_x" gives date "1999010112".
			fileName = fileName.substring(fileName.indexOf("_", fileName.lastIndexOf("/")));
			String date = fileName.substring(1,11);
			int year  = Integer.parseInt(date.substring(0,4));
			int month = Integer.parseInt(date.substring(4,6)); 
			int day = Integer.parseInt(date.substring(6,8));
			int hour = Integer.parseInt(date.substring(8));
			// Calendar months are zero-based. "1999010112" gives 12 hours since the base and 12.5
			// for the second step.
			Calendar ec = new GregorianCalendar(year,month-1,day,hour,0);
			ec.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date d2 = ec.getTime();
			long end = d2.getTime();
	
			// get the difference in hours			
			double ms = end - start;
			// Milliseconds are divided by 1000, 60 and 60, so a gap of 43,200,000 ms gives 12.0
			// hours.
			double hours = ms*1.0/1000*1.0/60*1.0/60;
						
			int i=0, j=1;
			dataArray.setFloat(dataIndex.set(i),(float)(hours) );
			dataArray.setFloat(dataIndex.set(j),(float)(hours+.5) );
			
		}else if(varName.equals(LONGITUDE.getName())){
			// set LON
			int i=0;
			while (i < shape[0]){
				// Index 9895 gives 0.0182 + 0.036378335*9895, about 359.98 degrees east.
				dataArray.setDouble(dataIndex.set(i), LON_START+LON_INCREMENT*i);
				i++;
			}			
		}else if(varName.equals(LATITUDE.getName())){
			// set LAT
			int i=0;
			while(i < shape[0]){
				// Latitude falls as the index rises; index 3297 gives about -59.975.
				dataArray.setDouble(dataIndex.set(i), LAT_START + LAT_INCREMENT*i);
				i++;
			}								
		}else if (varName.equals(IR_TEMP.getName())){
			
			// The section is ordered time, lat, lon, so j walks rows and k walks columns.
			Range timeRange=section.get(0);
			Range xRange=section.get(1);
			Range yRange=section.get(2);
			
			int timePos = 0;
			for (int i = timeRange.first(); i <= timeRange.last(); i++) {
				timePos = i * ROWS * COLUMNS;
				for (int j = xRange.first(); j <= xRange.last(); j++) {	
					int xPos = timePos + j * COLUMNS;
					for (int k = yRange.first(); k <= yRange.last(); k++) {
						// The byte offset is t*ROWS*COLUMNS + row*COLUMNS + column; time 1, row 0,
						// column 5 seeks to 32,637,008 + 5 = 32,637,013.
						raFile.seek(xPos + k);
						// one unsigned byte per value
						byte b = raFile.readByte();	
						int val = b;
						// Java bytes are signed, so adding 256 maps -1 to 255 and keeps every
						// value in 0..255.
						if (b < 0){
							val = b + 256;
						}
						dataArray.setShort(dataIndex.set(i,j,k), (short)val);
					}
				}
			}
		}
		
		// sectionNoReduce keeps all three dimensions even where a range has length one, and copy
		// gives a new array holding only the section.
		return dataArray.sectionNoReduce(section).copy();

	}
	
	/**
	 * Prints the file length and seeks to offset 0 before looping over both time steps, every
	 * column and every row.
	 */
	private void readData() throws IOException {

		System.out.println("file size: " + raFile.length());
		
		raFile.seek(0);
		for (int i=0; i<2; i++){
		     // time

			for (int j=0; j<COLUMNS; j++){
			    // longitude

				for (int k=0; k<ROWS; k++){
				    // latitude
				}			
			}
		}
		
		
	}

	   

}
