/*
 * Fragment-based twin of BaseActivity with the same creation steps. It marks the user for
 * active-user reporting when the saved report time is -1 or fails TimeUtils.isValidTime, and it
 * starts the floating service once while AppConfig.firstRun is false. Subclasses may replace the
 * Handler through getHandler, as MainActivity does.
 */
package com.jalvaza.web.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import unnamed.HandlerHost;
import unnamed.BaseFragmentActivityHandler;
import unnamed.AppConfig;
import unnamed.PrefsHelper;
import unnamed.SystemUtils;
import unnamed.TimeUtils;

public abstract class BaseFragmentActivity extends FragmentActivity implements
		HandlerHost {
	/*
	 * 是否处于活动的状态
	 */
	protected boolean active = true;

	/*
	 * 消息机制的Handler
	 */
	public Handler handler = new BaseFragmentActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 is the default when no time was saved, so a fresh install always sets isActiveUser.
		long sendTime = (Long) PrefsHelper.getPref(this, "send_record",
				"send_active_user_time", -1L);
		if (sendTime == -1 || !TimeUtils.isValidTime(sendTime)) {
			// 上报时间无效时，上报标识设为true
			PrefsHelper.putPref(this, "send_record", "isActiveUser", true);
		}
		if (!AppConfig.firstRun) {
			SystemUtils.startFloatingService(this);
			AppConfig.firstRun = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}
}
