package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class mkChecksumTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FILE.mnf holds the base name, the md5 as md5sum prints it, and the size; a name failing
	 * the pattern is refused.
	 */
	@Test
	public void writesManifest() throws Exception {
		File f = tmp.newFile("gfs_4_20240102.tar");
		Files.write(f.toPath(), "abc".getBytes());
		ChildJvm.run("mkChecksum", f.getPath());
		assertEquals("gfs_4_20240102.tar,900150983cd24fb0d6963f7d28e17f72,3\n",
				new String(Files.readAllBytes(new File(f + ".mnf").toPath())));
		String dir = tmp.getRoot().getPath() + "/";
		assertTrue(ChildJvm.run("mkChecksum", dir).startsWith("Input error! " + dir));
		assertFalse(new File(dir + ".mnf").exists());
	}

	/**
	 * Columns 37 to 55 of the first line of ghcnd-version.txt; "" when it is missing.
	 */
	@Test
	public void loadsGhcndVersion() throws Exception {
		String ver = "/home/ghcnd/data/ghcnd-version.txt";
		File top = ChildJvm.missing(ver);
		try {
			assertEquals("", mkChecksum.loadGhcndVersion());
			Files.write(new File(ver).toPath(),
					(String.format("%-37s", "GHCN Daily version") + "3.32-upd-2024010205 (daily)\nsecond\n").getBytes());
			assertEquals("3.32-upd-2024010205", mkChecksum.loadGhcndVersion());
		} finally {
			ChildJvm.delete(top);
		}
	}
}
