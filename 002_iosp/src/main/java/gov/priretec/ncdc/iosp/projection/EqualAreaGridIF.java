package gov.priretec.ncdc.iosp.projection;

import ucar.nc2.Dimension;
import ucar.nc2.Variable;
import ucar.nc2.dataset.CoordTransBuilderIF;
import ucar.nc2.dataset.CoordinateTransform;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.ProjectionCT;
import ucar.nc2.dataset.TransformType;
import ucar.nc2.dataset.VerticalCT;
import ucar.unidata.geoloc.vertical.VerticalTransform;

/**
 * 
 * Implements the CoordinateTransformBuilderIF interface to construct the map projection information
 * - used by CoordSysBuilder to create the proper CoordinateTransform class.
 *
 */
public class EqualAreaGridIF implements CoordTransBuilderIF {

    /**
     * Error buffer is not used.
     * @param parseInfo
     */
    public void setErrorBuffer(java.util.Formatter parseInfo) {
    	// Errors are not reported, so the buffer is ignored.
    	return;
    }

	/**
     * Get the transform name.
     */
    public String getTransformName(){
    	
    	System.out.println("in " + this.getClass() + ".getTransformName");
    	// Must match the transform name used by EqualAreaGridCoordBuilder.
    	return "EqualAreaGridTransform";
    }
    
    /**
     * Get the transform type: Projection or Vertical.
     * @return
     */
    public TransformType getTransformType(){
    	
    	System.out.println("in " + this.getClass() + ".getTransformType");
    	return TransformType.Projection;
    }
    
    /**
     * The equal area grid projection.
     * @param ds
     * @param ctv
     * @return
     */
    public CoordinateTransform makeCoordinateTransform(NetcdfDataset ds, Variable ctv){
    	
    	System.out.println("in " + this.getClass() + ".makeCoordinateTransform");
    	// The projection takes no parameters, so ctv supplies only the transform's name.
    	EqualAreaGridProjection proj = new EqualAreaGridProjection();
    	
        return new ProjectionCT(ctv.getShortName(), "EqualAreaGridProjection", proj);
        
    }
    
    /*
     * Not a vertical transform, so there is no math transform.
     */
	public VerticalTransform makeMathTransform(NetcdfDataset ds, Dimension timeDim, VerticalCT vCT){
		
		System.out.println("in " + this.getClass() + ".makeMathTransform");
		// A projection has no vertical transform, so null is always returned.
		return null;
	}
	
	
}
