package gov.priretec.ncdc.iosp.projection;

import ucar.nc2.Attribute;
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
 * Builds a ProjectionCT around an HRITProjection for the "HRIT" transform name.
 */
public class ISCCPCoordIF implements CoordTransBuilderIF {
    
    /**
     * Get the transform name, for CoordTransBuilderFactory registry.
     * @return the transform name
     */
    public String getTransformName() {
        // must be globally unique
        return "HRIT";
    }

    /**
     * Make the coord transform specified by the given Coordinate Transform Variable.
     * 
     * @param ds the containing dataset
     * @param ctv the Coordinate Transform Variable, with parameter info as attributes
     * 
     * @return the Coordinate Transform object
     */
    public CoordinateTransform makeCoordinateTransform(NetcdfDataset ds, Variable ctv) {
        System.out.println("in " + this.getClass() + ".makeCoordinateTransform");
        // The variable found here is discarded.
        ds.findVariable("Hrit");
        // sub_lon is the attribute of that name of ctv, 0 when ctv has none.
        Attribute subLon = ctv.findAttribute("sub_lon");
        HRITProjection proj = (subLon == null) ? new HRITProjection() : new HRITProjection(subLon.getNumericValue().doubleValue());
        // The transform takes the short name of ctv.
        return new ProjectionCT(ctv.getShortName(),"ToBeNamedLater", proj);
    }

    /**
     * The error buffer is ignored.
     */
    public void setErrorBuffer(java.util.Formatter parseInfo) {
    }

    public TransformType getTransformType() {
        return TransformType.Projection;
    }

    /*
     * May return null.
     */
    public VerticalTransform makeMathTransform(NetcdfDataset ds, Dimension timeDim, VerticalCT vCT) {
        return null;
    }

}
