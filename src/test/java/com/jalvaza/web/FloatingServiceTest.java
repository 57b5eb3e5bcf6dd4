/*
 * Robolectric tests of FloatingWindowService, the desktop floating icon. Each test starts the
 * service, rebuilds it from the Intent the app started, and reaches its icon, layout parameters,
 * handler and touch fields through the service's static accessors. Touch events are dispatched
 * straight to the icon, and the main looper is advanced by set amounts so the service's posted
 * poll, long-press timer and docking animation run on test time. A fake launcher answers the HOME
 * intent, and front() sets the package ActivityManager reports on top, which the poll uses to
 * decide whether the icon shows.
 */
package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.service.FloatingWindowService;
import com.jalvaza.web.ui.MainActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.DeviceInfo;
import unnamed.PrefsHelper;
import unnamed.SearchType;
import unnamed.SystemUtils;

/** The desktop floating button: its service, poll, touch handling, long-press menu and receivers. */
@RunWith(RobolectricTestRunner.class)
public class FloatingServiceTest {
	private static final String LAUNCHER = "com.example.launcher";
	private Application app;
	private ServiceController<FloatingWindowService> controller;
	private FloatingWindowService service;
	private ImageView icon;
	private WindowManager.LayoutParams params;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		// firstRun false lets the floating icon appear. showIcons, isPaused and isUpdating are
		// reset because the tests change them.
		AppConfig.firstRun = false;
		AppConfig.showIcons = true;
		AppConfig.isPaused = false;
		AppConfig.isUpdating = false;
		// A launcher: the package that answers the HOME intent.
		ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = LAUNCHER;
		home.activityInfo.name = LAUNCHER + ".Home";
		// Registering this ResolveInfo makes LAUNCHER the package that counts as the home screen.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
	}

	/** Runs the service the app asked to start, as the system would. */
	private void runService() {
		// Takes the next started service, so each call uses up one start from the queue.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FloatingWindowService.class.getName(), start.getComponent().getClassName());
		// Start id 1 is the first start; the screen-off and screen-on commands below use 2 and 3.
		controller = Robolectric.buildService(FloatingWindowService.class, start).create().startCommand(0, 1);
		service = controller.get();
		icon = FloatingWindowService.getFloatingView(service);
		params = FloatingWindowService.getLayoutParams(service);
		idle(10);
	}

	private void front(String pkg) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Top");
		// With a single running task, the top activity seen is exactly this package's.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Uses equal down and event times. Idling 20 ms after each event lets posted moves and
		// timers run.
		icon.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle(20);
	}

	private String nextActivity() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void firstScreenStartsServiceWhosePollShowsIconOnHomeScreenOnlyAndTapOpensHome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		runService();
		// The icon starts docked at the right edge (x = screenWidth) and a fifth of the way down;
		// for an 800 px screen height that is y 160.
		assertEquals(DeviceInfo.screenWidth, params.x);
		assertEquals(DeviceInfo.screenHeight / 5, params.y);
		AppConfig.showIcons = true;
		front(app.getPackageName());
		// With the app itself on top, the poll keeps the icon hidden even though showIcons is
		// true.
		idle(5000);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		front(LAUNCHER);
		idle(1000);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// The isshow_deskfloating preference is read again by the poll, so each change shows
		// within a second.
		PrefsHelper.putPref(app, "sys_parameter", "isshow_deskfloating", false);
		idle(1000);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		PrefsHelper.putPref(app, "sys_parameter", "isshow_deskfloating", true);
		idle(1000);
		assertEquals(View.VISIBLE, icon.getVisibility());
		AppConfig.showIcons = false; // a screen of the app hid it
		idle(1000);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		AppConfig.showIcons = true;

		while (nextActivity() != null) {
		} // the splash's own start of the home screen
		// A move of 5 by 2 pixels still counts as a tap, which opens Url_NavigateActivity.
		touch(MotionEvent.ACTION_DOWN, 300, 110);
		touch(MotionEvent.ACTION_UP, 305, 112);
		assertEquals(Url_NavigateActivity.class.getName(), nextActivity());
	}

	@Test
	public void dragFollowsFingerAndFlingDocksAtTheEdgeItHeadsForAlsoAfterRotation() {
		SystemUtils.startFloatingService(app);
		runService();
		// The icon follows with its corner at the finger minus the icon's size: a move to 200,200
		// gives x 200-w and y 200-height.
		int w = icon.getWidth();
		touch(MotionEvent.ACTION_DOWN, 300, 100);
		touch(MotionEvent.ACTION_MOVE, 200, 200);
		assertEquals(200 - w, params.x);
		assertEquals(200 - icon.getHeight(), params.y);
		// Lifting at 180 after moving left from 300 heads the fling left. After the 3 s animation
		// x is 0, and y stays between the top margin less 15 and the screen height less that
		// margin.
		touch(MotionEvent.ACTION_UP, 180, 210);
		idle(3000);
		assertEquals(0, params.x);
		assertTrue(params.y >= FloatingWindowService.getTopMargin(service) - 15
				&& params.y <= DeviceInfo.screenHeight - FloatingWindowService.getTopMargin(service));

		// From the left edge, moving right to 120 flings the icon to the right edge,
		// getScreenWidth.
		touch(MotionEvent.ACTION_DOWN, 10, 200);
		touch(MotionEvent.ACTION_MOVE, 100, 200);
		touch(MotionEvent.ACTION_UP, 120, 200);
		idle(3000);
		assertEquals(FloatingWindowService.getScreenWidth(service), params.x);

		// After landscape qualifiers and onConfigurationChanged, the service's screen width is
		// wider than the portrait DeviceInfo.screenWidth, and the docked icon moves to the new
		// right edge.
		RuntimeEnvironment.setQualifiers("land");
		service.onConfigurationChanged(app.getResources().getConfiguration());
		idle(10);
		assertTrue(FloatingWindowService.getScreenWidth(service) > DeviceInfo.screenWidth);
		assertEquals(FloatingWindowService.getScreenWidth(service), params.x);
	}

	@Test
	@Config(shadows = SearchTest.NoSandbox.class)
	public void longPressThenMovingOntoSearchOpensSearchAndReleaseGoesBackToSavedPlace() {
		SystemUtils.startFloatingService(app);
		runService();
		shadowOf(app).checkActivities(true); // an intent no screen takes throws, as on a device
		touch(MotionEvent.ACTION_DOWN, 300, 110);
		// Waiting 50 ms past the system long-press timeout fires the long press. It pauses the
		// poll (isPaused) and saves the icon's docked position as the last touch.
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		assertTrue(AppConfig.isPaused);
		int savedX = FloatingWindowService.getLastTouchX(service);
		int savedY = FloatingWindowService.getLastTouchY(service);
		assertEquals(DeviceInfo.screenWidth, savedX);
		assertEquals(DeviceInfo.screenHeight / 5, savedY);
		// The start task's intent names no screen (none of this program takes it): caught, none started.
		assertNull(nextActivity());

		// The user searches with 必应; the home popup's engine is still the one a new start has.
		PrefsHelper.putPref(app, "sys_parameter", "search_engine", SearchType.BING);
		// The in-memory engine is set apart from the stored one, so the last check shows the
		// search screen keeps the stored preference.
		AppState.defaultBrowser = SearchType.BAIDU;
		// The first of the five menu points ("search") lies a radius (100dp) above the icon.
		float density = service.getResources().getDisplayMetrics().density;
		// At density 1.0 this is savedY - 100 + 57 = savedY - 43. Each dp value is rounded to
		// pixels by adding 0.5 before truncating.
		int searchY = savedY - (int) (density * 100 + 0.5f) + (int) (density * 57 + 0.5f);
		touch(MotionEvent.ACTION_MOVE, savedX, searchY);
		// Opening a menu screen hides the icon and clears showIcons while that screen is up.
		assertFalse(AppConfig.showIcons);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		assertEquals(MutiSearch_SubInput_Main.class.getName(), nextActivity());

		// Releasing puts the icon back at the position saved at the long press and starts no
		// second screen.
		touch(MotionEvent.ACTION_UP, savedX, searchY);
		assertEquals(savedX, params.x);
		assertEquals(savedY, params.y);
		assertNull(nextActivity());
		// Building the search screen must leave the stored engine preference at BING.
		Robolectric.buildActivity(MutiSearch_SubInput_Main.class, new Intent(app, MutiSearch_SubInput_Main.class)).setup();
		assertEquals(SearchType.BING, PrefsHelper.getPref(app, "sys_parameter", "search_engine", null));
	}

	@Test
	public void menuPointWithoutAScreenShowsTheIconAgain() {
		SystemUtils.startFloatingService(app);
		runService();
		// With the launcher on top, the poll can show the icon again once showIcons returns to
		// true.
		front(LAUNCHER);
		touch(MotionEvent.ACTION_DOWN, 300, 110);
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		int x = FloatingWindowService.getLastTouchX(service);
		// The last of the five menu points ("info") lies a radius (100dp) below the icon.
		float density = service.getResources().getDisplayMetrics().density;
		// At density 1.0 this is lastTouchY + 100 + 57 = lastTouchY + 157.
		int infoY = FloatingWindowService.getLastTouchY(service) + (int) (density * 100 + 0.5f) + (int) (density * 57 + 0.5f);
		touch(MotionEvent.ACTION_MOVE, x, infoY);
		assertEquals(View.INVISIBLE, icon.getVisibility());
		assertFalse(AppConfig.showIcons);
		touch(MotionEvent.ACTION_UP, x, infoY);
		assertEquals(FloatingWindowService.getLastTouchX(service), params.x);
		assertEquals(FloatingWindowService.getLastTouchY(service), params.y);
		// This point opens no screen, so within five seconds showIcons is restored and the poll
		// shows the icon.
		idle(5000);
		assertTrue(AppConfig.showIcons);
		assertEquals(View.VISIBLE, icon.getVisibility());
	}

	@Test
	public void longPressAfterRotationSnapsToTheEdgeOfTheRotatedScreen() {
		SystemUtils.startFloatingService(app);
		runService();
		RuntimeEnvironment.setQualifiers("land");
		service.onConfigurationChanged(app.getResources().getConfiguration());
		idle(10);
		touch(MotionEvent.ACTION_DOWN, 400, 110);
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		// The long press docks at the rotated screen's width, which shows the width was reread on
		// the configuration change.
		assertEquals(FloatingWindowService.getScreenWidth(service), FloatingWindowService.getLastTouchX(service));
	}

	@Test
	public void screenOffEndsPollWithoutStoppingServiceScreenOnRestartsItAndHomeKeyEndsLongPress() {
		SystemUtils.startFloatingService(app);
		runService();
		// The screen-off receiver reaches the service by starting it again. The test delivers that
		// Intent by hand with start id 2.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(10);
		Intent off = shadowOf(app).getNextStartedService();
		service.onStartCommand(off, 0, 2);
		// With no message 2009 left on the service's handler and no stop request, the poll has
		// ended while the service lives on.
		assertFalse(FloatingWindowService.getHandler(service).hasMessages(2009));
		assertNull(shadowOf(app).getNextStoppedService());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle(10);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
		idle(1000);
		// After screen-on and a second of idling, message 2009 is queued again.
		assertTrue(FloatingWindowService.getHandler(service).hasMessages(2009));

		touch(MotionEvent.ACTION_DOWN, 300, 110);
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		assertTrue(AppConfig.isPaused);
		// The reason extra "homekey" on ACTION_CLOSE_SYSTEM_DIALOGS ends the long-press pause.
		app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		idle(10);
		assertFalse(AppConfig.isPaused);
	}

	@Test
	public void destroyedServiceTakesItsIconAwayAndStartsItselfAgain() {
		SystemUtils.startFloatingService(app);
		runService();
		// Destroying takes the icon out of its window, leaving it with no parent, and starts the
		// service again.
		controller.destroy();
		assertNull(icon.getParent());
		assertEquals(FloatingWindowService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
