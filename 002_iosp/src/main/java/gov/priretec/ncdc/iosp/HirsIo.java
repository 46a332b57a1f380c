package gov.priretec.ncdc.iosp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.ma2.InvalidRangeException;
import ucar.nc2.Attribute;
import ucar.nc2.Dimension;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.unidata.io.RandomAccessFile;

/**
 * IOSP for HIRS TOVS Radiance data
 */

public class HirsIo
{
    /**
     * Number of HIRS channels per record. The ch dimension below is sized from it when the object
     * is built, so NCH must be declared before ch.
     */
    protected int NCH = 19;
    /**
     * Shared loop counters: readData uses n and k as fields, not locals.
     */
    protected int i, k, n;
    protected int numobs;
    protected float[][] tb = null;
    protected float[] sec = null;
    protected float[] alon = null;
    protected float[] alat = null;
    protected float[] zen = null;
    protected float[] alt = null;
    protected int[] aspot = null;
    protected int[] aline = null;
    protected float[] tblc = null;
    protected float[] refl = null;

    protected Dimension time = null;
    protected Dimension ch = new Dimension("ch", NCH, true);
    protected int numline;
    protected List<Dimension> dimTime = new ArrayList<Dimension>();
    protected List<Dimension> dimCh = new ArrayList<Dimension>();
    protected List<Dimension> dimTimeCh = new ArrayList<Dimension>();
    public RandomAccessFile raFile = null;

    VariableInfo SECOND;
    VariableInfo LINE;
    VariableInfo SPOT;
    VariableInfo LATITUDE;
    VariableInfo LONGITUDE;
    VariableInfo ZENITH;
    VariableInfo ALTITUDE;
    VariableInfo TBLC;
    VariableInfo REFL;
    VariableInfo TB;

    /**
     * Builds the time and channel dimension lists once per instance; the n < 1 guard stops a
     * second call from appending duplicates. Must run after readData, because time takes its
     * length from numobs.
     */
    private void setUpDimensions()
    {
	int n = dimTime.size();

	if(n < 1) {
	    time = new Dimension("time", numobs, true);
	    dimTime.add(time);
	    dimCh.add(ch);
	    dimTimeCh.add(time);
	    dimTimeCh.add(ch);
	}
    }

    /**
     * Determine whether the input is able to be opened as HIRS TOVS Radiance Data
     * @param raf
     * @return true if valid; false if not valid;
    */
    public static boolean isValidFile(RandomAccessFile raf)
    {
	// Sets the byte order on the caller's file, and it stays little-endian after this returns.
	raf.order(RandomAccessFile.LITTLE_ENDIAN);
	float sec1, lon1, lat1, zen1, alt1, tblc1;
	int spot1, line1;

	try 
	    {
		// Perform initial quick and dirty checks to see if we have a valid HIRS file.
		// Read in values from the specific positions in the file where they are known to reside.
		raf.seek(0);
		sec1 = raf.readFloat();
		lon1 = raf.readFloat(); 
		lat1 = raf.readFloat();
		zen1 = raf.readFloat();
		alt1 = raf.readFloat();
		spot1 = raf.readInt();
		line1 = raf.readInt();
		// This read only steps over the refl field so the next read lands on tblc.
		tblc1 = raf.readFloat(); // refl not needed
		tblc1 = raf.readFloat();	
		// 1st check: reject file if time is not between 0 and 86400
		if ( ((sec1 < 0) || (sec1 > 86400)) ) return false;
		// 2nd check: reject file if longitude is not between 0 and 360	
		// 3rd check: reject file if latitude is not between -90 and 90
		// 4th check: reject file if zenith angle is not between 0 and 360
		if ( (lon1 < 0) || (lon1 > 360) ) return false;
		if ( (lat1 < -90) || (lat1 > 90) ) return false;
		if ( (zen1 < 0) || (zen1 > 360) ) return false;
		// 5th check: reject file if altitude  is not between 700 and 900
		if ( (alt1 < 700) || (alt1 > 900) ) return false;
		// 6th check: reject file if spot is not between 1 and 56 
		if ( (spot1 < 1) || (spot1 > 56) ) return false;
		// 7th check: reject file if line is less than 1
		if (line1 < 1 ) return false;
		// 8th check: reject file if TBLC is not between 200 and 400 
		if ( (tblc1 < 200) || (tblc1 > 400) ) return false;	
	    } 
	catch (IOException e) { return false; }

	// Only the first record is checked; the rest of the file is not read here.
	return true;
    }

