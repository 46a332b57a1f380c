package gov.priretec.ncdc.iosp.projection;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import ucar.unidata.geoloc.LatLonPoint;
import ucar.unidata.geoloc.LatLonPointImpl;
import ucar.unidata.geoloc.ProjectionImpl;
import ucar.unidata.geoloc.ProjectionPoint;
import ucar.unidata.geoloc.ProjectionPointImpl;

/**
 * Projection for the 2.5 degree equal area grid, mapping lat/lon to a cell index.
 */
public class EqualAreaGridProjection
    extends ProjectionImpl {
  private static final long serialVersionUID = -7012352930245212135L;

  private static double DPI =
      3.141592653589793d;
  private static double PI =
      3.141592653589793d;
  
  /**
   * Degrees per radian.
   */
  private static double DRAD = 180d/ DPI;
  private static double RAD = 180d/ PI;
  
  // fields for the 2.5 degree equal area grid
  private int eag_ncells;
  private int eag_nlat;
  private double eag_dlat;
  private int[] eag_nlon;
  private int[] eag_nlons;
  private boolean init = false;
  
  public EqualAreaGridProjection() {
    
	  init();
  }

  
    /**
     * Create a copy of this projection.
     * @return  the copy
     */
    public ProjectionImpl constructCopy() {
        return new EqualAreaGridProjection();
    }

    /**
     * This projection never crosses a seam.
     *
     */
    public boolean crossSeam(ProjectionPoint pt1, ProjectionPoint pt2) {
        // Cells are numbered one after another, so no pair of points is treated as crossing a
        // seam.
        return false;
    }

    @Override
    public boolean equals(Object proj) {
	  // The projection has no parameters, so any two instances are equal.
	  if (!(proj instanceof EqualAreaGridProjection)) return false;
	  return true;
    }


  /**
   * Convert from lat/lon to projection coordinates.
   * 
   * @param latlon point plus lat, lon
   * @param destPoint  return point in this Object
   * @return  return projection point
   */
  public ProjectionPoint latLonToProj( LatLonPoint latlon, ProjectionPointImpl destPoint) {

	  double inlon = latlon.getLongitude();
	  // Negative longitudes are moved into 0..360, so -30 becomes 330.
	  if(0d > inlon){
		  inlon = 360d + inlon;
	  }
    double lat = latlon.getLatitude();
    double lon = inlon;
    // Out-of-range input returns x = -1, which is no cell.
    if ((lat < -90d) || (lat > 90d) || (inlon < -360d) || (inlon > 360d)) {
      destPoint.setLocation(-1, 0);
      return destPoint;
    }
    
    if( lon < 0d){
        lon = lon + 360d;
    }

  // Latitude bands are 1-based from the south. For example, lat 4 gives ceil(94 / 2.5) = 38. Lat
  // -90 gives 0, which is moved into band 1.
  int ilat = (int) Math.ceil((lat +90d)/eag_dlat);
  int ilon = -1;
  if(ilat == 0) ilat = 1;

  // Finds the correct grid cell based on latitude and longitude of call grid
  if(ilat > 0 && (ilat <= eag_nlat)){
	  int a = eag_nlons[ilat - 1];
	  int numlons = eag_nlon[ilat - 1];
	  // The band is split into numlons equal longitude slices, and b is the 1-based slice. ilon
	  // ends up as the 0-based global cell index.
	  double ba = lon / (360d / numlons);
	  int b = (int)Math.ceil(ba);
	  // a longitude of exactly 0 belongs to the first cell of the band
	  if(b == 0) b = 1;
	  
	  ilon = a + b;
	  
    ilon--;
	}
    
    destPoint.setLocation(ilon, 0d);
    return destPoint;
  }


  /**
   * 
   * Convert projection coordinates to lat/lon 
   * 
   * @param ppt x, y in projection coordinates
   * @param destPoint LatLon Point in this object
   * @return LatLon Point 
   */
  public LatLonPoint projToLatLon( ProjectionPoint ppt, LatLonPointImpl destPoint) {

   double index = ppt.getX();
   int ilat = 0;
   // eag_nlons grows with band number, so the first match scanning down from the top band is the
   // band holding the index.
   for( int i=eag_nlat-1 ;i>=0; i--){
       if(index >= eag_nlons[i] && ilat == 0) ilat=i;
   }
   
   // Returns the centre of the cell's slice and band. For example, ilat 37 gives (38 - 0.5) * 2.5
   // - 90 = 3.75.
   double lon = (float)(((index+1) - eag_nlons[ilat] - 0.5) * 360 / eag_nlon[ilat]);
   
   double lat = (float)((ilat+1 -0.5) * eag_dlat - 90);
   
   destPoint.set(lat, lon);
   
   System.out.println("looking up index point: " + index + " lat/lon= " + lat + " : " + lon);

    return destPoint;
  }

    public String paramsToString() {
    return null;
}


	private void init(){
		if(!init){
			// Earth radius in km.
			double aae = 6378.144;
			if(eag_dlat == 0d) eag_dlat = 2.5d;
			double dlat = eag_dlat;
			eag_nlat = (int) Math.round(180d / dlat);
			eag_nlon = new int[eag_nlat];
			eag_nlons = new int[eag_nlat];
			// Length of dlat along a meridian, about 278.3 km for 2.5 degrees. area0 is about
			// 77,450 km squared, the target cell area.
			double resolution =  2d*aae*(DPI/2d)*(dlat/180d);
			double area0 = Math.pow(resolution,2d);
			eag_nlons[0] = 0;
			for(int i = 0; i <eag_nlat; i++){

				double ilat1 = (i)*dlat;
				double ilat2 = (i + 1)*dlat;

				// Area of the spherical zone between angles ilat1 and ilat2 measured from the
				// pole. Band 0 gives about 243,300 km squared, which rounds to 3 cells.
				double a2 = 2d * DPI * Math.pow(aae, 2d) * (Math.cos(ilat1/DRAD) - Math.cos(ilat2/DRAD));
				long x = Math.round(a2/area0);
				
				eag_nlon[i] = (int) x;
				if(i < eag_nlat - 1){
					eag_nlon[i+1] = (int)(Math.round(Math.round(a2/area0 * 1000d)/1000d));
					// eag_nlons[i] is the index of the first cell in band i. For example,
					// eag_nlons[1] = 3.
					eag_nlons[i + 1] = eag_nlons[i] + eag_nlon[i];
				}

			}
			
			eag_ncells = 0;
			
			// eag_ncells is the total over all bands.
			for(int z = 0; z < eag_nlon.length; z++){
				eag_ncells += eag_nlon[z];
			}
		}
		
	}
    
    /**
     * Read International Satellite Cloud Climatology Project D1 Grid Table
     * and count the grid cells in each latitude band. A grid table that is missing or cannot be
     * read throws its exception.
     */
    public static int[] readISCCPGridFile() throws IOException{
      
        // One entry for each of the 72 bands of 2.5 degrees, indexed by the 1-based band number in
        // the second column minus one. Lines are expected to be grouped by band.
        int[] gridVals = new int[72];
        BufferedReader in = null;
        try{
        FileReader file = new FileReader(
                "/home/user/fortran/ISCCP.D1GRID.0.GLOBAL.1983.99.99.9999.GPC");

        in = new BufferedReader(file);
        String str;
        // read past two header lines
        str = in.readLine();
        str = in.readLine();
        String token;
        int count = 0;
        int current = 1;
        while ((str = in.readLine()) != null) {

            StringTokenizer st = new StringTokenizer(str, " ");

            st.nextToken();
            token = st.nextToken();      
            int band = Integer.valueOf(token).intValue();
           
            if(current == band) // If we're still counting, add 1 to the count.
                count = count + 1;
            else{  
                // When the band changes, the finished count is stored and counting restarts for
                // the new band.
                gridVals[current - 1] = count;
                current = band; //reset the current number to the new val.
                count = 1; // reset the count
            }
        }
        // store the count of the last band
        gridVals[current - 1] = count;
   
        } finally {
            if (in != null) in.close();
        }
        return gridVals;  
    }
    
    
    /**
     * Tests the values for this class.
     * @param args
     */
    public static void main(String args[]) {
    	
    	EqualAreaGridProjection eagp = new EqualAreaGridProjection();
    	
    	eagp.init();
    	
    	ProjectionPointImpl ppi = new ProjectionPointImpl();
    	ppi.setLocation(0, 0);
    	eagp.projToLatLon(ppi);
    	ppi.setLocation(5695, 0);
    	eagp.projToLatLon(ppi);
    	LatLonPointImpl llp = new LatLonPointImpl();
    	float flat =  4.00f;
    	float lon =  164.00f;
    	llp.set(flat , lon);
    	eagp.latLonToProj(llp);
    	
    }



}
