/*
 * Holds the device API level, read once when the class loads.
 */
package unnamed;

public final class AndroidSdk {
	public static int sdkVersion = android.os.Build.VERSION.SDK_INT;
}
