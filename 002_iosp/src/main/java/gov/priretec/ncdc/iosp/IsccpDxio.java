package gov.priretec.ncdc.iosp;

import gov.priretec.ncdc.iosp.isccp.IsccpTables;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * This reads an ISCCP DX native file: big-endian records of 30720 bytes, a text header record,
 * then data records of pixel locations and bit-packed pixels. It serves every pixel of the image
 * on one pixel dimension, each field as a NetCDF variable, decoded by name.
 */
public class IsccpDxio {
	private RandomAccessFile raFile = null;
	protected static int recordLength = 30720;
	/**
	 * Fields kept per pixel, the record numbers of the VariableInfo objects below: lon, lat, x, y,
	 * then the unpacked fields in file order.
	 */
	protected static int numFields = 33;
	/**
	 * Line 1 of the header record: year, month, day, GMT hour, satellite id, satellite type,
	 * number of channels and the night image flag.
	 */
	protected int[] dxHeader = new int[8];
	protected int numRecords;
	protected int numPixels;
	/**
	 * Channels past the IR and VIS ones; each adds a byte after S1 in every pixel.
	 */
	protected int numExtraChannels;
	/**
	 * Layout is [field][pixel], with pixels in file order.
	 */
	protected int[][] pixelData = null;
	/**
	 * Layout is [channel][pixel] for the extra channel radiances.
	 */
	protected int[][] extraData = null;
	protected boolean dataHasBeenRead = false;

	protected Dimension time = new Dimension("time", 1, true, true, false);
	protected Dimension pixel = null;
	protected Dimension channel = null;

	protected List<Dimension> dimTime = new ArrayList<Dimension>();
	protected List<Dimension> dimPixel = new ArrayList<Dimension>();
	protected List<Dimension> dimPixelChannel = new ArrayList<Dimension>();

	protected VariableInfo ISCCP_TIME;
	protected VariableInfo LONGITUDE;
	protected VariableInfo LATITUDE;
	protected VariableInfo X;
	protected VariableInfo Y;
	protected VariableInfo LAND_WATER;
	protected VariableInfo HIGH_TOPO;
	protected VariableInfo SNOW_ICE;
	protected VariableInfo MUE;
	protected VariableInfo RAW_IR_RAD;
	protected VariableInfo IR_RAD;
	protected VariableInfo EXTRA_RAD;
	protected VariableInfo GLINT;
	protected VariableInfo MU0;
	protected VariableInfo RELATIVE_AZIMUTH;
	protected VariableInfo RAW_VIS_RAD;
	protected VariableInfo VIS_RAD;
	protected VariableInfo DAYNIGHT_FLAG;
	protected VariableInfo IR_THRESHOLD;
	protected VariableInfo VIS_THRESHOLD;
	protected VariableInfo SHORE;
	protected VariableInfo RAW_IR_CLEAR_RAD;
	protected VariableInfo IR_CLEAR_RAD;
	protected VariableInfo RAW_IR_TEMP;
	protected VariableInfo IR_TEMP;
	protected VariableInfo RAW_IR_PRES;
	protected VariableInfo IR_PRES;
	protected VariableInfo RAW_IR_CLEAR_TEMP;
	protected VariableInfo IR_CLEAR_TEMP;
	protected VariableInfo RAW_IR_CLEAR_PRES;
	protected VariableInfo IR_CLEAR_PRES;
	protected VariableInfo RAW_NIR_REFL;
	protected VariableInfo NIR_REFL;
	protected VariableInfo NIR_THRESHOLD;
	protected VariableInfo RAW_NIR_CLEAR_REFL;
	protected VariableInfo NIR_CLEAR_REFL;
	protected VariableInfo RAW_VIS_CLEAR_RAD;
	protected VariableInfo VIS_CLEAR_RAD;
	protected VariableInfo VIS_TAU_ALBEDO;
	protected VariableInfo RAW_VIS_CLEAR_REFL;
	protected VariableInfo VIS_CLEAR_REFL;
	protected VariableInfo RAW_VIS_TEMP;
	protected VariableInfo VIS_TEMP;
	protected VariableInfo RAW_VIS_PRES;
	protected VariableInfo VIS_PRES;
	protected VariableInfo RAW_ICE_TAU;
	protected VariableInfo ICE_TAU;
	protected VariableInfo RAW_ICE_TEMP;
	protected VariableInfo ICE_TEMP;
	protected VariableInfo RAW_ICE_PRES;
	protected VariableInfo ICE_PRES;

