/*
 * Maps an index to a raw resource, copies the whole stream into a byte buffer in 4096-byte chunks,
 * and decodes the result as UTF-8.
 */
package unnamed;

import android.content.Context;

import com.jalvaza.web.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bundled data files: index 4 is the server sites list, index 2 the home page data.
 */
public final class ResourceReader {

	/**
	 * Whole text of the file (UTF-8), or null for an unknown index or a read error.
	 */
	public static String readRawResource(Context context, int index) {
		int resId;
		// Only 4 and 2 are mapped. Any other index returns null before a stream is opened.
		switch (index) {
		case 4:
			resId = R.raw.custom_sites;
			break;
		case 2:
			resId = R.raw.navigate_data;
			break;
		default:
			return null;
		}
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(resId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding only after all bytes are read keeps a multi-byte UTF-8 character that spans
			// a chunk boundary from being split.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// A failure to close is ignored, so the text already read is still returned.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
