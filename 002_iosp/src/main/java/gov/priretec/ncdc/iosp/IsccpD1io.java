/*
 * Reads a binary file of 202-byte records and presents it as a netCDF dataset on a 72 by 144
 * latitude-longitude grid of 2.5-degree boxes. isValidFile checks the first prefix record,
 * setAttributesAndVariables keeps the open file and declares the global attributes, dimensions and
 * variables, and getVariableValues fills one variable per call. The first request for any
 * file-backed variable calls readData, which loads every cell record into gridCellData and then
 * spreads the cells into griddedData through regridData; later requests reuse that grid because
 * dataHasBeenRead stays true. Each variable then turns its stored byte into a value through a
 * lookup table in IsccpTables, a fixed scale or a ratio of two records. setAttributesAndVariables
 * must run before getVariableValues, since it sets raFile and creates the VariableInfo fields
 * whose names every branch compares against.
 */
package gov.priretec.ncdc.iosp;

import gov.priretec.ncdc.iosp.isccp.IsccpTables;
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
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.unidata.io.RandomAccessFile;

public class IsccpD1io {
	private static EqualAreaGridProjection projection = new EqualAreaGridProjection();
	private RandomAccessFile raFile = null;
	/**
	 * Multipliers applied to a tau table value to give a water path: PATHW for the wp_* means and
	 * for the cloud-type records listed in the wp_cloud_type branch, PATHI for the other cloud
	 * types. For example, a tau of 2.0 gives 12.584 with PATHW and 21.0 with PATHI.
	 */
	private static double PATHW = 6.292;
	private static double PATHI = 10.5;
	/**
	 * Byte length of one logical record, both the prefix and each grid cell, and so also the
	 * number of values kept per cell; every record number used in getVariableValues indexes the
	 * first dimension of gridCellData and griddedData and must stay below 202.
	 */
	private static int recordLength = 202;
	/**
	 * Each instance has its own, and each prefix read overwrites it. isValidFile and readData both
	 * leave their last prefix here.
	 */
	protected int[] D1Prefix = new int[recordLength];
	/**
	 * Number of physical records readData walks. Each physical record holds numRecordsPerPhysical
	 * logical records, a prefix followed by 99 cells, so 66 full physical records hold 6534 cells
	 * and the last one adds 62, giving 6596 (numberGridCells).
	 */
	protected static int numRecords = 67;
	protected static int numRecordsPerPhysical = 100;
	/**
	 * 100 × 202 = 20200 bytes; physical record n starts at byte n × 20200, and both readD1Prefix
	 * and readD1Record seek from that base.
	 */
	protected static int physicalRecordLength = numRecordsPerPhysical * recordLength;
	/**
	 * Number of cells in the file and the second dimension of gridCellData; the counts in readData
	 * add up to exactly this, so changing numRecords or the last-record cell count means changing
	 * this value too.
	 */
	protected static int numberGridCells = 6596;
	/**
	 * Raw cell values indexed as [byte position in the record][cell order in the file], each 0 to
	 * 255 after readD1Record's unsigned conversion. Bytes 0, 2 and 3 hold the one-based row and
	 * first and last column that regridData uses, and byte 5 decides whether a cell is copied at
	 * all.
	 */
	protected int[][] gridCellData = new int[recordLength][numberGridCells];
	/**
	 * Box size in degrees; 72 × 2.5 = 180 and 144 × 2.5 = 360, so the rows and columns cover the
	 * whole sphere, and the lat and lon coordinate values are the box centres derived from this
	 * step.
	 */
	protected static double gridResolution = 2.5;
	protected static int numLats = 72;
	protected static int numLons = 144;
	/**
	 * Regridded values indexed as [record byte][lat row][lon column]. initGridedData fills it with
	 * 255 before each regrid, so any box that no cell covers reads as 255, which several
	 * conversions in getVariableValues turn into a negative marker value.
	 */
	protected int[][][] griddedData = new int[recordLength][numLats][numLons];
	/**
	 * Set only at the end of a readData that did not throw; getVariableValues checks it so the
	 * file is read once per instance although many variables are requested.
	 */
	protected boolean dataHasBeenRead = false;
	/**
	 * Next free column of gridCellData, advanced by readD1Record after each cell; readData resets
	 * it to 0 at the start of every pass.
	 */
	protected int gridCellNumber = 0;
	
	/**
	 * Date fields taken from the prefix. readData rewrites them for every physical record, so they
	 * end up holding the values of the last prefix read, and the time variable is built from them.
	 */
	protected int fileYear, fileMonth, fileDayOfMonth, fileHour;
	
	/**
	 * Record byte used as the denominator of every percent variable and of the cloud-distribution
	 * percentages; setVariables also gives this record number to numpix.
	 */
	protected static int CLOUD_NUMBER_RECORD = 10;
	
	protected int getNumLat() {
		return numLats;
	}

	/**
	 * Time has length 1, so every variable declared with dimTime or dimLatLon has a leading extent
	 * of one, which is why the lat-lon loops always write at time index 0.
	 */
	protected Dimension time = new Dimension("time", 1, true, true, false);
	protected Dimension lat = new Dimension("lat", numLats, true);
	protected Dimension lon = new Dimension("lon", numLons, true);
	protected Dimension presCld = new Dimension("presCld", 7, true);
	protected Dimension tau = new Dimension("tau", 6, true);
	protected Dimension presPW = new Dimension("presPW", 5, true);
	protected Dimension presStrat = new Dimension("presStrat", 2, true);
	protected Dimension pixel = new Dimension("pixel", numberGridCells, true);
	
	/**
	 * Dimension lists that the VariableInfo definitions take as shapes; setUpDimensions fills them
	 * once per instance.
	 */
	protected List<Dimension> dimTime = new ArrayList<Dimension>();
	protected List<Dimension> dimLat = new ArrayList<Dimension>();
	protected List<Dimension> dimLon = new ArrayList<Dimension>();
	protected List<Dimension> dimPresCld = new ArrayList<Dimension>();
	protected List<Dimension> dimTau = new ArrayList<Dimension>();
	protected List<Dimension> dimPresStrat = new ArrayList<Dimension>();
	protected List<Dimension> dimPresPW = new ArrayList<Dimension>();
	/**
	 * Time, lat, lon: the shape of every single-level gridded variable, so getVariableValues reads
	 * its lat and lon extents from shape elements 1 and 2.
	 */
	protected List<Dimension> dimLatLon = new ArrayList<Dimension>();
	/**
	 * The multi-level lists from here on leave out time, so their variables start with lat, and
	 * their loops read extents from shape element 0 onward and write without a time index.
	 */
	protected List<Dimension> dimLatLonPresCld = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresCldTau = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresStrat = new ArrayList<Dimension>();
	protected List<Dimension> dimLatLonPresPW = new ArrayList<Dimension>();
	/**
	 * Time and pixel, used only for the GeoSatSwath variable.
	 */
	protected List<Dimension> dimPixel = new ArrayList<Dimension>();
	
	protected VariableInfo ISCCP_TIME;
	protected VariableInfo PIXEL;
	protected VariableInfo LATITUDE;
	protected VariableInfo LONGITUDE;
	protected VariableInfo PRESCLD;
	protected VariableInfo TAU;
	protected VariableInfo PRESPW;
	protected VariableInfo PRESSTRAT;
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
 
	public int[][] lonlim = new int[2][numberGridCells];
	protected float[] ancillaryLatCenter = new float[numberGridCells];	  
	protected float[] ancillaryLonCenter = new float[numberGridCells];	  
	protected int[] ancillaryBoxArea = new int[numberGridCells];	  
	protected int[] ancillaryPercentLand = new int[numberGridCells];	  
	protected int[] ancillaryCellHeight = new int[numberGridCells];		  
	protected int[] ancillaryVegType = new int[numberGridCells];	
	
	/**
	 * Builds the dimension lists from the Dimension fields. The size check on dimLat makes a
	 * second call a no-op, so calling setAttributesAndVariables again never appends the same
	 * Dimension twice to a list.
	 */
	private void setUpDimensions() {
	    int n = dimLat.size();
	    if (n < 1) {
	      dimTime.add(time);
	      dimLat.add(lat);
	      dimLon.add(lon);
	      dimPresCld.add(presCld);
	      dimTau.add(tau);
	      dimPresStrat.add(presStrat);
	      dimPresPW.add(presPW);
	      
	      dimLatLon.add(time);
	      dimLatLon.add(lat);
	      dimLatLon.add(lon);
	      
	      dimLatLonPresCld.add(lat);
	      dimLatLonPresCld.add(lon);
	      dimLatLonPresCld.add(presCld);
	      
	      dimLatLonPresCldTau.add(lat);
	      dimLatLonPresCldTau.add(lon);
	      dimLatLonPresCldTau.add(presCld);
	      dimLatLonPresCldTau.add(tau);
	      
	      dimLatLonPresStrat.add(lat);
	      dimLatLonPresStrat.add(lon);
	      dimLatLonPresStrat.add(presStrat);
	      
	      dimLatLonPresPW.add(lat);
	      dimLatLonPresPW.add(lon);
	      dimLatLonPresPW.add(presPW);
	      
	      dimPixel.add(time);
	      dimPixel.add(pixel);
	  
	    }
  	}
	
