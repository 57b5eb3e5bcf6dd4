/*
 * Three static PackageManager wrappers: package info of an APK file, this app's versionCode, and a
 * view intent that opens an APK.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

/**
 * Package information of this app and of downloaded APK files.
 */
public final class PackageUtils {

	/**
	 * Package info of an APK file, or null if it does not parse.
	 */
	public static PackageInfo getArchivePackageInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}

	public static int getVersionCode(Context context)
			throws PackageManager.NameNotFoundException {
		// Reads this app's own package, so the exception is declared but not expected here.
		return context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionCode;
	}

	public static Intent createInstallIntent(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		return intent;
	}
}
