/*
 * Reads a sorted list of file names, one per line, and prints an "mget" command for each calendar
 * day missing between consecutive entries. Each missing name is built from the later line's text
 * with its day digits replaced. The first line only sets the reference date. A drop in day number
 * triggers filling out the old month and then the start of the new one.
 */
package gov.priretec.ncdc.borg5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ckPatmosxForMissingDays {
	static String fs = File.separator;
	public static int[] dom = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	
	/**
	 * Two-digit day strings: index n holds day n+1, so days[iday] names the day after iday.
	 */
	static String[] days = { "01","02","03","04","05","06","07","08","09","10",
	    "11","12","13","14","15","16","17","18","19","20",
	    "21","22","23","24","25","26","27","28","29","30","31" };


	public static void main(String[] args) {
		
		try {
	 
			FileReader inf = new FileReader(fs+"raid"+fs+"gtsnp"+fs+"patmosx2008List.txt");
			BufferedReader ibuf = new BufferedReader(inf);
			
			boolean eof = false;
			String line = null;
			String type = "";
			String date = "";
			int iday = 0;
			int imo = 0;
			int idiff = 0;
			String day = "";
			String mo = "";
			
			while (!eof) {
				line = ibuf.readLine();
				if (line == null) {
					eof = true;
				} else {
					if (type.equals("")) {
						// The date field sits at characters 31 to 38 as yyyymmdd.
						type = line.substring(27,29);
						date = line.substring(31,39);
						day = date.substring(6);
						mo = date.substring(4,6);
						iday =  Integer.parseInt(day);
						imo =  Integer.parseInt(mo);
					} else {
						// A line too short for the date field throws before the tracked date
						// changes, so it is skipped silently.
						try {
							String tdate = line.substring(31,39);
							String tday = tdate.substring(6);
							String tmo = tdate.substring(4,6);
						    int itday = Integer.parseInt(tday);
						    int itmo = Integer.parseInt(tmo);
						    
						    idiff = itday - iday;
						    // Example: previous day 05 and this day 08 make the loop print days[5]
						    // "06" and days[6] "07".
						    if (idiff > 1) {
						    	for (int j=iday;j<itday-1;j++) {
						    		System.out.println("mget "+line.substring(0,37)+days[iday]+line.substring(39,54));
						    		iday++;
						    	}
						    	imo = itmo;
						    } else if (idiff < 0) {
						    	// A drop in day number is taken as a month change. February has 29 days
						    	// in years divisible by 4.
						    	int imd = dom[imo-1]-iday+(imo == 2 && Integer.parseInt(date.substring(0,4))%4 == 0 ? 1 : 0);
						    	// finish month, under the previous line's year and month
						    	for (int j=0;j<imd;j++) {
				    		        System.out.println("mget "+line.substring(0,31)+date.substring(0,6)+days[iday]+line.substring(39,54));
						    		iday++;
						    	}	
						    	// do next month until 01
						    	if (itday > 1) {
						    		iday = 0;
							    	for (int j=0;j<itday-1;j++) {
							    		System.out.println("mget "+line.substring(0,37)+days[iday]+line.substring(39,54));
							    		iday++;
						    	 	}	
						    	}
						    	imo = itmo;
						    }
						    
						    date = tdate;
						    iday = itday;
						} catch (StringIndexOutOfBoundsException e) {
						}	
					}
				}
			}
			ibuf.close();
			System.out.println("Done");
		} catch (IOException e) {
			System.out.println(e);
		}
	}
}
