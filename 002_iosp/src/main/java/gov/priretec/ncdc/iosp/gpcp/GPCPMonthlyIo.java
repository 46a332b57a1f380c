package gov.priretec.ncdc.iosp.gpcp;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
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
 * Reader for one GPCP version 2 monthly file: a 576-byte header, then twelve 72 x 144 float grids,
 * one per month.
 */
public class GPCPMonthlyIo{
	
  /**
   * Dates are written as yyyy-MM-dd, for example 1979-01-01 for the first month of 1979.
   */
  private static DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
  private Calendar BASE_DATE = new GregorianCalendar(1970,0,1,0,0,0);
  private static final long ONE_HOUR = 60*60*1000L;
  private RandomAccessFile raFile = null;
  /**
   * 576 bytes is one row of 144 four-byte floats.
   */
  private static int HEADER_SIZE = 576;
  /**
   * One month's grid is 144 columns x 72 rows x 4 bytes = 41472.
   */
  private static int MONTHLY_DATA_SIZE = 41472;

  private boolean variableSet = false;

  private List<Dimension> dimTime = new ArrayList<Dimension>();
  protected List<Dimension> dimLat = new ArrayList<Dimension>();
  protected List<Dimension> dimLon = new ArrayList<Dimension>();
  protected List<Dimension> dimLatLon = new ArrayList<Dimension>();

  
  protected VariableInfo TIME;
  protected VariableInfo DATE;
  protected VariableInfo LATITUDE;
  protected VariableInfo LONGITUDE;
  protected VariableInfo PRECIPITATION;

  /**
   * Longitude index i is 1.25 + 2.5i, so indices 0..143 give 1.25..358.75.
   */
  private static double LON_START = 1.25;
  private static double LON_INCREMENT = 2.5;

  /**
   * Rows run north to south: latitude index i is 88.75 - 2.5i, so indices 0..71 give
   * 88.75..-88.75.
   */
  private static double LAT_START = 88.75;
  private static double LAT_INCREMENT = -2.5;
  
  private static int COLUMNS = 144;

  //only ever one file, so set the metadata once, and 
  //only get it if we need it
  public void setAttributesAndVariables( RandomAccessFile raf, NetcdfFile ncfile )
  throws IOException, InvalidRangeException {	
    raFile = raf;
    if( !variableSet ){
	  // The time length is always twelve, whatever the file holds.
	  Dimension time = new Dimension("time", 12, true, true, false );
	  Dimension lat = new Dimension("lat", 72, true);
	  Dimension lon = new Dimension("lon", COLUMNS, true);

	  ncfile.addDimension( null, time );
	  ncfile.addDimension( null, lat );
	  ncfile.addDimension( null, lon );

      TIME = new VariableInfo("time", "days since 1970-01-01 0:0:0", "days since 1970-01-01 0:0:0", DataType.INT, dimTime);
      DATE = new VariableInfo("date", "Date", null, DataType.STRING, dimTime);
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
      ncfile.addAttribute( null, new Attribute("title", " GPCP Version 2 Combined Data Sets version=2"));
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
    raFile.order(RandomAccessFile.BIG_ENDIAN);
    raFile.seek(0);
    String header = raFile.readString(HEADER_SIZE);
    System.out.println(header);
    if( varName.equals( TIME.getName() )){
    	Range timeRange = section.get(0);
    	Calendar startCal = new GregorianCalendar(1999,0,1,0,0);
    	Date startDate = startCal.getTime();
    	long startDays = startDate.getTime();
    	String fileName = raFile.getLocation();
    	// The year is the four characters after "psg.", or after "esg." if that is absent. If
    	// neither occurs, index stays -1 and substring throws StringIndexOutOfBoundsException.
    	int index = fileName.indexOf("psg.");
    	if ( index == -1) {
        	index = fileName.indexOf("esg.");
    	}
    	fileName = fileName.substring(index);
    	String date = fileName.substring(4,8);
    	int year = Integer.parseInt(date);

    	for (int i=0;i<timeRange.length();i++){
    		// Month element(i) of that year at local midnight. For example, January 1979 gives
    		// 9*365 + 2 leap days = 3287.
    		Calendar monthCal = new GregorianCalendar(year,timeRange.element(i),1,0,0);
    		Date monthDate = monthCal.getTime();
    		long diff = daysBetween(BASE_DATE.getTime(),monthDate);
    		dataArray.setInt(dataIndex.set(i), (int)diff);
    	}
    }
    else if( varName.equals( DATE.getName() )){
    	Range timeRange = section.get(0);
    	String fileName = raFile.getLocation();
    	int index = fileName.indexOf("psg.");
    	if ( index == -1) {
        	index = fileName.indexOf("esg.");
    	}
    	fileName = fileName.substring(index);
    	String date = fileName.substring(4,8);
    	int year = Integer.parseInt(date);

    	for (int i=0;i<timeRange.length();i++){
    		Calendar monthCal = new GregorianCalendar(year,timeRange.element(i),1,0,0);
    		Date monthDate = monthCal.getTime();
    		dataArray.setObject(dataIndex.set(i), df.format(monthDate));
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
        	timePos = (timeRange.first() + i*timeRange.stride()) * MONTHLY_DATA_SIZE + HEADER_SIZE;
            for (int j=0;j<xRange.length();j++){
            	//jump to the row we want to read columns from.
            	//each row holds COLUMNS 4-byte floats
            	int xPos = timePos + ((xRange.first() + j*xRange.stride()) * COLUMNS*4) ;
            	
            	// Byte offset = 576 + month*41472 + row*576 + col*4. For example, month 3, row 10,
            	// col 5 gives 576 + 124416 + 5760 + 20 = 130772.
            	raFile.seek(xPos+(yRange.first()*4));
            	
            	//Again this should take stride into account
            	for (int k=0;k<yRange.length();k++){
            		// readFloat moves 4 bytes, and the skip then passes stride-1 more columns. The
            		// skip after a row's last value is harmless because the next row seeks again.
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


//-------------- Helper functions public and protected ----------------------


  public long daysBetween( Date start, Date end ){
    // The extra hour absorbs a daylight-saving change between two local midnights. For example,
    // 1970-01-01 to 1970-02-01 is (744h + 1h) / 24h = 31.
    return ( (end.getTime()- start.getTime() + ONE_HOUR) / (ONE_HOUR * 24) );
  }

}
