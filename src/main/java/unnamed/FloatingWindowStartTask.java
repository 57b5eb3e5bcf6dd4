/*
 * Unless AppConfig.isUpdating is set, snaps the recorded touch point of the floating view to the
 * nearer screen side and builds the menu points there. It then tries to start an activity carrying
 * x, y and long-action extras, re-applies the layout and sets AppConfig.isPaused, which makes
 * FloatingWindowHandler's moves return to that point.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.jalvaza.web.service.FloatingWindowService;

public final class FloatingWindowStartTask implements Runnable {
	FloatingWindowService service;

	public FloatingWindowStartTask(FloatingWindowService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!AppConfig.isUpdating) {
			// No screen of this program takes the long-press intent, so it names none.
			Intent intent = new Intent();
			FloatingWindowService.setLastTouchX(this.service,FloatingWindowService.getLayoutParams(this.service).x);
			// snap to the nearer side of the screen
			if (FloatingWindowService.getLayoutParams(this.service).x >= FloatingWindowService.getScreenWidth(this.service) / 2) {
				FloatingWindowService.setLastTouchX(this.service,FloatingWindowService.getScreenWidth(this.service));
			} else {
				FloatingWindowService.setLastTouchX(this.service,0);
			}
			FloatingWindowService.setLastTouchY(this.service,FloatingWindowService.getLayoutParams(this.service).y);
			FloatingWindowService.buildMenuPoints(service,FloatingWindowService.getLastTouchX(service),FloatingWindowService.getLastTouchY(service));
			intent.putExtra("x", FloatingWindowService.getLastTouchX(this.service));
			intent.putExtra("y", FloatingWindowService.getLastTouchY(this.service));

			intent.putExtra("taskId", "floating");
			intent.putExtra("islongaction", "true");
			intent.setFlags(268435456);
			// A missing activity is swallowed, so the layout update and the pause still happen.
			try {
				this.service.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			// The layout params are not changed here; only the recorded touch point holds the
			// snapped x.
			FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
			AppConfig.isPaused = true;
		}
	}
}
