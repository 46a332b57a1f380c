/*
 * Deletes files under each four-character station directory of the NR2 ingest tree. A file goes
 * when its name holds a yyyymmdd date at characters 4 to 11 that is earlier than the date given as
 * the first argument.
 */
package gov.priretec.ncdc.borg5;

import java.io.File;
import java.util.Arrays;

public class cleanUpNr2byDate {

	static String fs = File.separator;
	
	public static void main(String[] args) {
		
		String ckdate = args[0];
		int ickday = 0;
		
		try {
			ickday = Integer.parseInt(ckdate);
			// Only cutoffs from 20000101 to 21000101 pass. Comparing the numbers works because
			// yyyymmdd order matches date order.
			if (ickday < 20000101) {
				System.out.println("Date Error - too old");
				System.exit(0);
			}
			if (ickday > 21000101) {
				System.out.println("Date Error - 2100 !?");
				System.exit(0);
			}
		} catch (Exception e) {
			System.out.println("Date Error - not numeric");
			System.exit(0);
		}
		String nr2Dir = fs+"raid"+fs+"gtsnp"+fs+"data"+fs+"Ingest"+fs+"NR2";
		File f = new File(nr2Dir);
		// The ingest directory must exist, since list returns null otherwise.
		String[] staList = f.list();
		Arrays.sort(staList);
		for (int i=0;i<staList.length;i++) {
			String cstn = staList[i];
			if (cstn.length() == 4) {
			    String fpath = nr2Dir + fs + cstn + fs;
			    File f2 = new File(fpath);
	            String[] fList = f2.list();
			    Arrays.sort(fList);
			    for (int j=0;j<fList.length;j++) {
				    String tFile = fList[j];
				    File f3 = new File(tFile);
				    // Names shorter than 12 characters, or with no number in characters 4 to 11, are reported
				    // and left in place.
				    try {
				        String date = tFile.substring(4,12);
				        int idate = Integer.parseInt(date);
				        // Example: cutoff 20240101 and name ABCD20231231.x give 20231231, which is
				        // older, so the file is removed. A file with an equal date is kept.
				        if (idate < ickday) {
				            System.out.println("deleting "+fpath + tFile);
				            File df = new File(fpath + tFile);
				            df.delete();
				        } 
				    } catch (StringIndexOutOfBoundsException | NumberFormatException e) {
				        System.out.println("bad file "+fpath+tFile);
				    }
			    }
			}
		}

	}

}
