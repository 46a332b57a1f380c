package gov.priretec.ncdc.iosp.ssmi;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.util.Arrays;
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
 * Reader for one SSM/I Temperature Data Record (TDR) file: a product-id header, a revolution
 * header, then for each scan scan header 1, scan header 2 and a data block. The whole file is read
 * through the block classes when it is opened, and every value is served as stored.
 */
public class SSMITDRio {

	/**
	 * The product-id (28 bytes) and rev header (30 bytes) come before the first scan.
	 */
	private static int HEADER_SIZE = 58;
	/**
	 * One scan is scan header 1 (76 bytes), scan header 2 (194) and the data block (3334).
	 */
	private static int SCAN_SIZE = 3604;
	private static int DATA_BLOCK_OFFSET = 270;
	private static int DATA_BLOCK_SIZE = 3334;
	private static int PIXELS = 64;
	/**
	 * Variables on scan x pixel, and on the doubled grid of the 85 GHz samples.
	 */
	private static List<String> LOW_RES = Arrays.asList("lat", "lon", "T19V", "T19H", "T22V", "T37V", "T37H");
	private static List<String> HIGH_RES = Arrays.asList("lat_hires", "lon_hires", "T85V", "T85H");

	private int nscan;

	private SSMITDRHeaderProdID prodId = null;
	private SSMITDRRevHeaderDataBlock revHeader = null;
	private SSMITDRScanHeaderDataBlock1 scanHeader1 = null;
	private SSMITDRScanHeaderDataBlock2 scanHeader2 = null;
	private SSMITDRDataBlock dataBlock = null;

	protected VariableInfo BSCAN_TIME;
	protected VariableInfo ASCAN_TIME;
	protected VariableInfo EPHEMERIS_MINUTE;
	protected VariableInfo SC_LATITUDE;
	protected VariableInfo SC_LONGITUDE;
	protected VariableInfo SC_ALTITUDE;
	protected VariableInfo HOT_LOAD;
	protected VariableInfo REF_VOLT;
	protected VariableInfo RF_MIXER;
	protected VariableInfo FORWARD_RADIATOR;
	protected VariableInfo GAIN;
	protected VariableInfo SLOPE_OFFSET;
	protected VariableInfo COLD_COUNTS;
	protected VariableInfo HOT_COUNTS;
	protected VariableInfo GAIN2;
	protected VariableInfo COLD_COUNTS85;
	protected VariableInfo HOT_COUNTS85;
	protected VariableInfo LATITUDE;
	protected VariableInfo LONGITUDE;
	protected VariableInfo T19V;
	protected VariableInfo T19H;
	protected VariableInfo T22V;
	protected VariableInfo T37V;
	protected VariableInfo T37H;
	protected VariableInfo LATITUDE_HIRES;
	protected VariableInfo LONGITUDE_HIRES;
	protected VariableInfo T85V;
	protected VariableInfo T85H;

	/**
	 * Checks the length word of every block of the first scan at its fixed offset and the date of
	 * the product-id, so the blocks' marker searches never run on a foreign file.
	 * @param raf
	 * @return true if valid; false if not valid;
	 */
	public boolean isValidFile(RandomAccessFile raf) {
		raf.order(RandomAccessFile.BIG_ENDIAN);
		try {
			if (raf.length() < HEADER_SIZE + SCAN_SIZE) return false;
			raf.seek(0);
			if (raf.readShort() != 14) return false;
			raf.seek(28);
			if (raf.readShort() != 15) return false;
			raf.seek(HEADER_SIZE);
			if (raf.readShort() != 38) return false;
			raf.seek(HEADER_SIZE + 76);
			if (raf.readShort() != 97) return false;
			raf.seek(HEADER_SIZE + DATA_BLOCK_OFFSET);
			if (raf.readShort() != 1667) return false;

			// Product-id date: year, month, day, hour and minute. SSM/I flew from 1987.
			raf.seek(20);
			short year = raf.readShort();
			byte month = raf.readByte();
			byte day = raf.readByte();
			byte hour = raf.readByte();
			byte minute = raf.readByte();
			if (year < 1987 || year > 2099) return false;
			if (month < 1 || month > 12) return false;
			if (day < 1 || day > 31) return false;
			if (hour < 0 || hour > 23) return false;
			if (minute < 0 || minute > 59) return false;
		}
		catch (IOException e) { return false; }

		return true;
	}

