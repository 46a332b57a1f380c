package gov.priretec.ncdc.iosp.isccp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

import ucar.unidata.io.RandomAccessFile;

/**
 * The purpose of this class is to read and return the D1 
 * grid data table.  The file is structured such that for each cloud grid box 
 * we give the latitude, longitude coordinates, the grid record number, and the
 * starting and ending words in which information is stored about it.
 */

public class ISCCPD1GridTable {
    
    /**
     * Name of the grid table file that main reads from a fixed directory.
     */
    private static String GRID_FILE = 
        "ISCCP.D1GRID.0.GLOBAL.1983.99.99.9999.GPC";
    
    // record lengths
    private static int recordLength = 202;
    
    // where the byte values are stored for each grid cell
    protected static int [] D1Prefix = new int[recordLength]; 
    
    // how many grid cell records in the files
    protected static int numRecords = 67; 
    
    // how many records in each phsical record
    protected static int numRecordsPerPhysical = 100; 
    
    // how many words in each physical record
    protected static int physicalRecordLength = 
        numRecordsPerPhysical * recordLength;
    
    // how many grid cells there actually are
    protected static int numberGridCells = 6596; 
    
    // Array to hold information about each grid square
    // this is first indexed by the 202 words and within each word, 
    // indexed by the grid cell number.
    protected int [][] gridCellData = new int[recordLength][numberGridCells];
    
    // grid resolution
    protected static double  gridResolution = 2.5d;
    
    // number of latitude and longitude bands
    protected static int numLats = 72;
    protected static int numLons = 144;
    
    // values indexed by word, latitude band and longitude band
    protected int [][][] griddedData = new int[recordLength][numLats][numLons];
    
    // convenience field to know if the grid data has already been read
    protected boolean dataHasBeenRead = false;
    
    
    protected int gridCellNumber = 0;
    
    // variables to split up the time
    protected int fileYear;
    protected int fileMonth;
    protected int fileDayOfMonth;
    protected int fileHour;
    
    protected static int CLOUD_NUMBER_RECORD = 10; // index in array skewed by 1 to facilitate 0 indexing
    
    /**
     * Looks up the grid cell numbers at the two corners of a latitude/longitude band range in the
     * grid table, reads those cells' records from one D1 file, then spreads them over the lat/lon
     * grid.
     */
    public static void main(String[] args){
        
        ISCCPD1GridTable table = new ISCCPD1GridTable();
        int latStart = 71;
        int latEnd = 72;
        int lonStart = 3;
        int lonEnd = 4;
        
        int gridStart = 0; 
        int gridEnd = 0;

        BufferedReader in = null;
        try{
        FileReader file = new FileReader(
                "/home/user/fortran/" + GRID_FILE);

        in = new BufferedReader(file);
        String str;
        // read past two header lines
        str = in.readLine();
        str = in.readLine();
        StringBuffer c = new StringBuffer();
        StringBuffer t = new StringBuffer();
        StringBuffer l = new StringBuffer();
        while ((str = in.readLine()) != null) {

            StringTokenizer st = new StringTokenizer(str, " ");

            String gridPoint = st.nextToken();
            int lat = Integer.parseInt(st.nextToken());
            String deg = st.nextToken();
            int lonB = Integer.parseInt(st.nextToken());
            int lonE = Integer.parseInt(st.nextToken());
            // A line gives the start cell when its latitude band equals latStart and lonStart lies
            // in its inclusive longitude range lonB..lonE. The end cell is found the same way. If
            // no line matches, the cell number stays 0.
            if(latStart == lat)
            if(lonB <= lonStart)
            if(lonStart <= lonE)
            { 
                gridStart = Integer.parseInt(gridPoint) - 1;
            }
            if(latEnd == lat)
                if(lonB <= lonEnd)
                if(lonEnd <= lonE)
                {
                    gridEnd = Integer.parseInt(gridPoint) - 1;
                } 
        }
        System.out.println("grid start: " + gridStart);
        System.out.println("grid end: " + gridEnd);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            try { if(in != null) in.close(); } catch (Exception e) { }
        }
        String fileName = "/home/user/fortran/" + "ISCCP.D1.0.GLOBAL.2001.11.01.0000.GPC";
        try{
            
            RandomAccessFile raf = new RandomAccessFile(fileName, "r");
            // Each physical record holds 99 cell records, so cell 6500 lies in physical record 65.
            int startRecord = gridStart / 99;
            int endRecord = gridEnd / 99;
            for(int i = startRecord; i <= endRecord; i++){
                int count = 99;
                // The last physical record, index 66, holds only 62 cells: 66 * 99 + 62 = 6596 =
                // numberGridCells.
                if(66 == i){
                    count = 62;
                }
                for(int j = (i == startRecord ? gridStart % 99 : 0); j < count; j++){
                    // gridStart is also the next cell index to fill. Once it passes gridEnd, the
                    // remaining slots are skipped.
                    if(gridStart <= gridEnd)
                    {
                        table.readD1Record(raf, i, j, gridStart);
                        gridStart = gridStart + 1;
                    }
                }
            }
            raf.close();
        } catch(Exception e){
            e.printStackTrace();
        }
        table.regridData();
        int x = 0;
    }
    
