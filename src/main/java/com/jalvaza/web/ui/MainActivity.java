/*
 * Splash screen that runs the startup work and then hands over to Url_NavigateActivity. onCreate
 * schedules the refresh and cleanup alarms once per clock value and records or reports a main-icon
 * launch depending on network state. It then posts MSG_START after 800 ms and may ask the launcher
 * for a home shortcut. The private handler field hides the base class one, so the delayed post and
 * getHandler both reach the switch below, where MSG_START opens the navigation screen and finishes
 * this one.
 */
package com.jalvaza.web.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvaza.web.R;
import com.jalvaza.web.receiver.AutoRefreshInfoReceiver;
import com.jalvaza.web.service.AutoRefreshInfoService;
import com.jalvaza.web.url.Url_NavigateActivity;

import unnamed.ActiveUserReporter;
import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.AppDatabase;
import unnamed.CategoryData;
import unnamed.DeviceInfo;
import unnamed.PrefsHelper;
import unnamed.SpiritClickStatisticsTask;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener, HandlerHost {
	RelativeLayout startLayout;
	private SharedPreferences sharedPreferences;
	private Context context;
	private SQLiteDatabase db;

	private final int MSG_START = 123;
	private final int MSG_HIDE = 234;

	private String label = null;
	/**
	 * Both handler cases that use this dialog check that it is non-null and showing before
	 * touching it.
	 */
	AlertDialog loadingProcess = null;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.showIcons = false;
		setContentView(R.layout.activity_splash);
		context = this;

		// One hour in milliseconds (1000*60*60 = 3,600,000), used as both the first delay and the
		// period of the cleanup alarm.
		long interval = 1000 * 60 * 60;
		int init_clock_time = (Integer) PrefsHelper.getPref(context, "config",
				"init_clock_time", 0);
		// Alarms are set only when the stored init_clock_time differs from
		// DeviceInfo.clockInitValue. The value is saved at the end of this block, so later
		// launches skip it until the value changes.
		if (init_clock_time != DeviceInfo.clockInitValue) {
			CategoryData.autoRefreshHours = (String) PrefsHelper.getPref(
					context, "refresh_setting", "auto_refresh_time", "3");
			AlarmManager alarmManager = (AlarmManager) this
					.getSystemService(Context.ALARM_SERVICE);
			// A stored "false" turns auto refresh off; any other value must parse as a whole
			// number of hours.
			if (!CategoryData.autoRefreshHours.equals("false")) {
				Intent refreshIntent = new Intent(getApplicationContext(),
						AutoRefreshInfoReceiver.class);
				refreshIntent.setAction(AppConfig.refreshNewsAction);
				PendingIntent sender = PendingIntent.getBroadcast(
						getApplicationContext(), 0, refreshIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				// Converts hours to milliseconds: the default "3" gives 3*60*60*1000 = 10,800,000.
				int repeat_time = Integer
						.parseInt(CategoryData.autoRefreshHours) * 60 * 60 * 1000; // 刷新频率

				// A trigger time of 0 on the elapsed clock is already past, so the first refresh
				// broadcast fires at once. An equal PendingIntent (request code 0 with
				// FLAG_UPDATE_CURRENT) makes a later call replace this alarm rather than add a
				// second one.
				alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0,
						repeat_time, sender);
			}

			Intent cleanIntent = new Intent(getApplicationContext(),
					AutoRefreshInfoService.class);
			cleanIntent.putExtra("taskId", 1007);
			PendingIntent cleanSender = PendingIntent.getService(
					getApplicationContext(), 1007, cleanIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// The first cleanup runs one interval from now, then repeats hourly.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + interval, interval,
					cleanSender);
			PrefsHelper.putPref(this, "config", "init_clock_time",
					DeviceInfo.clockInitValue);
		}

		sharedPreferences = context.getSharedPreferences("first",
				Context.MODE_PRIVATE);
		db = AppDatabase.getInstance(context).getDatabase(0);
		// With a network (networkType not -1), the stored count plus one is sent and active users
		// are reported, but the database count is left unchanged. Offline, the count is only
		// incremented in the database. For example, a stored "4" sends "5" online.
		if (AppConfig.networkType != -1) {
			AppDatabase.getInstance(this);
			String mainiconcount = AppDatabase.getMainiconClickCount(db);
			// A null count reads as 0, so the first report sends "1".
			int count = mainiconcount != null ? Integer
					.parseInt(mainiconcount) : 0;
			count++;
			SpiritClickStatisticsTask spiritClickStatisticsTask = new SpiritClickStatisticsTask(
					this, this, 36);
			spiritClickStatisticsTask.sendSpiritClick(String.valueOf(count));
			ActiveUserReporter.reportActiveUsers(context, this);
		} else {
			AppDatabase.getInstance(MainActivity.this)
					.incrementMainiconClickCount(db);
		}

		startLayout = (RelativeLayout) findViewById(R.id.start_layout);
		// The splash stays for about 800 ms before MSG_START moves on.
		handler.sendEmptyMessageDelayed(MSG_START, 800);

		// Runs only while the isAddShortcut pref is true (its default) and the launcher lists no
		// favourite titled with this app's label.
		if ((Boolean) PrefsHelper.getPref(context, "sys_parameter",
				"isAddShortcut", true) && !isLauncherShortcutExists()) {
			Intent addIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			Intent intent = this.getPackageManager().getLaunchIntentForPackage(
					this.getPackageName());
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

			String title = null;
			try {
				final PackageManager pm = this.getPackageManager();
				title = pm.getApplicationLabel(
						pm.getApplicationInfo(this.getPackageName(),
								PackageManager.GET_META_DATA)).toString();
			} catch (Exception e) {
			}

			// title stays null if the label lookup failed; duplicate=false asks the launcher not
			// to add a second copy.
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
			addIntent.putExtra("duplicate", false);
			// The pref is cleared before broadcasting, so the request is sent at most once, even
			// if the launcher ignores it.
			PrefsHelper
					.putPref(this, "sys_parameter", "isAddShortcut", false);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(this,
							R.drawable.launcher_icon));

			this.sendBroadcast(addIntent);
		}

	}

	/**
	 * Hides the base class handler field. It is created during construction, so it uses the looper
	 * of the thread that builds the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {

			switch (msg.what) {
			case 1010:
				if (loadingProcess != null && loadingProcess.isShowing()) {
					loadingProcess.setMessage(getResources().getString(
							R.string.autoCapacity)
							+ msg.arg1 + "%");
				}
				break;
			case 1011:
				if (loadingProcess != null && loadingProcess.isShowing()) {
					loadingProcess.dismiss();
				}
				Toast.makeText(getApplicationContext(), "智能整理完成，欢迎使用~",
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_START:
				Intent intent = new Intent(MainActivity.this,
						Url_NavigateActivity.class);
				startActivity(intent);
				// Finishing happens on a short-lived thread after a 10 ms sleep, once the
				// navigation activity has been started.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(10);
							MainActivity.this.finish();
						} catch (final InterruptedException e) {
							e.printStackTrace();
						}

					}
				}).start();
				break;
			case MSG_HIDE:
				startLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		};
	};

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, closes the splash and is consumed.
		finish();
		return true;
	}

	@Override
	public final void handleMessage(Message msg) {
	}

	/**
	 * Looks for a launcher favourite whose title equals this app's label, using the old launcher
	 * authority before Froyo and launcher2 from Froyo on. A null cursor counts as no shortcut, and
	 * the cursor is closed in every case.
	 */
	private boolean isLauncherShortcutExists() {
		String AUTHORITY = "com.android.launcher.settings";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher2.settings";
		}
		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}

		Uri uri = Uri.parse("content://"+AUTHORITY+"/favorites?notify=true");

		Cursor c = context.getContentResolver().query(uri, null, "title=?",
				new String[] { title }, null);

		try {
			if (c != null && c.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.showIcons = false;
	}
}