	/**
	 * Counts the scans whose data block (length word 1667) lies whole in the file, one scan apart
	 * from the first, so a cut-off last scan is left out.
	 */
	private int countScans(RandomAccessFile raf) throws IOException {
		int n = 0;
		long pos = HEADER_SIZE + DATA_BLOCK_OFFSET;
		while (pos + DATA_BLOCK_SIZE <= raf.length()) {
			raf.seek(pos);
			if (raf.readShort() != 1667) break;
			n++;
			pos += SCAN_SIZE;
		}
		return n;
	}

	/**
	 * Reads the headers and every scan through the block classes. The byte order must be set
	 * first.
	 * @param raf
	 */
	public void readData(RandomAccessFile raf) throws IOException {
		nscan = countScans(raf);
		System.out.println("Number of SSM/I scans = " + nscan);

		prodId = new SSMITDRHeaderProdID();
		revHeader = new SSMITDRRevHeaderDataBlock();
		scanHeader1 = new SSMITDRScanHeaderDataBlock1(nscan);
		scanHeader2 = new SSMITDRScanHeaderDataBlock2(nscan);
		dataBlock = new SSMITDRDataBlock(nscan);

		raf.seek(0);
		prodId.ReadHeaderProdID(raf);
		revHeader.ReadRevHeaderDataBlock(raf);
		for (int n = 0; n < nscan; n++) {
			scanHeader1.ReadScanHeaderDataBlock1(raf, n);
			scanHeader2.ReadScanHeaderDataBlock2(raf, n);
			dataBlock.ReadDataBlock(raf, n);
		}
	}

