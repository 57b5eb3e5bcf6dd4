package com.jalvaza.web;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import unnamed.AppDatabase;

/** Shared test helpers: a fresh database handle per test, waiting on the app's threads, screen text. */
public final class TestSupport {
	private TestSupport() {
	}

	/** The app keeps its database handles in a process-wide singleton; each test gets a new database. */
	public static void reset() throws Exception {
		Field f = AppDatabase.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Starts the stand-in on the port the app's URLs use; the hosts file maps their hosts here. */
	public static StandInServer server() throws Exception {
		StandInServer server = new StandInServer(80);
		server.start();
		return server;
	}

	/** Runs the main looper (the app's AsyncTasks post their results there) until the condition holds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("condition not reached in time");
	}

	/** The texts of the shown TextViews below a view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