	private void setUpDimensions() {
		// The pixel length is only known once the records are counted, so the dimensions are
		// built here for every file.
		pixel = new Dimension("pixel", numPixels, true);
		dimTime.add(time);
		dimPixel.add(pixel);
		if (numExtraChannels > 0) {
			channel = new Dimension("channel", numExtraChannels, true);
			dimPixelChannel.add(pixel);
			dimPixelChannel.add(channel);
		}
	}

	/**
	 * This keeps raf for the lazy read in readData, which happens on the first pixel request. The
	 * pixel count is the sum of NPIX over the data records.
	 */
	public void setAttributesAndVariables(RandomAccessFile raf, NetcdfFile ncfile) throws IOException, InvalidRangeException {
		raFile = raf;
		raf.order(RandomAccessFile.BIG_ENDIAN);
		VariableInfo.clearAll();
		readDxHeader(raf);
		numRecords = (int)(raf.length() / recordLength);
		numPixels = 0;
		for (int irec = 1; irec < numRecords; irec++) {
			raf.seek((long)irec * recordLength + 16);
			numPixels += raf.readInt();
		}
		numExtraChannels = Math.max(0, dxHeader[6] - 2);

		ncfile.addAttribute(null, new Attribute("Conventions", "CF-1.0"));
		ncfile.addAttribute(null, new Attribute("SATID", dxHeader[4]));
		ncfile.addAttribute(null, new Attribute("SATTYP", dxHeader[5]));
		ncfile.addAttribute(null, new Attribute("NCHANS", dxHeader[6]));
		ncfile.addAttribute(null, new Attribute("NITIMG", dxHeader[7]));
		setUpDimensions();

		ncfile.addDimension(null, time);
		ncfile.addDimension(null, pixel);
		if (numExtraChannels > 0)
			ncfile.addDimension(null, channel);
		setVariables(ncfile);
		ncfile.finish();
	}

