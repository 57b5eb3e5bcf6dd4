/*
 * Each scroll makes the indicator visible and redraws it. When fadeOutTime is above 0, a scroll
 * also starts a FadeOutTask or resets the one that is running. animationListener hides the view
 * once the fade animation ends.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import unnamed.FadeOutTask;

/**
 * Page indicator of a ViewFlow that fades out fadeOutTime ms after the last scroll. No screen
 * uses it; it holds only what FadeOutTask and FlowIndicator use.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	/**
	 * The default of 0 keeps the indicator shown after scrolling, since no fade task is started.
	 */
	public int fadeOutTime = 0;
	public Animation animation;
	public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation a) {
		}

		public void onAnimationRepeat(Animation a) {
		}

		public void onAnimationEnd(Animation a) {
			// GONE also frees the indicator's layout space until the next scroll makes it visible
			// again.
			setVisibility(View.GONE);
		}
	};
	private ViewFlow viewFlow;
	private FadeOutTask timer;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	public void onScrolled(int h, int v, int oldh, int oldv) {
		setVisibility(View.VISIBLE);
		if (fadeOutTime > 0) {
			// A running task is reset rather than doubled, so steady scrolling keeps pushing the
			// fade back.
			if (timer == null || !FadeOutTask.isRunning(timer)) {
				timer = new FadeOutTask(this);
				timer.execute();
			} else {
				timer.reset();
			}
		}
		invalidate();
	}

	public void onSwitched(View view, int position) {
		invalidate();
	}
}
