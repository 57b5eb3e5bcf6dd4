package com.jalvaza.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

/** Issue 5, jobs 1-5: the update check of the home screen, the dialog, the download and install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	static final String NEWER = "{\"currentVersion\":\"999\",\"isForce\":\"%s\",\"description\":\"新版本说明\","
			+ "\"downloadUrl\":\"http://cdn.navportal.example/nav/update.apk\"}";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StandInServer server;
	private File data;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		AppConfig.updateCheckState = 0;
		AppConfig.initialFlag = AppConfig.launchCount; // storage mounted at start
		data = copyData(tmp);
		server = new StandInServer(80, data);
		server.start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** Copies stubs/data to a temporary folder, where a test may write its own answers. */
	static File copyData(TemporaryFolder tmp) throws Exception {
		File data = tmp.newFolder("data");
		for (File f : new File("stubs/data").listFiles()) {
			Files.copy(f.toPath(), new File(data, f.getName()).toPath());
		}
		return data;
	}

	static void answer(File data, String json) throws Exception {
		Files.write(new File(data, "update.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Opens the home screen (its update check runs in onCreate) and returns it. */
	static Activity home() {
		return (Activity) StartAppTest.launch().findViewById(R.id.switcher).getContext();
	}

	static Dialog dialog() throws Exception {
		TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog dialog, int id) {
		dialog.getWindow().findViewById(id).performClick();
	}

	static Notification notification() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
	}

	static String text(Notification n) {
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	static File apk(String root) {
		return new File(Environment.getExternalStorageDirectory(), root + "/3GNavigate/apk_updage/酷站导航.apk");
	}

	static Intent waitForInstall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		TestSupport.waitUntil(() -> {
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
				started[0] = i;
			}
			return started[0] != null;
		});
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		return started[0];
	}

	@Test
	public void homeCheckAsksTheServerAndShowsTheNewVersion() throws Exception {
		home();
		String shown = TestSupport.texts(dialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("新版本：首页更新更快，修复若干问题。"));
		assertTrue(shown, shown.contains("马上升级") && shown.contains("下次再说"));
		assertEquals(1, server.count("sinaclick"));
		assertTrue(server.bodies("sinaclick").get(0).contains("\"code\":\"1\""));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(1, PrefsHelper.getPref(app, "sys_parameter", "navigate_new_version", 0));
		assertEquals("http://cdn.navportal.example/nav/update.apk",
				PrefsHelper.getPref(app, "sys_parameter", "newversion_downloadurl", ""));
		assertEquals(0, AppConfig.updateCheckState);
	}

	@Test
	public void confirmDownloadsThePackageAndStartsTheInstaller() throws Exception {
		// what an earlier download of a larger package left in the temp folder
		File temp = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/3GNavigate/temp/酷站导航.apk");
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), new byte[64 * 1024]);
		home();
		Dialog dialog = dialog();
		click(dialog, R.id.download_confirm);
		assertFalse(dialog.isShowing());
		Intent install = waitForInstall();
		assertEquals(apk("jalvaza_download").getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/update.apk").toPath()),
				Files.readAllBytes(apk("jalvaza_download").toPath()));
		assertEquals("下载完成点击安装", text(notification()));
		assertEquals(R.layout.uptade, notification().contentView.getLayoutId());
		assertEquals(0, AppConfig.updateCheckState);
	}

	@Test
	public void failedDownloadShowsDownloadFailed() throws Exception {
		home();
		Dialog dialog = dialog();
		server.stop();
		click(dialog, R.id.download_confirm);
		assertEquals(2, AppConfig.updateCheckState);
		TestSupport.waitUntil(() -> "下载失败".equals(text(notification())));
		TestSupport.waitUntil(() -> notification() == null && AppConfig.updateCheckState == 0); // a second later
	}

	@Test
	public void droppedConnectionShowsDownloadFailed() throws Exception {
		home();
		Dialog dialog = dialog();
		server.cutShort = true;
		click(dialog, R.id.download_confirm);
		TestSupport.waitUntil(() -> "下载失败".equals(text(notification())));
		assertFalse(apk("jalvaza_download").exists());
	}

	@Test
	public void wapNetWithoutAProxyChecksAndDownloadsDirectly() throws Exception {
		AppConfig.networkType = 3; // a WAP net, with no proxy set
		home();
		click(dialog(), R.id.download_confirm);
		assertEquals(apk("jalvaza_download").getAbsolutePath(), waitForInstall().getData().getPath());
	}

	@Test
	public void downloadThatCannotStartLeavesTheDialogOpen() throws Exception {
		File temp = new File(Environment.getExternalStorageDirectory(), "jalvaza_download/3GNavigate/temp");
		temp.getParentFile().mkdirs();
		Files.write(temp.toPath(), new byte[1]); // a file where the temp folder goes
		home();
		Dialog dialog = dialog();
		click(dialog, R.id.download_confirm);
		assertTrue(dialog.isShowing());
		assertNull(notification());
	}

	@Test
	public void packageThatCannotBeCopiedIsNotInstalled() throws Exception {
		apk("jalvaza_download").mkdirs(); // a folder where the package goes
		home();
		click(dialog(), R.id.download_confirm);
		TestSupport.waitUntil(() -> "下载失败".equals(text(notification())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void nextCheckOffersTheDownloadedPackage() throws Exception {
		// A package the downloader left behind: the device reads it as a newer build of this app.
		File file = apk("jalvaza_download");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] { 1 });
		Context app = RuntimeEnvironment.getApplication();
		Signature[] sign = { new Signature("0102") };
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = sign;
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.versionCode = 2;
		archive.signatures = sign;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
		home();
		assertEquals(file.getAbsolutePath(), waitForInstall().getData().getPath());
		assertEquals(0, server.count("sinaclick"));
	}

	@Test
	public void declineClosesTheDialogAndTheNextCheckAsksAgain() throws Exception {
		Activity home = home();
		Dialog dialog = dialog();
		click(dialog, R.id.download_cancel);
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
		shadowOf(home).clickMenuItem(R.id.menu_refreshversion);
		dialog();
		assertEquals(2, server.count("sinaclick"));
	}

	@Test
	public void forcedUpdateOnlyOffersConfirmOrQuit() throws Exception {
		answer(data, String.format(NEWER, "1"));
		Activity home = home();
		Dialog dialog = dialog();
		String shown = TestSupport.texts(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("确定") && shown.contains("退出应用") && !shown.contains("下次再说"));
		click(dialog, R.id.download_cancel);
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());
	}

	@Test
	public void notNewerClearsTheFlagAndToastsOnlyOnAManualCheck() throws Exception {
		answer(data, "{\"currentVersion\":\"1\",\"isForce\":\"\",\"description\":\"x\",\"downloadUrl\":\"\"}");
		Activity home = home();
		TestSupport.waitUntil(() -> server.count("sinaclick") == 1 && AppConfig.updateCheckState == 0);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, PrefsHelper.getPref(home, "sys_parameter", "navigate_new_version", 1));
		shadowOf(home).clickMenuItem(R.id.menu_refreshversion);
		TestSupport.waitUntil(() -> "未检测到新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedCheckDeliversNullAndFreesTheNextCheck() throws Exception {
		Files.delete(new File(data, "update.json").toPath()); // the stand-in answers 404
		Activity home = home();
		// four tries, then the failure is delivered as null and the state is free again
		TestSupport.waitUntil(() -> server.count("sinaclick") == 4 && AppConfig.updateCheckState == 0);
		assertNull(ShadowDialog.getLatestDialog());
		answer(data, String.format(NEWER, "0"));
		shadowOf(home).clickMenuItem(R.id.menu_refreshversion);
		assertTrue(TestSupport.texts(dialog().getWindow().getDecorView()).contains("新版本说明"));
	}
}