	private void setVariables(NetcdfFile ncfile) {
		// The units here must match the hour arithmetic in getVariableValues.
		ISCCP_TIME = new VariableInfo("time", "Time", "hours since 1970-01-01 00:00:00", DataType.INT, dimTime);
		// The record number is the field's row in pixelData. A raw variable and its decoded twin
		// share one row.
		LONGITUDE = new VariableInfo("lon", "Longitude", "degrees_east", DataType.FLOAT, dimPixel, null, null, null, 0);
		LATITUDE = new VariableInfo("lat", "Latitude", "degrees_north", DataType.FLOAT, dimPixel, null, null, null, 1);
		X = new VariableInfo("x", "Pixel element in the sampled satellite image", null, DataType.SHORT, dimPixel, null, null, null, 2);
		Y = new VariableInfo("y", "Pixel line in the sampled satellite image", null, DataType.SHORT, dimPixel, null, null, null, 3);
		LAND_WATER = new VariableInfo("lndwtr", "Land/water flag (1 = water, 0 = land)", null, DataType.SHORT, dimPixel, null, null, 254, 4);
		HIGH_TOPO = new VariableInfo("hitopo", "High topography flag", null, DataType.SHORT, dimPixel, null, null, 254, 5);
		SNOW_ICE = new VariableInfo("snoice", "Snow/ice code (0-3)", null, DataType.SHORT, dimPixel, null, null, 254, 6);
		MUE = new VariableInfo("mue", "Cosine of satellite zenith angle x 100", null, DataType.SHORT, dimPixel, null, null, 254, 7);
		RAW_IR_RAD = new VariableInfo("raw_irad", "Raw IR radiance", null, DataType.SHORT, dimPixel, null, null, 254, 8);
		IR_RAD = new VariableInfo("irad", "IR radiance (brightness temperature)", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 8);
		if (numExtraChannels > 0)
			EXTRA_RAD = new VariableInfo("arad", "Raw radiance of the extra channels", null, DataType.SHORT, dimPixelChannel, null, null, 254, null);
		GLINT = new VariableInfo("glint", "Glint flag", null, DataType.SHORT, dimPixel, null, null, 254, 9);
		MU0 = new VariableInfo("mu0", "Cosine of solar zenith angle x 100", null, DataType.SHORT, dimPixel, null, null, 254, 10);
		RELATIVE_AZIMUTH = new VariableInfo("phi", "Relative azimuth angle", "degrees", DataType.SHORT, dimPixel, null, null, 254, 11);
		RAW_VIS_RAD = new VariableInfo("raw_vrad", "Raw VIS radiance", null, DataType.SHORT, dimPixel, null, null, 254, 12);
		VIS_RAD = new VariableInfo("vrad", "VIS radiance (reflectance)", null, DataType.FLOAT, dimPixel, null, null, null, 12);
		DAYNIGHT_FLAG = new VariableInfo("daynit", "Day/night flag (1 = night)", null, DataType.SHORT, dimPixel, null, null, 254, 13);
		IR_THRESHOLD = new VariableInfo("ithr", "Final IR threshold result (0-5)", null, DataType.SHORT, dimPixel, null, null, 254, 14);
		VIS_THRESHOLD = new VariableInfo("vthr", "Final VIS threshold result (0-5)", null, DataType.SHORT, dimPixel, null, null, 254, 15);
		SHORE = new VariableInfo("shore", "Shore flag", null, DataType.SHORT, dimPixel, null, null, 254, 16);
		RAW_IR_CLEAR_RAD = new VariableInfo("raw_icsrad", "Raw IR clear sky composite radiance", null, DataType.SHORT, dimPixel, null, null, 254, 17);
		IR_CLEAR_RAD = new VariableInfo("icsrad", "IR clear sky composite radiance (brightness temperature)", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 17);
		RAW_IR_TEMP = new VariableInfo("raw_itmp", "Raw IR-retrieved cloud top or surface temperature", null, DataType.SHORT, dimPixel, null, null, 254, 18);
		IR_TEMP = new VariableInfo("itmp", "IR-retrieved cloud top or surface temperature", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 18);
		RAW_IR_PRES = new VariableInfo("raw_iprs", "Raw IR-retrieved cloud top or surface pressure", null, DataType.SHORT, dimPixel, null, null, 254, 19);
		IR_PRES = new VariableInfo("iprs", "IR-retrieved cloud top or surface pressure", "hPa", DataType.FLOAT, dimPixel, null, null, null, 19);
		RAW_IR_CLEAR_TEMP = new VariableInfo("raw_icstmp", "Raw IR clear sky composite temperature", null, DataType.SHORT, dimPixel, null, null, 254, 20);
		IR_CLEAR_TEMP = new VariableInfo("icstmp", "IR clear sky composite temperature", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 20);
		RAW_IR_CLEAR_PRES = new VariableInfo("raw_icsprs", "Raw IR clear sky composite pressure", null, DataType.SHORT, dimPixel, null, null, 254, 21);
		IR_CLEAR_PRES = new VariableInfo("icsprs", "IR clear sky composite pressure", "hPa", DataType.FLOAT, dimPixel, null, null, null, 21);
		RAW_NIR_REFL = new VariableInfo("raw_nref", "Raw near-IR reflectivity", null, DataType.SHORT, dimPixel, null, null, 254, 22);
		NIR_REFL = new VariableInfo("nref", "Near-IR reflectivity", null, DataType.FLOAT, dimPixel, null, null, null, 22);
		NIR_THRESHOLD = new VariableInfo("nthr", "Near-IR threshold result (0-15)", null, DataType.SHORT, dimPixel, null, null, 254, 23);
		RAW_NIR_CLEAR_REFL = new VariableInfo("raw_ncsref", "Raw near-IR clear sky composite reflectance", null, DataType.SHORT, dimPixel, null, null, 254, 24);
		NIR_CLEAR_REFL = new VariableInfo("ncsref", "Near-IR clear sky composite reflectance", null, DataType.FLOAT, dimPixel, null, null, null, 24);
		RAW_VIS_CLEAR_RAD = new VariableInfo("raw_vcsrad", "Raw VIS clear sky composite radiance", null, DataType.SHORT, dimPixel, null, null, 254, 25);
		VIS_CLEAR_RAD = new VariableInfo("vcsrad", "VIS clear sky composite radiance (reflectance)", null, DataType.FLOAT, dimPixel, null, null, null, 25);
		// Cloud optical thickness (tau table) or surface reflectance (reflectance table): the
		// count is served as stored and the user picks the table.
		VIS_TAU_ALBEDO = new VariableInfo("valbta", "VIS-retrieved cloud tau or surface albedo", null, DataType.SHORT, dimPixel, null, null, 254, 26);
		RAW_VIS_CLEAR_REFL = new VariableInfo("raw_vcsalb", "Raw VIS clear sky composite reflectance", null, DataType.SHORT, dimPixel, null, null, 254, 27);
		VIS_CLEAR_REFL = new VariableInfo("vcsalb", "VIS clear sky composite reflectance", null, DataType.FLOAT, dimPixel, null, null, null, 27);
		RAW_VIS_TEMP = new VariableInfo("raw_vtmp", "Raw VIS-adjusted cloud top temperature", null, DataType.SHORT, dimPixel, null, null, 254, 28);
		VIS_TEMP = new VariableInfo("vtmp", "VIS-adjusted cloud top temperature", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 28);
		RAW_VIS_PRES = new VariableInfo("raw_vprs", "Raw VIS-adjusted cloud top pressure", null, DataType.SHORT, dimPixel, null, null, 254, 29);
		VIS_PRES = new VariableInfo("vprs", "VIS-adjusted cloud top pressure", "hPa", DataType.FLOAT, dimPixel, null, null, null, 29);
		RAW_ICE_TAU = new VariableInfo("raw_vtauic", "Raw ice model cloud optical thickness", null, DataType.SHORT, dimPixel, null, null, 254, 30);
		ICE_TAU = new VariableInfo("vtauic", "Ice model cloud optical thickness", null, DataType.FLOAT, dimPixel, null, null, null, 30);
		RAW_ICE_TEMP = new VariableInfo("raw_vtmpic", "Raw ice model cloud top temperature", null, DataType.SHORT, dimPixel, null, null, 254, 31);
		ICE_TEMP = new VariableInfo("vtmpic", "Ice model cloud top temperature", "kelvin", DataType.FLOAT, dimPixel, null, null, null, 31);
		RAW_ICE_PRES = new VariableInfo("raw_vprsic", "Raw ice model cloud top pressure", null, DataType.SHORT, dimPixel, null, null, 254, 32);
		ICE_PRES = new VariableInfo("vprsic", "Ice model cloud top pressure", "hPa", DataType.FLOAT, dimPixel, null, null, null, 32);
		VariableInfo.setVariables(ncfile);
	}

