package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class cleanUpNr2byDateTest {

	static String NR2 = "/raid/gtsnp/data/Ingest/NR2/";

	/**
	 * In four-character station folders, files dated before the day are deleted and reported,
	 * that day and later stay, short names are reported; other folders are left alone.
	 */
	@Test
	public void deletesOlderFiles() throws Exception {
		String[] names = { "KABC/KABC20080114.nr2", "KABC/KABC20080115.nr2", "KABC/KABC20080116.nr2",
				"KABC/bad", "KABCD/KABC20080101.nr2" };
		File top = ChildJvm.missing(NR2 + names[0]);
		try {
			new File(NR2 + "KABCD").mkdir();
			for (String n : names) {
				new File(NR2 + n).createNewFile();
			}
			assertEquals("deleting " + NR2 + names[0] + "\nbad file " + NR2 + names[3] + "\n",
					ChildJvm.run("cleanUpNr2byDate", "20080115"));
			for (int i = 0; i < names.length; i++) {
				assertEquals(names[i], i != 0, new File(NR2 + names[i]).exists());
			}
		} finally {
			ChildJvm.delete(top);
		}
	}

	/**
	 * A name with no number in characters 4 to 11 is reported, and later stations are still cleaned.
	 */
	@Test
	public void goesOnPastNamesWithoutDate() throws Exception {
		File top = ChildJvm.missing(NR2 + "KABD/KABD20080114.nr2");
		try {
			new File(NR2 + "KABC").mkdir();
			new File(NR2 + "KABC/KABCnotadate.nr2").createNewFile();
			new File(NR2 + "KABD/KABD20080114.nr2").createNewFile();
			assertEquals("bad file " + NR2 + "KABC/KABCnotadate.nr2\ndeleting " + NR2 + "KABD/KABD20080114.nr2\n",
					ChildJvm.run("cleanUpNr2byDate", "20080115"));
		} finally {
			ChildJvm.delete(top);
		}
	}

	@Test
	public void refusesBadDates() throws Exception {
		assertTrue(ChildJvm.run("cleanUpNr2byDate", "2008-01-15").startsWith("Date Error - not numeric"));
		assertTrue(ChildJvm.run("cleanUpNr2byDate", "19991231").startsWith("Date Error - too old"));
		assertTrue(ChildJvm.run("cleanUpNr2byDate", "21000102").startsWith("Date Error - 2100"));
	}
}
