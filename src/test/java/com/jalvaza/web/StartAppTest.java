package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.jalvaza.web.ui.MainActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.PrefsHelper;

/**
 * The start: the launcher opens the splash, which opens the home screen. The README's start
 * command runs this class and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Starts the app as a launcher does, on a phone that has been touched, and follows the splash to the home screen. */
	static ActivityController<Url_NavigateActivity> launchHome() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Url_NavigateActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Url_NavigateActivity.class, next).setup();
	}

	/** The home screen's view, after launchHome. */
	static View launch() {
		return launchHome().get().getWindow().getDecorView();
	}

	@Test
	public void homeScreenShowsBundledSitesAndCategories() throws Exception {
		// Offline, so the home screen is built from the bundled data alone.
		AppConfig.networkType = -1;
		View home = launch();
		TestSupport.waitUntil(() -> TestSupport.texts(home).contains("新浪"));
		String shown = TestSupport.texts(home);
		System.out.println("== home screen, from the bundled data ==\n" + shown);
		assertTrue(shown.contains("应用中心"));
		assertTrue(shown.contains("添加网址"));
		assertTrue(shown.contains("资讯"));
		assertTrue(shown.contains("更多分类"));
		assertTrue(shown.contains("实用查询"));
		assertTrue(shown.contains("申请合作")); // shown with no ads too
	}

	@Test
	public void homeScreenTakesTheServersAnswers() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			ActivityController<Url_NavigateActivity> home = launchHome();
			View root = home.get().getWindow().getDecorView();
			TextView ticker = (TextView) ((TextSwitcher) root.findViewById(R.id.switcher)).getCurrentView();
			// The ads are shown as they come; the server's sites are stored and shown when the user
			// comes back to the home screen.
			TestSupport.waitUntil(() -> ticker.getText().toString().contains("远帆新闻")
					&& (Long) PrefsHelper.getPref(home.get(), "sys_parameter", "lastupdatecustomurltime", -1L) != -1L);
			home.pause().resume();
			TestSupport.waitUntil(() -> TestSupport.texts(root).contains("远帆邮箱"));
			String shown = TestSupport.texts(root);
			System.out.println("== home screen, after the server's answers ==\n" + shown);
			assertTrue(shown.contains("远帆头条") && shown.contains("远帆财经") && shown.contains("远帆天气")); // the server's home data
			// the splash reported the launch (36); the home screen asked for the ads, the server's sites
			// and the home data, and reported the active user
			TestSupport.waitUntil(() -> server.count("teamworkclick") > 0 && server.count("news") > 0);
			assertTrue(server.bodies("newhomelinks").stream().anyMatch(b -> b.contains("\"appID\":\"3\"")
					&& b.contains("\"count\":\"1\"")));
			assertEquals(1, server.count("appdetail"));
			assertEquals(1, server.count("applist"));
			assertEquals(1, server.count("news"));
		} finally {
			server.stop();
		}
	}
}