	public Array getVariableValues(Variable variable, List section) throws IOException, InvalidRangeException {
		Array dataArray = null;
		// The full variable is rebuilt on every call, and only the requested section is returned
		// at the end.
		dataArray = Array.factory(variable.getDataType(), variable.getShape());
		String varName = variable.getName();
		Index dataIndex = dataArray.getIndex();

		if (varName.equals(ISCCP_TIME.getName())) {
			// There is no time per pixel; the image has the nominal hour of the header.
			GregorianCalendar fileDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
			fileDate.clear();
			// Calendar months are 0-based, while the header month runs from 1 to 12.
			fileDate.set(dxHeader[0], dxHeader[1] - 1, dxHeader[2], dxHeader[3], 0, 0);
			dataArray.setInt(dataIndex.set(0), (int)(fileDate.getTimeInMillis()/1000/3600));
			return dataArray.sectionNoReduce(section).copy();
		}

		if (!dataHasBeenRead)
			readData();

		if (numExtraChannels > 0 && varName.equals(EXTRA_RAD.getName())) {
			for (int ipix = 0; ipix < numPixels; ipix++) {
				for (int ich = 0; ich < numExtraChannels; ich++) {
					dataArray.setShort(dataIndex.set(ipix, ich), (short)extraData[ich][ipix]);
				}
			}
		} else if (varName.equals(LONGITUDE.getName())) {
			// Tenths of a degree east, 0 to 3600.
			for (int ipix = 0; ipix < numPixels; ipix++) {
				dataArray.setFloat(dataIndex.set(ipix), (float)(pixelData[0][ipix] / 10.0));
			}
		} else if (varName.equals(LATITUDE.getName())) {
			// Tenths of a degree from the south pole, so 900 is the equator.
			for (int ipix = 0; ipix < numPixels; ipix++) {
				dataArray.setFloat(dataIndex.set(ipix), (float)(pixelData[1][ipix] / 10.0 - 90.0));
			}
		} else {
			VariableInfo varInfo = VariableInfo.findByName(varName);
			int recordNumber = varInfo.getRecordNumber();
			double[] table = null;
			if (varName.equals(IR_RAD.getName())
					|| varName.equals(IR_CLEAR_RAD.getName())
					|| varName.equals(IR_TEMP.getName())
					|| varName.equals(IR_CLEAR_TEMP.getName())
					|| varName.equals(VIS_TEMP.getName())
					|| varName.equals(ICE_TEMP.getName())) {
				table = IsccpTables.temperatureTableValues;
			} else if (varName.equals(IR_PRES.getName())
					|| varName.equals(IR_CLEAR_PRES.getName())
					|| varName.equals(VIS_PRES.getName())
					|| varName.equals(ICE_PRES.getName())) {
				table = IsccpTables.pressureTableValues;
			} else if (varName.equals(VIS_RAD.getName())
					|| varName.equals(NIR_REFL.getName())
					|| varName.equals(NIR_CLEAR_REFL.getName())
					|| varName.equals(VIS_CLEAR_RAD.getName())
					|| varName.equals(VIS_CLEAR_REFL.getName())) {
				table = IsccpTables.reflectanceTableValues;
			} else if (varName.equals(ICE_TAU.getName())) {
				table = IsccpTables.tauTableValues;
			}
			for (int ipix = 0; ipix < numPixels; ipix++) {
				// Counts without a table are served as stored, 255 fill included; the table
				// turns 255 into -1000.
				if (table == null)
					dataArray.setShort(dataIndex.set(ipix), (short)pixelData[recordNumber][ipix]);
				else
					dataArray.setFloat(dataIndex.set(ipix), (float)table[pixelData[recordNumber][ipix]]);
			}
		}
		// sectionNoReduce keeps all dimensions, even those of length 1. copy gives the caller an
		// array independent of the full-size one built here.
		return dataArray.sectionNoReduce(section).copy();
	}

