/*
 * Shows three settings. The floating-button flag is saved to PrefsHelper as soon as the box
 * changes. The refresh interval is picked in a popup whose choice views call back into onClick,
 * and setRefreshTime saves it and resets the repeating alarm. An update check goes out through
 * CheckUpdateHandler, and its answer returns as message 11 through SettingHandler to
 * handleSettingMessage, which builds or reuses updateDialog. The static accessors and performExit
 * let the listener classes reach this activity's context and dialog.
 */
package com.jalvaza.web.widget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.web.R;
import com.jalvaza.web.model.response.CheckUpdateResponse;
import com.jalvaza.web.receiver.AutoRefreshInfoReceiver;
import com.jalvaza.web.url.Url_NavigateActivity;

import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.CheckUpdateHandler;
import unnamed.DeviceInfo;
import unnamed.DismissClickListener;
import unnamed.PrefsHelper;
import unnamed.SettingHandler;
import unnamed.SettingOptionClickListener;
import unnamed.UpdateClickListener;

/**
 * Settings: the desktop floating button on or off, the auto-refresh interval, and the update check.
 */
public class SettingActivity extends Activity implements HandlerHost,
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * The auto-refresh choices of the interval popup; each view's tag is its interval in hours, or
	 * "false" to turn the refresh off.
	 */
	private static final int[] REFRESH_CHOICES = { R.id.refresh_1, R.id.refresh_3, R.id.refresh_6,
			R.id.refresh_12, R.id.refresh_24, R.id.refresh_off };

	/**
	 * The interval choice; its cancel button is a DismissClickListener.
	 */
	public Dialog popupDialog;
	/**
	 * The same object as this, set in onCreate; getDownloadContext hands it to helper classes.
	 */
	private Context context;
	/**
	 * Created on the first answer that reports a newer version, then reused for later answers.
	 */
	private AlertDialog updateDialog = null;
	/**
	 * SettingHandler is given this activity and is handed out through getHandler to the update
	 * request.
	 */
	private Handler handler = new SettingHandler(this);
	private Button backButton;
	private CheckBox floatingBox;
	private TextView refreshText;
	private TextView updateText;

	public static Context getDownloadContext(SettingActivity activity) {
		return activity.context;
	}

	public static AlertDialog getUpdateDialog(SettingActivity activity) {
		return activity.updateDialog;
	}

	/**
	 * The forced update was declined: closes the dialog and the home screen below; the caller
	 * finishes this one.
	 */
	public static void performExit(SettingActivity activity) {
		// Callers must come after handleSettingMessage has created updateDialog, because it is
		// dismissed here without a check.
		activity.updateDialog.dismiss();
		Url_NavigateActivity.currentActivity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting);
		backButton = (Button) findViewById(R.id.setting_back_btn);
		floatingBox = (CheckBox) findViewById(R.id.setting_floating_box);
		refreshText = (TextView) findViewById(R.id.setting_refresh_tv);
		updateText = (TextView) findViewById(R.id.setting_update_tv);
		// When nothing has been saved yet, the box starts checked.
		floatingBox.setChecked((Boolean) PrefsHelper.getPref(this, "sys_parameter",
				"isshow_deskfloating", Boolean.valueOf(true)));
		// When nothing has been saved yet, the interval defaults to "3", which is shown as every 3
		// hours.
		refreshText.setText(refreshLabel((String) PrefsHelper.getPref(this, "refresh_setting",
				"auto_refresh_time", "3")));
		backButton.setOnClickListener(this);
		floatingBox.setOnCheckedChangeListener(this);
		refreshText.setOnClickListener(this);
		updateText.setOnClickListener(this);
	}

	private static String refreshLabel(String time) {
		// "false" gives the off label; any other value is shown as a number of hours, so "12"
		// reads as every 12 hours.
		return "false".equals(time) ? "自动刷新：关闭" : "自动刷新：每" + time + "小时";
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The floating service's poll reads this preference every second.
		PrefsHelper.putPref(this, "sys_parameter", "isshow_deskfloating", Boolean.valueOf(isChecked));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back_btn:
			finish();
			break;
		case R.id.setting_refresh_tv:
			// Each click builds a new dialog, and popupDialog then points to the newest one.
			popupDialog = new Dialog(this);
			popupDialog.setTitle("自动刷新");
			popupDialog.setContentView(R.layout.setting_refresh_pop);
			for (int id : REFRESH_CHOICES) {
				// The choice views report back to this same onClick, where their ids fall through
				// to the default branch.
				popupDialog.findViewById(id).setOnClickListener(this);
			}
			popupDialog.findViewById(R.id.refresh_cancel).setOnClickListener(new DismissClickListener(this));
			popupDialog.show();
			break;
		case R.id.setting_update_tv:
			// -1 is this code's no-network value. In that case only a toast appears and no request
			// is made.
			if (AppConfig.networkType == -1) {
				Toast.makeText(context, "当前无网络请检查", Toast.LENGTH_SHORT).show();
			} else if (AppConfig.updateCheckState == 0) {
				// The cast keeps only the low 32 bits of the millisecond clock, so the value
				// passed can be negative.
				new CheckUpdateHandler(this, this).requestCheckUpdate((int) System.currentTimeMillis());
			}
			break;
		default:
			// one of the interval choices
			setRefreshTime((String) v.getTag());
			popupDialog.dismiss();
			break;
		}
	}

	/**
	 * Stores the interval and sets the refresh alarm again, as MainActivity first set it.
	 */
	private void setRefreshTime(String time) {
		// The preference is written first, so the label and the alarm both follow the stored
		// value.
		PrefsHelper.putPref(this, "refresh_setting", "auto_refresh_time", time);
		refreshText.setText(refreshLabel(time));
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent refreshIntent = new Intent(getApplicationContext(), AutoRefreshInfoReceiver.class);
		refreshIntent.setAction(AppConfig.refreshNewsAction);
		// With the same receiver, action and request code 0, this resolves to the same
		// PendingIntent as an earlier alarm. The cancel below therefore removes the old schedule
		// before a new one is set.
		PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0, refreshIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.cancel(sender);
		if (!"false".equals(time)) {
			// For example, "3" gives 3 * 60 * 60 * 1000 = 10,800,000 ms. The long multiplier keeps
			// the product in long arithmetic.
			long repeatTime = Integer.parseInt(time) * 60 * 60 * 1000L;
			// The first refresh fires one full interval from now. ELAPSED_REALTIME does not wake a
			// sleeping device.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + repeatTime, repeatTime, sender);
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public void handleMessage(Message msg) {
		handleSettingMessage(msg);
	}

	/**
	 * What 11 carries the update-check answer (null when the request failed), handled as on the
	 * home screen.
	 */
	public void handleSettingMessage(Message msg) {
		if (msg.what != 11)
			return;
		CheckUpdateResponse response = (CheckUpdateResponse) msg.obj;
		// The state is cleared before the null check, so a failed request also allows the next
		// check.
		AppConfig.updateCheckState = 0;
		if (response == null)
			return;
		int forceUpdate = 0;
		// An empty or null isForce counts as 0, an optional update; only 1 makes it forced.
		if (response.isForce != null && !response.isForce.equals(""))
			forceUpdate = Integer.parseInt(response.isForce);
		int newVersion = 0;
		// An empty version counts as 0, which is never newer, so the "no new version" toast is
		// shown.
		if (!"".equals(response.currentVersion))
			newVersion = Integer.parseInt(response.currentVersion);
		// With versionCode 12, an answer of "13" opens the dialog, while "12" shows the toast.
		if (newVersion > DeviceInfo.versionCode) {
			// The flag and the download address are stored so other screens can read them from the
			// same preferences.
			PrefsHelper.putPref(context, "sys_parameter", "navigate_new_version", 1);
			PrefsHelper.putPref(context, "sys_parameter", "newversion_downloadurl", response.downloadUrl);
			// A forced update offers confirm or quit the app; an optional one offers upgrade now
			// or later.
			String okBtn = forceUpdate == 1 ? "确定" : "马上升级";
			String cancelBtn = forceUpdate == 1 ? "退出应用" : "下次再说";
			// As on the home screen, the layout is set after the first show().
			if (updateDialog == null) {
				updateDialog = (new AlertDialog.Builder(context)).create();
				updateDialog.show();
				updateDialog.setCanceledOnTouchOutside(false);
				updateDialog.getWindow().setContentView(R.layout.checkupversion_dialog);
			}
			updateDialog.setTitle("更新提示");
			TextView title = (TextView) updateDialog.getWindow().findViewById(R.id.download_appname);
			TextView btnOk = (TextView) updateDialog.getWindow().findViewById(R.id.download_confirm);
			TextView btnCancel = (TextView) updateDialog.getWindow().findViewById(R.id.download_cancel);
			title.setText(response.description);
			btnCancel.setText(cancelBtn);
			// The cancel listener receives forceUpdate, so it can tell quitting the app apart from
			// postponing.
			btnCancel.setOnClickListener(new SettingOptionClickListener(this, forceUpdate));
			btnOk.setText(okBtn);
			btnOk.setOnClickListener(new UpdateClickListener(this, response));
			// A reused dialog that was dismissed earlier is shown again here.
			if (!updateDialog.isShowing())
				updateDialog.show();
		} else {
			// Clears the stored new-version flag when the server has nothing newer.
			PrefsHelper.putPref(context, "sys_parameter", "navigate_new_version", 0);
			Toast.makeText(context, "未检测到新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
