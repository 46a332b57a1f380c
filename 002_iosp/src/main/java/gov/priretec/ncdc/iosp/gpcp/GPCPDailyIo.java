package gov.priretec.ncdc.iosp.gpcp;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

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

/**
 * Reader for one GPCP 1DD daily file: a header one row long, then one 180 x 360 float grid per day
 * of the month. It keeps the year and month taken from the file name, so one instance serves one
 * file.
 */
public class GPCPDailyIo {
	
  private RandomAccessFile raFile = null;
  private Calendar BASE_DATE = new GregorianCalendar(1970,0,1,0,0,0);
  private static final long ONE_HOUR = 60*60*1000L;
  /**
   * 1440 bytes is one row of 360 four-byte floats.
   */
  private static int HEADER_SIZE = 1440;
  /**
   * One day's grid is 360 columns x 180 rows x 4 bytes = 259200.
   */
  private static int DAILY_DATA_SIZE = 259200;

  private boolean variableSet = false;

  private List<Dimension> dimTime = new ArrayList<Dimension>();
  protected List<Dimension> dimLat = new ArrayList<Dimension>();
  protected List<Dimension> dimLon = new ArrayList<Dimension>();
  protected List<Dimension> dimLatLon = new ArrayList<Dimension>();

  
  protected VariableInfo TIME;
  protected VariableInfo LATITUDE;
  protected VariableInfo LONGITUDE;
  protected VariableInfo PRECIPITATION;

  /**
   * Longitude index i is 0.5 + i, so indices 0..359 give 0.5..359.5.
   */
  private static double LON_START = 0.5;
  private static double LON_INCREMENT = 1.0;

  /**
   * Rows run north to south: latitude index i is 89.5 - i, so indices 0..179 give 89.5..-89.5.
   */
  private static double LAT_START = 89.5;
  private static double LAT_INCREMENT = -1.0;
  
  private static int COLUMNS = 360;
  
  /** 30 days has September, April, June, and November,
  * All the rest have 31, but February has 28, or 29 on leaps.
  */
  private short daysInMonth = 0;
  private int year;
  private int month;


  //only ever one file, so set the metadata once, and 
  //only get it if we need it
  public void setAttributesAndVariables( RandomAccessFile raf, NetcdfFile ncfile )
  throws IOException, InvalidRangeException {	
    raFile = raf;
    if( !variableSet ){
      // This must come before the time dimension is built, because the day count is its length. It
      // also sets year and month, which the time values need.
      daysInMonth = calculateDaysInMonth();
	  Dimension time = new Dimension("time", daysInMonth, true, true, false );
	  Dimension lat = new Dimension("lat", 180, true);
	  Dimension lon = new Dimension("lon", COLUMNS, true);

	  ncfile.addDimension( null, time );
	  ncfile.addDimension( null, lat );
	  ncfile.addDimension( null, lon );

      TIME = new VariableInfo("time", "days since 1970-01-01 0:0:0", "days since 1970-01-01 0:0:0", DataType.INT, dimTime);
      LATITUDE = new VariableInfo("lat", "Latitude", "degrees_north", DataType.FLOAT, dimLat);
      LONGITUDE = new VariableInfo("lon", "Longitude", "degrees_east", DataType.FLOAT, dimLon);
      PRECIPITATION = new VariableInfo("precipitation", "Precipitation", "mm/day", DataType.FLOAT, dimLatLon);

	  dimTime.add(time);
	  dimLat.add(lat);
	  dimLon.add(lon);
	  dimLatLon.add(time);
	  dimLatLon.add(lat);
	  dimLatLon.add(lon);

      VariableInfo.setVariables(ncfile);

      //setVariable must be called prior to setAttributes
      ncfile.addAttribute( null, new Attribute("title", " GPCP 1DD Combined Data Sets version=1"));
      ncfile.addAttribute( null, new Attribute("Conventions", "CF-1.0"));
      ncfile.addAttribute( null, new Attribute("reference", "http://precip.gsfc.nasa.gov/"));
      ncfile.addAttribute( null, new Attribute("missing_value", (short)-9999 ));
      ncfile.finish();

    }
  }

