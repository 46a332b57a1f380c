/*
 * Serves a binary file of six big-endian float records, each of 44016 equal-area cells, as netCDF
 * variables on a 1 by 1 degree grid. setAttributesAndVariables must run first: it stores the file,
 * declares the time, lat and lon dimensions and the variable descriptions, and takes the year and
 * month from the file location. The first getVariableValues call reads every record and spreads
 * each cell over one or more grid points. Later calls reuse gridData, build the whole variable,
 * then cut out the requested section.
 */
package gov.priretec.ncdc.iosp.srb;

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

public class SRBLongwaveIo {
    
    /**
     * Set by setAttributesAndVariables; readData reads from it, so that method must have run
     * before any variable is requested.
     */
    private RandomAccessFile   raFile = null;
    private boolean            variableSet = false;  
    
    /**
     * Midnight on 1 January 1970 in the default time zone; time values count whole days from here.
     */
    private Calendar            BASE_DATE = new GregorianCalendar(1970, 0, 1, 0, 0, 0);   
    
    private static final long     ONE_HOUR = 60 * 60 * 1000L;
    /**
     * Dimension lists passed to the VariableInfo descriptions; the shared dimensions are added to
     * them after those descriptions are built.
     */
    private List<Dimension>		dimTime = new ArrayList<Dimension>();		
    
    protected List<Dimension>		dimLat = new ArrayList<Dimension>();
    protected List<Dimension>		dimLon = new ArrayList<Dimension>();
    /**
     * Holds time, lat, lon in that order, which matches the [0][i][j] indexing used to fill the
     * flux variables.
     */
    protected List<Dimension>       dimLatLon = new ArrayList<Dimension>();
    /**
     * Cell centres: 360 lon points from 0.5 to 359.5 and 180 lat points from -89.5 to 89.5.
     */
    private static double LON_START = 0.5;
    private static double LON_INCREMENT = 1.0;
    private static double LAT_START = -89.5;
    private static double LAT_INCREMENT = 1.0;
    protected VariableInfo          TIME;
    protected VariableInfo      LATITUDE;
    protected VariableInfo      LONGITUDE;
    protected VariableInfo      TOA_UPWARD_CLEAR_SKY_FLUX;
    protected VariableInfo      SURFACE_CLEAR_SKY_UPWARD_LONGWAVE_FLUX;
    protected VariableInfo      SURFACE_CLEAR_SKY_DOWNWARD_LONGWAVE_FLUX;
    protected VariableInfo      TOA_UPWARD_LONGWAVE_FLUX;
    protected VariableInfo      SURFACE_UPWARD_LONGWAVE_FLUX;
    protected VariableInfo      SURFACE_DOWNWARD_LONGWAVE_FLUX;
    /**
     * Indexed [record][lat row][lon column]; the first index follows the order of the six records
     * in the file, which getVariableValues maps one to one onto the six flux variables.
     */
    float[][][] gridData = new float[6][180][360];
    /**
     * One row per record, one value per equal-area cell, in file order.
     */
    float[][] rawData = new float[6][44016];
    
    /**
     * Strings cut from the file location; they are parsed to numbers only when the time variable
     * is read.
     */
    private String year, month;
    
    /**
     * Makes readData run once; after that gridData is reused for every request.
     */
    private  boolean            dataRead = false;
	
