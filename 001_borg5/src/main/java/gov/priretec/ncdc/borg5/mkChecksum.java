/*
 * Writes a one-line manifest beside a given file, named with the file's name plus ".mnf". The line
 * holds the base name, the checksum string from createChecksum.MD5Checksum and the byte size,
 * separated by commas. The name is checked against a pattern first, and a failure in computing or
 * writing prints a stack trace.
 */
package gov.priretec.ncdc.borg5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.regex.Pattern;

public class mkChecksum {
	
	static String FS = File.separator;

	public static void main(String[] args) {

	    String fn = args[0];
	    
	    // assure file name string is valid
	    String regularExpression = "([\\w\\\\w ./-]+\\w+(\\.)?\\w+)"; 
	    Pattern pattern = Pattern.compile(regularExpression);
	    // matches() requires the whole string to fit, so the name must end in at least two word
	    // characters, as in data/obs.csv.
	    boolean isMatched = pattern.matcher(fn).matches();
        if (isMatched == false) {
        	System.out.println("Input error! "+fn);
        	System.exit(0);
        }
	    
	    System.out.println(fn);
	    
	    try {
	    	String mfFile = fn+".mnf";
	    	int ill = fn.lastIndexOf(FS);
		    // With no separator lastIndexOf gives -1, so the whole name is kept.
		    String fnS = fn.substring(ill+1);
		    
            FileWriter out = new FileWriter(mfFile);
            BufferedWriter o_file = new BufferedWriter(out);
            
	    	// compute file checksum and size
		    try {
                String cksum = createChecksum.MD5Checksum.getMD5Checksum(fn);
                String fsize = getFileSize(fn);
                o_file.write(fnS+","+cksum+","+fsize);
                o_file.newLine();
                o_file.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        	
		}
	}

	public static String loadGhcndVersion() {
		String ver = "";
        try {
            FileReader inf  = new FileReader(FS+"home"+FS+"ghcnd"+FS+"data"+FS+"ghcnd-version.txt");
            BufferedReader ibuf = new BufferedReader(inf);
            String line = null;
            boolean eof = false;
            while (!eof) {
                line = ibuf.readLine();
                if (line == null) {
                    eof = true;
                } else {
                    // Only the first line is read. Characters 37 to 55 are the version; a shorter
                    // line, an empty file or a read error yields "".
                    ver = line.length() < 56 ? "" : line.substring(37, 56);
                    eof = true;
                }
            }
            ibuf.close();

        } catch (Exception ioe) {
            System.err.println(ioe + " " + ioe.getMessage());
        }

	    return ver;
	}

	public static String getFileSize(String ifile) {

	    File f = new File(ifile);
		// File.length returns 0 for a missing file, so the size field reads 0 instead of failing.
		long l = f.length();
		String fs = Long.toString(l);
		return fs;
	}
}
