/*
 * Maps one string extra per broadcast either to a screen, started in a new task, or to a change of
 * iconHidden. The flag is an instance field, so it carries over only between broadcasts delivered
 * to the same registered receiver.
 */
package com.jalvaza.web.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.url.Url_NavigateActivity;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.SearchType;

/**
 * Opens the screen that the floating button's long-press menu names in the "activity" extra:
 * "search" and "web". The other targets ("app", "location", "info") have no screen: the icon that
 * the menu hid shows again on the release that follows, so the release puts it back in its place.
 * "nothing" (the release) opens nothing. Registered by FloatingWindowService.
 */
public class StartActivityReceiver extends BroadcastReceiver {

    // Set when a target without a screen hid the icon; the next release shows it again.
    private boolean iconHidden;

    @Override
    public void onReceive(Context context, Intent intent) {
        String activity = intent.getStringExtra("activity");
        // Stays null for every value that has no screen, so only search and web start anything.
        Class target = null;
        if ("search".equals(activity)) {
            // Names no engine, as the home search box does, so the saved engine is kept.
            AppState.defaultBrowser = SearchType.URL;
            target = MutiSearch_SubInput_Main.class;
        } else if ("web".equals(activity)) {
            target = Url_NavigateActivity.class;
        } else if (!"nothing".equals(activity)) {
            // Also reached when the extra is missing, because "nothing".equals(null) is false.
            iconHidden = true;
        } else if (iconHidden) {
            // Only the first release after a hiding target sets showIcons back to true. Later
            // releases change nothing until another target hides the icon.
            AppConfig.showIcons = true;
            iconHidden = false;
        }
        if (target != null) {
            Intent start = new Intent(context, target);
            // NEW_TASK is required because a receiver's context is not an activity.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
