package gov.priretec.ncdc.iosp.isccp;

import gov.priretec.ncdc.iosp.VariableInfo;
import gov.priretec.ncdc.iosp.projection.EqualAreaGridProjection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Range;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.unidata.geoloc.ProjectionPointImpl;
import ucar.unidata.io.RandomAccessFile;

/**
 * One instance holds the open file, the prefix buffer, the cached land flag record and the
 * VariableInfo entries, so it serves one file at a time; the dimension lists are filled once per
 * instance.
 */
public class IsccpD1ioX{

	/**
	 * Shared by every instance; findPixelRange and findPixelNumber take the x coordinate of the
	 * point it projects as the 0-based cell number.
	 */
	private static EqualAreaGridProjection projection = new EqualAreaGridProjection();
	/**
	 * Set by setAttributesAndVariables and used by every branch of getVariableValues that reads
	 * the file, so a read before that call has no file to read from.
	 */
	private RandomAccessFile raFile = null;

	
	/**
	 * Coordinate values returned for presCld, tau, presPW and presStrat. Their lengths of 7, 6, 5
	 * and 2 must match the dimension lengths declared below, because getVariableValues indexes
	 * these arrays with the requested range.
	 */
	private static int[] PRESCLD_VALUES = {115, 245, 375, 500, 620, 740, 900};
	private static float[] TAU_VALUES = {0.02f, 1.27f, 3.55f, 9.38f, 22.63f, 60.36f};
	private static float[] PRESPW_VALUES = {1000.0f, 800.0f, 680.0f, 560.0f, 440.0f};
	private static float[] PRESSTRAT_VALUES = {15.0f, 50.0f};
	/**
	 * Multipliers applied to non-negative tau table values to give water path. PATHW is used for
	 * the seven WP mean and sigma variables and for liquid cloud types, and PATHI for the other
	 * cloud types; a tau of 10 gives 62.92 with PATHW and 105 with PATHI.
	 */
	private static double PATHW =  6.292;
	private static double PATHI = 10.5;

	
	/**
	 * Bytes in one block. Each cell block holds one byte per record, so record numbers, which are
	 * used as byte offsets, must stay between 0 and 201; ozone uses the last one, 201.
	 */
	private static int recordLength = 202;
	
	/**
	 * This array is populated by the readD1Prefix method and the data in it should 
	 * be stored in the same order as it is stored on disk, one byte per element.
	 */ 
	protected int[] D1Prefix = new int[recordLength];
	
	/** Constants required to know how the actual data is stored on disk */
	protected static int numRecords = 67;			// Number of records in a file.
	/**
	 * A physical record is the prefix block followed by 99 cell blocks, which is why
	 * readVariableData divides cell numbers by 99 and not by 100.
	 */
	protected static int numRecordsPerPhysical = 100; // Each physical record contains 100 blocks
	/**
	 * 100 blocks of 202 bytes make 20200 bytes, so physical record n starts at byte n * 20200, as
	 * both readD1Prefix and readVariableData compute.
	 */
	protected static int physicalRecordLength = numRecordsPerPhysical * recordLength;
	
	/**
	 * Cells are numbered 0 to 6595. At 99 per physical record they need 67 physical records (67 *
	 * 99 = 6633), the same as numRecords and the upper limit isValidFile accepts for prefix byte
	 * 0.
	 */
	protected static int numberGridCells = 6596;	// total number of pixels/grid cells
	protected static double gridResolution = 2.5;	// resolution in degrees of latitude and/or longitude
	/**
	 * 72 rows of 2.5 degrees cover 180 degrees of latitude, and 144 columns cover 360 degrees of
	 * longitude. A row or column index i has its centre at i * 2.5 + 1.25 degrees from the south
	 * pole, or from 0 degrees east.
	 */
	protected static int numLats = 72;				// number of latitude lines
	protected static int numLons = 144;				// number of longitude lines
	
	/**
	 *  Indicates if the data has been read from the file and is avaialable for use
	 */
	protected boolean dataHasBeenRead = false; 
	
	/**
	 *  Indicates that gridCellNumber contains the current pixel number stored in latitude/longitude locations
	 *  in the arrays.
	 */
	protected int gridCellNumber = 0;			// 0-based pixel number
	
	/** Date and hour the data was collected from the D1 prefix. */
	protected int fileYear, fileMonth, fileDayOfMonth, fileHour;

	/**
	 * Denominator record for every percent variable; setVariables passes the same number, 10, for
	 * numpix.
	 */
	protected static int CLOUD_NUMBER_RECORD = 10;
	
	/* -------------------------------------------------------------------
	 * All space needed for dimensions, global attributes,  and variables.
	 * ------------------------------------------------------------------- */

	/** Constant dimensions */
	protected Dimension time = new Dimension("time", 1, true, true, false);
	/**
	 * Lengths come from numLats and numLons, so the grid fixed above and these dimensions cannot
	 * drift apart.
	 */
	protected Dimension lat = new Dimension("lat", numLats, true);
	protected Dimension lon = new Dimension("lon", numLons, true);
	
	/**
	 * Besides matching the coordinate arrays, these lengths fix how many consecutive records the
	 * level branches read: 7 from 105 and from 185, 2 from 194, 5 from 196, and 7 * 6 = 42 from
	 * 29.
	 */
	protected Dimension presCld = new Dimension("presCld", 7, true);
	protected Dimension tau = new Dimension("tau", 6, true);
	protected Dimension presPW = new Dimension("presPW", 5, true);
	protected Dimension presStrat = new Dimension("presStrat", 2, true);
		
	/**
	 * Length equals numberGridCells; only the GeoSatSwath variable is laid out over this
	 * dimension.
	 */
	protected Dimension pixel = new Dimension("pixel", numberGridCells, true);

	/* -------------------------------------------------------------------
	 * Information about the dimensions of each variable.
	 * ------------------------------------------------------------------- */

	protected List<Dimension> dimTime = new ArrayList<Dimension>();
	protected List<Dimension> dimLat = new ArrayList<Dimension>();
	protected List<Dimension> dimLon = new ArrayList<Dimension>();
	protected List<Dimension> dimPresCld = new ArrayList<Dimension>();
	protected List<Dimension> dimTau = new ArrayList<Dimension>();
	protected List<Dimension> dimPresStrat = new ArrayList<Dimension>();
	protected List<Dimension> dimPresPW = new ArrayList<Dimension>();
	/**
	 * Every gridded list starts with time, lat and lon. getVariableValues therefore reads section
	 * index 1 as latitude, 2 as longitude, and 3 or 4 as the extra levels; reordering a list would
	 * break those branches.
	 */
	protected List<Dimension> dimLatLon = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresCld = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresCldTau = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresStrat = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresPW = new ArrayList<Dimension>();
	protected List<Dimension> dimPixel = new ArrayList<Dimension>();

	/* --------------------------------------------------------------
	 * Information about each variable, its type, its name, and its
	 * units.
	 * -------------------------------------------------------------- */

	protected VariableInfo ISCCP_TIME;
	protected VariableInfo PIXEL;
	protected VariableInfo LATITUDE;
	protected VariableInfo LONGITUDE;
	
	protected VariableInfo PRESCLD;
	protected VariableInfo TAU;
	protected VariableInfo PRESPW;
	protected VariableInfo PRESSTRAT;
	
