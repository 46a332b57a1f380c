package gov.priretec.ncdc.iosp.srb;

import gov.priretec.ncdc.iosp.VariableInfo;

import java.io.IOException;
import java.util.List;

import ucar.ma2.Array;
import ucar.ma2.InvalidRangeException;
import ucar.ma2.Section;
import ucar.nc2.iosp.AbstractIOServiceProvider;
import ucar.nc2.NetcdfFile;
import ucar.nc2.Variable;
import ucar.nc2.util.CancelTask;
import ucar.unidata.io.RandomAccessFile;

/**
 * IOServiceProvider that hands all metadata and data work to a single SRBShortwaveIo.
 */
public class SRBShortwaveIosp extends AbstractIOServiceProvider {
    
        protected SRBShortwaveIo newFile = new SRBShortwaveIo();
    	
    	private RandomAccessFile raFile = null;
        
        /**
         * @see ucar.nc2.IOServiceProvider#close()
         */
        public void close() throws java.io.IOException {
            // clear any static Lists containing sets of VariableInfo objects
            VariableInfo.clearAll();
            
            // The static VariableInfo lists are cleared before the file closes. newFile is then
            // dropped, so this instance cannot serve reads after close.
            if (raFile != null)
    			raFile.close();
    		newFile = null;
        }
        public String getDetailInfo() {
    		return null;
    	}
        public boolean isValidFile(RandomAccessFile raf) throws IOException {
            boolean isValid = false;

        	String path = raf.getLocation();
    		
        	// Acceptance depends only on the path name. No bytes of the file are checked.
        	if( (path.indexOf("srb_rel2.81_shortwave") > -1) ) {
        		
        		isValid = true;
        		
        	}

    		System.out.println("Is Valid SRB Shortwave File: " + isValid);
            return isValid;
        }  
        /**
         * Open an existing file and create a file metadata object.
         * @param raf RandomAccessFile to open
         * @param ncfile netcdf file template for this IOSP
         * @param cancelTask abiltity for canceling the process
         */
        public void open(RandomAccessFile raf, NetcdfFile ncfile, CancelTask cancelTask) throws IOException {
    		
        	this.raFile = raf;
        	
        	//Try and set all of the attributes and variables
    		//such as its length and values
            try{
    	        // An InvalidRangeException makes open fail with an IOException.
    	        newFile.setAttributesAndVariables(raf, ncfile);
    	        
    		} catch (InvalidRangeException e) {
            	throw new IOException(e);
    		}

        }
        public void setSpecial(Object special) {}
        public boolean sync() throws IOException { return false; }
        public boolean syncExtend() throws IOException { return false; }
        public String toStringDebug(Object o) { return null; }


        /// /////////////////////////////////////////////////////////////////
        // Data read methods
        /**
         * Read data from a top level Variable and return a memory resident Array.
         *
         * @param v2 a top-level Variable
         * @param section the section of data to read, must be contained within the variable's shape.
         * @return the requested data in an Array of the same type as the Variable,
         *         or null if the section is invalid.
         * @throws IOException if error occurs
         */
        public Array readData(Variable v2, Section section) throws IOException, InvalidRangeException {
        	Array dataArray = null;
            dataArray = newFile.getVariableValues(v2, section.getRanges());

    		return dataArray;
        }
        /**
         * Nested variables are not supported; always returns null.
         *
         * @param v2       the nested Variable
         * @param section  the list of Range objects
         * @return null
         */
        public Array readNestedData(Variable v2, List section) throws IOException, InvalidRangeException { return null; }

        public String getFileTypeId() { return "SRB_SW"; }
        public String getFileTypeDescription() { return "GEWEX SRB shortwave monthly fluxes"; }
}