  public Array getVariableValues( Variable variable,  List<Range> section )
  throws IOException, InvalidRangeException {
    Array dataArray = Array.factory(variable.getDataType().getPrimitiveClassType(), Range.getShape(section));
    Index dataIndex = dataArray.getIndex();

    //all the information needed from the weird little file.
    String varName = variable.getName();
    // The header is read again from offset 0 on every call. The precipitation branch seeks to
    // absolute offsets, so the position left here does not matter.
    raFile.order(RandomAccessFile.BIG_ENDIAN);
    raFile.seek(0);
    String header = raFile.readString(HEADER_SIZE);
    System.out.println(header);
    if( varName.equals( TIME.getName() )){
    	Range timeRange = section.get(0);

    	for (int i=0;i<timeRange.length();i++){
    		// Day of month is 1-based, so index 0 is day 1. For example, 1970-01 at index 1 is
    		// 1970-01-02, which is 1 day.
    		Calendar dayCal = new GregorianCalendar(year, month-1, timeRange.element(i)+1, 0, 0);
    		Date dayDate = dayCal.getTime();
    		long days = daysBetween(BASE_DATE.getTime(), dayDate);
    		dataArray.setLong(dataIndex.set(i), days);
    	}
    }
    else if( varName.equals( LONGITUDE.getName() )){
        Range xRange = section.get(0);
        for (int i=0;i<xRange.length();i++){
          dataArray.setDouble(dataIndex.set(i), LON_START + LON_INCREMENT * xRange.element(i));
        }
      }
    else if( varName.equals( LATITUDE.getName() )){
        Range yRange = section.get(0);
        for (int i=0;i<yRange.length();i++){
          dataArray.setDouble(dataIndex.set(i), LAT_START + LAT_INCREMENT * yRange.element(i));
        }
      }
    else if( varName.equals (PRECIPITATION.getName() ) ){
    	//timeRange = variable we're reading from the file and also the outside loop variable
    	//xRange and yRange = shape of the output array and fill it up in a column fashion.
    	Range timeRange = section.get(0);
    	Range xRange    = section.get(1);
    	Range yRange    = section.get(2);

    	//two positions for where we are starting,
    	//and where we are starting column oriented.
    	int timePos = 0;

        //go to the appropriate files start for the given time
        for (int i=0;i<timeRange.length();i++){
        	//Depending on the byte, jump to location we want to read from
        	timePos = (timeRange.first() + i*timeRange.stride()) * DAILY_DATA_SIZE + HEADER_SIZE;
        	System.out.println("start pos: "+timePos);
            for (int j=0;j<xRange.length();j++){
            	//jump to the row we want to read columns from.
            	//each row holds COLUMNS 4-byte floats
            	int xPos = timePos +( (xRange.first() + j*xRange.stride()) * COLUMNS*4) ;
            	// Byte offset = 1440 + day*259200 + row*1440 + col*4. For example, day 2, row 10,
            	// col 5 gives 1440 + 518400 + 14400 + 20 = 534260.
            	raFile.seek(xPos+(yRange.first()*4));
            	//Again this should take stride into account
            	for (int k=0;k<yRange.length();k++){
            		// readFloat moves 4 bytes, and the skip then passes stride-1 more columns, so
            		// stride 3 reads columns first, first+3, and so on. The skip after a row's
            		// last value is harmless because the next row seeks again.
            		float f = raFile.readFloat();
                  dataArray.setFloat(dataIndex.set(i,j,k), f);
                  //skip number of columns (yStride -1)*4bytes
                  raFile.skipBytes(4 * (yRange.stride() -1));
            	}
            }
        }
    }
    return dataArray;
  }
  
  /**
   * raFile must be set, and its location must hold "p1d." followed by yyyymm. Without "p1d.",
   * indexOf returns -1 and substring throws StringIndexOutOfBoundsException. For example,
   * p1d.200302 gives year 2003, month 2 and returns 28.
   */
  public short calculateDaysInMonth(){
	  
	  //determine number of days in a month
	  String fileName = raFile.getLocation();
	  fileName = fileName.substring( fileName.indexOf("p1d.") );
	  String date = fileName.substring(4,10);
	  year = Integer.parseInt( date.substring(0,4));
	  //Why in the world don't calendars use one based months?  This is why
	  //you have to do a date - 1 all over the place with calendars
	  month = Integer.parseInt( date.substring(4, 6));

	  //with java's calendar class, if the day is invalid, it will advance
	  //so month 2 day 31 would be march 2 or march 3.  Because of this we can use any day
	  GregorianCalendar cal = new GregorianCalendar(year, month-1, 1);
	  // getActualMaximum returns 29 for February in a leap year and 28 otherwise.
	  int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	  return (short)days;
  }
//-------------- Helper functions public and protected ----------------------


  public long daysBetween( Date start, Date end ){
    // Both dates are local midnights, so a daylight-saving change can shorten a span by an hour;
    // the extra hour keeps the count whole. For example, 1970-01-01 to 1970-01-03 is (48h + 1h) /
    // 24h = 2.
    return ( (end.getTime()- start.getTime() + ONE_HOUR) / (ONE_HOUR * 24) );
  }

}