	/**
	 * Add global attributes and variables appropriate to netcdf files for the
	 * variables produced from decoding the file structure.
	 * @param raf
	 * @param ncfile
	 */
	public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException {
		// VariableInfo keeps static state shared across files, so it is cleared before this file's
		// variables are created.
		VariableInfo.clearAll();
		// The block classes read without setting the byte order; the file is big-endian.
		raf.order(RandomAccessFile.BIG_ENDIAN);
		readData(raf);

		ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
		ncfile.addAttribute(null, new Attribute("origin_id", prodId.getOrigId()));
		ncfile.addAttribute(null, new Attribute("classification", prodId.getClassification()));
		ncfile.addAttribute(null, new Attribute("product_id", prodId.getProdId()));
		ncfile.addAttribute(null, new Attribute("platform", prodId.getPlatform()));
		ncfile.addAttribute(null, new Attribute("year", prodId.getYear()));
		ncfile.addAttribute(null, new Attribute("month", prodId.getMonth()));
		ncfile.addAttribute(null, new Attribute("day", prodId.getDay()));
		ncfile.addAttribute(null, new Attribute("hour", prodId.getHour()));
		ncfile.addAttribute(null, new Attribute("minute", prodId.getMinute()));
		ncfile.addAttribute(null, new Attribute("spacecraft_id", revHeader.getScId()));
		ncfile.addAttribute(null, new Attribute("revolution", revHeader.getRevNum()));
		ncfile.addAttribute(null, new Attribute("begin_julian_day", revHeader.getJdayBegin()));
		ncfile.addAttribute(null, new Attribute("begin_hour", revHeader.getHrBegin()));
		ncfile.addAttribute(null, new Attribute("begin_minute", revHeader.getMinBegin()));
		ncfile.addAttribute(null, new Attribute("begin_second", revHeader.getSecBegin()));
		ncfile.addAttribute(null, new Attribute("end_julian_day", revHeader.getJdayEnd()));
		ncfile.addAttribute(null, new Attribute("end_hour", revHeader.getHrEnd()));
		ncfile.addAttribute(null, new Attribute("end_minute", revHeader.getMinEnd()));
		ncfile.addAttribute(null, new Attribute("end_second", revHeader.getSecEnd()));
		ncfile.addAttribute(null, new Attribute("ascending_day", revHeader.getDayAsc()));
		ncfile.addAttribute(null, new Attribute("ascending_hour", revHeader.getHrAsc()));
		ncfile.addAttribute(null, new Attribute("ascending_minute", revHeader.getMinAsc()));
		ncfile.addAttribute(null, new Attribute("ascending_second", revHeader.getSecAsc()));
		ncfile.addAttribute(null, new Attribute("logical_id", revHeader.getLogID()));

		// The 85 GHz samples A-D of a pixel take two pixels of two scan lines, so their grid is
		// twice as long both ways.
		Dimension scan = new Dimension("scan", nscan, true);
		Dimension pixel = new Dimension("pixel", PIXELS, true);
		Dimension scanHires = new Dimension("scan_hires", nscan * 2, true);
		Dimension pixelHires = new Dimension("pixel_hires", PIXELS * 2, true);
		Dimension channel = new Dimension("channel", 7, true);
		Dimension channel85 = new Dimension("channel85", 2, true);
		Dimension sample = new Dimension("sample", 5, true);
		Dimension hotLoadSensor = new Dimension("hot_load_sensor", 3, true);
		Dimension refVoltSensor = new Dimension("ref_volt_sensor", 2, true);
		Dimension gainSetting = new Dimension("gain_setting", 3, true);
		Dimension coefficient = new Dimension("coefficient", 2, true);
		for (Dimension dim : Arrays.asList(scan, pixel, scanHires, pixelHires, channel, channel85, sample,
				hotLoadSensor, refVoltSensor, gainSetting, coefficient))
			ncfile.addDimension(null, dim);

		List<Dimension> dimScan = Arrays.asList(scan);
		List<Dimension> dimScanPixel = Arrays.asList(scan, pixel);
		List<Dimension> dimHires = Arrays.asList(scanHires, pixelHires);

		BSCAN_TIME = new VariableInfo("bscan_time", "B-scan Time", "1e-4 seconds from 0 UTC of the day", DataType.INT, dimScan);
		ASCAN_TIME = new VariableInfo("ascan_time", "A-scan Time (B-scan time - 18990)", "1e-4 seconds from 0 UTC of the day", DataType.INT, dimScan);
		EPHEMERIS_MINUTE = new VariableInfo("ephemeris_minute", "Ephemeris Minute Vector", null, DataType.INT, dimScan);
		SC_LATITUDE = new VariableInfo("sc_lat", "Spacecraft Latitude", null, DataType.INT, dimScan);
		SC_LONGITUDE = new VariableInfo("sc_lon", "Spacecraft Longitude", null, DataType.INT, dimScan);
		SC_ALTITUDE = new VariableInfo("sc_alt", "Spacecraft Altitude", null, DataType.INT, dimScan);
		HOT_LOAD = new VariableInfo("hot_load", "Hot Load Temperature", null, DataType.SHORT, Arrays.asList(scan, hotLoadSensor));
		REF_VOLT = new VariableInfo("ref_volt", "Reference Voltage", null, DataType.SHORT, Arrays.asList(scan, refVoltSensor));
		RF_MIXER = new VariableInfo("rf_mixer_temp", "RF Mixer Temperature", null, DataType.SHORT, dimScan);
		FORWARD_RADIATOR = new VariableInfo("forward_radiator_temp", "Forward Radiator Temperature", null, DataType.SHORT, dimScan);
		GAIN = new VariableInfo("gain", "Automatic Gain Settings (scan header 1)", null, DataType.SHORT, Arrays.asList(scan, gainSetting));
		SLOPE_OFFSET = new VariableInfo("slope_offset", "Calibration Slope and Offset", null, DataType.SHORT, Arrays.asList(scan, channel, coefficient));
		COLD_COUNTS = new VariableInfo("cold_counts", "Cold Calibration Counts", null, DataType.SHORT, Arrays.asList(scan, channel, sample));
		HOT_COUNTS = new VariableInfo("hot_counts", "Hot Calibration Counts", null, DataType.SHORT, Arrays.asList(scan, channel, sample));
		GAIN2 = new VariableInfo("gain2", "Automatic Gain Settings (scan header 2)", null, DataType.SHORT, Arrays.asList(scan, gainSetting));
		COLD_COUNTS85 = new VariableInfo("cold_counts85", "85 GHz Cold Calibration Counts", null, DataType.SHORT, Arrays.asList(scan, channel85, sample));
		HOT_COUNTS85 = new VariableInfo("hot_counts85", "85 GHz Hot Calibration Counts", null, DataType.SHORT, Arrays.asList(scan, channel85, sample));
		LATITUDE = new VariableInfo("lat", "Latitude (low resolution)", null, DataType.SHORT, dimScanPixel);
		LONGITUDE = new VariableInfo("lon", "Longitude (low resolution)", null, DataType.SHORT, dimScanPixel);
		T19V = new VariableInfo("T19V", "19 GHz V-pol Brightness Temperature", null, DataType.SHORT, dimScanPixel);
		T19H = new VariableInfo("T19H", "19 GHz H-pol Brightness Temperature", null, DataType.SHORT, dimScanPixel);
		T22V = new VariableInfo("T22V", "22 GHz V-pol Brightness Temperature", null, DataType.SHORT, dimScanPixel);
		T37V = new VariableInfo("T37V", "37 GHz V-pol Brightness Temperature", null, DataType.SHORT, dimScanPixel);
		T37H = new VariableInfo("T37H", "37 GHz H-pol Brightness Temperature", null, DataType.SHORT, dimScanPixel);
		LATITUDE_HIRES = new VariableInfo("lat_hires", "Latitude (high resolution)", null, DataType.SHORT, dimHires);
		LONGITUDE_HIRES = new VariableInfo("lon_hires", "Longitude (high resolution)", null, DataType.SHORT, dimHires);
		T85V = new VariableInfo("T85V", "85 GHz V-pol Brightness Temperature", null, DataType.SHORT, dimHires);
		T85H = new VariableInfo("T85H", "85 GHz H-pol Brightness Temperature", null, DataType.SHORT, dimHires);

		VariableInfo.setVariables(ncfile);
		ncfile.finish();
	}

