/*
 * Builds a command-line dump of any file the project's readers understand: main first calls
 * register so that NetcdfDataset.openDataset can choose among the added providers and apply the
 * EqualAreaGrid convention and transforms. All output goes through one PrintWriter over
 * System.out, which is flushed once at the end.
 */
package gov.priretec.ncdc.iosp;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import gov.priretec.ncdc.iosp.dsi6146.DSI6146Iosp;
import gov.priretec.ncdc.iosp.gacp.GACPIosp;
import gov.priretec.ncdc.iosp.gpcp.GPCPDailyIosp;
import gov.priretec.ncdc.iosp.gpcp.GPCPMonthlyIosp;
import gov.priretec.ncdc.iosp.projection.EqualAreaGridCoordBuilder;
import gov.priretec.ncdc.iosp.projection.EqualAreaGridIF;
import gov.priretec.ncdc.iosp.projection.ISCCPCoordIF;
import gov.priretec.ncdc.iosp.srb.SRBLongwaveIosp;
import gov.priretec.ncdc.iosp.srb.SRBShortwaveIosp;
import gov.priretec.ncdc.iosp.ssmi.SSMITDRiosp;
import ucar.nc2.NCdumpW;
import ucar.nc2.NetcdfFile;
import ucar.nc2.dataset.CoordSysBuilder;
import ucar.nc2.dataset.CoordTransBuilder;
import ucar.nc2.dataset.CoordinateSystem;
import ucar.nc2.dataset.NetcdfDataset;

/**
 * Example start: registers the project's providers, convention and transforms with NetCDF-Java,
 * opens args[0] and prints it as CDL, the projection of each coordinate system, and the values of
 * the variables named in the further arguments.
 */
public class IospDump
{
    /**
     * Must run before any file is opened, or the project's formats are not recognized.
     */
    public static void register() throws Exception
    {
	NetcdfFile.registerIOProvider(HirsIosp.class);
	NetcdfFile.registerIOProvider(SSMITDRiosp.class);
	NetcdfFile.registerIOProvider(IsccpDxIosp.class);
	NetcdfFile.registerIOProvider(DSI6146Iosp.class);
	NetcdfFile.registerIOProvider(GACPIosp.class);
	NetcdfFile.registerIOProvider(GPCPDailyIosp.class);
	NetcdfFile.registerIOProvider(GPCPMonthlyIosp.class);
	NetcdfFile.registerIOProvider(SRBLongwaveIosp.class);
	NetcdfFile.registerIOProvider(SRBShortwaveIosp.class);
	// The fully qualified name is needed because the simple name IsccpD1Iosp, with no import,
	// refers to this package's class, registered on the next line.
	NetcdfFile.registerIOProvider(gov.priretec.ncdc.iosp.isccp.IsccpD1Iosp.class);
	NetcdfFile.registerIOProvider(IsccpD1Iosp.class);
	CoordSysBuilder.registerConvention("EqualAreaGrid", EqualAreaGridCoordBuilder.class);
	CoordTransBuilder.registerTransform("EqualAreaGridTransform", EqualAreaGridIF.class);
	CoordTransBuilder.registerTransform("HRIT", ISCCPCoordIF.class);
    }

    public static void main(String[] args) throws Exception
    {
	register();
	NetcdfDataset ds = NetcdfDataset.openDataset(args[0]);
	PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out));
	NCdumpW.print(ds, "", out, null);
	for (CoordinateSystem cs : ds.getCoordinateSystems())
	    out.println("coordinate system " + cs.getName() + ": projection "
		+ (cs.getProjection() == null ? null : cs.getProjection().getClassName()));
	// Starts at 1 because args[0] is the file; a name not in the dataset makes findVariable return
	// null, and the read then throws.
	for (int i = 1; i < args.length; i++)
	    NCdumpW.printArray(ds.findVariable(args[i]).read(), args[i], out, null);
	// The PrintWriter buffers, so nothing may appear until this flush.
	out.flush();
	ds.close();
    }
}
