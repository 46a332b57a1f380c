package createChecksum;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 checksum of a file, as md5sum prints it.
 */
public class MD5Checksum {

	/**
	 * Returns the MD5 of the file's bytes as 32 lower-case hex digits.
	 */
	public static String getMD5Checksum(String fileName) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(fileName);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			md.update(buffer, 0, n);
		}
		in.close();
		StringBuilder hex = new StringBuilder();
		for (byte b : md.digest()) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
