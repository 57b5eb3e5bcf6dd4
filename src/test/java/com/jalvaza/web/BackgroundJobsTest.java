/*
 * Robolectric tests that drive the app's broadcast receivers, the AutoRefreshInfoService tasks,
 * the uncaught-exception handling and DownloadActivity. They check the effects on AppConfig
 * fields, the app database, preferences, notifications and a local test server. Each test starts
 * from TestSupport.reset(). Services are run by building them from the Intent the app started, and
 * the main looper is advanced briefly so sent broadcasts and posted messages are handled. Tests
 * that reach the network open the server first and stop it in finally, so a failing assertion
 * never leaves it running.
 */
package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.jalvaza.web.service.AutoRefreshInfoService;
import com.jalvaza.web.ui.MainActivity;
import com.jalvaza.web.widget.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.NavigateItem;
import unnamed.PrefsHelper;

/** The receivers, the auto refresh and statistics tasks, the crash log and the download screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
	/**
	 * One day in milliseconds, used to date the last alive-user send back to yesterday.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		AppConfig.firstRun = true; // the floating button is not part of these jobs
	}

	private void idle() {
		// Advancing the main looper by 10 ms lets broadcasts and messages that are already due be
		// handled before the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Runs the service as the system would. */
	private void runService(Intent start) {
		// A wrong started Intent fails here instead of running some other component.
		assertEquals(AutoRefreshInfoService.class.getName(), start.getComponent().getClassName());
		// Passes no flags and start id 1, as a first start from the system would.
		Robolectric.buildService(AutoRefreshInfoService.class, start).create().startCommand(0, 1);
	}

	private void runHourlyTask() {
		// The service reads the taskId extra, and 1007 is the value this test class uses for the
		// hourly task.
		runService(new Intent(app, AutoRefreshInfoService.class).putExtra("taskId", 1007));
	}

	@Test
	public void networkChangeUpdatesLastSendFlag() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, networkType is expected to become -1; a connected Wi-Fi network
		// then gives 1.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(-1, AppConfig.networkType);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(1, AppConfig.networkType);
	}

	@Test
	public void storageEventsSwitchInitialFlagAndAddedPackageCancelsItsNotification() {
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		idle();
		assertEquals(AppConfig.defaultFlag, AppConfig.initialFlag);
		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		idle();
		assertEquals(AppConfig.launchCount, AppConfig.initialFlag);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the package name's hashCode, which is the id the package-added
		// receiver is expected to cancel for that package.
		nm.notify("com.example.game".hashCode(), new Notification());
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		idle();
		assertNull(shadowOf(nm).getNotification("com.example.game".hashCode()));
	}

	@Test
	public void refreshAlarmReloadsHomeTablesFromServer() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm refresh = null;
			// Of the alarms the splash schedules, the last one whose PendingIntent is a broadcast
			// is taken as the refresh alarm.
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
				if (alarm.operation.isBroadcast()) {
					refresh = alarm;
				}
			}
			// 3 * 3600 * 1000 = 10,800,000 ms, a repeat every three hours.
			assertEquals(3 * 3600 * 1000L, refresh.interval);
			alarms.fireAlarm(refresh);
			idle();
			Intent task;
			// Skips other services the splash started until the start of AutoRefreshInfoService
			// shows up. If it never does, the null Intent ends the loop with an exception.
			do {
				task = shadowOf(app).getNextStartedService();
			} while (!task.getComponent().getClassName().equals(AutoRefreshInfoService.class.getName()));
			// The refresh alarm is expected to pass task id 10, unlike the hourly task's 1007.
			assertEquals(10, task.getIntExtra("taskId", 0));
			runService(task);

			AppDatabase store = AppDatabase.getInstance(app);
			// Polls instead of asserting at once, so a reload that finishes after startCommand
			// returns is still seen.
			TestSupport.waitUntil(() -> {
				List famous = store.loadFamousUrls(store.getDatabase(1), "homeFamousData", 8);
				return !famous.isEmpty() && "远帆新闻".equals(((NavigateItem) famous.get(0)).name);
			});
			// Exactly one request to the news path shows that the reload fetched once.
			assertEquals(1, server.count("news"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void hourlyTaskUploadsDueCountsAndAliveUsersAndTheAnswerClearsTheCounts() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			// networkType 1 is the Wi-Fi value from the first test. Timestamps of 1 ms make every
			// check, upload and sync overdue.
			AppConfig.networkType = 1;
			AppConfig.lastCheckTime = AppConfig.lastUploadTime = AppConfig.lastSyncTime = 1L;
			AppDatabase store = AppDatabase.getInstance(app);
			SQLiteDatabase db = store.getDatabase(0);
			// One spirit row with clickCount 5, two main-icon clicks and one Towcode click give
			// the three uploads expected below: appID 1 count 5, appID 3 count 2 and appID 2 count
			// 1.
			ContentValues spirit = new ContentValues();
			spirit.put("clickCount", 5);
			db.insert("spirit_click_record", null, spirit);
			store.incrementMainiconClickCount(db);
			store.incrementMainiconClickCount(db);
			store.incrementTowcodeClickCount(db);

			runHourlyTask();
			// Waits for three newhomelinks posts and one gamelist post, and for all three counts
			// to read null, which shows the server's answer cleared them.
			TestSupport.waitUntil(() -> server.count("newhomelinks") == 3 && server.count("gamelist") == 1
					&& AppDatabase.getSpiritClickCount(db) == null && AppDatabase.getMainiconClickCount(db) == null
					&& AppDatabase.getTowcodeClickCount(db) == null);
			String bodies = server.bodies("newhomelinks").toString();
			assertTrue(bodies, bodies.contains("\"appID\":\"1\",\"count\":\"5\""));
			assertTrue(bodies, bodies.contains("\"appID\":\"3\",\"count\":\"2\""));
			assertTrue(bodies, bodies.contains("\"appID\":\"2\",\"count\":\"1\""));
			assertTrue(AppConfig.lastCheckTime > 1L && AppConfig.lastUploadTime > 1L && AppConfig.lastSyncTime > 1L);
		} finally {
			server.stop();
		}
	}

	@Test
	public void withinTheDayCountsAreClearedUnsentAndAliveUsersGoOutOncePerDay() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			AppConfig.networkType = 1;
			// With all three timestamps at now, nothing is due for upload. The counts are still
			// cleared unsent, while the alive-user send stays due because its preference is dated
			// a day back.
			AppConfig.lastCheckTime = AppConfig.lastUploadTime = AppConfig.lastSyncTime = System.currentTimeMillis();
			AppDatabase store = AppDatabase.getInstance(app);
			SQLiteDatabase db = store.getDatabase(0);
			store.incrementMainiconClickCount(db);
			long yesterday = System.currentTimeMillis() - DAY;
			PrefsHelper.putPref(app, "send_record", "send_alive_user_time", yesterday);
			runHourlyTask();
			// Checked right after runHourlyTask, so the counts must already be cleared when
			// startCommand returns.
			assertNull(AppDatabase.getMainiconClickCount(db));
			// The stored send time moving past yesterday marks the one send for today.
			TestSupport.waitUntil(() -> (Long) PrefsHelper.getPref(app, "send_record", "send_alive_user_time", -1L) > yesterday);

			runHourlyTask(); // sent today already
			// Waiting 300 ms and idling gives any second send time to reach the server, so a
			// gamelist count of 1 shows the once-per-day rule held.
			Thread.sleep(300);
			idle();
			assertEquals(1, server.count("gamelist"));
			assertEquals(0, server.count("newhomelinks"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void uncaughtExceptionWritesCrashLogAndShowsToastBeforeTheProcessEnds() throws Exception {
		// The crash log is written to external storage, so storage must read as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SecurityManager old = System.getSecurityManager();
		// This security manager allows every permission but turns System.exit into a
		// SecurityException, so ending the process cannot end the test JVM. The previous manager
		// is restored in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Throwing on a new thread sends the exception to the default uncaught-exception
			// handler. join waits at most 10 s for that handling to finish.
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			crashing.join(10000);
		} finally {
			System.setSecurityManager(old);
		}
		// Exactly one file under app_download/3GNavigate/error shows that one crash wrote one log.
		File[] logs = new File(Environment.getExternalStorageDirectory(), "app_download/3GNavigate/error").listFiles();
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
		// sdk_int=35 ties this check to the SDK level Robolectric runs at.
		for (String key : new String[] {"versionName=", "versionCode=", "sdk_int=35", "productor=", "model=",
				"IllegalStateException: boom"}) {
			assertTrue(log, log.contains(key));
		}
		assertEquals("很抱歉,程序出现异常,即将退出", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void downloadScreenOpensFromItsIntentAndCloseButtonEndsIt() {
		Intent intent = new Intent(app, DownloadActivity.class);
		// resolveActivity finds the screen only if the manifest declares it, which building the
		// activity alone would not check.
		assertTrue(app.getPackageManager().resolveActivity(intent, 0) != null); // in the manifest
		DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		View close = screen.findViewById(R.id.download_close_btn);
		assertEquals("关闭\n", TestSupport.texts(close));
		close.performClick();
		assertTrue(screen.isFinishing());
	}
}