	/**
	 * Set the Attributes and Variables for the Netcdf file.
	 * @param raf
	 * @param ncfile
	 * @throws IOException
	 * @throws InvalidRangeException
	 */
    public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException {
        raFile = raf;
        if (!variableSet) { 
            // Set the Dimensions
        	Dimension time = new Dimension("time", 1, true, true, false);
            Dimension lat = new Dimension("lat", 180, true);
            Dimension lon = new Dimension("lon", 360, true);
            // time has length 1 and is declared unlimited; lat and lon give the 180 by 360 grid.
            ncfile.addDimension(null, time);
            ncfile.addDimension(null, lat);
            ncfile.addDimension(null, lon);

        	
        	TIME = new VariableInfo("time", "days since 1970-01-01 0:0:0", "days since 1970-01-01 0:0:0", DataType.INT, dimTime);
        	LATITUDE = new VariableInfo("lat", "Latitude", "degrees_north", DataType.FLOAT, dimLat);
            LONGITUDE = new VariableInfo("lon", "Longitude", "degrees_east", DataType.FLOAT, dimLon);
            TOA_UPWARD_CLEAR_SKY_FLUX = new VariableInfo("clr_toa_up", "TOA Upward Clear-Sky Flux",
           				"W/m2", DataType.FLOAT, dimLatLon);
            SURFACE_CLEAR_SKY_UPWARD_LONGWAVE_FLUX = new VariableInfo("clr_sfc_up", "Surface Clear-sky Upward Longwave Flux", 
           			"W/m2", DataType.FLOAT, dimLatLon);
            SURFACE_CLEAR_SKY_DOWNWARD_LONGWAVE_FLUX = new VariableInfo("clr_sfc_down", "Surface Clear-sky Downard Longwave Flux",
           			"W/m2", DataType.FLOAT, dimLatLon);
            TOA_UPWARD_LONGWAVE_FLUX = new VariableInfo("toa_up", "TOA Upward Longwave Flux",
           				"W/m2", DataType.FLOAT, dimLatLon);
            SURFACE_UPWARD_LONGWAVE_FLUX = new VariableInfo("sfc_up", "Surface Upward Longwave Flux", 
           			"W/m2", DataType.FLOAT, dimLatLon);
            SURFACE_DOWNWARD_LONGWAVE_FLUX = new VariableInfo("sfc_down", "Surface Donward Longwave Flux",
           			"W/m2", DataType.FLOAT,  dimLatLon);
            
            dimTime.add(time);
            dimLat.add(lat);
            dimLon.add(lon);
            
            dimLatLon.add(time);
            dimLatLon.add(lat);
            dimLatLon.add(lon);
            
            //add variables
            VariableInfo.setVariables(ncfile);
            
            // Add Global Attributes
            ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
            ncfile.addAttribute(null, new Attribute("missing_value", -1000.0f) );
            ncfile.finish();
            
            //determine year and month
            String path = ncfile.getLocation();
            // The location must contain "monthly_" followed by a four-digit year and a two-digit
            // month; for ".../monthly_199507..." year is "1995" and month is "07".
            int index = path.indexOf("monthly_");
            year = path.substring(index+8,index+12);
            month = path.substring(index+12,index+14);
            System.out.println("year and month: " + year + " " + month);
            
        } 
    }
    
    
    
    
    /**
     * Builds the full variable in memory from its declared shape, fills it by name, then returns a
     * copy of the requested section with its rank kept, so a request for one lat row still has
     * three dimensions.
     */
    public Array getVariableValues(Variable variable, List<Range> section) throws IOException, InvalidRangeException {
        // Lazy read: the file is read and regridded on the first request for any variable.
        if (!dataRead) 
            readData();
        Array dataArray = null;
        
        dataArray = Array.factory(variable.getDataType(), variable.getShape());
        Index dataIndex = dataArray.getIndex();
        int[] xy = dataIndex.getShape();
        
        String varName = variable.getName();
        if (varName.equals(TIME.getName())) {
            
            int y = Integer.parseInt(year);
            int m = Integer.parseInt(month);
            
            // GregorianCalendar months start at zero, hence m - 1; the date is the first of the
            // month at local midnight.
            Calendar ec = new GregorianCalendar(y, m - 1, 1, 0, 0);
            Date d2 = ec.getTime();
            // Example: for 1995-07 this is 9131 days up to 1995-01-01 plus 181 days for January to
            // June, giving 9312.
            long diff = daysBetween(BASE_DATE.getTime(), d2);
            
            dataArray.setInt(dataIndex.set(0), (int)diff);
        }
        
        else if (varName.equals(LONGITUDE.getName())) {
            // fill the whole axis; the requested section is taken below
            for (int i = 0; i < xy[0]; i++) {
                // Example: i = 0 gives 0.5 and i = 359 gives 359.5.
                dataArray.setDouble(dataIndex.set(i), LON_START + LON_INCREMENT * i);
            }
        }
        else if (varName.equals(LATITUDE.getName())) {
            for (int i = 0; i < xy[0]; i++) {
                dataArray.setDouble(dataIndex.set(i), LAT_START + LAT_INCREMENT * i);
            }
         }
        else if (varName.equals(TOA_UPWARD_CLEAR_SKY_FLUX.getName())) {
        	// Only time index 0 exists; xy[1] and xy[2] are the 180 lat and 360 lon lengths.
        	for (int i = 0; i < xy[1]; i++)
				for (int j = 0; j < xy[2]; j++)
					dataArray.setFloat(dataIndex.set(0, i, j), gridData[0][i][j]);
		}
        else if (varName.equals(SURFACE_CLEAR_SKY_UPWARD_LONGWAVE_FLUX.getName())) {
			for (int i = 0; i < xy[1]; i++)
				for (int j = 0; j < xy[2]; j++)
					dataArray.setFloat(dataIndex.set(0, i, j), gridData[1][i][j]);
        }
        else if (varName.equals(SURFACE_CLEAR_SKY_DOWNWARD_LONGWAVE_FLUX.getName())) {
        	for (int i = 0; i < xy[1]; i++)
        		for (int j = 0; j < xy[2]; j++)
        			dataArray.setFloat(dataIndex.set(0, i, j), gridData[2][i][j]);
        }
        else if (varName.equals(TOA_UPWARD_LONGWAVE_FLUX.getName())) {
        	for (int i = 0; i < xy[1]; i++)
        		for (int j = 0; j < xy[2]; j++)
        			dataArray.setFloat(dataIndex.set(0, i, j), gridData[3][i][j]);
        }
        else if (varName.equals(SURFACE_UPWARD_LONGWAVE_FLUX.getName())) {
        	for (int i = 0; i < xy[1]; i++)
        		for (int j = 0; j < xy[2]; j++)
        			dataArray.setFloat(dataIndex.set(0, i, j), gridData[4][i][j]);
        }
        else if (varName.equals(SURFACE_DOWNWARD_LONGWAVE_FLUX.getName())) {
        	for (int i = 0; i < xy[1]; i++)
        		for (int j = 0; j < xy[2]; j++)
        			dataArray.setFloat(dataIndex.set(0, i, j), gridData[5][i][j]);
        }

        return dataArray.sectionNoReduce(section).copy();
    }
    