	/**
	 * Builds the whole variable from the blocks read at open, then cuts out the requested section.
	 */
	public Array getVariableValues(Variable variable, List<Range> section) throws IOException, InvalidRangeException {
		Array dataArray = Array.factory(variable.getDataType().getPrimitiveClassType(), variable.getShape());
		Index dataIndex = dataArray.getIndex();
		String varName = variable.getName();

		if (varName.equals("bscan_time")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getBscanTime(n));
		}
		else if (varName.equals("ascan_time")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getAscanTime(n));
		}
		else if (varName.equals("ephemeris_minute")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getEphemMinute(n));
		}
		else if (varName.equals("sc_lat")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getLat(n));
		}
		else if (varName.equals("sc_lon")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getLon(n));
		}
		else if (varName.equals("sc_alt")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setInt(dataIndex.set(n), scanHeader1.getAlt(n));
		}
		else if (varName.equals("hot_load")) {
			for (int n = 0; n < nscan; n++)
				for (int i = 0; i < 3; i++)
					dataArray.setShort(dataIndex.set(n, i), scanHeader1.getHotLoad(i, n));
		}
		else if (varName.equals("ref_volt")) {
			for (int n = 0; n < nscan; n++)
				for (int i = 0; i < 2; i++)
					dataArray.setShort(dataIndex.set(n, i), scanHeader1.getRefVolt(i, n));
		}
		else if (varName.equals("rf_mixer_temp")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setShort(dataIndex.set(n), scanHeader1.getRfMixer(n));
		}
		else if (varName.equals("forward_radiator_temp")) {
			for (int n = 0; n < nscan; n++)
				dataArray.setShort(dataIndex.set(n), scanHeader1.getForwRad(n));
		}
		else if (varName.equals("gain")) {
			for (int n = 0; n < nscan; n++)
				for (int i = 0; i < 3; i++)
					dataArray.setShort(dataIndex.set(n, i), scanHeader1.getAutoGain(i, n));
		}
		else if (varName.equals("slope_offset")) {
			// getSlopeOffset takes the coefficient (slope 0, offset 1) first, then the channel.
			for (int n = 0; n < nscan; n++)
				for (int c = 0; c < 7; c++)
					for (int k = 0; k < 2; k++)
						dataArray.setShort(dataIndex.set(n, c, k), scanHeader1.getSlopeOffset(k, c, n));
		}
		else if (varName.equals("cold_counts") || varName.equals("hot_counts")) {
			// The readings getters take the sample first, then the channel.
			boolean cold = varName.equals("cold_counts");
			for (int n = 0; n < nscan; n++)
				for (int c = 0; c < 7; c++)
					for (int s = 0; s < 5; s++)
						dataArray.setShort(dataIndex.set(n, c, s),
								cold ? scanHeader2.getColdReading(s, c, n) : scanHeader2.getHotReading(s, c, n));
		}
		else if (varName.equals("gain2")) {
			for (int n = 0; n < nscan; n++)
				for (int i = 0; i < 3; i++)
					dataArray.setShort(dataIndex.set(n, i), scanHeader2.getAutoGain(i, n));
		}
		else if (varName.equals("cold_counts85") || varName.equals("hot_counts85")) {
			boolean cold = varName.equals("cold_counts85");
			for (int n = 0; n < nscan; n++)
				for (int c = 0; c < 2; c++)
					for (int s = 0; s < 5; s++)
						dataArray.setShort(dataIndex.set(n, c, s),
								cold ? scanHeader2.getColdReading85(s, c, n) : scanHeader2.getHotReading85(s, c, n));
		}
		else if (LOW_RES.contains(varName)) {
			// Low resolution: the data block getters take the pixel first, then the scan.
			for (int n = 0; n < nscan; n++)
				for (int p = 0; p < PIXELS; p++)
					dataArray.setShort(dataIndex.set(n, p), getLowRes(varName, p, n));
		}
		else if (HIGH_RES.contains(varName)) {
			// Samples A and B of pixel p lie at 2p and 2p+1 of row 2n, C and D of row 2n+1.
			for (int n = 0; n < nscan * 2; n++)
				for (int p = 0; p < PIXELS * 2; p++)
					dataArray.setShort(dataIndex.set(n, p), getHiRes(varName, p, n));
		}

		// sectionNoReduce keeps length-1 dimensions, and copy detaches the result from the full array.
		return dataArray.sectionNoReduce(section).copy();
	}

	private short getLowRes(String varName, int p, int n) {
		if (varName.equals("lat")) return dataBlock.getLatA(p, n);
		if (varName.equals("lon")) return dataBlock.getLonA(p, n);
		if (varName.equals("T19V")) return dataBlock.getT19v(p, n);
		if (varName.equals("T19H")) return dataBlock.getT19h(p, n);
		if (varName.equals("T22V")) return dataBlock.getT22v(p, n);
		if (varName.equals("T37V")) return dataBlock.getT37v(p, n);
		return dataBlock.getT37h(p, n);
	}

	private short getHiRes(String varName, int p, int n) {
		if (varName.equals("lat_hires")) return dataBlock.getLatHi(p, n);
		if (varName.equals("lon_hires")) return dataBlock.getLonHi(p, n);
		if (varName.equals("T85V")) return dataBlock.getT85v(p, n);
		return dataBlock.getT85h(p, n);
	}
}
