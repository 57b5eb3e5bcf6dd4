package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.web.widget.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.ArrayList;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

/** Issue 5, job 6: the settings screen, opened from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;
	private File data;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		AppConfig.updateCheckState = 0;
		AppConfig.initialFlag = AppConfig.launchCount;
		// a fresh check time: the home screen skips its own check
		PrefsHelper.putPref(RuntimeEnvironment.getApplication(), "send_record", "send_navigate_update_time",
				System.currentTimeMillis());
		data = UpdateTest.copyData(tmp);
		server = new StandInServer(80, data);
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SettingActivity openSettings() {
		home = UpdateTest.home();
		shadowOf(home).clickMenuItem(R.id.menu_setting);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("true", intent.getStringExtra("isSecond"));
		assertEquals("&vt=2", intent.getStringExtra("NAVIGATE_VT"));
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	private static TextView find(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (TextView) found.get(0);
	}

	@Test
	public void storesTheFloatingButtonAndTheRefreshInterval() throws Exception {
		SettingActivity settings = openSettings();
		View root = settings.getWindow().getDecorView();
		find(root, "桌面悬浮按钮").performClick();
		assertEquals(false, PrefsHelper.getPref(settings, "sys_parameter", "isshow_deskfloating", true));

		find(root, "每3小时").performClick();
		find(settings.popupDialog.getWindow().getDecorView(), "取消").performClick();
		assertFalse(settings.popupDialog.isShowing());
		find(root, "每3小时").performClick();
		find(settings.popupDialog.getWindow().getDecorView(), "6小时").performClick();
		assertFalse(settings.popupDialog.isShowing());
		assertEquals("6", PrefsHelper.getPref(settings, "refresh_setting", "auto_refresh_time", "3"));
		AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
		ArrayList<Long> intervals = new ArrayList<Long>();
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			intervals.add(alarm.getIntervalMs());
		}
		assertTrue(intervals.contains(6 * 3600000L));
		assertFalse(intervals.contains(3 * 3600000L)); // the splash's alarm is replaced
		find(root, "每6小时").performClick();
		find(settings.popupDialog.getWindow().getDecorView(), "关闭").performClick();
		assertEquals("false", PrefsHelper.getPref(settings, "refresh_setting", "auto_refresh_time", "3"));
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) { // only the cleaning alarm is left
			assertFalse(AppConfig.refreshNewsAction.equals(shadowOf(alarm.operation).getSavedIntent().getAction()));
		}

		find(root, "返回").performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void checkForUpdateShowsTheDialogAndDownloads() throws Exception {
		SettingActivity settings = openSettings();
		assertEquals(0, server.count("sinaclick"));
		View check = find(settings.getWindow().getDecorView(), "检查更新");
		check.performClick();
		Dialog dialog = UpdateTest.dialog();
		UpdateTest.click(dialog, R.id.download_cancel); // "下次再说"
		assertFalse(dialog.isShowing());
		assertFalse(settings.isFinishing());
		check.performClick();
		dialog = UpdateTest.dialog();
		String shown = TestSupport.texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("新版本：首页更新更快") && shown.contains("马上升级"));
		assertEquals(2, server.count("sinaclick"));
		UpdateTest.click(dialog, R.id.download_confirm);
		assertFalse(dialog.isShowing());
		assertEquals(UpdateTest.apk("jalvaza_download").getAbsolutePath(), UpdateTest.waitForInstall().getData().getPath());

		UpdateTest.answer(data, String.format(UpdateTest.NEWER, "1")); // forced: "退出应用" closes the app
		check.performClick();
		dialog = UpdateTest.dialog();
		assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("退出应用"));
		UpdateTest.click(dialog, R.id.download_cancel);
		assertFalse(dialog.isShowing());
		assertTrue(settings.isFinishing());
		assertTrue(home.isFinishing());
	}
}
