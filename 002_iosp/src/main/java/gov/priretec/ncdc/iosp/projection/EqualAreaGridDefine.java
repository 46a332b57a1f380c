package gov.priretec.ncdc.iosp.projection;

import ucar.nc2.Variable;
import ucar.nc2.dataset.CoordinateTransform;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.ProjectionCT;
import ucar.nc2.dataset.TransformType;
import ucar.nc2.dataset.transform.AbstractCoordTransBuilder;

/**
 * Coordinate transform builder for the name EqualAreaGridTransform, the same name used by
 * EqualAreaGridCoordBuilder and EqualAreaGridIF.
 */
public class EqualAreaGridDefine extends AbstractCoordTransBuilder{

	public EqualAreaGridDefine(){
		
	}
	
	/**
	 * Get's the transform name as a String.
	 */
	public String getTransformName(){
		
		System.out.println("in " + this.getClass() + ".getTransformName");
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
     * Builds the equal area grid projection transform, as EqualAreaGridIF does.
     */
    public CoordinateTransform makeCoordinateTransform(NetcdfDataset ds, Variable ctv){
    	
    	System.out.println("in " + this.getClass() + ".makeCoordinateTransform");
    	return new ProjectionCT(ctv.getShortName(), "EqualAreaGridProjection", new EqualAreaGridProjection());
    }	
    
}
