/*
 * Processes each file in the gfs4 ingest directory in sorted order: it makes sure a dated output
 * directory exists, copies the file there, unpacks it with tar inside that directory and removes
 * the copy. Every step shells out through runCmd. On success runCmd prints the command's standard
 * output, and on a nonzero exit its error output. It catches exceptions and only prints them, so a
 * failed step is reported and the loop goes on.
 */
package gov.priretec.ncdc.borg5;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

public class gfsProc {

	static String FS = File.separator;
	
	public static void main(String[] args) {
		
		String inDir = FS+"raid2"+FS+"gtsnp"+FS+"data"+FS+"Ingest"+FS+"gfs4"+FS;
		String outDir = FS+"raid2"+FS+"gtsnp"+FS+"data"+FS+"Ingest"+FS+"GFS"+FS;
	    String tmpPath = FS+"home"+FS+"rray"+FS;
	    
	    System.out.println(inDir);
    	File f = new File(inDir);
		String[] flist = f.list();
		Arrays.sort(flist);
		for (int i=0;i<flist.length;i++) {
			File f2 = new File(inDir+flist[i]);
			long l = f2.length();
			String fs = Long.toString(l);
			System.out.println(flist[i]+"-"+fs);
			// Characters 6 to 13 of the file name are the date that names the output directory. A
			// name shorter than 14 characters throws and stops the run.
			String date = flist[i].substring(6,14);
		    String nDir = outDir+date;
		    File f3 = new File(nDir);
		    if (f3.exists() == false) {
		        String cmd = "mkdir "+outDir+date;
		        System.out.println(cmd);
	    	    runCmd(cmd);
		        System.out.println("mk Dir complete");
		    }
            // copy the file
	    	
        	String cmd = "cp "+inDir+flist[i]+" "+ nDir;
        	System.out.println(cmd);
    	    runCmd(cmd);
    	    System.out.println("copy complete");
        	// untar the file
        	cmd = "tar -xvf "+nDir+FS+flist[i];
        	System.out.println(cmd);
        	// This form runs tar with nDir as its working directory, so the archive unpacks there
        	// rather than where the program was started.
        	runCmd(cmd,nDir);
        	// delete the copied file
        	cmd = "rm "+nDir+FS+flist[i];  
        	System.out.println(cmd);
    	    runCmd(cmd);
    	    System.out.println(flist[i]+" completed processing");
		}
	    System.out.println("Done");
	}
	/**
	 * Runtime.exec(String) splits the command on whitespace, so a path containing spaces becomes
	 * separate arguments.
	 */
	public static void runCmd(String cmd) {

		String s = null;
	    try {
        	Process p = Runtime.getRuntime().exec(cmd, null, null);
        	int i = p.waitFor();
        	if (i == 0) {                	
                BufferedReader stdInput = new BufferedReader(new 
                        InputStreamReader(p.getInputStream()));
                while ((s = stdInput.readLine()) != null) {
                    System.out.println(s);
                }
        	} else {
                BufferedReader stdErr = new BufferedReader(new 
                        InputStreamReader(p.getErrorStream()));

                while ((s = stdErr.readLine()) != null) {
                    System.out.println(s);
                }

        	}
    	    }
        	catch (Exception e) {
        	    System.out.println(e);
    	}
	}

	public static void runCmd(String cmd,String dir) {

		String s = null;
	    try {
    	    File fdir = new File(dir);
        	Process p = Runtime.getRuntime().exec(cmd, null, fdir);
        	// Output is read before waitFor, so a long listing cannot fill the pipe and stall tar.
        	ByteArrayInputStream out = new ByteArrayInputStream(p.getInputStream().readAllBytes());
        	int i = p.waitFor();
        	if (i == 0) {                	
                BufferedReader stdInput = new BufferedReader(new 
                        InputStreamReader(out));
                while ((s = stdInput.readLine()) != null) {
                    System.out.println(s);
                }
        	} else {
                BufferedReader stdErr = new BufferedReader(new 
                        InputStreamReader(p.getErrorStream()));

                while ((s = stdErr.readLine()) != null) {
                    System.out.println(s);
                }

        	}
    	    }
        	catch (Exception e) {
        	    System.out.println(e);
    	}
	}

}
