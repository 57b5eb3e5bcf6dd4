/*
 * Broadcast receiver tied to one FloatingWindowService that reacts only to the Home key's
 * dialog-close reason.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.web.service.FloatingWindowService;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS. The Home key ends the paused state of a long press, so the
 * floating button moves again.
 */
public final class CloseDialogReceiver extends BroadcastReceiver {
	final FloatingWindowService service;

	public CloseDialogReceiver(FloatingWindowService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The reason extra may be missing; calling equals on the literal turns a null extra into
		// false instead of an exception.
		if ("homekey".equals(intent.getStringExtra("reason"))) {
			// The service's pending task is cancelled before the flag is cleared.
			FloatingWindowService.getFloatingView(service).removeCallbacks(FloatingWindowService.getActiveTask(service));
			AppConfig.isPaused = false;
		}
	}
}