	/**
	 * This accepts a file only if its length is a whole number of records, at least two, header
	 * line 1 holds eight integers in their ranges, and the first data record's prefix is in range.
	 * An I/O error during the reads counts as not valid.
	 */
	public boolean isValidFile(RandomAccessFile raf) {
		raf.order(RandomAccessFile.BIG_ENDIAN);
		try {
			long length = raf.length();
			if (length < 2 * recordLength || length % recordLength != 0) return false;
			if (!readDxHeader(raf)) return false;
			if (dxHeader[0] < 1983 || dxHeader[0] > 2030) return false;
			if (dxHeader[1] < 1 || dxHeader[1] > 12) return false;
			if (dxHeader[2] < 1 || dxHeader[2] > 31) return false;
			if (dxHeader[3] < 0 || dxHeader[3] > 23) return false;
			if (dxHeader[4] < 1 || dxHeader[4] > 99) return false;
			if (dxHeader[5] < -9 || dxHeader[5] > 9) return false;
			if (dxHeader[6] < 1 || dxHeader[6] > 5) return false;
			// 255 occurs in real files besides 0 and 1.
			if (dxHeader[7] != 0 && dxHeader[7] != 1 && dxHeader[7] != 255) return false;

			// IWEST, IEAST, INORTH, ISOUTH, NPIX and IOUT of the first data record.
			raf.seek(recordLength);
			int west = raf.readInt();
			int east = raf.readInt();
			int north = raf.readInt();
			int south = raf.readInt();
			int npix = raf.readInt();
			int iout = raf.readInt();
			if (west < 0 || west > east || east > 3600) return false;
			if (south < 0 || south > north || north > 1800) return false;
			if (npix < 1 || npix > 1535) return false;
			// A pixel has at least 12 bytes, and locations and pixels must fit the record.
			if (iout < 12 * npix || iout > recordLength - 24 - 8 * npix) return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Reads line 1 of the header record, eight integers in 10-character fields, into dxHeader.
	 * A field that is not spaces followed by an optional sign and digits gives false.
	 */
	protected boolean readDxHeader(RandomAccessFile raf) throws IOException {
		byte[] line = new byte[80];
		raf.seek(0);
		raf.readFully(line);
		String text = new String(line, "US-ASCII");
		for (int i = 0; i < 8; i++) {
			String field = text.substring(i * 10, i * 10 + 10);
			if (!field.matches(" *-?[0-9]{1,9}")) return false;
			dxHeader[i] = Integer.parseInt(field.trim());
		}
		return true;
	}

	/**
	 * This reads every data record of the file once: the pixel locations, then the packed pixels,
	 * which follow the locations in the same order.
	 */
	protected void readData() throws IOException {
		System.out.println("Reading: " + raFile.getLocation());
		pixelData = new int[numFields][numPixels];
		extraData = new int[numExtraChannels][numPixels];
		int pixelNumber = 0;
		for (int irec = 1; irec < numRecords; irec++) {
			// NPIX and IOUT follow the four bounds of the record prefix.
			raFile.seek((long)irec * recordLength + 16);
			int npix = raFile.readInt();
			int iout = raFile.readInt();
			for (int ipix = 0; ipix < npix; ipix++) {
				// LON, LAT, X and Y are interleaved per pixel.
				for (int i = 0; i < 4; i++) {
					pixelData[i][pixelNumber + ipix] = raFile.readShort();
				}
			}
			byte[] packed = new byte[iout];
			raFile.readFully(packed);
			int position = 0;
			for (int ipix = 0; ipix < npix; ipix++) {
				position = unpackPixel(packed, position, pixelNumber + ipix);
			}
			pixelNumber += npix;
		}
		dataHasBeenRead = true;
	}

	/**
	 * Unpacks one pixel starting at position and returns the position of the next. Parts the
	 * pixel does not have are stored as 255, except the near-IR threshold, which is 0.
	 */
	protected int unpackPixel(byte[] packed, int position, int pix) {
		int p = position;
		// S1, always present. NODAY (bit 7) tells whether S2 and S4 follow.
		int b0 = packed[p] & 0xFF;
		int noDay = b0 >> 7;
		pixelData[4][pix] = (b0 >> 5) & 1;
		pixelData[5][pix] = (b0 >> 4) & 1;
		pixelData[6][pix] = (b0 >> 2) & 3;
		pixelData[7][pix] = packed[p + 2] & 0x7F;
		pixelData[8][pix] = packed[p + 3] & 0xFF;
		p += 5;
		// A1, one byte per channel past the second.
		for (int ich = 0; ich < numExtraChannels; ich++) {
			extraData[ich][pix] = packed[p++] & 0xFF;
		}
		// S2, only when NODAY is 0.
		for (int i = 9; i <= 12; i++) {
			pixelData[i][pix] = 255;
		}
		if (noDay == 0) {
			pixelData[9][pix] = (packed[p] & 0xFF) >> 7;
			pixelData[10][pix] = packed[p + 1] & 0xFF;
			pixelData[11][pix] = packed[p + 2] & 0xFF;
			pixelData[12][pix] = packed[p + 3] & 0xFF;
			p += 5;
		}
		// S3, always present. DAYNIT (bit 7) tells whether the VIS retrievals of S4 are valid.
		b0 = packed[p] & 0xFF;
		int dayNight = b0 >> 7;
		pixelData[13][pix] = dayNight;
		pixelData[14][pix] = (b0 >> 4) & 7;
		pixelData[15][pix] = (b0 >> 1) & 7;
		pixelData[16][pix] = b0 & 1;
		for (int i = 0; i < 5; i++) {
			pixelData[17 + i][pix] = packed[p + 2 + i] & 0xFF;
		}
		p += 7;
		// A3, only for satellite types 1, 2 and -3 (not every polar orbiter has it).
		int satType = dxHeader[5];
		pixelData[22][pix] = 255;
		pixelData[23][pix] = 0;
		pixelData[24][pix] = 255;
		if (satType == 1 || satType == 2 || satType == -3) {
			pixelData[22][pix] = packed[p] & 0xFF;
			pixelData[23][pix] = packed[p + 1] & 0x0F;
			pixelData[24][pix] = packed[p + 2] & 0xFF;
			p += 3;
		}
		// S4, present when NODAY is 0 but missing for a night pixel (DAYNIT 1) even then.
		for (int i = 25; i <= 32; i++) {
			pixelData[i][pix] = 255;
		}
		if (noDay == 0) {
			if (dayNight == 0) {
				for (int i = 0; i < 8; i++) {
					pixelData[25 + i][pix] = packed[p + 1 + i] & 0xFF;
				}
			}
			p += 9;
		}
		return p;
	}
}
