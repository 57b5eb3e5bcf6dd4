/*
 * Holds a current screen index, starting at 0, which getCurrentScreenIndex reports, and one
 * OnScreenChangeListener.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout of screens shown one at a time. No screen uses it; it holds only what PageControlView
 * uses.
 */
public class AppScrollLayout extends FrameLayout {
	private int currentScreen = 0;
	private OnScreenChangeListener screenChangeListener;

	public AppScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurrentScreenIndex() {
		return currentScreen;
	}

	/**
	 * Only one listener is kept; each call replaces the previous one.
	 */
	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		screenChangeListener = listener;
	}

	public interface OnScreenChangeListener {
		void onScreenChange(int index);
	}
}
