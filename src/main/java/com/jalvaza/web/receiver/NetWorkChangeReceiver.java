/*
 * Tracks whether a network is present on each broadcast that carries an action.
 * SystemUtils.getNetworkType returning -1 clears the connected flag, and any other value sets it.
 */
package com.jalvaza.web.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.HandlerHost;
import unnamed.SystemUtils;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    public HandlerHost listener;
    private boolean connected = false;

    public NetWorkChangeReceiver(HandlerHost listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action leaves the flag unchanged.
        if (action != null) {
            int networkType = SystemUtils
                    .getNetworkType(context);
            if (networkType == -1) {
                connected = false;
            } else if (!connected) {
                connected = true;
            }
        }
    }
}
