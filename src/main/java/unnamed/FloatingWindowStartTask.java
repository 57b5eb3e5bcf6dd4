package unnamed;

import android.content.Intent;

import com.jalvaza.web.service.FloatingWindowService;

/**
 * Runs at the end of a long press. It snaps the view to the nearer side, saves the position, opens
 * the activity with it, and pauses the animation. It does nothing while AppConfig.isUpdating is
 * set.
 */
public final class FloatingWindowStartTask implements Runnable {
	/**
	 * Not set here; it must be assigned before run.
	 */
	FloatingWindowService service;

	@Override
	public final void run() {
		if (!AppConfig.isUpdating) {
			Intent intent = new Intent(this.service, null);
			FloatingWindowService.setSavedX(this.service,FloatingWindowService.getLayoutParams(this.service).x);
			// snap to the nearer side of the screen
			if (FloatingWindowService.getLayoutParams(this.service).x >= DeviceInfo.screenWidth / 2) {
				FloatingWindowService.setSavedX(this.service,DeviceInfo.screenWidth);
			} else {
				FloatingWindowService.setSavedX(this.service,0);
			}
			FloatingWindowService.setSavedY(this.service,FloatingWindowService.getLayoutParams(this.service).y);
			FloatingWindowService.updatePosition(service,FloatingWindowService.getSavedX(service),FloatingWindowService.getSavedY(service));
			intent.putExtra("x", FloatingWindowService.getSavedX(this.service));
			intent.putExtra("y", FloatingWindowService.getSavedY(this.service));

			intent.putExtra("taskId", "floating");
			intent.putExtra("islongaction", "true");
			intent.setFlags(268435456);
			this.service.startActivity(intent);
			FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
			// Once this is set, handler cases 3 and 5 fall back to the saved position.
			AppConfig.isPaused = true;
		}
	}
}