    private void readData() throws IOException {
    	// Always reads from byte 0, big-endian, 6 * 44016 floats.
    	raFile.order(RandomAccessFile.BIG_ENDIAN);
    	raFile.seek(0);
    	for(int j = 0; j < 6; j++)
    		for(int i = 0; i < 44016; i++)
    			rawData[j][i] = raFile.readFloat();
    	dataRead = true;
    	regridData();
    }
    
    // expand the equal-area raw cells onto the regular 1x1 degree grid
    private void regridData(){
    	// lat and lon are the grid cursor: each raw cell is written to a run of consecutive lon
    	// columns, moving to the next lat row after column 359, so rows fill from lat index 0
    	// (-89.5) northward.
    	int lat = 0;
    	int lon = 0;
    	// Run lengths by cell index: 3 cells x120, 405 x8, 900 x4, 4500 x2, 32400 x1, then 4500
    	// x2, 900 x4, 405 x8, 3 x120; these fill 1, 9, 10, 25, 90, 25, 10, 9 and 1 rows, 180 in
    	// all.
    	for(int i = 0; i < 44016; i++){
    		if(i < 3){
    			for(int z = 0; z < 120; z++){
    				// All six records share the same cell layout, so one pass copies the cell for
    				// each of them.
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 408){
    			for(int z = 0; z < 8; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 1308){
    			for(int z = 0; z < 4; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 5808){
    			for(int z = 0; z < 2; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 38208){
    			// From cell 5808 to 38207 each cell maps to exactly one grid point: 32400 cells
    			// fill 90 rows.
    			for(int z = 0; z < 1; z++){
    				for(int x = 0; x < 6; x++){	
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 42708){
    			for(int z = 0; z < 2; z++){
    				for(int x = 0; x < 6; x++){	
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 43608){
    			for(int z = 0; z < 4; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 44013){
    			for(int z = 0; z < 8; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    		else if (i < 44016){
    			// The last three cells fill the final row, which leaves lat at 180 when the loop
    			// ends.
    			for(int z = 0; z < 120; z++){
    				for(int x = 0; x < 6; x++){
    					gridData[x][lat][lon] = rawData[x][i];
    				}
    				if(lon < 359)
    					lon++;
    				else{
    					lon = 0;
    					lat++;
    				}
    			}
    		}
    	}
    }
    
    /**
     * Whole days from d1 to d2; adding an hour before integer division keeps a span cut short by a
     * daylight-saving shift, such as 9312 days less one hour, from dropping to 9311.
     */
    public long daysBetween(Date d1, Date d2){
        return( (d2.getTime() - d1.getTime() + ONE_HOUR) /(ONE_HOUR * 24));
    }

}
