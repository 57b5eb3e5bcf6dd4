/*
 * Counts down in the background before fading out a CircleFlowIndicator. doInBackground sleeps a
 * millisecond per step and stops once elapsed reaches indicator.fadeOutTime. onPostExecute then
 * starts a fade-out animation on the UI thread with the indicator's listener. Calling reset while
 * the task runs zeroes the count, so with a fadeOutTime of 500 the fade starts at least 500 ms
 * after the last reset.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import com.jalvaza.web.view.CircleFlowIndicator;

public final class FadeOutTask extends AsyncTask {
	private boolean running;
	final CircleFlowIndicator indicator;
	private int elapsed;

	public FadeOutTask(CircleFlowIndicator indicator) {
		super();
		elapsed = 0;
		running = true;
		this.indicator = indicator;
	}

	public static boolean isRunning(FadeOutTask task) {
		return task.running;
	}
	
	private Void waitFadeOut() {
		while (running) {
			try {
				Thread.sleep(1L);
				// reset on the UI thread takes the same lock, so a reset is neither lost nor unseen.
				synchronized (this) {
					++elapsed;
				}
				if (elapsed == indicator.fadeOutTime) {
					running = false;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public final synchronized void reset() {
		elapsed = 0;
	}

	protected final Object doInBackground(Object[] params) {
		return waitFadeOut();
	}

	protected final void onPostExecute(Object result) {
			indicator.animation = AnimationUtils.loadAnimation(indicator
					.getContext(), android.R.anim.fade_out);
			indicator.animation.setAnimationListener(indicator.animationListener);
			indicator.startAnimation(indicator.animation);
		}
	}