	/**
	 * The last integer passed to each of these in setVariables is the record, meaning the byte
	 * offset within a cell block, that getVariableValues reads through getRecordNumber.
	 */
	protected VariableInfo SAT_ID;
	protected VariableInfo DNLWC_FLAG;
	protected VariableInfo DAYNIGHT_FLAG;
	protected VariableInfo LAND_FLAG;
	protected VariableInfo ICE_SNOW;
	protected VariableInfo MUE;
	protected VariableInfo MU0;
	protected VariableInfo RELATIVE_AZIMUTH;
	protected VariableInfo NUMBER;
	protected VariableInfo NUMBER_CLOUD;
	protected VariableInfo NUMBER_IRCLOUD;
	protected VariableInfo NUMBER_IRONLYCLOUD;
	protected VariableInfo NUMBER_NIRCLOUD;
	protected VariableInfo NUMBER_NIRONLYCLOUD;
	protected VariableInfo NUMBER_IRMARGCLOUD;
	protected VariableInfo NUMBER_VISIRMARGIRCLOUD;
	protected VariableInfo NUMBER_NIRONLYMARGCLOUD;
	protected VariableInfo PERCENT_CLOUD;
	protected VariableInfo PERCENT_IRCLOUD;
	protected VariableInfo PERCENT_IRONLYCLOUD;
	protected VariableInfo PERCENTNIRCLOUD;
	protected VariableInfo PERCENT_NIRONLYCLOUD;
	protected VariableInfo PERCENT_IRMARGCLOUD;
	protected VariableInfo PERCENT_VISIRMARGIRCLOUD;
	protected VariableInfo PERCENT_NIRONLYMARGCLOUD;
	protected VariableInfo NUMBER_LONGTERMSTATS;
	protected VariableInfo PERCENT_LONGTERMSTATS;
	protected VariableInfo RATIO_IR_CLEAR;
	protected VariableInfo RATIO_VIS_CLEAR;
	protected VariableInfo NUMBER_CLOUD_DISTRIBUTION;
	protected VariableInfo PERCENT_CLOUD_DISTRIBUTION;
	protected VariableInfo NUMBER_CLOUDY_TYPE_4;
	protected VariableInfo NUMBER_CLOUDY_TYPE_5;
	protected VariableInfo NUMBER_CLOUDY_TYPE_6;
	protected VariableInfo NUMBER_CLOUDY_TYPE_10;
	protected VariableInfo NUMBER_CLOUDY_TYPE_11;
	protected VariableInfo NUMBER_CLOUDY_TYPE_12;
	protected VariableInfo PERCENT_CLOUDY_TYPE_4;
	protected VariableInfo PERCENT_CLOUDY_TYPE_5;
	protected VariableInfo PERCENT_CLOUDY_TYPE_6;
	protected VariableInfo PERCENT_CLOUDY_TYPE_10;
	protected VariableInfo PERCENT_CLOUDY_TYPE_11;
	protected VariableInfo PERCENT_CLOUDY_TYPE_12;
	protected VariableInfo MEAN_PC_CLOUDY;
	protected VariableInfo MEAN_PC_IR_CLOUDY;
	protected VariableInfo MEAN_PC_IR_ONLY_CLOUDY;
	protected VariableInfo MEAN_PC_NIR_ONLY_CLOUDY;
	protected VariableInfo MEAN_PC_IR_MARGINALLY_CLOUDY;
	protected VariableInfo MEAN_PC_VIS_IR_MARGINALLY_CLOUDY;
	protected VariableInfo SIGMA_PC_IR_CLOUDY;
	protected VariableInfo MEAN_TC_CLOUDY;
	protected VariableInfo MEAN_TC_IR_CLOUDY;
	protected VariableInfo MEAN_TC_IR_ONLY_CLOUDY;
	protected VariableInfo MEAN_TC_NIR_ONLY_CLOUDY;
	protected VariableInfo MEAN_TC_IR_MARGINALLY_CLOUDY;
	protected VariableInfo MEAN_TC_VIS_IR_MARGINALLY_CLOUDY;
	protected VariableInfo SIGMA_TC_IR_CLOUDY;
	protected VariableInfo MEAN_TAU_CLOUDY;
	protected VariableInfo MEAN_TAU_IR_CLOUDY;
	protected VariableInfo MEAN_TAU_IR_ONLY_CLOUDY;
	protected VariableInfo MEAN_TAU_NIR_ONLY_CLOUDY;
	protected VariableInfo MEAN_TAU_IR_MARGINALLY_CLOUDY;
	protected VariableInfo MEAN_TAU_VIS_IR_MARGINALLY_CLOUDY;
	protected VariableInfo SIGMA_TAU_IR_CLOUDY;
	protected VariableInfo MEAN_WP_CLOUDY;
	protected VariableInfo MEAN_WP_IR_CLOUDY;
	protected VariableInfo MEAN_WP_IR_ONLY_CLOUDY;
	protected VariableInfo MEAN_WP_NIR_ONLY_CLOUDY;
	protected VariableInfo MEAN_WP_IR_MARGINALLY_CLOUDY;
	protected VariableInfo MEAN_WP_VIS_IR_MARGINALLY_CLOUDY;
	protected VariableInfo SIGMA_WP_IR_CLOUDY;
	protected VariableInfo MEAN_TC_IR_CLOUDY_PRESSURE;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_1;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_1;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_1;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_2;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_2;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_2;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_3;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_3;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_3;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_4;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_4;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_4;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_5;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_5;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_5;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_6;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_6;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_6;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_7;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_7;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_7;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_8;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_8;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_8;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_9;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_9;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_9;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_10;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_10;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_10;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_11;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_11;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_11;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_12;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_12;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_12;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_13;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_13;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_13;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_14;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_14;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_14;
	protected VariableInfo MEAN_TC_CLOUD_TYPE_15;
	protected VariableInfo MEAN_TAU_CLOUD_TYPE_15;
	protected VariableInfo MEAN_WP_CLOUD_TYPE_15;
	protected VariableInfo MEAN_TS_CLEAR_SKY;
	protected VariableInfo MEAN_TS_CLEAR_PIXELS;
	protected VariableInfo MEAN_TS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_TS_VIS_IR_CLEAR_PIXELS;
	protected VariableInfo SIGMA_TS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_RS_CLEAR_SKY;
	protected VariableInfo MEAN_RS_CLEAR_PIXELS;
	protected VariableInfo MEAN_RS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_RS_VIS_IR_CLEAR_PIXELS;
	protected VariableInfo SIGMA_RS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_NIR_CLEAR_SKY;
	protected VariableInfo SIGMA_IR_IR_CLOUDY_PIXELS;
	protected VariableInfo MEAN_IR_IR_CLOUDY_PIXELS;
	protected VariableInfo MEAN_IR_VIS_IR_CLOUDY_PIXELS;
	protected VariableInfo MEAN_IR_IR_CLEAR_PIXELS;
	protected VariableInfo SIGMA_IR_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_IR_VIS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_IR_CLEAR_SKY_COMPOSITE;
	protected VariableInfo MEAN_VIS_VIS_IR_CLOUDY_PIXEL;
	protected VariableInfo SIGMA_VIS_VIS_IR_CLOUDY_PIXEL;
	protected VariableInfo MEAN_VIS_IR_CLOUDY_PIXEL;
	protected VariableInfo MEAN_VIS_VIS_IR_CLEAR_PIXEL;
	protected VariableInfo SIGMA_VIS_VIS_IR_CLEAR_PIXEL;
	protected VariableInfo MEAN_VIS_IR_CLEAR_PIXELS;
	protected VariableInfo MEAN_VIS_CLEAR_SKY_COMPOSITE;
	protected VariableInfo ATM_DATA_ORIGIN_CODE;
	/**
	 * Raw and converted pairs are given the same record: the RAW_ variable returns the stored
	 * byte, and the other looks that byte up in IsccpTables.
	 */
	protected VariableInfo RAW_SURFACE_PRESSURE;
	protected VariableInfo SURFACE_PRESSURE;
	protected VariableInfo RAW_NEAR_SFC_AIR_TEMP;
	protected VariableInfo NEAR_SFC_AIR_TEMP;
	protected VariableInfo TEMPERATURE_PROFILE;
	protected VariableInfo RAW_TEMPERATURE_PROFILE;
	protected VariableInfo RAW_TROP_PRES;
	protected VariableInfo TROP_PRES;
	protected VariableInfo RAW_TROP_TEMP;
	protected VariableInfo TROP_TEMP;
	protected VariableInfo RAW_TEMP_PROF_STRAT;
	protected VariableInfo TEMP_PROF_STRAT;
	protected VariableInfo RAW_PRECIP_WATER;
	protected VariableInfo PRECIP_WATER;
	protected VariableInfo RAW_COLUMN_OZONE;
	protected VariableInfo COLUMN_OZONE;
	
	/**
	 * Set once record 5 has been cached. Until then landFlagData is all zero, which does no harm
	 * because the cache is only consulted for records other than 5, and those trigger the load
	 * first.
	 */
	private boolean hasLandFlagData = false; 
	/**
	 * One land-flag byte per cell, indexed by cell number. A 255 here makes readVariableData
	 * return 255 for that cell in every other record, without reading it.
	 */
	private short[] landFlagData = new short[numberGridCells];
	
	protected int getNumLat(){
		return numLats;
	}
	
	/**
	 * Method to initialize all the dimension objects and add them to the dimension arrays.
	 *
	 */
	private void setUpDimensions(){
		// Checking one list is enough because all of them are filled together; the check keeps a
		// second call from appending the dimensions again.
		int n = dimLat.size();
		
		if(n < 1){								/** not yet initialized */
			
			/** add each dimension to the list of dimensions */
			dimTime.add( time );
			dimLat.add( lat );
			dimLon.add( lon );
			dimPresCld.add( presCld );
			dimTau.add( tau );
			dimPresStrat.add(presStrat);
			dimPresPW.add(presPW);
			
			/** lat/lon dimensions */
			dimLatLon.add( time );
			// Each gridded variable leads with a time dimension of length 1, which is why every
			// branch of getVariableValues writes index 0 first.
			dimLatLon.add( lat );
			dimLatLon.add( lon);

			dimLatLonPresCld.add( time );
			dimLatLonPresCld.add( lat );
			dimLatLonPresCld.add( lon);
			dimLatLonPresCld.add( presCld );
			
			dimLatLonPresCldTau.add( time );
			dimLatLonPresCldTau.add( lat );
			dimLatLonPresCldTau.add( lon);
			dimLatLonPresCldTau.add( presCld );
			dimLatLonPresCldTau.add( tau );

			dimLatLonPresStrat.add( time );
			dimLatLonPresStrat.add( lat );
			dimLatLonPresStrat.add( lon );
			dimLatLonPresStrat.add( presStrat );
			
			dimLatLonPresPW.add( time );
			dimLatLonPresPW.add( lat );
			dimLatLonPresPW.add( lon );
			dimLatLonPresPW.add( presPW );

			
			// The pixel list serves only GeoSatSwath, which is laid out over cell numbers and not
			// over lat/lon.
			dimPixel.add( time );
			dimPixel.add( pixel );
		}
	}

