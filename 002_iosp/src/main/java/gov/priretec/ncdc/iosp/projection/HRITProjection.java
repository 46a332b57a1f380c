package gov.priretec.ncdc.iosp.projection;

import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.LatLonPointImpl;
import ucar.unidata.geoloc.ProjectionImpl;
import ucar.unidata.geoloc.ProjectionPoint;
import ucar.unidata.geoloc.ProjectionPointImpl;

/**
 * Geostationary image projection: maps lat/lon to image column and row (i, j) and back. sub_lon is
 * added or subtracted exactly as given in each formula below, and defaults to 0.
 */
public class HRITProjection extends ProjectionImpl {
    
    // sub-satellite longitude
    private double sub_lon = 0.0;
    
    public HRITProjection() {
    }

    public HRITProjection(double sub_lon) {
        this.sub_lon = sub_lon;        
    }

    
    /**
     * Make a clone of this ProjectionImpl.
     *
     * @return the copy
     */
    public ProjectionImpl constructCopy()
    {
        return new HRITProjection(sub_lon);
    }

    
    /**
     * Is this projection the same: an HRITProjection with the same sub_lon.
     *
     * @param proj object in question
     * @return true when it is the same
     */
    public boolean equals(Object proj)
    {
        return (proj instanceof HRITProjection) && ((HRITProjection) proj).sub_lon == sub_lon;
    }  

    public int hashCode()
    {
        return Double.valueOf(sub_lon).hashCode();
    }


    
    /**
     * Never reports a seam crossing, so callers never split lines drawn between two points.
     */
    public boolean crossSeam(ProjectionPoint pt1, ProjectionPoint pt2)
    {
        return false;
    }

    /**
     * From a lat, lon point, compute the X and Y coordinates.
     *
     * @param latlon  lat, lon point
     * @param destPoint   output ProjectionPointImpl
     * @return destPoint holding the image i and j values
     */
    public ProjectionPoint latLonToProj(LatLonPoint latlon, ProjectionPointImpl destPoint)
    {
        double lat = latlon.getLatitude();
        double lon = latlon.getLongitude();
        
        // convert to radians
        double latr = Math.toRadians(lat);
        double lonr = Math.toRadians(lon);
        
        // Geodetic to geocentric latitude. 0.993243 equals (RADIUS_POLE / RADIUS_EQUATOR)^2 to six
        // places; 0.00675701 and 1.006803 are 1 minus it and its inverse.
        double clat = calculateCLat(latr);
        double rl = calculateRL(clat);
        double r1 = calculateR1(rl, clat, lonr); 
        double r2 = calculateR2(rl, clat, lonr);
        double r3 = calculateR3(rl, clat);
        double rn = calculateRN(r1, r2, r3);
        
        // Math.atan returns values only in (-90, 90) degrees. At lat 0 and lonr equal to sub_lon,
        // r2 and r3 are 0, so x = y = 0 and the point maps to column rint(sub_lon), row 0.
        double x = Math.atan(-r2/r1);
        double y = Math.asin(-r3/rn);
        // convert radians back to degrees, then to sat image values (i and j)
        destPoint.setLocation(convertXtoI(Math.toDegrees(x)), convertYtoJ(Math.toDegrees(y)));
        return destPoint;
        
    }


    /**
     * Get the projection parameters as string
     * for the toString() method.
     * @return parameter string
     */
    public String paramsToString()
    {
        return null;
    }
    
    
    /**
     * From projection (X and Y) coordinates, calculate lat, lon.
     *
     * @param ppt  ProjectionPoint with projection (X and Y) coordinates
     * @param destPoint   the objecT to write to
     *
     * @return LatLonPoint object containing latitude, longitude
     */
    public LatLonPoint projToLatLon(ProjectionPoint ppt, LatLonPointImpl destPoint)
    {
        // The casts drop any fraction, toward zero, so i = 10.2 and i = 10.9 give the same
        // lat/lon.
        double i = ppt.getX();
        double j = ppt.getY();
        // convert from sat image values (i and j) to x and y
        double x = convertI2X((int)i);
        double y = convertJ2Y((int)j);
        
        // convert to radians
        x = Math.toRadians(x);
        y = Math.toRadians(y);
        
        // When the line of sight misses the earth, the square root argument is negative and sd is
        // NaN. NaN then carries through to both lat and lon.
        double sd = calculateSd(x, y);
        double sn = calculateSn(sd, x, y);
        double s1 = calculateS1(sn, x, y);
        double s2 = calculateS2(sn, x, y);
        double s3 = calculateS3(sn, x, y);
        double sxy = calculateSxy(s1, s2);        
        
        // 1.006803 undoes the geocentric factor applied in calculateCLat.
        double lat = Math.toDegrees(Math.atan(1.006803 * s3 / sxy));
        double lon = Math.toDegrees(Math.atan(s2 / s1) + sub_lon);
        
        destPoint.setLongitude(lon);
        destPoint.setLatitude(lat);
        return destPoint;

    }

