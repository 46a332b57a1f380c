package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class gfsProcTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An archive of gfs4 is unpacked into GFS/<date>/, made for it; the copy there is removed and
	 * the original kept.
	 */
	@Test
	public void unpacksArchives() throws Exception {
		String in = "/raid2/gtsnp/data/Ingest/gfs4/gfs_4_20240102.tar";
		String out = "/raid2/gtsnp/data/Ingest/GFS/20240102/";
		File top = ChildJvm.missing(in);
		File top2 = ChildJvm.missing(out);
		try {
			Files.write(tmp.newFile("a.grb").toPath(), "grib".getBytes());
			assertEquals(0, new ProcessBuilder("tar", "-cf", in, "-C", tmp.getRoot().getPath(), "a.grb")
					.start().waitFor());
			assertTrue(ChildJvm.run("gfsProc").endsWith("completed processing\nDone\n"));
			assertEquals("grib", new String(Files.readAllBytes(new File(out + "a.grb").toPath())));
			assertFalse(new File(out + "gfs_4_20240102.tar").exists());
			assertTrue(new File(in).exists());
		} finally {
			ChildJvm.delete(top);
			ChildJvm.delete(top2);
		}
	}

	/**
	 * The listing of an archive too large for the pipe is printed in full and the run ends.
	 */
	@Test(timeout = 60000)
	public void unpacksLargeArchive() throws Exception {
		String in = "/raid2/gtsnp/data/Ingest/gfs4/gfs_4_20240102.tar";
		File top = ChildJvm.missing(in);
		try {
			new File("/raid2/gtsnp/data/Ingest/GFS").mkdir();
			for (int i = 1000; i < 3000; i++) {
				tmp.newFile("gfs.t00z.pgrb2.0p25.f" + i + ".grib2.idx");
			}
			assertEquals(0, new ProcessBuilder("tar", "-cf", in, "-C", tmp.getRoot().getPath(), ".")
					.start().waitFor());
			String out = ChildJvm.run("gfsProc");
			assertTrue(out.contains("f2999.grib2.idx\n") && out.endsWith("completed processing\nDone\n"));
		} finally {
			ChildJvm.delete(top);
		}
	}
}
