/*
 * Serves a monthly shortwave-flux file on a 180 x 360 latitude/longitude grid as NetCDF variables.
 * setAttributesAndVariables declares the time, lat and lon dimensions, registers time, lat, lon
 * and eleven float fields through VariableInfo, and takes the year and month from the path. On its
 * first call, getVariableValues runs readData, which loads eleven big-endian blocks of 44016
 * floats, and regridData, which spreads them onto gridData. Later reads are served from memory,
 * and the time, lat and lon values are computed rather than read. setAttributesAndVariables must
 * run first, because getVariableValues needs raFile, year, month and the VariableInfo names it
 * sets.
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

public class SRBShortwaveIo {


    // The file read/write object
    private RandomAccessFile raFile = null;

    private boolean variableSet = false;


    //the base date for units calculations
    private Calendar BASE_DATE = new GregorianCalendar(1970,0,1,0,0,0);
    
    //for date corrections
    private static final long ONE_HOUR = 3600000L;

    /**
     * These lists are empty until setup fills them; dimLatLon holds time, lat, lon in that order,
     * which gives the data fields the shape [1][180][360] that getVariableValues indexes as (0, i,
     * j).
     */
    private List<Dimension> dimTime = new ArrayList<Dimension>();
    protected List<Dimension> dimLat = new ArrayList<Dimension>();
    protected List<Dimension> dimLon = new ArrayList<Dimension>();
    protected List<Dimension> dimLatLon = new ArrayList<Dimension>();
    
    //Predifined values for latitude and longitude
    private static double LON_START = 0.5;
    /**
     * One-degree steps from a half-degree start, so each lat and lon value is the centre of a
     * cell.
     */
    private static double LON_INCREMENT = 1.0;
    private static double LAT_START = -89.5;
    private static double LAT_INCREMENT = 1.0;

    /**
     * All VariableInfo fields stay null until setAttributesAndVariables builds them.
     */
    protected VariableInfo TIME;
    protected VariableInfo LATITUDE;
    protected VariableInfo LONGITUDE;

    protected VariableInfo TOA_DOWNWARD_FLUX;
    protected VariableInfo ALL_SKY_TOA_UPWARD_FLUX;
    protected VariableInfo ALL_SKY_SURFACE_DOWNWARD_FLUX;
    protected VariableInfo ALL_SKY_SURFACE_UPWARD_FLUX;
    protected VariableInfo CLEAR_SKY_TOA_UPWARD_FLUX;
    protected VariableInfo CLEAR_SKY_SURFACE_DOWNWARD_FLUX;
    protected VariableInfo CLEAR_SKY_SURFACE_UPWARD_FLUX;
    protected VariableInfo ALL_SKY_GLOBAL_PHOTO_ACTIVE_RAD_FLUX;
    protected VariableInfo CLOUD_FRACTION;
    protected VariableInfo SOLAR_ZENITH_ANGLE_SATELLITE;
    protected VariableInfo SOLAR_ZENITH_ANGLE_ASTRONOMY;

    /**
     * Indexed [variable][lat][lon]. Rows 0-10 hold the eleven fields. Rows 11-14 are copied from
     * rawData rows that readData never fills, so they stay zero.
     */
    float[][][] gridData= new float[15][180][360];
    /**
     * One row per block in file order; each holds the 44016 cells of the file's reduced grid
     * before regridding.
     */
    float[][] rawData = new float[15][44016];
    /**
     * Four- and two-character strings cut from the path in setup and parsed only when time is
     * read.
     */
    private String year;
    private String month;
    
    //determines if the binary data has been read in through
    //otherwise need to read it in
    private boolean dataRead = false;


     
    public void setAttributesAndVariables (RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException {

        //assign the random access file and build the
        //necessary constants
        this.raFile = raf;
 
        if ( !variableSet ) {
            
            //create dimensions
            Dimension time = new Dimension("time", 1, true, true, false);
            // Lat and lon lengths match the second and third sizes of gridData. Time has length 1,
            // which is why every data read writes time index 0.
            Dimension lat = new Dimension("lat", 180, true);
            Dimension lon = new Dimension("lon", 360, true);
            
            //populate the netcdf dataset by adding the newly created dimensions
            ncfile.addDimension(null, time);
            ncfile.addDimension(null, lat);
            ncfile.addDimension(null, lon);

            // Time holds a single int: days from 1970-01-01 to the first day of the file's month,
            // computed in getVariableValues.
            TIME = new VariableInfo("time",
                                       "days since 1970-01-01 0:0:0",
                                       "days since 1970-01-01 0:0:0",
                                       DataType.INT,
                                       dimTime);
            LATITUDE = new VariableInfo("lat",
                                        "Latitude",
                                        "degrees_north",
                                        DataType.FLOAT,
                                        dimLat);
            LONGITUDE = new VariableInfo("lon",
                                        "Longitude",
                                        "degrees_east",
                                        DataType.FLOAT,
                                        dimLon);

            // Each data field below is served from a fixed gridData row chosen in
            // getVariableValues (this one row 0, then 1 through 10 in the order declared here), so
            // changing the declaration order here does not change which row a field reads.
            TOA_DOWNWARD_FLUX = new VariableInfo("toaDownwardFlux",
                                         "TOA Downward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            ALL_SKY_TOA_UPWARD_FLUX = new VariableInfo("allSkyToaUpwardFlux",
                                         "All Sky TOA Upward SW FLUX",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            ALL_SKY_SURFACE_DOWNWARD_FLUX = new VariableInfo("allSkySurfaceDownwardFlux",
                                         "All Sky Surface Downward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            ALL_SKY_SURFACE_UPWARD_FLUX = new VariableInfo("allSkySurfaceUpwardFlux",
                                         "All Sky Surface Upward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            CLEAR_SKY_TOA_UPWARD_FLUX = new VariableInfo("clearSkyToaUpwardFlux",
                                         "Clear Sky TOA Upward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            CLEAR_SKY_SURFACE_DOWNWARD_FLUX = new VariableInfo("clearSkySurfaceDownwardFlux",
                                         "Clear Sky Surface Downward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            CLEAR_SKY_SURFACE_UPWARD_FLUX = new VariableInfo("clearSkySurfaceUpdwardFlux",
                                         "Clear Sky Surface Upward SW Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            ALL_SKY_GLOBAL_PHOTO_ACTIVE_RAD_FLUX = new VariableInfo("allSkyGlobalPhotoFlux",
                                         "All Sky Global Photosynthetically Active Radiation Flux",
                                         "W/m2",
                                         DataType.FLOAT,
                                         dimLatLon);

            // Cloud fraction and the two zenith-angle cosines are given null units.
            CLOUD_FRACTION = new VariableInfo("cloudFraction",
                                         "Cloud Fraction",
                                         null,
                                         DataType.FLOAT,
                                         dimLatLon);

            SOLAR_ZENITH_ANGLE_SATELLITE = new VariableInfo("solarZentihAngleSatellite",
                                         "Cosine Solar Zenith Angle From Satellite",
                                         null,
                                         DataType.FLOAT,
                                         dimLatLon);

            SOLAR_ZENITH_ANGLE_ASTRONOMY = new VariableInfo("solarZenithAngleAstronomy",
                                         "Cosine Solar Zenith Angle From Astronomy",
                                         null,
                                         DataType.FLOAT,
                                         dimLatLon);
            
            // The VariableInfo objects above were built with these lists while they were still
            // empty. They are filled here, before VariableInfo.setVariables runs.
            dimTime.add(time);
            dimLat.add(lat);
            dimLon.add(lon);

            dimLatLon.add(time);
            dimLatLon.add(lat);
            dimLatLon.add(lon);

            VariableInfo.setVariables(ncfile);

            // Cells the data marks as missing are expected to carry -1000; nothing here replaces
            // values, the attribute only describes them.
            ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
            ncfile.addAttribute(null, new Attribute("missing_value", -1000f));
            // finish is called only after every dimension, variable and global attribute has been
            // added.
            ncfile.finish();
            
            
            //now that the file is opened get the year and month from the path name,
            //which follows "monthly_" in this format: *monthly_1988022000* for example
            String path = ncfile.getLocation();
            // For a path containing monthly_1988022000, index points at the 'm'; year is the four
            // characters 8-11 after it ("1988") and month the next two ("02"). Any characters
            // after those are ignored.
            int index = path.indexOf("monthly_");
            year = path.substring(index+8,index+12);
            month = path.substring(index+12,index+14);
        }
    }

    /**
     * Builds the whole variable (all 64800 cells for a field), then cuts out the requested ranges
     * with sectionNoReduce, which keeps the rank even for length-1 ranges. copy() returns an array
     * detached from the full one. A name that matches no branch returns the factory's zero-filled
     * array.
     */
    public Array getVariableValues(Variable variable, List<Range> section) throws IOException, InvalidRangeException {
   
    	//only read the data in if it needs to be read in
    	//really should just be the first time through here.
    	if( !dataRead )
    		readData();

        Array dataArray = null;

        dataArray = Array.factory(variable.getDataType(), variable.getShape());

        /*
         * Get the index that will be used to compute the multi-dimensional
         * index given the data point (x,y)
         */    
        Index dataIndex = dataArray.getIndex();
        // xy is the variable's shape: [360] for lon, [180] for lat, and [1,180,360] for each data
        // field.
        int[] xy = dataIndex.getShape();
        String varName = variable.getName();


        // ******************TIME DATA*****************************************
        if (varName.equals(TIME.getName())) {
        	
	        	//days from the base date to the first of the file's month
	        	int y = Integer.parseInt(year);
	        	int m = Integer.parseInt(month);
	        	// Calendar months are zero-based, hence m-1. For 1988 and month 02, ec is
	        	// 1988-02-01 00:00 local time, and the result is 18*365 + 4 leap days + 31 = 6605.
	        	Calendar ec = new GregorianCalendar(y,m-1,1,0,0);
	        	Date d2 = ec.getTime();
	        	long diff = daysBetween(BASE_DATE.getTime(),d2);
	        	dataArray.setInt(dataIndex.set(0),(int)diff);
        }
        // ************LONGITUDE VALUES ***********************************
        else if (varName.equals(LONGITUDE.getName())){
            for(int i = 0; i<xy[0]; i++){
                // Gives 0.5 to 359.5 degrees east across the 360 indices.
                dataArray.setDouble(dataIndex.set(i),LON_START+LON_INCREMENT*i);
            }
        }

        // ************LATITUDE VALUES ************************************/
        else if (varName.equals(LATITUDE.getName())) {                
            for(int i =0; i<xy[0];i++){
                // Runs from -89.5 at index 0 to 89.5 at 179, so gridData row 0 is paired with the
                // southernmost latitude.
                dataArray.setDouble(dataIndex.set(i),LAT_START+LAT_INCREMENT*i);
            }

        }

        //////////////////////DATA VARIABLES/////////////////////////////////
        //GRIDDED DATA ***********************************************************

        // done reading in the data, so now start assigning
        // values to the Array

        // IF ELSE ladder for grabbing the correct variable out of the
        // series of interweaved variables.

        //gridData[Variable][Lat][Lon]
        else if (varName.equals(TOA_DOWNWARD_FLUX.getName())) {
            // i walks the 180 lat rows and j the 360 lon columns. The branches below differ only
            // in the gridData row they copy.
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[0][i][j]);
                }
            }
        }

        else if (varName.equals(ALL_SKY_TOA_UPWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[1][i][j]);
                }
            }
        }

        else if (varName.equals(ALL_SKY_SURFACE_DOWNWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[2][i][j]);
                }
            }
        }

        else if (varName.equals(ALL_SKY_SURFACE_UPWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[3][i][j]);
                }
            }
        }

        else if (varName.equals(CLEAR_SKY_TOA_UPWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[4][i][j]);
                }
            }
        }

        else if (varName.equals(CLEAR_SKY_SURFACE_DOWNWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[5][i][j]);
                }
            }
        }

        else if (varName.equals(CLEAR_SKY_SURFACE_UPWARD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[6][i][j]);
                }
            }
        }

        else if (varName.equals(ALL_SKY_GLOBAL_PHOTO_ACTIVE_RAD_FLUX.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[7][i][j]);
                }
            }
        }

        else if (varName.equals(CLOUD_FRACTION.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[8][i][j]);
                }
            }
        }

        else if (varName.equals(SOLAR_ZENITH_ANGLE_SATELLITE.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[9][i][j]);
                }
            }
        }

        else if (varName.equals(SOLAR_ZENITH_ANGLE_ASTRONOMY.getName())) {
            for (int i =0; i<xy[1]; i++) {
                for (int j=0; j<xy[2]; j++) {

                    // Last of the eleven blocks; gridData rows 11-14 are never served.
                    dataArray.setFloat(dataIndex.set(0, i, j), gridData[10][i][j]);
                }
            }
        }

        
	    	// Throws InvalidRangeException if a range lies outside the variable's shape.
	    	return dataArray.sectionNoReduce(section).copy();
    }

    /**
     * The file holds 11 blocks of 44016 floats, one block per variable, big-endian:
     * 11 x 44016 x 4 = 1,936,704 bytes. If a read throws, dataRead stays false and the next
     * call starts again at offset 0.
     */
    private void readData() throws IOException{
    	//start at the beginning of the file.
    	raFile.order(RandomAccessFile.BIG_ENDIAN);
    	// Seeking to 0 makes the block reads start at the file head whatever position the shared
    	// file was left at.
    	raFile.seek(0);
    	
		//this will read the first 11 variables into the big
		//15x44016 Array
		for(int j=0;j<11;j++){
			// Each block fills one rawData row; a short file makes readFloat throw before dataRead
			// is set.
			for(int i=0;i<44016;i++){
				rawData[j][i] = raFile.readFloat();
			}
		}
		
	    //get the data into the grid format
    	dataRead = true;
    	// dataRead is set before regridding, but regridData reads only memory, so the two always
    	// complete together.
    	regridData();
    }
    
    /**
     * The file's cells form a reduced grid in which each latitude row holds 3, 45, 90, 180 or 360
     * cells, coarsest at the two ends. Each raw cell is written to 120, 8, 4, 2 or 1 consecutive
     * lon columns so that every row gets 360. lat and lon walk the grid in row order and are never
     * reset between bands, so each band must end exactly on a row boundary or every later row
     * shifts.
     */
    private void regridData(){
        // needs to reformat the data in the 15x44016 Array
        // and into the gridData Array:
        // gridData[Variable][Lat][Lon]
        // example: TOA Downward Flux: gridData[0][Lat][Lon]
        // each raw cell is repeated over a number of 1 degree longitude
        // cells that grows toward the poles

        int lat = 0;
        // Write cursor: lon advances per column and wraps to 0 at 359, stepping lat to the next
        // row.
        int lon = 0;

        for (int i=0; i<44016; i++) {
            // Cells 0-2: 3 x 120 = 360 columns, filling row 0.
            if (i < 3) {
                for (int z=0; z<120; z++) {
                    // All 15 rawData rows are copied at once, so every gridData layer gets the
                    // same layout.
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 408) {
                // Cells 3-407: 405 x 8 = 3240 columns, rows 1-9 at 45 cells per row. For example,
                // cell 5 fills row 1, columns 16-23.
                for (int z=0; z<8; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 1308) {
                // Cells 408-1307: 900 x 4 = 3600 columns, rows 10-19 at 90 cells per row.
                for (int z=0; z<4; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 5808) {
                // Cells 1308-5807: 4500 x 2 = 9000 columns, rows 20-44 at 180 cells per row.
                for (int z=0; z<2; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 38208) {
                // Cells 5808-38207: 32400 cells copied one to one, rows 45-134.
                for (int z=0; z<1; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 42708) {
                // Cells 38208-42707 mirror the two-column band: rows 135-159.
                for (int z=0; z<2; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 43608) {
                // Cells 42708-43607: rows 160-169, four columns each.
                for (int z=0; z<4; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 44013) {
                // Cells 43608-44012: rows 170-178, eight columns each.
                for (int z=0; z<8; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }

            else if (i < 44016) {
                // Cells 44013-44015 fill row 179. After the last cell, lat steps to 180 but is not
                // used again.
                for (int z=0; z<120; z++) {
                    for (int x=0; x<15; x++) {
                        gridData[x][lat][lon] = rawData[x][i];
                    }

                    if (lon < 359) {
                        lon++;
                    }

                    else {
                        lon=0;
                        lat++;
                    }
                }
            }
        }
    }

    /**
     * Adding one hour before the integer division absorbs a one-hour daylight-saving offset
     * between the two local-time dates. A 6605-day span that measures one hour short becomes
     * exactly 6605 days and divides to 6605 rather than 6604, and one measuring an hour long still
     * divides to 6605.
     */
    public long daysBetween(Date d1, Date d2){
    	
        return (( d2.getTime() - d1.getTime() + ONE_HOUR ) / (ONE_HOUR * 24));
    }

    
}