    /**
     * Spreads the per-cell data over the latitude/longitude grid.
     */
    protected void regridData() {
        
        initGridedData();
        
        
        for(int ibox = 0; ibox < numberGridCells; ibox++){
            int j = gridCellData[0][ibox];
            int ilon1 = gridCellData[2][ibox];
            int ilon2 = gridCellData[3][ibox];
            int whatever = gridCellData[1][ibox];
            // A latitude or longitude word of zero marks a cell that was never read. Cells with
            // 255 in word 5 keep the missing value.
            if(j != 0 && ilon1 != 0 && ilon2 != 0)
                if(255 != gridCellData[5][ibox]){
                    for(int ilon = ilon1; ilon <= ilon2; ilon++){
                        for(int i = 0; i < recordLength; i++){
                            
                            System.out.println(gridCellData[i][ibox]);
                            // Word 0 is the 1-based latitude band and words 2 and 3 are the
                            // 1-based inclusive longitude range, hence the -1. The record is
                            // copied to every longitude in that range.
                            griddedData[i][(j-1)][(ilon-1)] = gridCellData[i][ibox];}
                    }
                }
        }
    }
    
    /**
     * Fills the gridded data with the missing value 255.
     */
    private void initGridedData() {
        
        for(int i = 0; i < recordLength; i++)
            for(int j = 0; j < numLats; j++)
                for(int k = 0; k < numLons; k++)
                    griddedData[i][j][k] = 255;
        
    }
    
    /**
     * Reads one grid cell record as unsigned bytes into gridCellData.
     * 
     * @param raf the D1 data file
     * @param recordOffset physical record number
     * @param cell cell position within the physical record
     * @param cellNumber index of the grid cell to fill
     */
    protected void readD1Record(RandomAccessFile raf, int recordOffset, int cell, int cellNumber){
        
        // The first 202-word slot of each physical record is skipped, which leaves 99 cells per
        // record. For example, record 1, cell 0 gives 1 * 20200 + 1 * 202 = 20402.
        int position = recordOffset * physicalRecordLength + (cell + 1)*recordLength;
        System.out.println("gridcellNum: " + cellNumber);
        
        try {
            raf.seek(position);
        } catch (Exception e) {
            System.out.println(e);
        }
    
        for(int i = 0; i < recordLength; i++){
            try {
                // readByte is signed. Adding 256 to negative values gives 0..255, so -1 becomes
                // 255.
                gridCellData[i][cellNumber] = raf.readByte();
                if(gridCellData[i][cellNumber] < 0){
                    gridCellData[i][cellNumber] = gridCellData[i][cellNumber] + 256;
                }
            } catch (Exception e) {
                // A failed read keeps the earlier value for this word and goes on with the next
                // word.
                System.out.println(e);
            }
            
        }
        gridCellNumber = gridCellNumber + 1;
    }
    
    

}
