/*
 * Fills static fields with device and app identity in one init call. The device id comes from
 * telephony, then ANDROID_ID, then an empty string; model and maker come from Build; version and
 * channel come from the package; screen size comes from the display metrics. The four initX
 * methods are aliases of init. Fields stay null or 0 until init runs, and each call overwrites all
 * of them, so a later call picks up the screen size of the current orientation.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Identity of the device and of this app, sent with every request. init must run before
 * AppConfig is first used, because AppConfig builds its URL parameters from these fields.
 */
public final class DeviceInfo {
	/** Distribution channel: the UMENG_CHANNEL meta-data of the application, "0" if none. */
	public static String channelId;
	/** IMEI, or ANDROID_ID when the IMEI cannot be read. deviceId is the same value. */
	public static String imei;
	public static String deviceId;
	/** App versionName. clientVersion is the same value. */
	public static String version;
	public static String clientVersion;
	/** App versionCode, compared with the server's newest version. */
	public static int versionCode;
	public static String osVersion;
	/** Build.MODEL. deviceModel and machineName are the same value. */
	public static String model;
	public static String deviceModel;
	public static String machineName;
	/** Build.MANUFACTURER. */
	public static String deviceType;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * MainActivity sets its alarms once per value (pref config/init_clock_time, default 0).
	 */
	public static int clockInitValue = 1;

	public static void init(Context context) {
		String id = null;
		try {
			id = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE or no IMEI on this device
		}
		// ANDROID_ID is read only when telephony returned null or threw.
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		// The empty-string fallback means imei and deviceId are never null after init.
		imei = deviceId = id != null ? id : "";
		osVersion = Build.VERSION.RELEASE;
		model = deviceModel = machineName = Build.MODEL;
		deviceType = Build.MANUFACTURER;

		// Defaults are set before the try, so a NameNotFoundException leaves the channel at "0",
		// the version at "" and versionCode at its earlier value (0 on the first call).
		channelId = "0";
		version = clientVersion = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			version = clientVersion = info.versionName != null ? info.versionName : "";
			versionCode = info.versionCode;
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null
					&& appInfo.metaData.get("UMENG_CHANNEL") != null) {
				// String.valueOf is used because meta-data parsed from the manifest can be an
				// Integer, for example a numeric channel such as 1001, which becomes "1001".
				channelId = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// widthPixels and heightPixels follow the current orientation, so the values swap after a
		// rotation once init runs again.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	// The screens call init under these names; each fills every field.
	public static void initDeviceIds(Context context) {
		init(context);
	}

	public static void initSystemInfo(Context context) {
		init(context);
	}

	public static void initDeviceInfo(Context context) {
		init(context);
	}

	public static void initClientInfo(Context context) {
		init(context);
	}
}