    // formulas for converting from ij hrit image values to x y values
    private static double SCALE = 0.0400267;
    private static double RADIUS_POLE = 6356.5838;
    private static double RADIUS_EQUATOR = 6378.169;
    private double convertXtoI(double x) {
        
        // Math.rint rounds halves to even. Example: x = 1 degree gives 1 / 0.0400267 = 24.98,
        // which rounds to 25 columns from sub_lon.
        double rv = Math.rint(sub_lon + (x/SCALE));
        return rv;
    }
    private double convertYtoJ(double y) {
        double d = (y/SCALE);
        return Math.rint(d);
    }
    
    /**
     * Inverse of convertXtoI, apart from its rounding.
     */
    private double convertI2X(int i) {
        return ((i - sub_lon)* SCALE);
    }
    private double convertJ2Y(int j) {
         return (j * SCALE);
    }
    
    
    private double calculateSd(double x, double y) {
        double sd = 0;
        double a =  Math.pow( (42164 * Math.cos(x) * Math.cos(y)) ,2);
        double b =  Math.pow(Math.cos(y),2) + (1.006803*Math.pow(Math.sin(y),2) );
        sd = Math.sqrt(a-(b*1737121856));
        return sd;
    }
    
    private double calculateSn(double sd, double x, double y) {
        double a = (42164 * Math.cos(x) * Math.cos(y)) - sd;
        double b =  (Math.pow(Math.cos(y),2) + (1.006803*Math.pow(Math.sin(y),2) ));   
        double sn = a/b;
        return sn;
    }
    
    private double calculateS1(double sn, double x, double y) {
        double s1 = 42164 - (sn*(Math.cos(x) * Math.cos(y)));
        return s1;
    }
    
    private double calculateS2(double sn, double x, double y) {
        double s2 = sn * Math.sin(x) * Math.cos(y);
        return s2;
    }
    private double calculateS3(double sn, double x, double y) {
        double s3 = -sn * Math.sin(y);
        return s3;
    }
    private double calculateSxy(double s1, double s2) {
        double sxy = Math.sqrt(Math.pow(s1,2) + Math.pow(s2,2));
        return sxy;
    }
    
    private double calculateCLat(double lat) {
        double clat = 0;
        clat = Math.atan(0.993243 * Math.tan(lat));
        return clat;
    }
    
    private double calculateRL(double clat) {
        double rl = 0;
        double d = 1 - 0.00675701 * (Math.pow(Math.cos(clat), 2));
        rl = RADIUS_POLE / Math.sqrt(d);
        return rl;
    }
    
    private double calculateR1(double rl, double clat, double lon) {
        double r1 = 0;
        r1 = 42164 - rl * Math.cos(clat) * Math.cos(lon - sub_lon);
        return r1;
    }
    
    private double calculateR2(double rl, double clat, double lon) {
        double r2 = 0;
        r2 = -rl * Math.cos(clat) * Math.sin(lon - sub_lon);
        return r2;
    }
    
    private double calculateR3(double rl, double clat) {
        double r3 = 0;
        r3 = rl * Math.sin(clat);
        return r3;
    }    
    private double calculateRN(double r1, double r2, double r3) {
        return Math.sqrt(Math.pow(r1,2) + Math.pow(r2,2) + Math.pow(r3,2));
    }

}