	/**
	 * Declares the whole dataset structure on ncfile and keeps raf for the later lazy read. No
	 * cell data is read here; the file is first read when getVariableValues needs a gridded value.
	 */
	public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException {
		// readData reads from this field, so no file-backed variable can be served before this
		// method has run.
		raFile = raf;
		ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
		ncfile.addAttribute(null, new Attribute("IOSP_Author", "Alex Sample"));
		
		ncfile.addAttribute(null, new Attribute("Documentation", 
			"IOSP derived from the 'ISCCP Documentation on New Cloud Datasets (January 1996)'. " +
			"All references in atributes to tables are in this document"));
	    // Must come before setVariables, because every VariableInfo takes one of these lists as
	    // its shape; with empty lists the variables would have no dimensions.
	    setUpDimensions();
	    
	    ncfile.addDimension(null, time);
	    ncfile.addDimension(null, lat);
	    ncfile.addDimension(null, lon);
	    ncfile.addDimension(null, presCld);
	    ncfile.addDimension(null, tau);
	    ncfile.addDimension(null, presPW);
	    ncfile.addDimension(null, presStrat);
	    
	    // A character variable over time and pixel that only carries the two coordinate attributes
	    // below; getVariableValues has no branch for its name, so reading it triggers readData and
	    // then returns the newly created array with nothing written into it.
	    Variable psuedoLatLonVar = new Variable(ncfile, null, null, "GeoSatSwath");
	    psuedoLatLonVar.setDataType(DataType.CHAR);
	    psuedoLatLonVar.setDimensions(dimPixel);
	    
	    ncfile.addVariableAttribute(psuedoLatLonVar, new Attribute("_CoordinateAxes", "GeoX GeoY"));
	    ncfile.addVariableAttribute(psuedoLatLonVar, new Attribute("_CoordinateTransforms", "EqualAreaGridProjection"));
	    // Creates every VariableInfo field; getVariableValues dereferences these fields in its
	    // name tests, so it cannot run before this call.
	    setVariables(ncfile);
	    // Ends the definition step of ncfile once every attribute, dimension and variable has been
	    // added.
	    ncfile.finish();
	}
	
