package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalvaza.web.ui.MainActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.StandInServer;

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

	/** Starts the app as a launcher does and follows the splash to the home screen. */
	static View launch() {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Url_NavigateActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(Url_NavigateActivity.class, next).setup().get()
				.getWindow().getDecorView();
	}

	@Test
	public void homeScreenShowsBundledSitesAndCategories() throws Exception {
		// No server answers here, so the home screen is built from the bundled data alone.
		View home = launch();
		TestSupport.waitUntil(() -> TestSupport.texts(home).contains("新浪"));
		String shown = TestSupport.texts(home);
		System.out.println("== home screen, from the bundled data ==\n" + shown);
		assertTrue(shown.contains("应用中心"));
		assertTrue(shown.contains("添加网址"));
	}

	@Test
	public void homeScreenTakesTheServersAnswers() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			View home = launch();
			TextView ticker = (TextView) ((android.widget.TextSwitcher) home.findViewById(R.id.switcher)).getCurrentView();
			TestSupport.waitUntil(() -> ticker.getText().toString().contains("远帆新闻")
					&& TestSupport.texts(home).contains("远帆邮箱"));
			System.out.println("== home screen, after the server's answers ==\n" + TestSupport.texts(home));
			// the splash reported the launch (36), the home screen fetched the ads and the server sites
			// (the home data may come first from the refresh the splash's alarm starts) and reported the
			// active user
			TestSupport.waitUntil(() -> server.count("teamworkclick") > 0 && server.count("news") > 0);
			assertTrue(server.bodies("newhomelinks").stream().anyMatch(b -> b.contains("\"appID\":\"3\"")
					&& b.contains("\"count\":\"1\"")));
			assertEquals(1, server.count("appdetail"));
			assertEquals(1, server.count("applist"));
		} finally {
			server.stop();
		}
	}
}