    /**
     * Read in the data.
     * @param raf
    */
    public void readData(RandomAccessFile raf) throws IOException
    {
	// Each record is 112 bytes: nine 4-byte header fields plus 19 channel floats (36 + 76). The
	// cast applies to length() before the division, so a trailing partial record is dropped, e.g.
	// 1130 bytes gives 10 observations.
	numobs = (int) raf.length()/112;  // because 112 is the record length
	System.out.println("Number of HIRS Observations = "+ numobs);
	
	// Data arrays.
	tb = new float[numobs][NCH];
	sec = new float[numobs];
	alon  = new float[numobs];
	alat  = new float[numobs];
	zen  = new float[numobs];
	alt = new float[numobs];
	aspot = new int[numobs];
	aline = new int[numobs];
	refl  = new float[numobs];
	tblc  = new float[numobs];

	raf.seek(0);                                  

	// Fields are read in file order, so reordering these reads shifts every later value. Byte
	// order is not set here; the caller sets little-endian first.
	for(n = 0; n < numobs; n++)
	{
	    sec[n] = raf.readFloat();   
	    alon[n] = raf.readFloat();   
	    alat[n] = raf.readFloat();
	    zen[n] = raf.readFloat();
	    alt[n] = raf.readFloat();
	    aspot[n] = raf.readInt();
	    aline[n] = raf.readInt();  
	    refl[n] = raf.readFloat(); 
	    tblc[n] = raf.readFloat();  

	    for(k = 0; k < NCH; k++)
		{
		    tb[n][k] = raf.readFloat();
		}

	}

    }

    /**
     * Add global attributes and variables appropriate to netcdf files for the 
     * variables produced from decoding the file structure.
     * @param raf
     * @param ncfile
    */
    public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws java.io.IOException,InvalidRangeException
    {
	
	// readData depends on this byte order being set before it runs.
	raf.order(RandomAccessFile.LITTLE_ENDIAN);
     
	try {
	    readData(raf);
	}
	catch(Exception e) {
	    e.printStackTrace();
	}

	ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
	// Must follow readData so the time dimension gets the record count.
	setUpDimensions();
	
	ncfile.addDimension(null, time);
	ncfile.addDimension(null, ch);

	// VariableInfo keeps static state shared across files, so it is cleared before this file's
	// variables are created.
	VariableInfo.clearAll();
	SECOND = new VariableInfo("sec", "Time", "seconds from 0 UTC of the day", DataType.FLOAT, dimTime);
	LINE = new VariableInfo("aline", "Line", null, DataType.INT, dimTime);
	SPOT = new VariableInfo("aspot", "Spot", null, DataType.INT, dimTime);
	LATITUDE = new VariableInfo("alat", "Latitude", "degrees_north", DataType.FLOAT, dimTime);
	LONGITUDE = new VariableInfo("alon", "Longitude", "degrees_east", DataType.FLOAT, dimTime);
	ZENITH = new VariableInfo("zen", "Zenith Angle", "degrees", DataType.FLOAT, dimTime);
	ALTITUDE = new VariableInfo("alt", "Altitude", "km", DataType.FLOAT, dimTime);
	TBLC = new VariableInfo("tblc", "Channel-8 Limb-corrected Brightness Temperature", "Kelvin", DataType.FLOAT, dimTime);
	REFL = new VariableInfo("refl", "Reflectance", "Percent", DataType.FLOAT, dimTime, null, null, 100, 1);
	TB = new VariableInfo("tb", "Brightness Temperature", "Kelvin", DataType.FLOAT, dimTimeCh);

	VariableInfo.setVariables(ncfile);
	ncfile.finish();

    }

    /**
     * Builds the whole variable from the in-memory arrays, then cuts out the requested section.
     * Only valid after readData has filled the arrays.
     */
    public Array getVariableValues(Variable variable, List section) throws IOException,
        InvalidRangeException
    {
        Array dataArray = null;
	
	if (variable.getName().equals("sec")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), sec[i]);
	}

	if (variable.getName().equals("alat")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), alat[i]);
	}

	if (variable.getName().equals("alon")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), alon[i]);
	}

	if (variable.getName().equals("aline")) {
	    dataArray = Array.factory(int.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setInt(dataIndex.set(i), aline[i]);
	}

	if (variable.getName().equals("aspot")) {
	    dataArray = Array.factory(int.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setInt(dataIndex.set(i), aspot[i]);
	}

	if (variable.getName().equals("zen")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    // Loops over numobs, the time length, which equals getSize for this 1-D variable.
	    for (int i = 0; i < numobs; i++)
		dataArray.setFloat(dataIndex.set(i), zen[i]);
	}

	if (variable.getName().equals("alt")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), alt[i]);
	}
	
	if (variable.getName().equals("tblc")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), tblc[i]);
	}
	
	if (variable.getName().equals("refl")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    for (int i = 0; i < dataArray.getSize(); i++)
		dataArray.setFloat(dataIndex.set(i), (float)(refl[i]*100.0));
	}

	if (variable.getName().equals("tb")) {
	    dataArray = Array.factory(float.class, variable.getShape());
	    Index dataIndex = dataArray.getIndex();
	    // tb is time by ch, so set(i, k) addresses observation i, channel k.
	    for (int i = 0; i < numobs; i++)
		for (int k = 0; k < NCH; k++)
		    dataArray.setFloat(dataIndex.set(i, k), tb[i][k]);
	}

	// sectionNoReduce keeps length-1 dimensions, and copy detaches the result from the full array.
	return dataArray.sectionNoReduce(section).copy();
    }
    
    /**
     * On failure the exception is printed and raFile stays null.
     */
    public void openFile(String fileName) 
    {
        try  
	{
            raFile = new RandomAccessFile(fileName, "r");
        } 
        catch (Exception e) 
	{
            System.out.println(e);
        } 
    }
}
