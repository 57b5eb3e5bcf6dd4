/*
 * Handles two broadcasts for the app. A refresh action starts AutoRefreshInfoService with task 10,
 * and a package-added broadcast cancels the notification whose id is the new package name's hash.
 * Every broadcast first starts the floating service, but only while AppConfig.firstRun is false.
 */
package com.jalvaza.web.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.web.service.AutoRefreshInfoService;

import unnamed.AppConfig;
import unnamed.SystemUtils;

public class AutoRefreshInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Setting firstRun makes later broadcasts skip the start; task 1007 in
        // AutoRefreshInfoService checks and sets the same flag.
        if (!AppConfig.firstRun) {
            SystemUtils.startFloatingService(context);
            AppConfig.firstRun = true;
        }
        // The refresh alarm runs task 10 of the service, which reloads the home data.
        if (intent.getAction().equals(AppConfig.refreshNewsAction)) {
            Intent serviceIntent = new Intent(context, AutoRefreshInfoService.class);
            serviceIntent.putExtra("taskId", 10);
            context.startService(serviceIntent);
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            final String dataString = intent.getDataString();
            // strip the "package:" prefix
            String packageName = dataString.substring(8);
            // The id must equal the one used when the notification was posted: for data
            // "package:a.b.c" the name is "a.b.c" and its String.hashCode is the id cancelled.
            int notificationId = packageName.hashCode();
            notificationManager.cancel(notificationId);
        }
    }
}
