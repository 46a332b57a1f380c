package gov.priretec.ncdc.iosp.projection;

import java.io.IOException;

import ucar.ma2.Array;
import ucar.ma2.DataType;
import ucar.ma2.Index;
import ucar.nc2.Attribute;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.constants.AxisType;
import ucar.nc2.dataset.CoordSysBuilder;
import ucar.nc2.dataset.CoordinateAxis;
import ucar.nc2.dataset.CoordinateAxis1D;
import ucar.nc2.dataset.CoordinateTransform;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.ProjectionCT;
import ucar.nc2.dataset.TransformType;
import ucar.nc2.dataset.VariableDS;
import ucar.nc2.util.CancelTask;
import ucar.unidata.geoloc.ProjectionImpl;

/**
 * Implements the CoordBuilder interface to contain all the information
 * about a projection and create a netCDF Dataset that includes a
 * Projection CoordinateTransform.
 * It uses the EqualAreaGridProjection class to do the heavy lifting.  Essentially
 * what the Builder does is build the netCDF projection/coordinate transform.
 */

public class EqualAreaGridCoordBuilder extends CoordSysBuilder{
	
	/**
	 * Set in augmentDataset and used in makeCoordinateTransforms. It stays null if augmentDataset
	 * has not run first.
	 */
	private ProjectionCT projCT = null;
	
    /**
     * Implementation of abstract class
     * @param advice
     */
    public void addUserAdvice(String advice) {
    	
    	System.out.println("in " + this.getClass() + ".addUserAdvice");
    	return;
    }
    
    /**
     * Returns the name of this convention.
     */
    public String getConventionUsed() {
    	
    	return "EqualAreaGrid";
    }
    
    public static boolean isMine(NetcdfFile ncfile) {
        return false;
    }
    
    /**
     * Adds the projection transform variable and the coordinate axes found in the dataset.
     */
    public void augmentDataset(NetcdfDataset ds, CancelTask cancelTask) throws IOException {
        
        System.out.println("in " + this.getClass() + ".augmentDataset");
        ProjectionImpl proj = new EqualAreaGridProjection();
        // makeCoordinateTransforms finds the transform variable by this name. It must stay equal
        // to the name on the next line and to the name returned by EqualAreaGridDefine and
        // EqualAreaGridIF.
        projCT = new ProjectionCT("EqualAreaGridTransform", "NCDC", proj);
        CoordinateTransform ct = new CoordinateTransform("EqualAreaGridTransform", "authority?", TransformType.Projection);
        VariableDS v = makeCoordinateTransformVariable(ds, ct);
        
        // Names the axes the transform applies to.
        v.addAttribute(new Attribute("_CoordinateAxisTypes", "GeoX GeoY"));
        ds.addVariable(null, v);
        
        if(null != ds.findVariable("GeoX")) ds.addCoordinateAxis(makeCoordAxis(ds, "GeoX"));
        if(null != ds.findVariable("GeoY")) ds.addCoordinateAxis(makeCoordAxis(ds, "GeoY"));

        for(String pres : new String[] {"Pressure", "presPW", "presStrat"}) {
            if(null != ds.findVariable(pres)) ds.addCoordinateAxis(makeCoordAxis(ds, pres));
        }
        ds.finish();
        
    }
    
    /**
     * 
     * @param ds
     * @param axisName
     * @return
     * @throws java.io.IOException
     */
    private CoordinateAxis makeCoordAxis(NetcdfDataset ds, String axisName) throws IOException {
    	
        System.out.println("hit EqualAreaGridCoorBuild#->makeCoordAxis");

    	// construct coordinate axis, add to dataset
        Variable var = ds.findVariable( axisName);
        // Only the size of the stored values is used. Axis values are replaced with their indices.
        Array data_stag = var.read();
        
        int n = (int) data_stag.getSize();
        Array data = null; 
        // An empty variable still gets a one-element axis holding 0.
        if( n==0 ) {
        	data = Array.factory(DataType.DOUBLE, new int[] { 1 });
    		Index dataIndex = data.getIndex();
        	data.setDouble( dataIndex.set(0), 0.0);
        
        } else{
        	// Index values, so n = 3 gives 0, 1, 2.
        	data  = Array.factory(DataType.DOUBLE, new int[] { n });
    		Index dataIndex = data.getIndex();
    		for (int i=0; i<n; i++) {
    			data.setDouble( dataIndex.set(i), i);
    		}
        }
        
        String units = null; // udunits should be saved in attributes
        CoordinateAxis v = new CoordinateAxis1D( ds, null, axisName, DataType.DOUBLE, axisName, units, "synthesized non-staggered "+axisName+" coordinate");
	      
        if (axisName.equals("GeoX")) {
            v.setAxisType(AxisType.GeoX);
            v.addAttribute(new Attribute("units", "km"));
            
        } else if (axisName.equals("GeoY")) {
            v.setAxisType(AxisType.GeoY);
            v.addAttribute(new Attribute("units", "km"));
            
        } else if (axisName.equals("Pressure") || axisName.equals("presPW") || axisName.equals("presStrat")) {
            v.setAxisType(AxisType.Pressure);
            v.addAttribute(new Attribute("units", "hPa"));
            
        } else if(axisName.equals("lat") || axisName.equals("lon")){
                	
        }
        
        // Cached values are served in place of a read from the file.
        v.setCachedData(data, true);
        
        return v;
    }
    
    /**
     * Implementation of abstract class;
     * the convention is always EqualAreaGrid
     * @param convName
     */
    public void setConventionUsed(String convName) {
    	
    	System.out.println("in " + this.getClass() + ".setConventionUsed");
        // Reassigning the parameter has no effect outside this method. getConventionUsed returns
        // EqualAreaGrid regardless.
        convName = "EqualAreaGrid";
    	return;
    }
    
    /**
     * Tell CoordinateSystemBuilder who contains the CoordinatedTransformationVariables
     */
    @Override
    protected void makeCoordinateTransforms( NetcdfDataset ds) {

    	// With no projection set, no variable is marked and the superclass works as usual.
    	if (projCT != null) {
    		String name = projCT.getName();
    		VarProcess vp = findVarProcess(name);
    		vp.isCoordinateTransform = true;
    		vp.ct = projCT;
    	}

    	super.makeCoordinateTransforms( ds);
    }
    
    
    
}
