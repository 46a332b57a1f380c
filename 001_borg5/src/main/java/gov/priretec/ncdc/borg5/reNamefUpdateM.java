/*
 * Takes an old and a new file path, reads the old path's .mnf manifest and writes one for the new
 * path. The new manifest holds the new base name with the old checksum and size fields. The data
 * file itself and the old manifest are left as they are.
 */
package gov.priretec.ncdc.borg5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class reNamefUpdateM {
	static String fs = File.separator;
	
	public static void main(String[] args) {
		
		
	    String fn = args[0];
	    String fn2 = args[1];
	    
	    int ix = fn2.lastIndexOf(fs);
	    String fn3 = fn2.substring(ix+1);
	    
	    System.out.println("Rename "+fn+" to "+fn2);
	    // The test compares the strings, so two spellings of the same path pass.
	    if (fn.equals(fn2)) {
	    	System.out.println("Error File names the same"+fn+" to "+fn2);
	    	System.exit(0);
	    }
	    
        String mf1 = fn+".mnf";             // original file
        String mf2 = fn2+".mnf";            // rename of file
 
        try {
            FileReader inf  = new FileReader(mf1);
            BufferedReader ibuf = new BufferedReader(inf);
            boolean eof = false;
            String line = null;
            line = ibuf.readLine();
            ibuf.close();
            // An empty manifest leaves line null, so split throws and the outer handler prints the
            // "No mnf file" message.
            String[] rec = line.split(",");
            
            FileWriter out = new FileWriter(mf2);
            BufferedWriter o_file = new BufferedWriter(out);
            
            try {
	            o_file.write(fn3+","+rec[1]+","+rec[2]);
	            o_file.newLine();
	            o_file.close();
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            System.exit(0);
	        }
            System.out.println("mnf= "+line);

            
        } catch (Exception ioe) {
            System.err.println(ioe + " No mnf file" + ioe.getMessage());
        }
        System.exit(0);
	}
}
