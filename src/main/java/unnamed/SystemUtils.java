/*
 * Static helpers. One turns the active network into an int code and caches it in
 * AppConfig.networkType; the others start the floating window service or send it a Status 0 extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvaza.web.service.FloatingWindowService;

/**
 * Network type and the start/stop of the floating button service.
 */
public final class SystemUtils {

	/**
	 * Returns -1 without a connection, 1 for wifi, 2 for a mobile net APN, 3 for a WAP APN and 4
	 * for ctwap (both WAP kinds go through the system proxy). The result is also stored in
	 * AppConfig.networkType, which every request checks.
	 */
	public static int getNetworkType(Context context) {
		int type = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, no active network, or a network that is not connected all
		// leave -1.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = 1;
			} else {
				// The APN name is lowercased first, so "CTWAP" gives 4, "XYZWAP" gives 3, and
				// "xyznet" or missing extra info gives 2.
				String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
				// ctwap is tested first because it also ends in "wap" and would otherwise give 3.
				if (apn.startsWith("ctwap")) {
					type = 4;
				} else if (apn.endsWith("wap")) {
					type = 3;
				} else {
					type = 2;
				}
			}
		}
		// Stored even when it is -1, so a lost connection overwrites the previous type.
		AppConfig.networkType = type;
		return type;
	}

	public static void startFloatingService(Context context) {
		context.startService(new Intent(context, FloatingWindowService.class));
	}

	/**
	 * The service restarts itself in onDestroy, so it is not stopped: the Status extra 0 only ends
	 * its visibility poll.
	 */
	public static void stopFloatingService(Context context) {
		Intent intent = new Intent(context, FloatingWindowService.class);
		intent.putExtra("Status", 0);
		// Going through startService delivers the extra to the running instance's onStartCommand
		// instead of creating a second service.
		context.startService(intent);
	}
}
