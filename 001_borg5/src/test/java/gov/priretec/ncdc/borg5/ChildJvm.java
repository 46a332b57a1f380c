package gov.priretec.ncdc.borg5;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a program of this package in a child JVM, as a user does, since the programs call
 * System.exit; and makes and removes the input folders at the paths the programs read.
 */
class ChildJvm {

	/**
	 * Runs NAME ARGS and returns what it printed, standard output and error together.
	 */
	static String run(String name, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "gov.priretec.ncdc.borg5." + name));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	/**
	 * Makes the missing parent folders of path, which must not exist yet, and returns the
	 * top-most of path and its parents that was missing, for delete.
	 */
	static File missing(String path) {
		File top = null;
		for (File f = new File(path); !f.exists(); f = f.getParentFile()) {
			top = f;
		}
		assertNotNull("already there: " + path, top);
		new File(path).getParentFile().mkdirs();
		return top;
	}

	/**
	 * Deletes f and all below it.
	 */
	static void delete(File f) {
		File[] list = f.listFiles();
		for (int i = 0; list != null && i < list.length; i++) {
			delete(list[i]);
		}
		f.delete();
	}
}