	/**
	 * Defines each output variable as a VariableInfo: netCDF name, long name, units, data type and
	 * dimension list, and for single-level variables a trailing record number that
	 * getVariableValues reads back through getRecordNumber. Several variables share one record and
	 * differ only in how the byte is converted; numcld and percentcld both use record 11, and
	 * raw_sfc_pres and sfc_pres both use 183.
	 */
	private void setVariables(NetcdfFile ncfile) {
		// The coordinate variables get no record number; getVariableValues computes or hard-codes
		// their values without reading the file.
		ISCCP_TIME = new VariableInfo("time", "Time", "hours since 1970-01-01 00:00:00", DataType.INT, dimTime);
		LATITUDE = new VariableInfo("lat", "Latitude", "degrees_north", DataType.FLOAT, dimLat);
		LONGITUDE = new VariableInfo("lon", "Longitude", "degrees_east", DataType.FLOAT, dimLon);
		PRESCLD = new VariableInfo("presCld", "Cloud top pressure range", "hPa", DataType.FLOAT, dimPresCld);
		TAU = new VariableInfo("tau", "Cloud optical depth range", null, DataType.FLOAT, dimTau);
		PRESPW = new VariableInfo("presPW", "Pressure/Water Vapor", "mb", DataType.FLOAT, dimPresPW);
		PRESSTRAT = new VariableInfo("presStrat", "Pressure Strat", "mb", DataType.FLOAT, dimPresStrat);
		SAT_ID = new VariableInfo("satid", "Satellite ID code (see Table 2.5.1)", null, DataType.SHORT, dimLatLon, null, null, 254, 4);
		DNLWC_FLAG = new VariableInfo("raw_dnlwc", "Day/Night/Land/Water/Coast code (See Table 2.5.6)", null, DataType.SHORT, dimLatLon, null, null, null, 5);
		DAYNIGHT_FLAG = new VariableInfo("day_night", "Day/Night Flag (See Table 2.5.6)", null, DataType.BYTE, dimLatLon, null, null, null, 5);
		LAND_FLAG = new VariableInfo("land_flag", "Land/Water/Coast Flag (See Table 2.5.6)", null, DataType.BYTE, dimLatLon, null, null, null, 5);
		ICE_SNOW = new VariableInfo("icesnow", "Ice/snow cover", null, DataType.SHORT, dimLatLon, null, null, 254, 6);
		MUE = new VariableInfo("mue", "Cosine of satellite zenith angle", null, DataType.FLOAT, dimLatLon, null, null, 254, 7);
		MU0 = new VariableInfo("mu0", "Cosine of solar zenith angle", null, DataType.FLOAT, dimLatLon, null, null, 254, 8);
		RELATIVE_AZIMUTH = new VariableInfo("relaz", "Relative azimuth angle", "degrees", DataType.SHORT, dimLatLon, null, null, 254, 9);
		NUMBER = new VariableInfo("numpix", "Total number of pixels", "count", DataType.SHORT, dimLatLon, null, null, 254, 10);
		NUMBER_CLOUD = new VariableInfo("numcld", "Number of cloudy pixels (cloudy by IR or VIS or NIR thresholds)", "count", DataType.SHORT, dimLatLon, null, null, 254, 11);
		NUMBER_IRCLOUD = new VariableInfo("numircld", "Number of IR-cloudy pixels (cloudy by IR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 12);
		NUMBER_IRONLYCLOUD = new VariableInfo("numironlycld", "Number of IR-only-cloudy pixels (cloudy by IR bu VIS clear)", "count", DataType.SHORT, dimLatLon, null, null, 254, 13);
		NUMBER_NIRCLOUD = new VariableInfo("numnircld", "Number of NIR-cloudy pixels (cloudy by NIR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 14);
		NUMBER_NIRONLYCLOUD = new VariableInfo("numnironlycld", "Number of NIR-only-cloudy pixels (NIR cloudy but IR clear and VIS clear", "count", DataType.SHORT, dimLatLon, null, null, 254, 15);
		NUMBER_IRMARGCLOUD = new VariableInfo("numirmargcld", "Number of IR-marginally-cloudy pixels (marginally cloudy by IR threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 16);
		NUMBER_VISIRMARGIRCLOUD = new VariableInfo("numvisirmargcld", "Number of VIS/IR-marginally-cloudy pixels (marginally cloudy by IR or VIS threshold)", "count", DataType.SHORT, dimLatLon, null, null, 254, 17);
		NUMBER_NIRONLYMARGCLOUD = new VariableInfo("numnironlymargcld", "Number of NIR-only-marginally-cloudy pixels (NIR marginally cloudy but IR clear and VIS clear)", "count", DataType.SHORT, dimLatLon, null, null, 254, 18);
		// Each percent variable reuses the record of the matching count variable above; the
		// percent branch divides that record by record 10 and scales by 100.
		PERCENT_CLOUD = new VariableInfo("percentcld", "% cloudy pixels (cloudy by IR or VIS or NIR thresholds)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 11);
		PERCENT_IRCLOUD = new VariableInfo("percentircld", "% IR-cloudy pixels (cloudy by IR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 12);
		PERCENT_IRONLYCLOUD = new VariableInfo("percentironlycld", "% IR-only-cloudy pixels (cloudy by IR bu VIS clear)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 13);
		PERCENTNIRCLOUD = new VariableInfo("percentnircld", "% NIR-cloudy pixels (cloudy by NIR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 14);
		PERCENT_NIRONLYCLOUD = new VariableInfo("percentnironlycld", "% NIR-only-cloudy pixels (NIR cloudy but IR clear and VIS clear", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 15);
		PERCENT_IRMARGCLOUD = new VariableInfo("percentirmargcld", "% IR-marginally-cloudy pixels (marginally cloudy by IR threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 16);
		PERCENT_VISIRMARGIRCLOUD = new VariableInfo("percentvisirmargcld", "% VIS/IR-marginally-cloudy pixels (marginally cloudy by IR or VIS threshold)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 17);
		PERCENT_NIRONLYMARGCLOUD = new VariableInfo("percentnironlymargcld", "% NIR-only-marginally-cloudy pixels (NIR marginally cloudy but IR clear and VIS clear)", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 18);
		NUMBER_LONGTERMSTATS = new VariableInfo("numlongtermstats", "Number of pixels with IR long-term statistics", "count", DataType.SHORT, dimLatLon, null, null, 254, 19);
		PERCENT_LONGTERMSTATS = new VariableInfo("percentlongtermstats", "% pixels with IR long-term statistics", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 19);
		RATIO_IR_CLEAR = new VariableInfo("ratio_ir_clear", "Ratio Number of IR-Clear pixels < clear IR to number >clear IR", null, DataType.FLOAT, dimLatLon, null, null, 254, 20);
		RATIO_VIS_CLEAR = new VariableInfo("ratio_vi_clear", "Ratio Number of VIS/IR-Clear pixels > Clear VIS to number < clear VIS", null, DataType.FLOAT, dimLatLon, null, null, 254, 21);
		// The distribution variables carry no record number; getVariableValues derives records 29
		// to 70 from the pressure and tau indexes instead.
		NUMBER_CLOUD_DISTRIBUTION = new VariableInfo("pc_num_cld_dist", "Number of cloudy pixels by pressure and optical depth", "count", DataType.SHORT, dimLatLonPresCldTau);
		PERCENT_CLOUD_DISTRIBUTION = new VariableInfo("per_num_cld_dist", "% cloudy pixels by pressure and optical depth", "percent", DataType.FLOAT, dimLatLonPresCldTau);
		NUMBER_CLOUDY_TYPE_4 = new VariableInfo("numcloudy4", "Number of cloudy pixels for cloud type 4= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 71);
		NUMBER_CLOUDY_TYPE_5 = new VariableInfo("numcloudy5", "Number of cloudy pixels for cloud type 5= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 72);
		NUMBER_CLOUDY_TYPE_6 = new VariableInfo("numcloudy6", "Number of cloudy pixels for cloud type 6= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 73);
		NUMBER_CLOUDY_TYPE_10 = new VariableInfo("numcloudy10", "Number of cloudy pixels for cloud type 10= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 74);
		NUMBER_CLOUDY_TYPE_11 = new VariableInfo("numcloudy11", "Number of cloudy pixels for cloud type 11= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 75);
		NUMBER_CLOUDY_TYPE_12 = new VariableInfo("numcloudy12", "Number of cloudy pixels for cloud type 12= Cumulus, ice", "count", DataType.SHORT, dimLatLon, null, null, 254, 76);
		PERCENT_CLOUDY_TYPE_4 = new VariableInfo("percentcloudy4", "% cloudy pixels for cloud type 4= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 71);
		PERCENT_CLOUDY_TYPE_5 = new VariableInfo("percentcloudy5", "% cloudy pixels for cloud type 5= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 72);
		PERCENT_CLOUDY_TYPE_6 = new VariableInfo("percentcloudy6", "% cloudy pixels for cloud type 6= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 73);
		PERCENT_CLOUDY_TYPE_10 = new VariableInfo("percentcloudy10", "% cloudy pixels for cloud type 10= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 74);
		PERCENT_CLOUDY_TYPE_11 = new VariableInfo("percentcloudy11", "% cloudy pixels for cloud type 11= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 75);
		PERCENT_CLOUDY_TYPE_12 = new VariableInfo("percentcloudy12", "% cloudy pixels for cloud type 12= Cumulus, ice", "percent", DataType.FLOAT, dimLatLon, null, null, 254, 76);
		MEAN_PC_CLOUDY = new VariableInfo("pc_cloudy", "Mean PC for cloudy pixels(VIS-adjusted day, unadjusted night)", null, DataType.FLOAT, dimLatLon, null, null, null, 77);
		MEAN_PC_IR_CLOUDY = new VariableInfo("pc_ir_cloudy", "Mean PC for IR-cloudy pixels (unadjusted)", null, DataType.FLOAT, dimLatLon, null, null, null, 78);
		MEAN_PC_IR_ONLY_CLOUDY = new VariableInfo("pc_ir_only_cloudy", "Mean PC for IR-only-cloudy pixels (VIS adjusted)", null, DataType.FLOAT, dimLatLon, null, null, null, 79);
		MEAN_PC_NIR_ONLY_CLOUDY = new VariableInfo("pc_nir_cloudy", "Mean PC for NIR-only-cloudy pixels (unadjusted)", null, DataType.FLOAT, dimLatLon, null, null, null, 80);
		MEAN_PC_IR_MARGINALLY_CLOUDY = new VariableInfo("pc_ir_marginally_cloudy", "Mean PC for IR-marginally-cloudy pixels (unadjusted)", null, DataType.FLOAT, dimLatLon, null, null, null, 81);
		MEAN_PC_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("pc_vis_marginally_cloudy", "Mean PC for VIS/IR-marginally-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 82);
		SIGMA_PC_IR_CLOUDY = new VariableInfo("sigma_pc_ir_cloudy", "Sigma-PC for IR-cloudy pixels (unadjusted)", null, DataType.FLOAT, dimLatLon, null, null, null, 83);
		MEAN_TC_CLOUDY = new VariableInfo("tc_cloudy", "Mean TC for cloudy pixels(VIS-adjusted day, unadjusted night)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 84);
		MEAN_TC_IR_CLOUDY = new VariableInfo("tc_ir_cloudy", "Mean TC for IR-cloudy pixels (unadjusted)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 85);
		MEAN_TC_IR_ONLY_CLOUDY = new VariableInfo("tc_ir_only_cloudy", "Mean TC for IR-only-cloudy pixels (VIS adjusted)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 86);
		MEAN_TC_NIR_ONLY_CLOUDY = new VariableInfo("tc_nir_cloudy", "Mean TC for NIR-only-cloudy pixels (unadjusted)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 87);
		MEAN_TC_IR_MARGINALLY_CLOUDY = new VariableInfo("tc_ir_marginally_cloudy", "Mean TC for IR-marginally-cloudy pixels (unadjusted)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 88);
		MEAN_TC_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("tc_vis_marginally_cloudy", "Mean TC for VIS/IR-marginally-cloudy pixels", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 89);
		SIGMA_TC_IR_CLOUDY = new VariableInfo("sigma_tc_ir_cloudy", "Sigma-TC for IR-cloudy pixels (unadjusted)", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 90);
		MEAN_TAU_CLOUDY = new VariableInfo("tau_cloudy", "Mean TAU for cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 91);
		MEAN_TAU_IR_CLOUDY = new VariableInfo("tau_ir_cloudy", "Mean TAU for IR-cloudy pixels ", null, DataType.FLOAT, dimLatLon, null, null, null, 92);
		MEAN_TAU_IR_ONLY_CLOUDY = new VariableInfo("tau_ir_only_cloudy", "Mean TAU for IR-only-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 93);
		MEAN_TAU_NIR_ONLY_CLOUDY = new VariableInfo("tau_nir_cloudy", "Mean TAU for NIR-only-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 94);
		MEAN_TAU_IR_MARGINALLY_CLOUDY = new VariableInfo("tau_ir_marginally_cloudy", "Mean TAU for IR-marginally-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 95);
		MEAN_TAU_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("tau_vis_marginally_cloudy", "Mean TAU for VIS/IR-marginally-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 96);
		SIGMA_TAU_IR_CLOUDY = new VariableInfo("sigma_tau_ir_cloudy", "Sigma-TAU for IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 97);
		MEAN_WP_CLOUDY = new VariableInfo("wp_cloudy", "Mean WP for cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 98);
		MEAN_WP_IR_CLOUDY = new VariableInfo("wp_ir_cloudy", "Mean WP for IR-cloudy pixels ", null, DataType.FLOAT, dimLatLon, null, null, null, 99);
		MEAN_WP_IR_ONLY_CLOUDY = new VariableInfo("wp_ir_only_cloudy", "Mean WP for IR-only-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 100);
		MEAN_WP_NIR_ONLY_CLOUDY = new VariableInfo("wp_nir_cloudy", "Mean WP for NIR-only-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 101);
		MEAN_WP_IR_MARGINALLY_CLOUDY = new VariableInfo("wp_ir_marginally_cloudy", "Mean WP for IR-marginally-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 102);
		MEAN_WP_VIS_IR_MARGINALLY_CLOUDY = new VariableInfo("wp_vis_marginally_cloudy", "Mean WP for VIS/IR-marginally-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 103);
		SIGMA_WP_IR_CLOUDY = new VariableInfo("sigma_wp_ir_cloudy", "Sigma-WP for IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 104);
		// No single record either: the value for presCld level k comes from record 105 + k, so the
		// 7 levels read records 105 to 111.
		MEAN_TC_IR_CLOUDY_PRESSURE = new VariableInfo("tc_ir_cloudy_pressure", "Mean TC for IR-cloudy pixels by Pressure", null, DataType.FLOAT, dimLatLonPresCld);
		// The cloud-type variables run in groups of three records (tc, tau, wp), so the tc record
		// for type n is 109 + 3n; type 5 gives 124 and type 15 gives 154.
		MEAN_TC_CLOUD_TYPE_1 = new VariableInfo("tc_cloud_type_1", "MEAN TC for cloud type 1 = Cumulus, liquid", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 112);
		MEAN_TAU_CLOUD_TYPE_1 = new VariableInfo("tau_cloud_type_1", "MEAN TAU for cloud type 1", null, DataType.FLOAT, dimLatLon, null, null, null, 113);
		MEAN_WP_CLOUD_TYPE_1 = new VariableInfo("wp_cloud_type_1", "MEAN WP for cloud type 1", null, DataType.FLOAT, dimLatLon, null, null, null, 114);
		MEAN_TC_CLOUD_TYPE_2 = new VariableInfo("tc_cloud_type_2", "MEAN TC for cloud type 2 = Stratocumulus, liquid", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 115);
		MEAN_TAU_CLOUD_TYPE_2 = new VariableInfo("tau_cloud_type_2", "MEAN TAU for cloud type 2", null, DataType.FLOAT, dimLatLon, null, null, null, 116);
		MEAN_WP_CLOUD_TYPE_2 = new VariableInfo("wp_cloud_type_2", "MEAN WP for cloud type 2", null, DataType.FLOAT, dimLatLon, null, null, null, 117);
		MEAN_TC_CLOUD_TYPE_3 = new VariableInfo("tc_cloud_type_3", "MEAN TC for cloud type 3 = Stratus, liquid", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 118);
		MEAN_TAU_CLOUD_TYPE_3 = new VariableInfo("tau_cloud_type_3", "MEAN TAU for cloud type 3", null, DataType.FLOAT, dimLatLon, null, null, null, 119);
		MEAN_WP_CLOUD_TYPE_3 = new VariableInfo("wp_cloud_type_3", "MEAN WP for cloud type 3", null, DataType.FLOAT, dimLatLon, null, null, null, 120);
		MEAN_TC_CLOUD_TYPE_4 = new VariableInfo("tc_cloud_type_4", "MEAN TC for cloud type 4 = Cumulus, ice", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 121);
		MEAN_TAU_CLOUD_TYPE_4 = new VariableInfo("tau_cloud_type_4", "MEAN TAU for cloud type 4", null, DataType.FLOAT, dimLatLon, null, null, null, 122);
		MEAN_WP_CLOUD_TYPE_4 = new VariableInfo("wp_cloud_type_4", "MEAN WP for cloud type 4", null, DataType.FLOAT, dimLatLon, null, null, null, 123);
		MEAN_TC_CLOUD_TYPE_5 = new VariableInfo("tc_cloud_type_5", "MEAN TC for cloud type 5 = Stratoumulus, ice", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 124);
		MEAN_TAU_CLOUD_TYPE_5 = new VariableInfo("tau_cloud_type_5", "MEAN TAU for cloud type 5", null, DataType.FLOAT, dimLatLon, null, null, null, 125);
		MEAN_WP_CLOUD_TYPE_5 = new VariableInfo("wp_cloud_type_5", "MEAN WP for cloud type 5", null, DataType.FLOAT, dimLatLon, null, null, null, 126);
		MEAN_TC_CLOUD_TYPE_6 = new VariableInfo("tc_cloud_type_6", "MEAN TC for cloud type 6 = Stratus, ice", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 127);
		MEAN_TAU_CLOUD_TYPE_6 = new VariableInfo("tau_cloud_type_6", "MEAN TAU for cloud type 6", null, DataType.FLOAT, dimLatLon, null, null, null, 128);
		MEAN_WP_CLOUD_TYPE_6 = new VariableInfo("wp_cloud_type_6", "MEAN WP for cloud type 6", null, DataType.FLOAT, dimLatLon, null, null, null, 129);
		MEAN_TC_CLOUD_TYPE_7 = new VariableInfo("tc_cloud_type_7", "MEAN TC for cloud type 7 = Altocumulus, liquid", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 130);
		MEAN_TAU_CLOUD_TYPE_7 = new VariableInfo("tau_cloud_type_7", "MEAN TAU for cloud type 7", null, DataType.FLOAT, dimLatLon, null, null, null, 131);
		MEAN_WP_CLOUD_TYPE_7 = new VariableInfo("wp_cloud_type_7", "MEAN WP for cloud type 7", null, DataType.FLOAT, dimLatLon, null, null, null, 132);
		MEAN_TC_CLOUD_TYPE_8 = new VariableInfo("tc_cloud_type_8", "MEAN TC for cloud type 8 = Altostratus, liquid", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 133);
		MEAN_TAU_CLOUD_TYPE_8 = new VariableInfo("tau_cloud_type_8", "MEAN TAU for cloud type 8", null, DataType.FLOAT, dimLatLon, null, null, null, 134);
		MEAN_WP_CLOUD_TYPE_8 = new VariableInfo("wp_cloud_type_8", "MEAN WP for cloud type 8", null, DataType.FLOAT, dimLatLon, null, null, null, 135);
		MEAN_TC_CLOUD_TYPE_9 = new VariableInfo("tc_cloud_type_9", "MEAN TC for cloud type 9 = Nimbostratus, liquid", null, DataType.FLOAT, dimLatLon, null, null, null, 136);
		MEAN_TAU_CLOUD_TYPE_9 = new VariableInfo("tau_cloud_type_9", "MEAN TAU for cloud type 9", null, DataType.FLOAT, dimLatLon, null, null, null, 137);
		MEAN_WP_CLOUD_TYPE_9 = new VariableInfo("wp_cloud_type_9", "MEAN WP for cloud type 9", null, DataType.FLOAT, dimLatLon, null, null, null, 138);
		MEAN_TC_CLOUD_TYPE_10 = new VariableInfo("tc_cloud_type_10", "MEAN TC for cloud type 10 = Altocumulus, ice", null, DataType.FLOAT, dimLatLon, null, null, null, 139);
		MEAN_TAU_CLOUD_TYPE_10 = new VariableInfo("tau_cloud_type_10", "MEAN TAU for cloud type 10", null, DataType.FLOAT, dimLatLon, null, null, null, 140);
		MEAN_WP_CLOUD_TYPE_10 = new VariableInfo("wp_cloud_type_10", "MEAN WP for cloud type 10", null, DataType.FLOAT, dimLatLon, null, null, null, 141);
		MEAN_TC_CLOUD_TYPE_11 = new VariableInfo("tc_cloud_type_11", "MEAN TC for cloud type 11 = Altostratus,ice", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 142);
		MEAN_TAU_CLOUD_TYPE_11 = new VariableInfo("tau_cloud_type_11", "MEAN TAU for cloud type 11", null, DataType.FLOAT, dimLatLon, null, null, null, 143);
		MEAN_WP_CLOUD_TYPE_11 = new VariableInfo("wp_cloud_type_11", "MEAN WP for cloud type 11", null, DataType.FLOAT, dimLatLon, null, null, null, 144);
		MEAN_TC_CLOUD_TYPE_12 = new VariableInfo("tc_cloud_type_12", "MEAN TC for cloud type 12 = Nimbostratus, ice", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 145);
		MEAN_TAU_CLOUD_TYPE_12 = new VariableInfo("tau_cloud_type_12", "MEAN TAU for cloud type 12", null, DataType.FLOAT, dimLatLon, null, null, null, 146);
		MEAN_WP_CLOUD_TYPE_12 = new VariableInfo("wp_cloud_type_12", "MEAN WP for cloud type 12", null, DataType.FLOAT, dimLatLon, null, null, null, 147);
		MEAN_TC_CLOUD_TYPE_13 = new VariableInfo("tc_cloud_type_13", "MEAN TC for cloud type 13 = Cirrus", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 148);
		MEAN_TAU_CLOUD_TYPE_13 = new VariableInfo("tau_cloud_type_13", "MEAN TAU for cloud type 13", null, DataType.FLOAT, dimLatLon, null, null, null, 149);
		MEAN_WP_CLOUD_TYPE_13 = new VariableInfo("wp_cloud_type_13", "MEAN WP for cloud type 13", null, DataType.FLOAT, dimLatLon, null, null, null, 150);
		MEAN_TC_CLOUD_TYPE_14 = new VariableInfo("tc_cloud_type_14", "MEAN TC for cloud type 14 = Cirrostratus", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 151);
		MEAN_TAU_CLOUD_TYPE_14 = new VariableInfo("tau_cloud_type_14", "MEAN TAU for cloud type 14", null, DataType.FLOAT, dimLatLon, null, null, null, 152);
		MEAN_WP_CLOUD_TYPE_14 = new VariableInfo("wp_cloud_type_14", "MEAN WP for cloud type 14", null, DataType.FLOAT, dimLatLon, null, null, null, 153);
		MEAN_TC_CLOUD_TYPE_15 = new VariableInfo("tc_cloud_type_15", "MEAN TC for cloud type 15 = Deep convective", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 154);
		MEAN_TAU_CLOUD_TYPE_15 = new VariableInfo("tau_cloud_type_15", "MEAN TAU for cloud type 15", null, DataType.FLOAT, dimLatLon, null, null, null, 155);
		MEAN_WP_CLOUD_TYPE_15 = new VariableInfo("wp_cloud_type_15", "MEAN WP for cloud type 15", null, DataType.FLOAT, dimLatLon, null, null, null, 156);
		MEAN_TS_CLEAR_SKY = new VariableInfo("ts_clear_sky", "Mean TS from clear sky composite", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 157);
		MEAN_TS_CLEAR_PIXELS = new VariableInfo("ts_clear_pixels", "Mean TS for clear pixels", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 158);
		MEAN_TS_IR_CLEAR_PIXELS = new VariableInfo("ts_for_ir-clear", "Mean TS for IR-clear pixels", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 159);
		MEAN_TS_VIS_IR_CLEAR_PIXELS = new VariableInfo("ts_vis_ir-clear", "Mean TS for VIS/IR-clear pixels", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 160);
		SIGMA_TS_IR_CLEAR_PIXELS = new VariableInfo("sigma_ts_for_ir-clear", "Sigma-TS for IR-clear pixels", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 161);
		MEAN_RS_CLEAR_SKY = new VariableInfo("rs_clear_sky", "Mean RS from clear sky composite", null, DataType.FLOAT, dimLatLon, null, null, null, 162);
		MEAN_RS_CLEAR_PIXELS = new VariableInfo("rs_clear_pixels", "Mean RS for clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 163);
		MEAN_RS_IR_CLEAR_PIXELS = new VariableInfo("rs_for_ir-clear", "Mean RS for IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 164);
		MEAN_RS_VIS_IR_CLEAR_PIXELS = new VariableInfo("rs_vis_ir-clear", "Mean RS for VIS/IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 165);
		SIGMA_RS_IR_CLEAR_PIXELS = new VariableInfo("sigma_rs_for_ir-clear", "Sigma-RS for IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 166);
		MEAN_NIR_CLEAR_SKY = new VariableInfo("nir_clear_sky", "Mean NIR reflectance from clear sky composite", null, DataType.FLOAT, dimLatLon, null, null, null, 167);
		MEAN_IR_IR_CLOUDY_PIXELS = new VariableInfo("ir_cloudy", "Mean IR radiance for IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 168);
		SIGMA_IR_IR_CLOUDY_PIXELS = new VariableInfo("sigma_ir_cloudy", "Sigma-IR radiance for IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 169);
		MEAN_IR_VIS_IR_CLOUDY_PIXELS = new VariableInfo("ir_vis_ir_cloudy", "Mean IR radiance for VIS/IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 170);
		MEAN_IR_IR_CLEAR_PIXELS = new VariableInfo("ir_clear", "Mean IR radiance for IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 171);
		SIGMA_IR_IR_CLEAR_PIXELS = new VariableInfo("sigma_ir_clear", "Sigma-IR radiance for IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 172);
		MEAN_IR_VIS_IR_CLEAR_PIXELS = new VariableInfo("ir_vir_ir_clear", "Mean IR radiance for VIS/IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 173);
		MEAN_IR_CLEAR_SKY_COMPOSITE = new VariableInfo("ir_clear_sky", "Mean IR radiance from clear sky composite", null, DataType.FLOAT, dimLatLon, null, null, null, 174);
		MEAN_VIS_VIS_IR_CLOUDY_PIXEL = new VariableInfo("vis_vis_cloudy", "Mean VIS radiance for VIS/IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 175);
		SIGMA_VIS_VIS_IR_CLOUDY_PIXEL = new VariableInfo("sigma_vis_vis_cloudy", "Sigma VIS radiance for VIS/IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 176);
		MEAN_VIS_IR_CLOUDY_PIXEL = new VariableInfo("vis_ir_cloudy", "Mean VIS radiance for IR-cloudy pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 177);
		MEAN_VIS_VIS_IR_CLEAR_PIXEL = new VariableInfo("vis_vis_clear", "Mean VIS radiance for VIS/IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 178);
		SIGMA_VIS_VIS_IR_CLEAR_PIXEL = new VariableInfo("sigma_vis_vis_clear", "Sigma VIS radiance for VIS/IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 179);
		MEAN_VIS_IR_CLEAR_PIXELS = new VariableInfo("vis_ir_clear", "Mean VIS radiance for IR-clear pixels", null, DataType.FLOAT, dimLatLon, null, null, null, 180);
		MEAN_VIS_CLEAR_SKY_COMPOSITE = new VariableInfo("vis_clear_sky", "Mean VIS radiance from clear sky composite", null, DataType.FLOAT, dimLatLon, null, null, null, 181);
		ATM_DATA_ORIGIN_CODE = new VariableInfo("atm_data_origin", "Atmospheric data origin code (See Table 2.5.8)", null, DataType.SHORT, dimLatLon, null, null, null, 182);
		RAW_SURFACE_PRESSURE = new VariableInfo("raw_sfc_pres", "Raw surface pressure", null, DataType.SHORT, dimLatLon, null, null, null, 183);
		// The raw and converted pairs from here on share a record: the raw_ variable returns the
		// stored byte as a short and its partner returns the table value for that byte.
		SURFACE_PRESSURE = new VariableInfo("sfc_pres", "Surface pressure", "unknown", DataType.FLOAT, dimLatLon, null, null, null, 183);
		RAW_NEAR_SFC_AIR_TEMP = new VariableInfo("raw_near_sfc_temp", "Raw near surface air temperature", null, DataType.SHORT, dimLatLon, null, null, null, 184);
		NEAR_SFC_AIR_TEMP = new VariableInfo("near_sfc_temp", "Near surface air temperature", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 184);
		// The profile pair reads records 185 to 191, one per presCld level, so it shares the
		// pressure-level dimension of 7 with the cloud-top pressure axis.
		RAW_TEMPERATURE_PROFILE = new VariableInfo("raw_tovs_temp", "Temperature profile", null, DataType.SHORT, dimLatLonPresCld);
		TEMPERATURE_PROFILE = new VariableInfo("tovs_temp", "Temperature profile", "kelvin", DataType.FLOAT, dimLatLonPresCld);
		RAW_TROP_PRES = new VariableInfo("raw_trop_pres", "Tropopause pressure", null, DataType.SHORT, dimLatLon, null, null, null, 192);
		TROP_PRES = new VariableInfo("trop_pres", "Tropopause pressure", "unknown", DataType.FLOAT, dimLatLon, null, null, null, 192);
		RAW_TROP_TEMP = new VariableInfo("raw_trop_temp", "Tropopause temperature", null, DataType.SHORT, dimLatLon, null, null, null, 193);
		TROP_TEMP = new VariableInfo("trop_temp", "Tropopause temperature", "kelvin", DataType.FLOAT, dimLatLon, null, null, null, 193);
		// Records 194 and 195, one per presStrat level.
		RAW_TEMP_PROF_STRAT = new VariableInfo("raw_temp_strat", "Stratospheric temperature", null, DataType.SHORT, dimLatLonPresStrat);
		TEMP_PROF_STRAT = new VariableInfo("temp_strat", "Stratospheric temperature", "kelvin", DataType.FLOAT, dimLatLonPresStrat);
		// Records 196 to 200, one per presPW level.
		RAW_PRECIP_WATER = new VariableInfo("raw_pw_profile", "Precipitable water profile", null, DataType.SHORT, dimLatLonPresPW);
		PRECIP_WATER = new VariableInfo("pw_profile", "Precipitable water profile", null, DataType.FLOAT, dimLatLonPresPW);
		RAW_COLUMN_OZONE = new VariableInfo("raw_ozone", "Ozone column abundance (O3)", null, DataType.SHORT, dimLatLon, null, null, null, 201);
		COLUMN_OZONE = new VariableInfo("ozone", "Ozone column abundance (O3)", null, DataType.FLOAT, dimLatLon, null, null, null, 201);
		// The VariableInfo objects built above are the ones findByName later returns when
		// getVariableValues looks a variable up by its netCDF name.
		VariableInfo.setVariables(ncfile);
	}

	/**
	 * Fills the whole array for variable and then returns only the requested section. Coordinate
	 * variables are computed without touching the file; every other name first makes sure the file
	 * has been read and regridded, then picks a conversion by name. Branch order matters: names
	 * starting with num or percent are caught by prefix before the exact-name tests below, so a
	 * new variable whose name begins with either word lands in those branches.
	 */
	public Array getVariableValues(Variable variable, List section) throws IOException, InvalidRangeException {
		Array dataArray = null;
		// The array always has the variable's full shape, whatever section was asked for; the
		// section is cut out only at the return.
		dataArray = Array.factory(variable.getDataType(), variable.getShape());
		String varName = variable.getName();
		
		if (variable.getName().equals(LATITUDE.getName())) {
			// lets pretend for now that we have a regular grid 2.5 degree
			Index dataIndex = dataArray.getIndex();
			for (int i = 0; i < dataArray.getSize(); i++) {
				// Box centres from south to north: row 0 gives 2.5 × 0.5 − 90 = −88.75 and row 71
				// gives 88.75.
				dataArray.setFloat(dataIndex.set(i), (float) ((gridResolution * (i+0.5)) - 90.0));
			}
		} else if (variable.getName().equals(LONGITUDE.getName())) {
			// lets pretend for now that we have a regular grid 2.5 degree
			Index dataIndex = dataArray.getIndex();
			for (int i = 0; i < dataArray.getSize(); i++) {
				// Box centres eastward from 0: column 0 gives 1.25 and column 143 gives 358.75.
				dataArray.setFloat(dataIndex.set(i), (float) (gridResolution * (i+0.5)));
			} 
		} else if (variable.getName().equals(PRESCLD.getName())) {
			// These are the actual values to be placed in the file.
			Index dataIndex = dataArray.getIndex();
			// Seven fixed levels, matching the presCld length of 7; the tc-by-pressure and
			// temperature-profile loops use the same index order, so level k here lines up with
			// record 105 + k and 185 + k.
			dataArray.setDouble(dataIndex.set(0), 115.0);
			dataArray.setDouble(dataIndex.set(1), 245.0);
			dataArray.setDouble(dataIndex.set(2), 375.0);
			dataArray.setDouble(dataIndex.set(3), 500.0);
			dataArray.setDouble(dataIndex.set(4), 620.0);
			dataArray.setDouble(dataIndex.set(5), 740.0);
			dataArray.setDouble(dataIndex.set(6), 900.0);
			
		} else if (variable.getName().equals(TAU.getName())) {
			// These are the actual values to be placed in the file.
			Index dataIndex = dataArray.getIndex();
			// Six fixed values, one per tau index; in the distribution record formula the tau
			// index steps fastest.
			dataArray.setDouble(dataIndex.set(0), 0.02);
			dataArray.setDouble(dataIndex.set(1), 1.27);
			dataArray.setDouble(dataIndex.set(2), 3.55);
			dataArray.setDouble(dataIndex.set(3), 9.38);
			dataArray.setDouble(dataIndex.set(4), 22.63);
			dataArray.setDouble(dataIndex.set(5), 60.36);
			
		} else if (variable.getName().equals(PRESPW.getName())) {
			// These are the actual values to be placed in the file.
			Index dataIndex = dataArray.getIndex();
			dataArray.setDouble(dataIndex.set(0), 1000.0);
			dataArray.setDouble(dataIndex.set(1), 800.0);
			dataArray.setDouble(dataIndex.set(2), 680.0);
			dataArray.setDouble(dataIndex.set(3), 560.0);
			dataArray.setDouble(dataIndex.set(4), 440.0);
			
		} else if (variable.getName().equals(PRESSTRAT.getName())) {
			// These are the actual values to be placed in the file.
			Index dataIndex = dataArray.getIndex();
			dataArray.setDouble(dataIndex.set(0), 15.0);
			dataArray.setDouble(dataIndex.set(1), 50.0);
			
		} else {
			
			// Lazy load: the first file-backed request reads everything. An IOException from
			// readData passes to the caller and leaves dataHasBeenRead false, so a later request
			// tries the read again from the start.
			if (!dataHasBeenRead) 
				readData();
			
			// These variables return the stored byte unconverted, cast to short: the listed code
			// variables and every name beginning with num. A byte of 0 to 255 fits a short
			// unchanged, and an uncovered box comes out as 255.
			if (varName.equals(SAT_ID.getName())
					|| varName.equals(DNLWC_FLAG.getName())
					|| varName.equals(ICE_SNOW.getName())
					|| varName.equals(RELATIVE_AZIMUTH.getName())
					|| varName.equals(ATM_DATA_ORIGIN_CODE.getName())
					|| varName.startsWith("num")) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				// The record number is the one given to this variable in setVariables; a name with
				// no VariableInfo would leave varInfo null here.
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) { // NOTE that the first is time with dimention of 1 here
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						dataArray.setShort(dataIndex.set(0, ilat, ilon), (short)griddedData[recordNumber][ilat][ilon]);
					}
				}
			
			} else if (varName.equals(MUE.getName())		|| varName.equals(MU0.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						float val = griddedData[recordNumber][ilat][ilon];
						// 255 maps to −1000 and any other byte is divided by 100, e.g. 87 gives
						// 0.87.
						if (val == 255.0f) {
							val = -1000.0f;
						} else {
							val = val / 100.0f;
						}
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), val);
					}
				}
				
			} else if (varName.startsWith("percent")) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(varName);
				int recordNumber = varInfo.getRecordNumber();
				
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// Record 10 is the denominator for every percent variable; the numerator
						// is the variable's own record.
						float total = griddedData[CLOUD_NUMBER_RECORD][ilat][ilon];
						float current = griddedData[recordNumber][ilat][ilon];
						float val = 0.0F;
						// Either byte at 255 gives −10, written as −1000 after the ×100 below; a
						// zero total gives 0 instead of dividing by zero. Example: total 40 and
						// current 10 give 0.25, written as 25.
						if (total == 255 || current == 255)
							val = -10.0F;
						else if (total == 0)
							val = 0.0F;
						else val = current / total;
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), val * 100.0F);
					}
				}
				
			} else if (variable.getName().equals(ISCCP_TIME.getName())) {
				// Builds the single time value in UTC from the date fields of the last prefix
				// readData read.
				GregorianCalendar fileDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
				System.out.println("Year " + fileYear + " " + fileMonth + " " + fileDayOfMonth + " " + fileHour);
				fileDate.set(Calendar.YEAR, fileYear);
				// Calendar months are zero-based, while the prefix month is 1 to 12 as isValidFile
				// checks.
				fileDate.set(Calendar.MONTH, fileMonth-1);
				fileDate.set(Calendar.DAY_OF_MONTH, fileDayOfMonth);
				fileDate.set(Calendar.HOUR_OF_DAY, fileHour);
				fileDate.set(Calendar.MINUTE, 0);
				fileDate.set(Calendar.SECOND, 0);
				fileDate.set(Calendar.MILLISECOND, 0);
				System.out.println("Time " + fileDate.getTime());
				Index dataIndex = dataArray.getIndex();
				// Milliseconds to whole hours since the epoch, matching the declared units; the
				// integer division leaves no remainder because minutes, seconds and milliseconds
				// were cleared above.
				dataArray.setInt(dataIndex.set(0), (int)(fileDate.getTimeInMillis()/1000/3600));
				
			} else if (variable.getName().equals(DAYNIGHT_FLAG.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) { // NOTE that the first is time with dimention of 1 here
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// Both flags are decoded from record 5, the same byte raw_dnlwc returns:
						// above 100 gives 1, anything else 0, so 102 gives 1 and 2 gives 0.
						if (griddedData[recordNumber][ilat][ilon] > 100)  
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), 1.0F);
						else
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), 0.0F);	
					}
				}
				
 			} else if (variable.getName().equals(LAND_FLAG.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) { // NOTE that the first is time with dimention of 1 here
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// Keeps the last two decimal digits of record 5, e.g. 102 gives 2 and 255
						// gives 55.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (byte)(griddedData[recordNumber][ilat][ilon] % 100));
					}
				}
				
			} else if (varName.equals(NUMBER_CLOUD_DISTRIBUTION.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				// The distribution variables have no time dimension, so lat, lon, pressure and tau
				// are shape elements 0 to 3.
				for (int ilat = 0; ilat < xy[0]; ilat++) {
					for (int ilon = 0; ilon < xy[1]; ilon++) {
						for (int ipc = 0; ipc < xy[2]; ipc++) {
							for (int itau = 0; itau < xy[3]; itau++) {
								// Records 29 to 70 are laid out pressure-major with 6 tau bins per
								// level, e.g. ipc 2 and itau 3 give 29 + 12 + 3 = 44.
								int recordNumber = 29 + (ipc * 6) + itau;
								dataArray.setShort(dataIndex.set(ilat, ilon, ipc, itau), (short)griddedData[recordNumber][ilat][ilon]);
							}
						}
					}
				}
			
			} else if (variable.getName().equals(PERCENT_CLOUD_DISTRIBUTION.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				for (int ilat = 0; ilat < xy[0]; ilat++) {
					for (int ilon = 0; ilon < xy[1]; ilon++) {
						// The total is read once per box and reused for all 42 pressure-tau bins
						// of that box.
						float total = griddedData[CLOUD_NUMBER_RECORD][ilat][ilon];
						for (int ipc = 0; ipc < xy[2]; ipc++) {
							for (int itau = 0; itau < xy[3]; itau++) {
								int recordNumber = 29 + (ipc * 6) + itau;
								float current = griddedData[recordNumber][ilat][ilon];
								float val = 0.0F;
								// Same rules as the per-record percent branch: 255 in either byte
								// gives −1000 after scaling, a zero total gives 0.
								if (total == 255 || current == 255)
									val = -10.0F;
								else if (total == 0)
									val = 0.0F;
								else val = current / total;
								dataArray.setFloat(dataIndex.set(ilat, ilon, ipc, itau), val * 100.0F);
							}
						}
					}
				}
				
 			} else if (varName.equals(RATIO_IR_CLEAR.getName())
	 			|| varName.equals(RATIO_VIS_CLEAR.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// Same scaling as mue and mu0: 255 gives −1000, any other byte is divided
						// by 100.
						float val = griddedData[recordNumber][ilat][ilon];
						if (val == 255.0f) {
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), -1000.0f);
						} else {
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), val / 100.0f);
						}
					}
				}
				
 			} else if (varName.equals(MEAN_PC_CLOUDY.getName())
 				|| varName.equals(MEAN_PC_IR_CLOUDY.getName())
 				|| varName.equals(MEAN_PC_IR_ONLY_CLOUDY.getName())
 				|| varName.equals(MEAN_PC_NIR_ONLY_CLOUDY.getName())
 				|| varName.equals(MEAN_PC_IR_MARGINALLY_CLOUDY.getName())
 				|| varName.equals(MEAN_PC_VIS_IR_MARGINALLY_CLOUDY.getName())
 				|| varName.equals(SIGMA_PC_IR_CLOUDY.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
 						// The stored byte is used directly as the index into pressureTableValues,
 						// so values 0 to 255 are looked up with no bounds handling here.
 						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.pressureTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
 			} else if (varName.equals(MEAN_TC_CLOUDY.getName())
 					|| varName.equals(MEAN_TC_IR_CLOUDY.getName())
 					|| varName.equals(MEAN_TC_IR_ONLY_CLOUDY.getName())
 					|| varName.equals(MEAN_TC_NIR_ONLY_CLOUDY.getName())
 					|| varName.equals(MEAN_TC_IR_MARGINALLY_CLOUDY.getName())
 					|| varName.equals(MEAN_TC_VIS_IR_MARGINALLY_CLOUDY.getName())
 					|| varName.equals(SIGMA_TC_IR_CLOUDY.getName())) {
 				
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
 				// The sigma variable is looked up in the variance table and the six means in the
 				// temperature table, each indexed by the stored byte.
 				if (varName.equals(SIGMA_TC_IR_CLOUDY.getName())) {
 					for (int ilat = 0; ilat < xy[1]; ilat++) {
 						for (int ilon = 0; ilon < xy[2]; ilon++) {
 							dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.tempVarianceTableValues[griddedData[recordNumber][ilat][ilon]]);
 						}
 					}
 				} else {
 					for (int ilat = 0; ilat < xy[1]; ilat++) {
 						for (int ilon = 0; ilon < xy[2]; ilon++) {
 							dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
 						}
 					}
 				}
 				
 			} else if (varName.equals(MEAN_TAU_CLOUDY.getName()) 
 					|| varName.equals(MEAN_TAU_IR_CLOUDY.getName()) 
 					|| varName.equals(MEAN_TAU_IR_ONLY_CLOUDY.getName()) 
 					|| varName.equals(MEAN_TAU_NIR_ONLY_CLOUDY.getName()) 
 					|| varName.equals(MEAN_TAU_IR_MARGINALLY_CLOUDY.getName()) 
 					|| varName.equals(MEAN_TAU_VIS_IR_MARGINALLY_CLOUDY.getName())
 					|| varName.equals(SIGMA_TAU_IR_CLOUDY.getName())) {
 				
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
 				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// The tau means and sigma all use tauTableValues with no further scaling.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.tauTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
 				
 			} else if (varName.equals(MEAN_WP_CLOUDY.getName()) 
 					|| varName.equals(MEAN_WP_IR_CLOUDY.getName())
 					|| varName.equals(MEAN_WP_IR_ONLY_CLOUDY.getName()) 
 					|| varName.equals(MEAN_WP_NIR_ONLY_CLOUDY.getName()) 
 					|| varName.equals(MEAN_WP_IR_MARGINALLY_CLOUDY.getName())
 					|| varName.equals(MEAN_WP_VIS_IR_MARGINALLY_CLOUDY.getName())
 					|| varName.equals(SIGMA_WP_IR_CLOUDY.getName())) {
 				
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
 				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// water path derived from the tau table value
						float val = (float)IsccpTables.tauTableValues[griddedData[recordNumber][ilat][ilon]];
						// Negative table values pass through unscaled; non-negative ones are
						// multiplied by PATHW, e.g. 2.0 becomes 12.584.
						if (val >= 0.0)
							val = (float)(val * PATHW);
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), val);
					}
				}
 				
 			} else if (variable.getName().equals(MEAN_TC_IR_CLOUDY_PRESSURE.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				
 				if (variable.getName().equals(MEAN_TC_IR_CLOUDY_PRESSURE.getName())) {
 					for (int ilat = 0; ilat < xy[0]; ilat++) {
 						for (int ilon = 0; ilon < xy[1]; ilon++) {
 							for (int ipc = 0; ipc < xy[2]; ipc++) {
 								// Record 105 + k for presCld level k, so records 105 to 111; this
 								// variable has no time dimension, hence lat at shape element 0.
 								int recordNumber = 105 + ipc;
 								dataArray.setFloat(dataIndex.set(ilat, ilon, ipc), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
 							}
 						}
 					}
 				}
 			} else if (varName.startsWith("tc_cloud_type")) {
 				// tc_cloud_type_1 = 112
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// Each cloud-type tc variable reads its own record through the temperature
						// table, e.g. tc_cloud_type_1 reads record 112.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
			

 			} else if (varName.startsWith("tau_cloud_type")) {
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.tauTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
 				
 				
 			} else if (varName.startsWith("wp_cloud_type")) {
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				
 				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						float val = (float)IsccpTables.tauTableValues[griddedData[recordNumber][ilat][ilon]];
						if (val >= 0.0) {
							// if ice should be PATHI and water PATHW
							if (recordNumber == 114 
									|| recordNumber == 117
									|| recordNumber == 120 
									|| recordNumber == 132
									|| recordNumber == 135
									|| recordNumber == 138) {
								val = (float)(val * PATHW);
							}
							else { 
								val = (float)(val * PATHI);
							}
						}
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), val);	
					}
				}
 				
 				
			} else if (varName.equals(MEAN_TS_CLEAR_SKY.getName())
					|| varName.equals(MEAN_TS_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_TS_IR_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_TS_VIS_IR_CLEAR_PIXELS.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// The four TS means use the temperature table; the TS sigma in the next
						// branch uses the variance table.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
 				
			} else if (varName.equals(SIGMA_TS_IR_CLEAR_PIXELS.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.tempVarianceTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
			} else if (varName.equals(MEAN_RS_CLEAR_SKY.getName())
					|| varName.equals(MEAN_RS_CLEAR_PIXELS.getName()) 
					|| varName.equals(MEAN_RS_IR_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_RS_VIS_IR_CLEAR_PIXELS.getName())
					|| varName.equals(SIGMA_RS_IR_CLEAR_PIXELS.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// All five RS variables, the sigma included, use the reflectance table.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.reflectanceTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
				
			} else if (varName.equals(MEAN_NIR_CLEAR_SKY.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.reflectanceTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}

			} else if (varName.equals(MEAN_IR_IR_CLOUDY_PIXELS.getName())
					|| varName.equals(MEAN_IR_VIS_IR_CLOUDY_PIXELS.getName())
					|| varName.equals(MEAN_IR_IR_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_IR_VIS_IR_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_IR_CLEAR_SKY_COMPOSITE.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// The five IR radiance means are converted through the temperature table,
						// and the two IR sigmas in the next branch through the variance table.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
				
			} else if (varName.equals(SIGMA_IR_IR_CLOUDY_PIXELS.getName())
					|| varName.equals(SIGMA_IR_IR_CLEAR_PIXELS.getName())) {
 				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.tempVarianceTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
			

			} else if (varName.equals(MEAN_VIS_VIS_IR_CLOUDY_PIXEL.getName())
					|| varName.equals(SIGMA_VIS_VIS_IR_CLOUDY_PIXEL.getName())
					|| varName.equals(MEAN_VIS_IR_CLOUDY_PIXEL.getName())
					|| varName.equals(MEAN_VIS_VIS_IR_CLEAR_PIXEL.getName())
					|| varName.equals(SIGMA_VIS_VIS_IR_CLEAR_PIXEL.getName())
					|| varName.equals(MEAN_VIS_IR_CLEAR_PIXELS.getName())
					|| varName.equals(MEAN_VIS_CLEAR_SKY_COMPOSITE.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				int recordNumber = varInfo.getRecordNumber();
				for (int ilat = 0; ilat < xy[1]; ilat++) {
					for (int ilon = 0; ilon < xy[2]; ilon++) {
						// All seven VIS variables, the two sigmas included, use the reflectance
						// table.
						dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.reflectanceTableValues[griddedData[recordNumber][ilat][ilon]]);
					}
				}
				
			} else if (variable.getName().equals(TEMPERATURE_PROFILE.getName())
					|| variable.getName().equals(RAW_TEMPERATURE_PROFILE.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				if (variable.getName().equals(TEMPERATURE_PROFILE.getName())) {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								// Record 185 + level, e.g. level 3 reads record 188; the raw
								// variant below reads the same records without conversion.
								int recordNumber = 185+ipc;
								dataArray.setFloat(dataIndex.set(ilat, ilon, ipc), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
							}
						}
					}
				} else {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								int recordNumber = 185+ipc;
								dataArray.setShort(dataIndex.set(ilat, ilon, ipc), (short)griddedData[recordNumber][ilat][ilon]);
							}
						}
					}
				}

			} else if (variable.getName().equals(COLUMN_OZONE.getName()) 
					 || variable.getName().equals(RAW_COLUMN_OZONE.getName())) {
				 Index dataIndex = dataArray.getIndex();
				 int[] xy = dataArray.getShape();
				 VariableInfo varInfo = VariableInfo.findByName(variable.getName());
				 int recordNumber = varInfo.getRecordNumber();
				 
				 if (variable.getName().equals(COLUMN_OZONE.getName())) {
					 for (int ilat = 0; ilat < xy[1]; ilat++) {
						 for (int ilon = 0; ilon < xy[2]; ilon++) {
							 // The converted ozone value comes from ozoneTableValues; the raw
							 // variant returns the same record's byte as a short.
							 dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.ozoneTableValues[griddedData[recordNumber][ilat][ilon]]);
						 }
					 }
				 } else {
					 for (int ilat = 0; ilat < xy[1]; ilat++) {
						 for (int ilon = 0; ilon < xy[2]; ilon++) {
							 dataArray.setShort(dataIndex.set(0, ilat, ilon), (short)griddedData[recordNumber][ilat][ilon]);
						 }
					 }	 
				 }

			} else if (varName.equals(SURFACE_PRESSURE.getName()) 
					|| varName.equals(RAW_SURFACE_PRESSURE.getName())
					|| varName.equals(TROP_PRES.getName()) 
					|| varName.equals(RAW_TROP_PRES.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(varName);
				int recordNumber = varInfo.getRecordNumber();
				
				// The two converted pressures go through pressureTableValues; the raw ones return
				// the stored byte as a short.
				if (varName.equals(SURFACE_PRESSURE.getName()) 
					|| varName.equals(TROP_PRES.getName())) {
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.pressureTableValues[griddedData[recordNumber][ilat][ilon]]);
						}
					}
				} else {
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							dataArray.setShort(dataIndex.set(0, ilat, ilon), (short)griddedData[recordNumber][ilat][ilon]);
						}
					}	
				}
				
			} else if (varName.equals(NEAR_SFC_AIR_TEMP.getName()) 
					|| varName.equals(RAW_NEAR_SFC_AIR_TEMP.getName())
					|| varName.equals(TROP_TEMP.getName()) 
					|| varName.equals(RAW_TROP_TEMP.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				VariableInfo varInfo = VariableInfo.findByName(varName);
				int recordNumber = varInfo.getRecordNumber();
				
				// The two converted temperatures go through temperatureTableValues; the raw ones
				// return the stored byte.
				if (varName.equals(NEAR_SFC_AIR_TEMP.getName()) 
					|| varName.equals(TROP_TEMP.getName())) {
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							dataArray.setFloat(dataIndex.set(0, ilat, ilon), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
						}
					}
				} else {
					for (int ilat = 0; ilat < xy[1]; ilat++) {
						for (int ilon = 0; ilon < xy[2]; ilon++) {
							dataArray.setShort(dataIndex.set(0, ilat, ilon), (short)griddedData[recordNumber][ilat][ilon]);
						}
					}	
				}

			} else if (variable.getName().equals(TEMP_PROF_STRAT.getName())
					|| variable.getName().equals(RAW_TEMP_PROF_STRAT.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				if (variable.getName().equals(TEMP_PROF_STRAT.getName())) {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								// Record 194 + level for the two presStrat levels.
								int recordNumber = 194 + ipc;
								dataArray.setFloat(dataIndex.set(ilat, ilon, ipc), (float)IsccpTables.temperatureTableValues[griddedData[recordNumber][ilat][ilon]]);
							}
						}
					}
				} else {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								int recordNumber = 194 + ipc;
								dataArray.setShort(dataIndex.set(ilat, ilon, ipc), (short)griddedData[recordNumber][ilat][ilon]);
							}
						}
					}
				}
			} else if (variable.getName().equals(PRECIP_WATER.getName()) 
					|| variable.getName().equals(RAW_PRECIP_WATER.getName())) {
				Index dataIndex = dataArray.getIndex();
				int[] xy = dataArray.getShape();
				if (variable.getName().equals(PRECIP_WATER.getName())) {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								// Record 196 + level for the five presPW levels, converted through
								// pwTableValues.
								int recordNumber = 196 + ipc;
								dataArray.setFloat(dataIndex.set(ilat, ilon, ipc), (float)IsccpTables.pwTableValues[griddedData[recordNumber][ilat][ilon]]);
							}
						}
					}
				} else {
					for (int ilat = 0; ilat < xy[0]; ilat++) {
						for (int ilon = 0; ilon < xy[1]; ilon++) {
							for (int ipc = 0; ipc < xy[2]; ipc++) {
								int recordNumber = 196+ipc;
								dataArray.setShort(dataIndex.set(ilat, ilon, ipc), (short)griddedData[recordNumber][ilat][ilon]);
								
							}
						}
					}	
				}
				
			}
		}
		// Cuts the requested ranges out of the full array while keeping length-one dimensions such
		// as time, and copy gives the caller an array holding just that section rather than a view
		// onto the full one.
		return dataArray.sectionNoReduce(section).copy();
	}
	
	/**
	 * Accepts raf only if its first prefix record passes the range checks on bytes 0 to 5 and
	 * holds 255 at every fifth byte from 20 to 200. A read error gives false instead of an
	 * exception.
	 */
	public boolean isValidFile(RandomAccessFile raf) {
		try {
			readD1Prefix(raf, 0);
		} catch (IOException e) {
			return false;
		}
		// Byte 0 must be 1 to 67, the same upper bound as numRecords.
		if (D1Prefix[0] < 1 || D1Prefix[0] > 67) return false;
		if (D1Prefix[1] < 5 || D1Prefix[1] > 132) return false;
		// Year byte: 0 to 20 and 80 to 100 pass, 21 to 79 and anything above 100 fail.
		if (D1Prefix[2] > 20 && D1Prefix[2] < 80 || D1Prefix[2] > 100) return false;
		if (D1Prefix[3] < 1 || D1Prefix[3] > 12) return false;
		if (D1Prefix[4] < 1 || D1Prefix[4] > 31) return false;
		// The hour byte has only an upper bound of 21; the month and day bytes are range-checked
		// above.
		if (D1Prefix[5] > 21) return false;
		
		// i runs 20, 25, ..., 200, so 37 positions must each hold 255.
		for (int i = 20; i < recordLength; i += 5) {
			if (D1Prefix[i] != 255) return false;
		}
		return true;
	}
	
	/**
	 * This reads every prefix and cell of the file once, then regrids. A failed prefix or cell read
	 * goes to the caller.
	 */
	protected void readData() throws IOException {
		System.out.println("Reading: " + raFile.getLocation());
		// Restarting at 0 makes a repeated read overwrite the same columns instead of running past
		// numberGridCells.
		gridCellNumber = 0;
		for (int irec = 0; irec < numRecords; irec++) {
			readD1Prefix(raFile, irec);
			
			// Two-digit year: 1900 is added, and a result below 1970 gets 100 more, so a byte of
			// 95 becomes 1995 and 5 becomes 2005.
			fileYear = D1Prefix[2]+1900;
			if (fileYear < 1970) 
				fileYear += 100;
			fileMonth = D1Prefix[3];
			fileDayOfMonth = D1Prefix[4];
			fileHour = D1Prefix[5];
			
			// 99 cells per physical record, because its first logical record is the prefix.
			int last = numRecordsPerPhysical - 1;
			// The last physical record holds only 62 cells, so the total is 66 × 99 + 62 = 6596,
			// which fills gridCellData exactly.
			if (irec == numRecords-1) 
				last = 62;
			for (int i = 0; i < last; i++) {
				readD1Record(raFile, irec, i);
			}
		}
		
		// Regridding runs once, only after all 6596 cells are loaded.
		regridData();
		dataHasBeenRead = true; // done reading all data records
	}

	/**
	 * Reads the 202-byte prefix at the start of physical record recordOffset into D1Prefix; offset
	 * 3 seeks to 3 × 20200 = 60600.
	 */
	protected void readD1Prefix(RandomAccessFile raf, int recordOffset) throws IOException {
		int position = recordOffset * physicalRecordLength;
		raf.seek(position);
		for (int i = 0; i < recordLength; i++) { 
			D1Prefix[i] = raf.readByte();
			// readByte is signed, so bytes 128 to 255 arrive as −128 to −1; adding 256 restores
			// them, e.g. −1 becomes 255.
			if (D1Prefix[i] < 0) D1Prefix[i] += 256; // treat as unsigned byte
		}
	}
	
	/**
	 * This reads one 202-byte cell record into the next slot of gridCellData. Seek and read errors
	 * go to the caller.
	 */
	protected void readD1Record(RandomAccessFile raf, int recordOffset, int cell) throws IOException {
		// Cell n of a physical record sits n + 1 logical records after its start, past the prefix:
		// offset 1 and cell 0 give 20200 + 202 = 20402.
		int position = recordOffset * physicalRecordLength + (cell+1) * recordLength;
		raf.seek(position); 
		for (int i = 0; i < recordLength; i++) { 
			gridCellData[i][gridCellNumber] = raf.readByte();
			if (gridCellData[i][gridCellNumber] < 0) 
				gridCellData[i][gridCellNumber] += 256; // treat as unsigned byte
		}
		// Every cell keeps the slot matching its position in the file. readData resets it to 0
		// before each full pass.
		gridCellNumber++;
	}
	
	/**
	 * Writes the dump file, resets the grid to 255, then copies each cell's 202 values into every
	 * box of its row from its first to its last column. Cells are applied in file order, so where
	 * two cells cover the same box the later one wins.
	 */
	protected void regridData() { 
		writeToFile();
		initGridedData();
		for (int ibox = 0; ibox < numberGridCells; ibox++) {
			int latInd = gridCellData[0][ibox]; // one based!
			int lonInd1 = gridCellData[2][ibox]; // one based!
			int lonInd2 = gridCellData[3][ibox]; // one based!
			int whatever = gridCellData[1][ibox];
			// Cells with a row outside 1 to 72, a first column below 1 or a last column above 144
			// are skipped and leave their boxes at 255; a last column below the first makes the
			// loop below copy nothing.
			if (latInd < 1 || latInd > numLats || lonInd1 < 1 || lonInd2 > numLons) {
				continue;
			}
			// Cells whose byte 5 is 255 are not copied either, so their boxes keep 255; byte 5 is
			// the record that raw_dnlwc, day_night and land_flag read.
			if (255 != gridCellData[5][ibox]) {
				// Row 36 with columns 10 to 13 fills griddedData[*][35][9] through [35][12], four
				// boxes with identical values.
				for (int ilon = lonInd1; ilon <= lonInd2; ilon++) {
					for (int i = 0; i < recordLength; i++) {
						griddedData[i][latInd-1][ilon-1] = gridCellData[i][ibox];
					}
				}	
			}
		}
	} 
	
	/**
	 * 255 in every slot gives uncovered boxes the byte value that the percent, mue, mu0 and ratio
	 * branches turn into their negative marker values.
	 */
	private void initGridedData() {
		for (int i = 0; i < recordLength; i++) {
			for (int j = 0; j < numLats; j++) {
				for (int k = 0; k < numLons; k++) {
					griddedData[i][j][k] = 255;
				}
			}
		}
	}
	
	// Dumps value 5 of every grid cell record to a text file in the temporary folder.
	public void writeToFile() {
		try {
			// The name is fixed and FileWriter does not append, so each regrid replaces the
			// previous dump; it holds one line per cell in file order, 6596 lines.
			File f = new File(System.getProperty("java.io.tmpdir"), "raw_data2.txt");
			FileWriter fw = new FileWriter(f);
			BufferedWriter out = new BufferedWriter(fw);
			for (int x = 0; x < numberGridCells;x++) {
				
				int i = gridCellData[5][x];
				out.write(Integer.toString(i) + "\n");
			}
			

			// Closing the buffered writer flushes its contents to the file.
			out.close();
		} catch (Exception e) {
			// Failures are printed and not rethrown, so regridData carries on even when the dump
			// cannot be written.
			e.printStackTrace();
		}
	}
	
}
