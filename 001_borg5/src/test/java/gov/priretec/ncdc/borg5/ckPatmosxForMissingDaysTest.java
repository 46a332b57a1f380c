package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class ckPatmosxForMissingDaysTest {

	static String P = "patmosx_v05r02_NOAA-18_asc_d_00";
	static String S = "_0000_c0000.hdf";

	/**
	 * Gaps across a leap February's end and within a month give one mget line per missing day,
	 * under the missing day's own month; a short line is skipped.
	 */
	@Test
	public void printsMissingDays() throws Exception {
		String list = "/raid/gtsnp/patmosx2008List.txt";
		File top = ChildJvm.missing(list);
		try {
			FileWriter out = new FileWriter(list);
			out.write(P + "20080227" + S + "\n" + P + "20080302" + S + "\nshort line\n"
					+ P + "20080305" + S + "\n" + P + "20080306" + S + "\n");
			out.close();
			assertEquals("mget " + P + "20080228" + S + "\nmget " + P + "20080229" + S
					+ "\nmget " + P + "20080301" + S + "\nmget " + P + "20080303" + S
					+ "\nmget " + P + "20080304" + S + "\nDone\n",
					ChildJvm.run("ckPatmosxForMissingDays"));
		} finally {
			ChildJvm.delete(top);
		}
	}
}
