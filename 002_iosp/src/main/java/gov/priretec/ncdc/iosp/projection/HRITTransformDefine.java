package gov.priretec.ncdc.iosp.projection;

import ucar.nc2.Variable;
import ucar.nc2.dataset.CoordinateTransform;
import ucar.nc2.dataset.NetcdfDataset;
import ucar.nc2.dataset.TransformType;
import ucar.nc2.dataset.transform.AbstractCoordTransBuilder;

/**
 * Registered as a projection builder, but both the name and the transform are null, so it never
 * yields a transform.
 */
public class HRITTransformDefine extends AbstractCoordTransBuilder {
  
  /**
   * Get the transform name, for CoordTransBuilderFactory registry.
   * @return the transform name
   */
  public String getTransformName()
  {
	return null;
  }

  public TransformType getTransformType() {
      return TransformType.Projection;
  }

  /**
   * Make the coord transform specified by the given Coordinate Transform Variable.
   *
   * @param ds the containing dataset
   * @param ctv the Coordinate Transform Variable, with parameter info as attributes
   * @return the Coordinate Transform object; always null
   */
  public CoordinateTransform makeCoordinateTransform(NetcdfDataset ds, Variable ctv){
     return null;
  }

}
