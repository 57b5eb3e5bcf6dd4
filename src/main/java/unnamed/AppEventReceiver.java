/*
 * Broadcast receiver that keeps AppConfig.initialFlag in step with storage mount events and
 * removes the notification belonging to a newly added package.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.web.appli.BSApplication;

/**
 * Storage and package events. A mounted card turns the update check on (initialFlag =
 * launchCount), an unmounted one turns it off (defaultFlag). An added package cancels the
 * notification whose id is its name's hashCode.
 */
public final class AppEventReceiver extends BroadcastReceiver {
	final BSApplication application;

	public AppEventReceiver(BSApplication application) {
		this.application = application;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			AppConfig.initialFlag = AppConfig.launchCount;
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			AppConfig.initialFlag = AppConfig.defaultFlag;
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// For a package data URI the scheme-specific part is the package name, so the id is
			// that name's hashCode. Intent data must be non-null here.
			notificationManager.cancel(intent.getData().getSchemeSpecificPart().hashCode());
		}
	}
}