    /**
     * Must run before getVariableValues: it keeps raf for later reads, builds the dimension lists,
     * declares dimensions and variables, and finishes the file.
     */
    public void setAttributesAndVariables( RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException{
    	// Kept for getVariableValues, which receives no file of its own.
    	raFile = raf;
	    ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
	    ncfile.addAttribute(null, new Attribute("IOSP_Author", "Jordan Sample"));
	    ncfile.addAttribute(null, new Attribute("Documentation", 
				"IOSP derived from the 'ISCCP Documentation on New Cloud Datasets (January 1996)'. " +
				"All references in atributes to tables are in this document"));

	    // The lists must be filled before setVariables passes them to the VariableInfo
	    // constructors.
	    setUpDimensions();
	    
	    /**  Add dimensions to the file */
	    ncfile.addDimension(null, time);
	    ncfile.addDimension(null, lat);
	    ncfile.addDimension(null, lon);
	    ncfile.addDimension(null, presCld);
	    ncfile.addDimension(null, tau);
	    ncfile.addDimension(null, presPW );
	    ncfile.addDimension(null, presStrat );
	      
	    // A CHAR marker variable over time and pixel, whose attributes name GeoX and GeoY as
	    // coordinate axes and EqualAreaGridProjection as the coordinate transform.
	    Variable geoSatSwath = new Variable(ncfile, null, null, "GeoSatSwath");
	    geoSatSwath.setDataType(DataType.CHAR);
	    geoSatSwath.setDimensions(dimPixel);
	    ncfile.addVariableAttribute(geoSatSwath, new Attribute("_CoordinateAxes", "GeoX GeoY"));
	    ncfile.addVariableAttribute(geoSatSwath, new Attribute("_CoordinateTransforms", "EqualAreaGridProjection"));
	             
	    /** Define all variables of the file. */
	    setVariables(ncfile);
	    
	    // finish is called last, once every dimension, attribute and variable has been added.
	    ncfile.finish();
    }
    
    /**
     * Builds one VariableInfo per variable, then registers them all. getVariableValues finds each
     * entry by name and compares names to pick a branch, so names must stay unique and keep the
     * prefixes num, percent, tc_cloud_type, tau_cloud_type and wp_cloud_type that it tests.
     */
    private void setVariables( NetcdfFile ncfile){
    	ISCCP_TIME = new VariableInfo("time", "Time", "hours since 1970-01-01 00:00:00", DataType.INT, dimTime);
    	LATITUDE = new VariableInfo("lat", "Latitude", "degrees_north", DataType.FLOAT, dimLat);
    	LONGITUDE = new VariableInfo("lon", "Longitude", "degrees_east", DataType.FLOAT, dimLon);
    	
    	PRESCLD = new VariableInfo("presCld", "Cloud top pressure range", "hPa", DataType.FLOAT, dimPresCld);
    	TAU = new VariableInfo("tau", "Cloud optical depth range", null, DataType.FLOAT, dimTau);

    	PRESPW = new VariableInfo("presPW", "Pressure/Water Vapor", "mb", DataType.FLOAT, dimPresPW);
    	PRESSTRAT = new VariableInfo("presStrat", "Pressure Strat", "mb", DataType.FLOAT, dimPresStrat);
    	
    	// Satellite id is record 4, the byte at offset 4 of each cell block, and it is returned as
    	// stored by the raw branch.
    	SAT_ID = new VariableInfo("satid", "Satellite ID code (see Table 2.5.1)", null, DataType.SHORT, dimLatLon, null, null, 254, 4);
    	// These three share record 5, the land flag record that readVariableData caches: raw_dnlwc
    	// returns the byte, and day_night and land_flag derive flags from it.
    	DNLWC_FLAG = new VariableInfo("raw_dnlwc", "Day/Night/Land/Water/Coast code (See Table 2.5.6)", null, DataType.SHORT, dimLatLon, null, null, null, 5);
    	DAYNIGHT_FLAG = new VariableInfo("day_night", "Day/Night Flag (See Table 2.5.6)", null, DataType.BYTE, dimLatLon, null, null, null, 5);
    	LAND_FLAG = new VariableInfo("land_flag", "Land/Water/Coast Flag (See Table 2.5.6)", null, DataType.BYTE, dimLatLon, null, null, null, 5);
    	ICE_SNOW = new VariableInfo("icesnow", "Ice/snow cover", null, DataType.SHORT, dimLatLon, null, null, 254, 6);
    	MUE = new VariableInfo("mue", "Cosine of satellite zenith angle", null, DataType.FLOAT, dimLatLon, null, null, 254, 7);
    	MU0 = new VariableInfo("mu0", "Cosine of solar zenith angle", null, DataType.FLOAT, dimLatLon, null, null, 254, 8);
    	RELATIVE_AZIMUTH = new VariableInfo("relaz", "Relative azimuth angle", "degrees", DataType.SHORT, dimLatLon, null, null, 254, 9);
    	NUMBER = new VariableInfo("numpix", "Total number of pixels", "count", DataType.SHORT, dimLatLon, null, null, 254, 10);
    	NUMBER_CLOUD = new VariableInfo("numcld", "Number of cloudy pixels "+
    			"(cloudy by IR or VIS or NIR thresholds)", "count", DataType.SHORT, dimLatLon, null, null, 254, 11);
    	NUMBER_IRCLOUD = new VariableInfo("numircld", "Number of IR-cloudy pixels "+
    			"(cloudy by IR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 12);
    	NUMBER_IRONLYCLOUD = new VariableInfo("numironlycld", "Number of IR-only-cloudy pixels "+
    			"(cloudy by IR bu VIS clear)", "count", DataType.SHORT, dimLatLon, null, null, 254, 13);
    	NUMBER_NIRCLOUD = new VariableInfo("numnircld", "Number of NIR-cloudy pixels "+
    			"(cloudy by NIR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 14);
    	NUMBER_NIRONLYCLOUD = new VariableInfo("numnironlycld", "Number of NIR-only-cloudy pixels "+
    			"(NIR cloudy but IR clear and VIS clear", "count", DataType.SHORT, dimLatLon, null, null, 254, 15);
    	NUMBER_IRMARGCLOUD = new VariableInfo("numirmargcld", "Number of IR-marginally-cloudy pixels "+
    			"(marginally cloudy by IR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 16);
    	NUMBER_VISIRMARGIRCLOUD = new VariableInfo("numvisirmargcld", "Number of VIS/IR-marginally-cloudy pixels "+
    			"(marginally cloudy by IR or VIS threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 17);
    	NUMBER_NIRONLYMARGCLOUD = new VariableInfo("numnironlymargcld", "Number of NIR-only-marginally-cloudy pixels "+
    			"(NIR marginally cloudy but IR clear and VIS clear)", "count", DataType.SHORT, dimLatLon, null, null, 254, 18);
    	// Each percent variable names the same record as its count counterpart (11 to 19, then 71
    	// to 76); the percent branch divides that record by record 10.
    	PERCENT_CLOUD = new VariableInfo("percentcld", "% cloudy pixels "+
    			"(cloudy by IR or VIS or NIR thresholds)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 11);
    	PERCENT_IRCLOUD = new VariableInfo("percentircld", "% IR-cloudy pixels "+
    			"(cloudy by IR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 12);
    	PERCENT_IRONLYCLOUD = new VariableInfo("percentironlycld", "% IR-only-cloudy pixels "+
    			"(cloudy by IR bu VIS clear)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 13);
    	PERCENTNIRCLOUD = new VariableInfo("percentnircld", "% NIR-cloudy pixels "+
    			"(cloudy by NIR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 14);
    	PERCENT_NIRONLYCLOUD = new VariableInfo("percentnironlycld", "% NIR-only-cloudy pixels "+
    			"(NIR cloudy but IR clear and VIS clear", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 15);
    	PERCENT_IRMARGCLOUD = new VariableInfo("percentirmargcld", "% IR-marginally-cloudy pixels "+
    			"(marginally cloudy by IR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 16);
    	PERCENT_VISIRMARGIRCLOUD = new VariableInfo("percentvisirmargcld", "% VIS/IR-marginally-cloudy pixels "+
    			"(marginally cloudy by IR or VIS threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 17);
    	PERCENT_NIRONLYMARGCLOUD = new VariableInfo("percentnironlymargcld", "% NIR-only-marginally-cloudy pixels "+
    			"(NIR marginally cloudy but IR clear and VIS clear)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 18);
    	NUMBER_LONGTERMSTATS = new VariableInfo("numlongtermstats", 
				"Number of pixels with IR long-term statistics", "count", DataType.SHORT, dimLatLon, null, null, 254, 19);
    	PERCENT_LONGTERMSTATS = new VariableInfo("percentlongtermstats", 
		 		"% pixels with IR long-term statistics", 
		 		"percent", DataType.FLOAT, dimLatLon, null, null, 254, 19);
    	// Records 20 and 21 are scaled by 1/100 in getVariableValues, with 255 mapped to -1000.
    	RATIO_IR_CLEAR = new VariableInfo("ratio_ir_clear", 
				"Ratio Number of IR-Clear pixels < clear IR to number >clear IR", 
				null, DataType.FLOAT, dimLatLon, null, null, 254, 20);
    	RATIO_VIS_CLEAR = new VariableInfo("ratio_vi_clear", 
				"Ratio Number of VIS/IR-Clear pixels > Clear VIS to number < clear VIS", 
				null, DataType.FLOAT, dimLatLon, null, null, 254, 21);
    	// No record number is given: this variable spans the 42 records 29 to 70, which
    	// getVariableValues computes from the presCld and tau indices.
    	NUMBER_CLOUD_DISTRIBUTION = new VariableInfo("pc_num_cld_dist", 
				"Number of cloudy pixels by pressure and optical depth", 
				"count", DataType.SHORT, dimLatLonPresCldTau);
    	PERCENT_CLOUD_DISTRIBUTION = new VariableInfo("per_num_cld_dist", 
				"% cloudy pixels by pressure and optical depth", 
				"percent", DataType.FLOAT, dimLatLonPresCldTau);
    	// Records 71 to 76 hold the counts for cloud types 4, 5, 6, 10, 11 and 12, returned as
    	// stored by the num branch.
    	NUMBER_CLOUDY_TYPE_4 = new VariableInfo("numcloudy4", 
				"Number of cloudy pixels for cloud type 4= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 71);
    	NUMBER_CLOUDY_TYPE_5 = new VariableInfo("numcloudy5", 
				"Number of cloudy pixels for cloud type 5= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 72);
    	NUMBER_CLOUDY_TYPE_6 = new VariableInfo("numcloudy6", 
				"Number of cloudy pixels for cloud type 6= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 73);
    	NUMBER_CLOUDY_TYPE_10 = new VariableInfo("numcloudy10", 
				"Number of cloudy pixels for cloud type 10= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 74);
    	NUMBER_CLOUDY_TYPE_11 = new VariableInfo("numcloudy11", 
				"Number of cloudy pixels for cloud type 11= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 75);
    	NUMBER_CLOUDY_TYPE_12 = new VariableInfo("numcloudy12", 
				"Number of cloudy pixels for cloud type 12= Cumulus, ice", 
				"count", DataType.SHORT, dimLatLon, null, null, 254, 76);
    	PERCENT_CLOUDY_TYPE_4 = new VariableInfo("percentcloudy4", 
				"% cloudy pixels for cloud type 4= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 71);
    	PERCENT_CLOUDY_TYPE_5 = new VariableInfo("percentcloudy5", 
				"% cloudy pixels for cloud type 5= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 72);
    	PERCENT_CLOUDY_TYPE_6 = new VariableInfo("percentcloudy6", 
				"% cloudy pixels for cloud type 6= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 73);
    	PERCENT_CLOUDY_TYPE_10 = new VariableInfo("percentcloudy10", 
				"% cloudy pixels for cloud type 10= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 74);
    	PERCENT_CLOUDY_TYPE_11 = new VariableInfo("percentcloudy11", 
				"% cloudy pixels for cloud type 11= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 75);
    	PERCENT_CLOUDY_TYPE_12 = new VariableInfo("percentcloudy12", 
				"% cloudy pixels for cloud type 12= Cumulus, ice", 
				"percent", DataType.FLOAT, dimLatLon, null, null, 254, 76);
    	// Records 77 to 104 hold the category means and sigmas of PC, TC, TAU and WP, seven each
    	// (77 to 83, 84 to 90, 91 to 97, 98 to 104). Each group is converted through a different
    	// IsccpTables lookup.
    	MEAN_PC_CLOUDY = new VariableInfo("pc_cloudy", 
				"Mean PC for cloudy pixels(VIS-adjusted day, unadjusted night)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 77);
    	MEAN_PC_IR_CLOUDY = new VariableInfo("pc_ir_cloudy", 
				"Mean PC for IR-cloudy pixels (unadjusted)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 78);
    	MEAN_PC_IR_ONLY_CLOUDY = new VariableInfo("pc_ir_only_cloudy", 
				"Mean PC for IR-only-cloudy pixels (VIS adjusted)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 79);
    	MEAN_PC_NIR_ONLY_CLOUDY = new VariableInfo("pc_nir_cloudy", 
				"Mean PC for NIR-only-cloudy pixels (unadjusted)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 80);
    	MEAN_PC_IR_MARGINALLY_CLOUDY = new VariableInfo("pc_ir_marginally_cloudy", 
				"Mean PC for IR-marginally-cloudy pixels (unadjusted)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 81);
    	MEAN_PC_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("pc_vis_marginally_cloudy", 
				"Mean PC for VIS/IR-marginally-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 82);
    	SIGMA_PC_IR_CLOUDY = new VariableInfo("sigma_pc_ir_cloudy", 
				"Sigma-PC for IR-cloudy pixels (unadjusted)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 83);
    	MEAN_TC_CLOUDY = new VariableInfo("tc_cloudy", 
				"Mean TC for cloudy pixels(VIS-adjusted day, unadjusted night)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 84);
    	MEAN_TC_IR_CLOUDY = new VariableInfo("tc_ir_cloudy", 
				"Mean TC for IR-cloudy pixels (unadjusted)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 85);
    	MEAN_TC_IR_ONLY_CLOUDY = new VariableInfo("tc_ir_only_cloudy", 
				"Mean TC for IR-only-cloudy pixels (VIS adjusted)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 86);
    	MEAN_TC_NIR_ONLY_CLOUDY = new VariableInfo("tc_nir_cloudy", 
				"Mean TC for NIR-only-cloudy pixels (unadjusted)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 87);
    	MEAN_TC_IR_MARGINALLY_CLOUDY = new VariableInfo("tc_ir_marginally_cloudy", 
				"Mean TC for IR-marginally-cloudy pixels (unadjusted)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 88);
    	MEAN_TC_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("tc_vis_marginally_cloudy", 
				"Mean TC for VIS/IR-marginally-cloudy pixels", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 89);
    	SIGMA_TC_IR_CLOUDY = new VariableInfo("sigma_tc_ir_cloudy", 
				"Sigma-TC for IR-cloudy pixels (unadjusted)", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 90);
    	MEAN_TAU_CLOUDY = new VariableInfo("tau_cloudy", 
				"Mean TAU for cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 91);
    	MEAN_TAU_IR_CLOUDY = new VariableInfo("tau_ir_cloudy", 
				"Mean TAU for IR-cloudy pixels ", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 92);
    	MEAN_TAU_IR_ONLY_CLOUDY = new VariableInfo("tau_ir_only_cloudy", 
				"Mean TAU for IR-only-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 93);
    	MEAN_TAU_NIR_ONLY_CLOUDY = new VariableInfo("tau_nir_cloudy", 
				"Mean TAU for NIR-only-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 94);
    	MEAN_TAU_IR_MARGINALLY_CLOUDY = new VariableInfo("tau_ir_marginally_cloudy", 
				"Mean TAU for IR-marginally-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 95);
    	MEAN_TAU_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("tau_vis_marginally_cloudy", 
				"Mean TAU for VIS/IR-marginally-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 96);
    	SIGMA_TAU_IR_CLOUDY = new VariableInfo("sigma_tau_ir_cloudy", 
				"Sigma-TAU for IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 97);
    	MEAN_WP_CLOUDY = new VariableInfo("wp_cloudy", 
				"Mean WP for cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 98);
    	MEAN_WP_IR_CLOUDY = new VariableInfo("wp_ir_cloudy", 
				"Mean WP for IR-cloudy pixels ", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 99);
    	MEAN_WP_IR_ONLY_CLOUDY = new VariableInfo("wp_ir_only_cloudy", 
				"Mean WP for IR-only-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 100);
    	MEAN_WP_NIR_ONLY_CLOUDY = new VariableInfo("wp_nir_cloudy", 
				"Mean WP for NIR-only-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 101);
    	MEAN_WP_IR_MARGINALLY_CLOUDY = new VariableInfo("wp_ir_marginally_cloudy", 
				"Mean WP for IR-marginally-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 102);
    	MEAN_WP_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("wp_vis_marginally_cloudy", 
				"Mean WP for VIS/IR-marginally-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 103);
    	SIGMA_WP_IR_CLOUDY = new VariableInfo("sigma_wp_ir_cloudy", 
				"Sigma-WP for IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 104);
    	// Its records, 105 to 111 with one per presCld level, are computed in getVariableValues
    	// and not given here.
    	MEAN_TC_IR_CLOUDY_PRESSURE = new VariableInfo("tc_ir_cloudy_pressure", 
				"Mean TC for IR-cloudy pixels by Pressure", 
				null, DataType.FLOAT, dimLatLonPresCld);
    	// Records 112 to 156 hold TC, TAU and WP for cloud types 1 to 15, three consecutive
    	// records per type, so type n starts at 112 + 3 * (n - 1); type 7, for example, uses 130,
    	// 131 and 132.
    	MEAN_TC_CLOUD_TYPE_1 = new VariableInfo("tc_cloud_type_1", 
				"MEAN TC for cloud type 1 = Cumulus, liquid", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 112);
    	MEAN_TAU_CLOUD_TYPE_1 = new VariableInfo("tau_cloud_type_1", 
				"MEAN TAU for cloud type 1", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 113);
    	MEAN_WP_CLOUD_TYPE_1 = new VariableInfo("wp_cloud_type_1", 
				"MEAN WP for cloud type 1", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 114);
    	MEAN_TC_CLOUD_TYPE_2 = new VariableInfo("tc_cloud_type_2", 
				"MEAN TC for cloud type 2 = Stratocumulus, liquid", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 115);
    	MEAN_TAU_CLOUD_TYPE_2 = new VariableInfo("tau_cloud_type_2", 
				"MEAN TAU for cloud type 2", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 116);
    	MEAN_WP_CLOUD_TYPE_2 = new VariableInfo("wp_cloud_type_2", 
				"MEAN WP for cloud type 2", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 117);
    	MEAN_TC_CLOUD_TYPE_3 = new VariableInfo("tc_cloud_type_3", 
				"MEAN TC for cloud type 3 = Stratus, liquid", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 118);
    	MEAN_TAU_CLOUD_TYPE_3 = new VariableInfo("tau_cloud_type_3", 
				"MEAN TAU for cloud type 3", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 119);
    	MEAN_WP_CLOUD_TYPE_3 = new VariableInfo("wp_cloud_type_3", 
				"MEAN WP for cloud type 3", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 120);
    	MEAN_TC_CLOUD_TYPE_4 = new VariableInfo("tc_cloud_type_4", 
				"MEAN TC for cloud type 4 = Cumulus, ice", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 121);
    	MEAN_TAU_CLOUD_TYPE_4 = new VariableInfo("tau_cloud_type_4", 
				"MEAN TAU for cloud type 4", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 122);
    	MEAN_WP_CLOUD_TYPE_4 = new VariableInfo("wp_cloud_type_4", 
				"MEAN WP for cloud type 4", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 123);
    	MEAN_TC_CLOUD_TYPE_5 = new VariableInfo("tc_cloud_type_5", 
				"MEAN TC for cloud type 5 = Stratoumulus, ice", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 124);
    	MEAN_TAU_CLOUD_TYPE_5 = new VariableInfo("tau_cloud_type_5", 
				"MEAN TAU for cloud type 5", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 125);
    	MEAN_WP_CLOUD_TYPE_5 = new VariableInfo("wp_cloud_type_5", 
				"MEAN WP for cloud type 5", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 126);
    	MEAN_TC_CLOUD_TYPE_6 = new VariableInfo("tc_cloud_type_6", 
				"MEAN TC for cloud type 6 = Stratus, ice", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 127);
    	MEAN_TAU_CLOUD_TYPE_6 = new VariableInfo("tau_cloud_type_6", 
				"MEAN TAU for cloud type 6", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 128);
    	MEAN_WP_CLOUD_TYPE_6 = new VariableInfo("wp_cloud_type_6", 
				"MEAN WP for cloud type 6", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 129);
    	MEAN_TC_CLOUD_TYPE_7 = new VariableInfo("tc_cloud_type_7", 
				"MEAN TC for cloud type 7 = Altocumulus, liquid", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 130);
    	MEAN_TAU_CLOUD_TYPE_7 = new VariableInfo("tau_cloud_type_7", 
				"MEAN TAU for cloud type 7", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 131);
    	MEAN_WP_CLOUD_TYPE_7 = new VariableInfo("wp_cloud_type_7", 
				"MEAN WP for cloud type 7", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 132);
    	MEAN_TC_CLOUD_TYPE_8 = new VariableInfo("tc_cloud_type_8", 
				"MEAN TC for cloud type 8 = Altostratus, liquid", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 133);
    	MEAN_TAU_CLOUD_TYPE_8 = new VariableInfo("tau_cloud_type_8", 
				"MEAN TAU for cloud type 8", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 134);
    	MEAN_WP_CLOUD_TYPE_8 = new VariableInfo("wp_cloud_type_8", 
				"MEAN WP for cloud type 8", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 135);
    	MEAN_TC_CLOUD_TYPE_9 = new VariableInfo("tc_cloud_type_9", 
				"MEAN TC for cloud type 9 = Nimbostratus, liquid", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 136);
    	MEAN_TAU_CLOUD_TYPE_9 = new VariableInfo("tau_cloud_type_9", 
				"MEAN TAU for cloud type 9", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 137);
    	MEAN_WP_CLOUD_TYPE_9 = new VariableInfo("wp_cloud_type_9", 
				"MEAN WP for cloud type 9", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 138);
    	MEAN_TC_CLOUD_TYPE_10 = new VariableInfo("tc_cloud_type_10", 
				"MEAN TC for cloud type 10 = Altocumulus, ice", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 139);
    	MEAN_TAU_CLOUD_TYPE_10 = new VariableInfo("tau_cloud_type_10", 
				"MEAN TAU for cloud type 10", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 140);
    	MEAN_WP_CLOUD_TYPE_10 = new VariableInfo("wp_cloud_type_10", 
				"MEAN WP for cloud type 10", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 141);
    	MEAN_TC_CLOUD_TYPE_11 = new VariableInfo("tc_cloud_type_11", 
				"MEAN TC for cloud type 11 = Altostratus,ice", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 142);
    	MEAN_TAU_CLOUD_TYPE_11 = new VariableInfo("tau_cloud_type_11", 
				"MEAN TAU for cloud type 11", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 143);
    	MEAN_WP_CLOUD_TYPE_11 = new VariableInfo("wp_cloud_type_11", 
				"MEAN WP for cloud type 11", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 144);
    	MEAN_TC_CLOUD_TYPE_12 = new VariableInfo("tc_cloud_type_12", 
				"MEAN TC for cloud type 12 = Nimbostratus, ice", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 145);
    	MEAN_TAU_CLOUD_TYPE_12 = new VariableInfo("tau_cloud_type_12", 
				"MEAN TAU for cloud type 12", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 146);
    	MEAN_WP_CLOUD_TYPE_12 = new VariableInfo("wp_cloud_type_12", 
				"MEAN WP for cloud type 12", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 147);
    	MEAN_TC_CLOUD_TYPE_13 = new VariableInfo("tc_cloud_type_13", 
				"MEAN TC for cloud type 13 = Cirrus", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 148);
    	MEAN_TAU_CLOUD_TYPE_13 = new VariableInfo("tau_cloud_type_13", 
				"MEAN TAU for cloud type 13", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 149);
    	MEAN_WP_CLOUD_TYPE_13 = new VariableInfo("wp_cloud_type_13", 
				"MEAN WP for cloud type 13", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 150);
    	MEAN_TC_CLOUD_TYPE_14 = new VariableInfo("tc_cloud_type_14", 
				"MEAN TC for cloud type 14 = Cirrostratus", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 151);
    	MEAN_TAU_CLOUD_TYPE_14 = new VariableInfo("tau_cloud_type_14", 
				"MEAN TAU for cloud type 14", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 152);
    	MEAN_WP_CLOUD_TYPE_14 = new VariableInfo("wp_cloud_type_14", 
				"MEAN WP for cloud type 14", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 153);
    	MEAN_TC_CLOUD_TYPE_15 = new VariableInfo("tc_cloud_type_15", 
				"MEAN TC for cloud type 15 = Deep convective", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 154);
    	MEAN_TAU_CLOUD_TYPE_15 = new VariableInfo("tau_cloud_type_15", 
				"MEAN TAU for cloud type 15", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 155);
    	MEAN_WP_CLOUD_TYPE_15 = new VariableInfo("wp_cloud_type_15", 
				"MEAN WP for cloud type 15", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 156);
    	// Records 157 to 181 hold surface temperature, reflectance and IR/VIS radiance statistics,
    	// one record each.
    	MEAN_TS_CLEAR_SKY = new VariableInfo("ts_clear_sky", 
				"Mean TS from clear sky composite", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 157);
    	MEAN_TS_CLEAR_PIXELS = new VariableInfo("ts_clear_pixels", 
				"Mean TS for clear pixels", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 158);
    	MEAN_TS_IR_CLEAR_PIXELS = new VariableInfo("ts_for_ir-clear", 
				"Mean TS for IR-clear pixels", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 159);
    	MEAN_TS_VIS_IR_CLEAR_PIXELS = new VariableInfo("ts_vis_ir-clear", 
				"Mean TS for VIS/IR-clear pixels", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 160);
    	SIGMA_TS_IR_CLEAR_PIXELS = new VariableInfo("sigma_ts_for_ir-clear", 
				"Sigma-TS for IR-clear pixels", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 161);
    	MEAN_RS_CLEAR_SKY = new VariableInfo("rs_clear_sky", 
				"Mean RS from clear sky composite", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 162);
    	MEAN_RS_CLEAR_PIXELS = new VariableInfo("rs_clear_pixels", 
				"Mean RS for clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 163);
    	MEAN_RS_IR_CLEAR_PIXELS = new VariableInfo("rs_for_ir-clear", 
				"Mean RS for IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 164);
    	MEAN_RS_VIS_IR_CLEAR_PIXELS = new VariableInfo("rs_vis_ir-clear", 
				"Mean RS for VIS/IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 165);
    	SIGMA_RS_IR_CLEAR_PIXELS = new VariableInfo("sigma_rs_for_ir-clear", 
				"Sigma-RS for IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 166);
    	MEAN_NIR_CLEAR_SKY = new VariableInfo("nir_clear_sky", 
				"Mean NIR reflectance from clear sky composite", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 167);
    	MEAN_IR_IR_CLOUDY_PIXELS = new VariableInfo("ir_cloudy", 
				"Mean IR radiance for IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 168);
    	SIGMA_IR_IR_CLOUDY_PIXELS = new VariableInfo("sigma_ir_cloudy", 
				"Sigma-IR radiance for IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 169);
    	MEAN_IR_VIS_IR_CLOUDY_PIXELS = new VariableInfo("ir_vis_ir_cloudy", 
				"Mean IR radiance for VIS/IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 170);
    	MEAN_IR_IR_CLEAR_PIXELS = new VariableInfo("ir_clear", 
				"Mean IR radiance for IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 171);
    	SIGMA_IR_IR_CLEAR_PIXELS = new VariableInfo("sigma_ir_clear", 
				"Sigma-IR radiance for IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 172);
    	MEAN_IR_VIS_IR_CLEAR_PIXELS = new VariableInfo("ir_vir_ir_clear", 
				"Mean IR radiance for VIS/IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 173);
    	MEAN_IR_CLEAR_SKY_COMPOSITE = new VariableInfo("ir_clear_sky", 
				"Mean IR radiance from clear sky composite", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 174);
    	MEAN_VIS_VIS_IR_CLOUDY_PIXEL = new VariableInfo("vis_vis_cloudy", 
				"Mean VIS radiance for VIS/IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 175);
    	SIGMA_VIS_VIS_IR_CLOUDY_PIXEL = new VariableInfo("sigma_vis_vis_cloudy", 
				"Sigma VIS radiance for VIS/IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 176);
    	MEAN_VIS_IR_CLOUDY_PIXEL = new VariableInfo("vis_ir_cloudy", 
				"Mean VIS radiance for IR-cloudy pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 177);
    	MEAN_VIS_VIS_IR_CLEAR_PIXEL = new VariableInfo("vis_vis_clear", 
				"Mean VIS radiance for VIS/IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 178);
    	SIGMA_VIS_VIS_IR_CLEAR_PIXEL = new VariableInfo("sigma_vis_vis_clear", 
				"Sigma VIS radiance for VIS/IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 179);
    	MEAN_VIS_IR_CLEAR_PIXELS = new VariableInfo("vis_ir_clear", 
				"Mean VIS radiance for IR-clear pixels", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 180);
    	MEAN_VIS_CLEAR_SKY_COMPOSITE = new VariableInfo("vis_clear_sky", 
				"Mean VIS radiance from clear sky composite", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 181);
    	// Record 182 is returned as stored, through the same raw branch as satid.
    	ATM_DATA_ORIGIN_CODE = new VariableInfo("atm_data_origin", 
				"Atmospheric data origin code (See Table 2.5.8)", null, 
				DataType.SHORT, dimLatLon, null, null, null, 182);
    	// Surface pressure (183) and near-surface temperature (184) each appear twice, raw and
    	// converted, over the same record.
    	RAW_SURFACE_PRESSURE = new VariableInfo("raw_sfc_pres", "Raw surface pressure", 
				null, DataType.SHORT, dimLatLon, null, null, null, 183);
    	SURFACE_PRESSURE = new VariableInfo("sfc_pres", "Surface pressure", 
				"unknown", DataType.FLOAT, dimLatLon, null, null, null, 183);
    	RAW_NEAR_SFC_AIR_TEMP = new VariableInfo("raw_near_sfc_temp", 
				"Raw near surface air temperature", 
				null, DataType.SHORT, dimLatLon, null, null, null, 184);
    	NEAR_SFC_AIR_TEMP = new VariableInfo("near_sfc_temp", 
				"Near surface air temperature", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 184);
    	// Both profile variables span records 185 to 191, one per presCld level, computed in
    	// getVariableValues.
    	RAW_TEMPERATURE_PROFILE = new VariableInfo("raw_tovs_temp", 
				"Temperature profile", 
				null, DataType.SHORT, dimLatLonPresCld);
    	TEMPERATURE_PROFILE = new VariableInfo("tovs_temp", 
				"Temperature profile", 
				"kelvin", DataType.FLOAT, dimLatLonPresCld);
    	RAW_TROP_PRES = new VariableInfo("raw_trop_pres", "Tropopause pressure", 
				null, DataType.SHORT, dimLatLon, null, null, null, 192);
    	TROP_PRES = new VariableInfo("trop_pres", "Tropopause pressure", 
				"unknown", DataType.FLOAT, dimLatLon, null, null, null, 192);
    	RAW_TROP_TEMP = new VariableInfo("raw_trop_temp", 
				"Tropopause temperature", 
				null, DataType.SHORT, dimLatLon, null, null, null, 193);
    	TROP_TEMP = new VariableInfo("trop_temp", 
				"Tropopause temperature", 
				"kelvin", DataType.FLOAT, dimLatLon, null, null, null, 193);
    	// Stratospheric temperatures occupy records 194 and 195, one per presStrat level.
    	RAW_TEMP_PROF_STRAT = new VariableInfo("raw_temp_strat", 
				"Stratospheric temperature", 
				null, DataType.SHORT, dimLatLonPresStrat);
    	TEMP_PROF_STRAT = new VariableInfo("temp_strat", 
				"Stratospheric temperature", 
				"kelvin", DataType.FLOAT, dimLatLonPresStrat);
    	// Precipitable water occupies records 196 to 200, one per presPW level.
    	RAW_PRECIP_WATER = new VariableInfo("raw_pw_profile", 
				"Precipitable water profile", 
				null, DataType.SHORT, dimLatLonPresPW);
    	PRECIP_WATER = new VariableInfo("pw_profile", 
				"Precipitable water profile", 
				null, DataType.FLOAT, dimLatLonPresPW);
    	// Record 201 is the last byte of each 202-byte cell block.
    	RAW_COLUMN_OZONE = new VariableInfo("raw_ozone", "Ozone column abundance (O3)", 
				null, DataType.SHORT, dimLatLon, null, null, null, 201);
    	COLUMN_OZONE = new VariableInfo("ozone", "Ozone column abundance (O3)", 
				null, DataType.FLOAT, dimLatLon, null, null, null, 201);
		
		// Called only after every VariableInfo above has been built, passing the file they belong
		// to.
		VariableInfo.setVariables(ncfile);
    }
    
	/**
     * Retrieve the data requested by the class loading this. Coordinate variables
     * are computed; all other variables are read from their records in the file
     * and converted through the ISCCP lookup tables where needed.
     * 
     * @see VariableInfo
     * @param variable the variable to read.
     * @param section the section ranges defining which data to retrieve.
     * @return Array containing the data requested
     * @throws IOException
     * @throws InvalidRangeException
     */
	public Array getVariableValues(Variable variable, List<Range> section) 
		throws IOException, InvalidRangeException{
		
		// The result has the section's shape and the variable's element type. Branches fill it and
		// return it; a name that no branch matches comes back as this array, still zero-filled.
		Array myDataArray = Array.factory(variable.getDataType().getPrimitiveClassType(), Range.getShape(section));
		Index dataIndex = myDataArray.getIndex();
		int[] xy = myDataArray.getShape();
		String varName = variable.getName();

		// Looked up once; used only by the branches that read a single fixed record through
		// getRecordNumber.
		VariableInfo varInfo = VariableInfo.findByName(variable.getName());
		
		Range xRange = null;
		Range yRange = null;
		
		// Index 0 of a gridded section is time, 1 is latitude and 2 is longitude. The coordinate
		// and time variables are one-dimensional and return before xRange or yRange is needed.
		if(2 < section.size()){
			xRange = section.get(1);
			yRange = section.get(2);
		}
		if( variable.getName().equals( LATITUDE.getName() )){
			Range latRange = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				// The value is the cell centre: index 0 gives 2.5 * 0.5 - 90 = -88.75 and index 71
				// gives 88.75, the same centres findPixelNumber projects.
				myDataArray.setFloat(dataIndex.set(i), (float) (gridResolution * (latRange.first() + i + 0.5) - 90.0));
			}
			return myDataArray;
		} else if( variable.getName().equals( LONGITUDE.getName() )){
			Range lonRange = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				// Index 0 gives 1.25 and index 143 gives 358.75 degrees east, matching the
				// longitudes findPixelNumber uses.
				myDataArray.setFloat(dataIndex.set(i), (float) (gridResolution * (lonRange.first() + i + 0.5)));
			}
			return myDataArray;
		} else if( variable.getName().equals( PRESCLD.getName())){
			Range r = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				// The pressures are ints written through setInt. r.first() + i selects the
				// requested entries, so a range starting at 2 with length 3 yields 375, 500 and
				// 620.
				myDataArray.setInt(dataIndex.set(i), PRESCLD_VALUES[r.first() + i]);
			}
			return myDataArray;
		} else if( variable.getName().equals( TAU.getName())){
			Range r = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				myDataArray.setFloat(dataIndex.set(i), TAU_VALUES[r.first() + i]);
			}
			return myDataArray;
		} else if( variable.getName().equals( PRESPW.getName())){
			Range r = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				myDataArray.setFloat(dataIndex.set(i), PRESPW_VALUES[r.first() + i]);
			}
			return myDataArray;
		} else if( variable.getName().equals( PRESSTRAT.getName())){
			Range r = section.get(0);
			for (int i=0; i<myDataArray.getSize(); i++){
				myDataArray.setFloat(dataIndex.set(i), PRESSTRAT_VALUES[r.first() + i]);
			}
			return myDataArray;
		} else if( !dataHasBeenRead){
		} 
		
		// These variables return the stored byte unchanged as a short. Every name starting with
		// num, including numcloudy4 to numcloudy12, lands here before the percent branch is tried.
		if( varName.equals(SAT_ID.getName()) || varName.equals(DNLWC_FLAG.getName())
						|| varName.equals(ICE_SNOW.getName()) || varName.equals(RELATIVE_AZIMUTH.getName()) 
									|| varName.equals( ATM_DATA_ORIGIN_CODE.getName())
									|| varName.startsWith("num")){
			int recordNumber = varInfo.getRecordNumber();
			// pixelRange holds the cell numbers of the first and last requested cells. One
			// contiguous read covers both, and each cell is then picked out by its offset from the
			// first.
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           // Indexing by pixel - pixelRange[0] requires every cell of the lat/lon
		           // rectangle to lie between the cell numbers of its first and last corners.
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			         myDataArray.setShort( dataIndex.set( 0, ilat, ilon), data[pixel-pixelRange[0]] );
		        }
			}
			return myDataArray;
			
		} else if( varName.equals(MUE.getName()) || varName.equals(MU0.getName())){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
	        float val;
			for (int x = 0; x < xy[1]; x++) {
		        for (int y = 0; y < xy[2]; y++) {
		           	int pixel = findPixelNumber(xRange.first() + x, yRange.first() + y);
		           	val = data[pixel-pixelRange[0]];
		           	// 255 yields -1000; any other byte is divided by 100, so 87 gives 0.87.
		           	if( val == 255)
		           		val = -1000;
		           	else
		           		val /= 100.0f;
		           	myDataArray.setFloat( dataIndex.set( 0, x, y), val );
		        }
	        }
			return myDataArray;
		} else if(varName.startsWith("percent")){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			// Record 10 gives the denominator for each cell; both reads cover the same cell range,
			// so the offsets line up.
			short[] cloudData = readVariableData(raFile, CLOUD_NUMBER_RECORD, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           float total = cloudData[pixel-pixelRange[0]];
		           float current = data[pixel-pixelRange[0]];
		           float val = 0.0f;
		           // 255 in either record gives -10, which the final scaling writes as -1000. A
		           // zero total leaves 0; otherwise 10 of 40, for example, gives 0.25 and so 25
		           // percent.
		           if(total == 255.0 || current == 255.0){
		        	   val = -10.0f;
		           }else if(total != 0.0f ){
		        	   val = current/total;
		           }
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), val * 100.0f);
		        }
			}
			return myDataArray;
		} else if(variable.getName().equals(ISCCP_TIME.getName())){
			// The calendar starts at the current instant, so every field down to milliseconds is
			// set below to remove it.
			GregorianCalendar fileDate = new GregorianCalendar(TimeZone.getTimeZone( "UTC" ));
			// The date is taken from the first prefix: a two-digit year below 70 lies after 2000.
			readD1Prefix(raFile, 0);
			fileYear = D1Prefix[2] + (D1Prefix[2] < 70 ? 2000 : 1900);
			// Prefix bytes 2 to 5 are year, month, day and hour; for example 95, 7, 1, 3 gives
			// 1995-07-01 03:00 UTC, and a year byte of 5 gives 2005.
			fileMonth = D1Prefix[3];
			fileDayOfMonth = D1Prefix[4];
			fileHour = D1Prefix[5];
			System.out.println("Year "+fileYear+" "+fileMonth+" "+fileDayOfMonth+" "+fileHour);
			fileDate.set(Calendar.YEAR, fileYear);
			// Calendar months count from 0, so prefix month 7 becomes 6.
			fileDate.set(Calendar.MONTH, fileMonth -1);
			fileDate.set(Calendar.DAY_OF_MONTH, fileDayOfMonth);
			fileDate.set(Calendar.HOUR_OF_DAY, fileHour);
			fileDate.set(Calendar.MINUTE, 0);
			fileDate.set(Calendar.SECOND, 0);
			fileDate.set(Calendar.MILLISECOND, 0);
				
			System.out.println("Time "+fileDate.getTime());
			// Milliseconds divided by 3,600,000 give whole hours since 1970-01-01 UTC, the units
			// set for time in setVariables.
			myDataArray.setInt(dataIndex.set(0), (int)(fileDate.getTimeInMillis()/ (1000 *3600)));
			return myDataArray;
		} else if(variable.getName().equals(DAYNIGHT_FLAG.getName()) ||
					variable.getName().equals(LAND_FLAG.getName())){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short code = data[pixel-pixelRange[0]];
		           if(variable.getName().equals( DAYNIGHT_FLAG.getName() )){
		        	   // Both flags come from record 5. A code above 100 sets day_night to 1,
		        	   // otherwise 0, and land_flag keeps the last two digits: 112 gives 1 and 12,
		        	   // 12 gives 0 and 12, and a masked 255 gives 1 and 55.
		        	   if(code > 100){
		        		   myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), 1.0f);
		        	   }else{
		        		   myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), 0.0f);
		        	   }
		           }
		           else{
		        	   myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (byte)(code % 100));
		           }
		        }
			}
			return myDataArray;
		} else if(varName.equals(NUMBER_CLOUD_DISTRIBUTION.getName())){
			// The first and last cells come from the rectangle's corners, the same calculation
			// findPixelRange makes.
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			for (int itau = 0; itau < xy[4]; itau++) {
				for (int ipc = 0; ipc < xy[3]; ipc++) {
					// The 7 pressure bins times 6 optical-depth bins occupy 42 consecutive
					// records, 29 through 70, with tau varying fastest. For example, presCld 2 and
					// tau 3 give 29 + 12 + 3 = 44. Record 71 is where the per-type counts start.
					int recordNumber = 29 + ((section.get(3).first() + ipc) * 6) + section.get(4).first() + itau;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
							short count = data[pixel - startPixel];
							myDataArray.setShort(dataIndex.set(0, ilat, ilon, ipc, itau), count);
						}
					}
				}
			}
			return myDataArray;

		} else if( variable.getName().equals(PERCENT_CLOUD_DISTRIBUTION.getName())){
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			for (int ipc = 0; ipc < xy[3]; ipc++) {
				for (int itau = 0; itau < xy[4]; itau++) {
					// This uses the same 29 + presCld*6 + tau layout as the count branch, so both
					// variables must change together. The order of the ipc and itau loops has no
					// effect on the values written.
					int recordNumber = 29 + ((section.get(3).first() + ipc) * 6) + section.get(4).first() + itau;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					// Record 10 is read again for each level pair; it returns the same bytes every
					// time.
					short[] cloudData = readVariableData(raFile, CLOUD_NUMBER_RECORD, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
							float total = cloudData[pixel - startPixel];
							float current = data[pixel - startPixel];
							float val = 0.0f;
							// Same rule as the percent branch: 255 in either record becomes -1000
							// after scaling, a zero total leaves 0, otherwise the ratio is times
							// 100.
							if (total == 255.0 || current == 255.0) {
								val = -10.0f;
							} else if (total != 0.0f) {
								val = current / total;
							}
							myDataArray.setFloat(dataIndex.set(0, ilat, ilon, ipc,
							itau), val * 100.0f);
						}
					}
				}
			}
		} else if( varName.equals(RATIO_IR_CLEAR.getName()) ||
				varName.equals(RATIO_VIS_CLEAR.getName())){
			
			// Records 20 and 21 follow the MUE rule: 255 becomes -1000 and any other byte is
			// divided by 100, so 150 gives 1.5.
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           float val = data[pixel-pixelRange[0]];
		           // Comparing the float against 255.0f is exact, because bytes are whole numbers
		           // from 0 to 255.
		           if( val == 255.0f){
		        	   myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), -1000.0f);
		           } else{
		        	   myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), val / 100.0f);
		           }
		        }
	        }
			return myDataArray;
			
		}else if( varName.equals(MEAN_PC_CLOUDY.getName()) ||
				varName.equals(MEAN_PC_IR_CLOUDY.getName()) ||
				varName.equals(MEAN_PC_IR_ONLY_CLOUDY.getName()) ||
				varName.equals(MEAN_PC_NIR_ONLY_CLOUDY.getName()) ||
				varName.equals(MEAN_PC_IR_MARGINALLY_CLOUDY.getName()) ||
				varName.equals(MEAN_PC_VIS_IR_MARGINALLY_CLOUDY.getName()) ||
				varName.equals(SIGMA_PC_IR_CLOUDY.getName())){
			
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // Each byte indexes IsccpTables.pressureTableValues. A 255, including one for a
			       // cell masked by the land flag, reads entry 255.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.pressureTableValues[val]);
		        }
	        }
			return myDataArray;
		
		} else if( varName.equals(MEAN_TC_CLOUDY.getName()) ||
				varName.equals(MEAN_TC_IR_CLOUDY.getName()) ||
				varName.equals(MEAN_TC_IR_ONLY_CLOUDY.getName()) ||
				varName.equals(MEAN_TC_NIR_ONLY_CLOUDY.getName()) ||
				varName.equals(MEAN_TC_IR_MARGINALLY_CLOUDY.getName()) ||
				varName.equals(MEAN_TC_VIS_IR_MARGINALLY_CLOUDY.getName()) ||
				varName.equals(SIGMA_TC_IR_CLOUDY.getName())){
			
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			// Only the sigma variable uses the temperature variance table; the six means use the
			// temperature table.
			if(varName.equals(SIGMA_TC_IR_CLOUDY.getName())){
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-pixelRange[0]];
				       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.tempVarianceTableValues[val]);
			        }
		        }
			} else{
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-pixelRange[0]];
				       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.temperatureTableValues[val]);
			        }
		        }
			}
			return myDataArray;
			
		} else if( varName.equals(MEAN_TAU_CLOUDY.getName()) ||
			varName.equals(MEAN_TAU_IR_CLOUDY.getName()) ||
			varName.equals(MEAN_TAU_IR_ONLY_CLOUDY.getName()) ||
			varName.equals(MEAN_TAU_NIR_ONLY_CLOUDY.getName()) ||
			varName.equals(MEAN_TAU_IR_MARGINALLY_CLOUDY.getName()) ||
			varName.equals(MEAN_TAU_VIS_IR_MARGINALLY_CLOUDY.getName()) ||
			varName.equals(SIGMA_TAU_IR_CLOUDY.getName()) ){
			
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // All seven TAU mean and sigma variables share the tau table, with no scaling.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.tauTableValues[val]);
		        }
	        }
			return myDataArray;
		
		} else if( varName.equals(MEAN_WP_CLOUDY.getName()) ||
			varName.equals(MEAN_WP_IR_CLOUDY.getName()) ||
			varName.equals(MEAN_WP_IR_ONLY_CLOUDY.getName()) ||
			varName.equals(MEAN_WP_NIR_ONLY_CLOUDY.getName()) ||
			varName.equals(MEAN_WP_IR_MARGINALLY_CLOUDY.getName()) ||
			varName.equals(MEAN_WP_VIS_IR_MARGINALLY_CLOUDY.getName()) ||
			varName.equals(SIGMA_WP_IR_CLOUDY.getName()) ){
			
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
		           // The tau table value becomes a water path when multiplied by PATHW; negative
		           // table values are kept as they are.
		           float f = (float) IsccpTables.tauTableValues[val];
		           if(f >= 0.0){
		        	   f = (float)(f * PATHW);
		           }
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), f);
		        }
	        }
			return myDataArray;
		
		}else if( variable.getName().equals(MEAN_TC_IR_CLOUDY_PRESSURE.getName())){
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			if( variable.getName().equals(MEAN_TC_IR_CLOUDY_PRESSURE.getName())){
				for(int ipc = 0; ipc < xy[3]; ipc++){
					// presCld index k reads record 105 + k, so the 7 levels span 105 to 111, each
					// converted through the temperature table.
					int recordNumber = 105 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
				           myDataArray.setFloat( dataIndex.set( 0, ilat, ilon, ipc), (float) IsccpTables.temperatureTableValues[val]);
				        }
			        }
				}
				return myDataArray;
			}
		} else if(varName.startsWith("tc_cloud_type")){
			// tc_cloud_type_1 to tc_cloud_type_15 each read their own record from setVariables and
			// convert it through the temperature table.
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.temperatureTableValues[val]);
		        }
	        }
			return myDataArray;
			
		} else if(varName.startsWith("tau_cloud_type")){
			// The tau_cloud_type variables read every third record from 113, converted through the
			// tau table.
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.tauTableValues[val]);
		        }
	        }
			return myDataArray;
		} else if( varName.startsWith("wp_cloud_type")){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
		           float f = (float) IsccpTables.tauTableValues[val];
		           if( f >= 0.0){
		        	   // These are the WP records of cloud types 1, 2, 3, 7, 8 and 9, the types
		        	   // setVariables describes as liquid; they use PATHW and the rest use PATHI.
		        	   // A tau of 2 gives 12.584 at record 114 and 21 at record 123.
		        	   if( recordNumber == 114 || recordNumber == 117 ||
		        			   recordNumber == 120 || recordNumber == 132 ||
		        			   recordNumber == 135 || recordNumber == 138){
		        		   f = (float)(f * PATHW);
		        	   }else{
		        		   f = (float)(f * PATHI);
		        	   }
		           }
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), f);
		        }
	        }
			return myDataArray;
			
		} else if( varName.equals(MEAN_TS_CLEAR_SKY.getName()) ||
			varName.equals(MEAN_TS_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_TS_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_TS_VIS_IR_CLEAR_PIXELS.getName()) ){
			// The four TS means convert through the temperature table, like the TC means.
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.temperatureTableValues[val]);
		        }
	        }
			return myDataArray;
		} else if( varName.equals(SIGMA_TS_IR_CLEAR_PIXELS.getName()) ){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // Sigma-TS uses the temperature variance table, as Sigma-TC does.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.tempVarianceTableValues[val]);
		        }
	        }
			return myDataArray;
		
		}else if( varName.equals(MEAN_RS_CLEAR_SKY.getName()) ||
			varName.equals(MEAN_RS_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_RS_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_RS_VIS_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(SIGMA_RS_IR_CLEAR_PIXELS.getName()) ){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // Means and sigma of RS all use the reflectance table; unlike TS, the sigma has
			       // no separate table here.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.reflectanceTableValues[val]);
		        }
	        }
			return myDataArray;
		} else if( varName.equals(MEAN_NIR_CLEAR_SKY.getName())){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.reflectanceTableValues[val]);
		        }
	        }
			return myDataArray;
			
		} else if( varName.equals(MEAN_IR_IR_CLOUDY_PIXELS.getName()) ||
			varName.equals(MEAN_IR_VIS_IR_CLOUDY_PIXELS.getName()) ||
			varName.equals(MEAN_IR_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_IR_VIS_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_IR_CLEAR_SKY_COMPOSITE.getName()) ){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // IR radiance bytes convert through the temperature table, as the TC and TS
			       // means do.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.temperatureTableValues[val]);
		        }
	        }
			return myDataArray;
		} else if( varName.equals(SIGMA_IR_IR_CLOUDY_PIXELS.getName()) ||
			varName.equals(SIGMA_IR_IR_CLEAR_PIXELS.getName())){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // The two IR sigmas use the temperature variance table.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.tempVarianceTableValues[val]);
		        }
	        }
			return myDataArray;
			
		} else if( varName.equals(MEAN_VIS_VIS_IR_CLOUDY_PIXEL.getName()) ||
			varName.equals(SIGMA_VIS_VIS_IR_CLOUDY_PIXEL.getName()) ||
			varName.equals(MEAN_VIS_IR_CLOUDY_PIXEL.getName()) ||
			varName.equals(MEAN_VIS_VIS_IR_CLEAR_PIXEL.getName()) ||
			varName.equals(SIGMA_VIS_VIS_IR_CLEAR_PIXEL.getName()) ||
			varName.equals(MEAN_VIS_IR_CLEAR_PIXELS.getName()) ||
			varName.equals(MEAN_VIS_CLEAR_SKY_COMPOSITE.getName()) ){
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			for (int ilat = 0; ilat < xy[1]; ilat++) {
		        for (int ilon = 0; ilon < xy[2]; ilon++) {
		           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
		           short val = data[pixel-pixelRange[0]];
			       // All seven VIS radiance variables, sigmas included, use the reflectance table.
			       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.reflectanceTableValues[val]);
		        }
	        }
			return myDataArray;
			
		} else if( variable.getName().equals(TEMPERATURE_PROFILE.getName()) ||
			variable.getName().equals(RAW_TEMPERATURE_PROFILE.getName()) ){
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			if( variable.getName().equals(TEMPERATURE_PROFILE.getName()) ){
				for(int ipc = 0; ipc < xy[3]; ipc++){
					// presCld index k reads record 185 + k, giving 185 to 191 for the 7 levels;
					// the raw branch below reads the same records without conversion.
					int recordNumber = 185 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
				           myDataArray.setFloat( dataIndex.set( 0, ilat, ilon, ipc), (float) IsccpTables.temperatureTableValues[val]);
				        }
			        }
				}
				
			}else{
				for(int ipc = 0; ipc < xy[3]; ipc++){
					int recordNumber = 185 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
				           // The raw profile stores the byte itself, so the two branches differ
				           // only in this conversion.
				           myDataArray.setShort( dataIndex.set( 0, ilat, ilon, ipc), val);
				        }
			        }
				}
			}
			return myDataArray;
		
		} else if( variable.getName().equals(COLUMN_OZONE.getName()) ||
			variable.getName().equals(RAW_COLUMN_OZONE.getName())){
			
			int recordNumber = varInfo.getRecordNumber();
			int[] pixelRange = findPixelRange(section);
			short[] data = readVariableData(raFile, recordNumber, pixelRange[0], pixelRange[1]);
			// ozone converts through the ozone table, while raw_ozone returns the byte from the
			// same record 201.
			if( variable.getName().equals(COLUMN_OZONE.getName()) ){
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-pixelRange[0]];
				       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.ozoneTableValues[val]);
			        }
		        }
				
			} else{
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-pixelRange[0]];
				       myDataArray.setShort( dataIndex.set( 0, ilat, ilon), val);
			        }
		        }
			}
			return myDataArray;
		
		} else if( varName.equals(SURFACE_PRESSURE.getName())||
			varName.equals(RAW_SURFACE_PRESSURE.getName()) ||
			varName.equals(TROP_PRES.getName()) ||
			varName.equals(RAW_TROP_PRES.getName()) ){
			
			// The corner cells are computed directly here, not through findPixelRange; the result
			// is the same.
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			int recordNumber = varInfo.getRecordNumber();
			short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);

			if( variable.getName().equals(SURFACE_PRESSURE.getName()) ||
				variable.getName().equals(TROP_PRES.getName())){
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-startPixel];
				       // Surface and tropopause pressure share the pressure table used for
				       // cloud-top PC.
				       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.pressureTableValues[val]);
			        }
		        }
			} else{
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-startPixel];
				       myDataArray.setShort( dataIndex.set( 0, ilat, ilon), val);
			        }
		        }
			}
			return myDataArray;
		
		} else if( varName.equals(NEAR_SFC_AIR_TEMP.getName()) ||
			varName.equals(RAW_NEAR_SFC_AIR_TEMP.getName()) ||
			varName.equals(TROP_TEMP.getName()) ||
			varName.equals(RAW_TROP_TEMP.getName()) ){
			
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());
			int recordNumber = varInfo.getRecordNumber();
			short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);

			// Near-surface and tropopause temperatures convert through the temperature table; the
			// RAW_ pair return the byte.
			if( varName.equals(NEAR_SFC_AIR_TEMP.getName()) ||
				varName.equals(TROP_TEMP.getName())){
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-startPixel];
				       myDataArray.setFloat( dataIndex.set( 0, ilat, ilon), (float) IsccpTables.temperatureTableValues[val]);
			        }
		        }
			} else{
				for (int ilat = 0; ilat < xy[1]; ilat++) {
			        for (int ilon = 0; ilon < xy[2]; ilon++) {
			           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
			           short val = data[pixel-startPixel];
				       myDataArray.setShort( dataIndex.set( 0, ilat, ilon), val);
			        }
		        }
			}
			return myDataArray;

		} else if( variable.getName().equals(TEMP_PROF_STRAT.getName()) ||
			variable.getName().equals(RAW_TEMP_PROF_STRAT.getName()) ){
			
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());

			if( variable.getName().equals(TEMP_PROF_STRAT.getName()) ){
				for(int ipc = 0; ipc < xy[3]; ipc++){
					// Index k reads record 194 + k, so the two stratospheric levels are 194 and
					// 195.
					int recordNumber = 194 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
				           myDataArray.setFloat( dataIndex.set( 0, ilat, ilon, ipc), (float) IsccpTables.temperatureTableValues[val]);
				        }
			        }
				}
			} else{
				for(int ipc = 0; ipc < xy[3]; ipc++){
					int recordNumber = 194 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
					       myDataArray.setShort( dataIndex.set( 0, ilat, ilon, ipc), val);
				        }
			        }
				}
			}
			return myDataArray;

		} else if( variable.getName().equals(PRECIP_WATER.getName()) ||
			variable.getName().equals(RAW_PRECIP_WATER.getName()) ){
			
			int startPixel = findPixelNumber(xRange.first(), yRange.first());
			int endPixel = findPixelNumber(xRange.last(), yRange.last());

			if( variable.getName().equals(PRECIP_WATER.getName()) ){
				for(int ipc = 0; ipc < xy[3]; ipc++){
					// Index k reads record 196 + k, covering 196 to 200 for the five levels,
					// converted through the precipitable water table.
					int recordNumber = 196 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
				           myDataArray.setFloat( dataIndex.set( 0, ilat, ilon, ipc), (float) IsccpTables.pwTableValues[val]);
				        }
			        }
				}
			} else{
				for(int ipc = 0; ipc < xy[3]; ipc++){
					int recordNumber = 196 + section.get(3).first() + ipc;
					short[] data = readVariableData(raFile, recordNumber, startPixel, endPixel);
					for (int ilat = 0; ilat < xy[1]; ilat++) {
				        for (int ilon = 0; ilon < xy[2]; ilon++) {
				           int pixel = findPixelNumber(xRange.first() + ilat, yRange.first() + ilon);
				           short val = data[pixel-startPixel];
					       myDataArray.setShort( dataIndex.set( 0, ilat, ilon, ipc), val);
				        }
			        }
				}
			}
			return myDataArray;

		}
		// Reached by per_num_cld_dist, whose branch has no return of its own, and by any name that
		// no branch matches, which gets the zero-filled array.
		return myDataArray;

	}
	
	/**
     * Checks that the file is valid by reading the prefix of the first physical
     * record and checking that its fields hold legitimate values. Every fifth byte
     * from byte 20 on must be 255.
     */
    public boolean isValidFile(RandomAccessFile raf) {

        try {
        	// A read failure, such as a file shorter than 202 bytes, rejects the file. Reading
        	// here overwrites this reader's D1Prefix.
        	readD1Prefix( raf, 0);
        } catch (IOException e) {
        	return false;
        }
        // Byte 0 must lie from 1 to 67, the same limit as numRecords, and byte 1 from 5 to 132.
        if  (D1Prefix[0] < 1 || D1Prefix[0] > 67){
        	return false;
        } else if(D1Prefix[1] < 5 || D1Prefix[1] > 132){
        	return false;
        } else if(D1Prefix[2] > 20 && D1Prefix[2] < 80 || D1Prefix[2] > 100){
        	return false;
        } else if(D1Prefix[3] < 1 || D1Prefix[3] > 12){
            return false;
        } else if(D1Prefix[4] < 1 || D1Prefix[4] > 31){
        	return false;
        } else if(D1Prefix[5] > 21){
        	return false;
        } else{
        	// Bytes 20, 25, ... up to 200, 37 in all, must each be 255.
        	int i=20;
        	while(i < recordLength){
        		if(D1Prefix[i] != 255){
        			return false;
        		}
        		i += 5;
        	}
        }

        return true;

    }
    
	/**
	 *  Reads the first 202 bytes of the given physical record and saves them in a one dimensional array
	 */
	protected void readD1Prefix(RandomAccessFile raf, int recordOffset ) throws IOException {

		/** The offset is defined in record numbers so calculate the actual byte offset. */
		int position = recordOffset * physicalRecordLength;
		// Only the prefix block at the start of the physical record is read; the previous contents
		// of D1Prefix are replaced in full.
		raf.seek( position);
		
		/** Read recordLength unsigned bytes and save them into the D1Prefix array */
		for(int i=0; i<recordLength; i++){
			D1Prefix[i] = raf.readByte();
			// readByte is signed, so adding 256 maps -1 to 255 and keeps every value from 0 to
			// 255.
			if(D1Prefix[i] < 0){
				D1Prefix[i] += 256;
			}
		}
	}
	
	/** initLandFlagData */
	private void initLandFlagData(){
		
		for(int i=0; i<numberGridCells-1; i+=100){
		}
	}
	
	/**
	 * Read one byte of the given record number for every grid cell from
	 * startCell to endCell. Cells flagged 255 in the land flag record
	 * are returned as 255.
	 */
	protected short[] readVariableData( RandomAccessFile raf, int recordNum, int startCell, int endCell) throws IOException{
		/**
		 * Load the land flag record (5) once; a value of 255 there marks a cell
		 * without data in every other record.
		 */

		if (!hasLandFlagData && recordNum != 5){
			initLandFlagData();
			// Cells 0 to 6595 are all read. The nested call passes record 5, so it neither
			// re-enters this block nor consults the still-empty cache; its seek is undone by the
			// seek below.
			landFlagData = readVariableData(raf, 5, 0, 6595);
			// The flag is set before writeToFile runs, so the dump happens once per instance.
			hasLandFlagData = true;
			this.writeToFile();
		}
		
		/**
		 * Each physical record holds a prefix block followed by 99 cell blocks of
		 * recordLength bytes. We use this to calculate the location of the first cell.
		 */
		int startRecord = startCell / 99;
		int endRecord = endCell / 99;
		// currentRecord runs one ahead of the cell just read, so it is a multiple of 99 exactly
		// after the last cell of a physical record.
		int currentRecord = startCell + 1;
		// startCell and endCell are both inclusive; equal values read one cell.
		int numCells = endCell - startCell + 1;
		// For example, startCell 150 is in physical record 1 at slot 51, which is block 52 after
		// the prefix, so record 11 starts at 20200 + 52 * 202 + 11 = 30715.
		int position = startRecord * physicalRecordLength + (startCell % 99 + 1) * recordLength + recordNum;
		short data[] = new short[numCells];
		
		try {
			raf.seek(position);
			for(int i=0; i < numCells; i++){
				// Masked cells are still stepped over byte by byte, so the file pointer stays
				// aligned with the next cell.
				if((5!= recordNum) && (255 == landFlagData[startCell + i])){
					raf.skipBytes(1);
					data[i] = 255;
				}else{
					short s = raf.readByte();
					// Same unsigned conversion as the prefix: -1 becomes 255.
					if(s < 0){
						s += 256;
					}
					data[i] = s;
				}
				if((currentRecord % 99) == 0 && currentRecord != 0 ){
					// After the last cell of a physical record, 403 bytes (201 + 202) skip the
					// rest of that block and the next prefix. After cell 98, for example, this
					// lands on cell 99 in block 1 of physical record 1.
					raf.skipBytes(403);
				} else{
					// 201 bytes plus the one just read move to the same byte of the next cell
					// block.
					raf.skipBytes(201);
				}
				currentRecord++;
			}
		} catch (IOException e) {
			// An I/O error, such as the end of a truncated file, is printed and passed on to the
			// caller.
			e.printStackTrace();
			throw e;
		}
		return data;

	}
	
	/**
	 * Returns the cell numbers of the rectangle's first corner (lowest lat and lon index) and last
	 * corner (highest), which readVariableData uses as its inclusive range.
	 */
	private int[] findPixelRange(List<Range> section){
		
		Range xRange = section.get(1);
		Range yRange = section.get(2);
		
		double startLat = -88.75 + xRange.first() * gridResolution;		// -88.75 is lat of the first cell and 
		double startLon = 1.25 + yRange.first() * gridResolution;			// 1.25 is the lon of the first cell
		double endLat = -88.75 + xRange.last() * gridResolution;			// 2.5 is grid resolution for now
		double endLon = 1.25 + yRange.last() * gridResolution;

		// Find the beginning pixel number in the read symetric record.
		ProjectionPointImpl ppi = (ProjectionPointImpl)projection.latLonToProj(startLat, startLon);
		// The projected x is truncated to an int and taken as the cell number.
		int startPixel = (int) ppi.getX();

		ppi = (ProjectionPointImpl)projection.latLonToProj(endLat, endLon);
		int endPixel = (int) ppi.getX();
		int[] pixelRange = {startPixel, endPixel};
		return pixelRange;
	
	}
	
	/**
	 * Find the starting pixel associated with the 
	 * given latitude and longitude. The equal area projection is used
	 * to find the least x value associated with the location.
	 *   
	 * @param lat
	 * @param lon
	 * @return
	 */
	private int findPixelNumber(int lat, int lon){
		
		// Lat index 0 maps to -88.75 and 71 to 88.75; lon index 0 maps to 1.25 and 143 to 358.75,
		// the same centres getVariableValues returns as coordinates.
		double startLat = -88.75 + lat * gridResolution;		// -88.75 is lat of the first cell and 
		double startLon = 1.25 + lon * gridResolution;			// 1.25 is the lon of the first cell
		ProjectionPointImpl ppi = (ProjectionPointImpl)projection.latLonToProj(startLat, startLon);
		// Truncation matches findPixelRange, so both give the same number for the same corner.
		return (int) ppi.getX();
	}

	/** Writes the land flag data to a text file in the temporary folder, one value per line. */
	public void writeToFile(){

		try {
			// raw_data.txt in java.io.tmpdir is overwritten on each call.
			File f = new File(System.getProperty("java.io.tmpdir"), "raw_data.txt");
			FileWriter fw = new FileWriter(f);
			BufferedWriter out = new BufferedWriter(fw);
			// After loading, landFlagData has 6596 entries, written one per line.
			for(int x=0; x < landFlagData.length; x++){
				int i = landFlagData[x];
				out.write(Integer.toString(i)+"\n");
			}
			out.close();
		}catch(Exception e){
			// Write errors are printed and not passed on, so a failed dump does not stop the read
			// that triggered it.
			e.printStackTrace();
		}

	}
	
}
