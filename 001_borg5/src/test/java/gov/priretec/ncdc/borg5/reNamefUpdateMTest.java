/*
 * Runs reNamefUpdateM in a child JVM through ChildJvm.run against manifests kept in a JUnit
 * temporary folder, then checks the manifest written under the new name and the messages printed
 * for each refused call.
 */
package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class reNamefUpdateMTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FN2.mnf takes FN.mnf's md5 and size under FN2's base name; equal names and a missing
	 * manifest are refused.
	 */
	@Test
	public void renamesManifest() throws Exception {
		String fn = tmp.getRoot().getPath() + "/a.tar";
		String fn2 = tmp.getRoot().getPath() + "/b.tar";
		// Only the manifest is created here; a.tar itself is never written, so the renaming is
		// checked on the .mnf content alone.
		Files.write(new File(fn + ".mnf").toPath(), "a.tar,900150983cd24fb0d6963f7d28e17f72,3\n".getBytes());
		ChildJvm.run("reNamefUpdateM", fn, fn2);
		assertEquals("b.tar,900150983cd24fb0d6963f7d28e17f72,3\n",
				new String(Files.readAllBytes(new File(fn2 + ".mnf").toPath())));
		assertTrue(ChildJvm.run("reNamefUpdateM", fn, fn).contains("Error File names the same"));
		assertTrue(ChildJvm.run("reNamefUpdateM", fn2 + "x", fn + "x").contains("No mnf file"));
		// The refused call must leave no manifest behind under the second name.
		assertFalse(new File(fn + "x.mnf").exists());
	}
}
