/*
 * Checks usable external storage space against a byte count given as an int.
 */
package unnamed;

import android.os.Environment;

public final class StorageUtils {

	/**
	 * True when the external storage has less free space than the given number of bytes.
	 */
	public static boolean isLowOnSpace(int bytes) {
		// The int is widened to long, so a requirement above about 2 GB cannot be expressed.
		return Environment.getExternalStorageDirectory().getUsableSpace() < bytes;
	}
}
