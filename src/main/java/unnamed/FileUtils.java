/*
 * Static helpers: derive a cache file name from a URL, test whether a file exists in a directory,
 * and copy one file's bytes to another.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the icon cache and the downloader.
 */
public final class FileUtils {

	/**
	 * Last path segment of a url, used as the cache file name: "http://a/b/c.png" gives "c.png".
	 */
	public static String getFileName(String url) {
		// A URL with no slash gives the whole string, and a query stays attached: "a/b.png?x=1"
		// gives "b.png?x=1".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static boolean fileExists(String dir, String fileName) {
		return new File(dir, fileName).exists();
	}

	public static void copyFile(File source, File target) throws IOException {
		InputStream in = new FileInputStream(source);
		try {
			// The nested finally blocks close the output before the input, and the input still
			// closes if opening the target throws. An existing target is overwritten.
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
