/*
 * Animates and shows a floating view owned by FloatingWindowService, reaching its layout params,
 * step deltas and last touch point through static accessors. Code 3 moves the view one step and
 * reposts itself every 30 ms while x stays strictly between 0 and the right limit, then hands over
 * to code 5, which clamps y and places the view. Code 4 sends a view that is not at x 0 to the
 * screen width, and code 2009 refreshes visibility and repeats every second. When icons are off or
 * AppConfig.isPaused is set, codes 3 and 5 restore the last touch point instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvaza.web.service.FloatingWindowService;

public final class FloatingWindowHandler extends Handler {
	
	final FloatingWindowService service;

	public FloatingWindowHandler(FloatingWindowService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			if (!AppConfig.showIcons || AppConfig.isPaused) {
				FloatingWindowService.getLayoutParams(service).x = FloatingWindowService.getLastTouchX(service);
				FloatingWindowService.getLayoutParams(service).y = FloatingWindowService.getLastTouchY(service);
			} else {
				// The deltas sit in getFloatingPosition, index 0 for x and 1 for y. With arg1 100,
				// arg2 50 and deltas 5 and 4, x becomes 105 and y 54, and if 105 is in range the
				// next step is posted with those values.
				int x = msg.arg1;
				int y = msg.arg2;
				x += FloatingWindowService.getFloatingPosition(service)[0];
				if (y <= 0
						|| y >= FloatingWindowService.getBottomLimit(service) - FloatingWindowService.getFloatingView(service).getHeight()) {
					// bounce off the top or bottom edge
					FloatingWindowService.getFloatingPosition(service)[1] = -1 * FloatingWindowService.getFloatingPosition(service)[1];
					// A y past the lower limit is pulled back to it before the flipped delta is
					// added, so the view restarts from the edge.
					if (y > FloatingWindowService.getBottomLimit(service) - FloatingWindowService.getFloatingView(service).getHeight()) {
						y = FloatingWindowService.getBottomLimit(service) - FloatingWindowService.getFloatingView(service).getHeight();
					}
				}

				y += FloatingWindowService.getFloatingPosition(service)[1];

				if (x > 0 && x < FloatingWindowService.getScreenWidth(service) - FloatingWindowService.getFloatingView(service).getWidth()) {
					Message next = FloatingWindowService.getHandler(service).obtainMessage();
					next.what = 3;
					next.arg1 = x;
					next.arg2 = y;
					FloatingWindowService.getHandler(service).sendMessageDelayed(next, 30);
				} else {
					// a side was reached: stick to it
					Message next = FloatingWindowService.getHandler(service).obtainMessage();
					next.what = 5;
					// An x at or below 0 settles at the left edge; anything else settles at the
					// screen width.
					if (x <= 0) {
						next.arg1 = 0;
					} else {
						next.arg1 = FloatingWindowService.getScreenWidth(service);
					}
					next.arg2 = y;
					FloatingWindowService.getHandler(service).sendMessage(next);
				}
				// The params take this step's position even when code 5 moves the view next.
				FloatingWindowService.getLayoutParams(service).x = x;
				FloatingWindowService.getLayoutParams(service).y = y;
			}

			FloatingWindowService.getWindowManager(service).updateViewLayout(FloatingWindowService.getFloatingView(service), FloatingWindowService.getLayoutParams(service));
			break;
		case 5:
			if (!AppConfig.showIcons || AppConfig.isPaused) {
				FloatingWindowService.getLayoutParams(service).x = FloatingWindowService.getLastTouchX(service);
				FloatingWindowService.getLayoutParams(service).y = FloatingWindowService.getLastTouchY(service);
			} else {
				int x = msg.arg1;
				int y = msg.arg2;
				// A y above the top margin is set to the margin less 15dp, so a margin of 60 at
				// density 2 gives 60 - 30 = 30; a y below the screen height minus the margin is
				// held at that value.
				if (y < FloatingWindowService.getTopMargin(service)) {
					y = FloatingWindowService.getTopMargin(service) - (int) (service.getApplicationContext().getResources()
							.getDisplayMetrics().density * 15f + 0.5f);
				} else if (y > DeviceInfo.screenHeight - FloatingWindowService.getTopMargin(service)) {
					y = DeviceInfo.screenHeight - FloatingWindowService.getTopMargin(service);
				}
				FloatingWindowService.getLayoutParams(service).x = x;
				FloatingWindowService.getLayoutParams(service).y = y;
			}
			FloatingWindowService.getWindowManager(service).updateViewLayout(FloatingWindowService.getFloatingView(service), FloatingWindowService.getLayoutParams(service));
			break;
		case 4:

			// A view at x 0 stays at the left, and the window is not updated.
			if (FloatingWindowService.getLayoutParams(service).x != 0) {
				FloatingWindowService.getLayoutParams(service).x = FloatingWindowService.getScreenWidth(service);
				FloatingWindowService.getWindowManager(service).updateViewLayout(FloatingWindowService.getFloatingView(service), FloatingWindowService.getLayoutParams(service));

			}

			break;
		case 2009:
			FloatingWindowService.setDeskFloatingShown(service, ((Boolean) PrefsHelper.getPref(service, "sys_parameter",
					"isshow_deskfloating", Boolean.valueOf(true))).booleanValue());
			// The counter rises on every poll, whether the view is shown or not, and nothing here
			// resets it.
			FloatingWindowService.incrementClickCount(service);

			if (service.isHomeForeground() && FloatingWindowService.isDeskFloatingShown(service)) {
				// The view is visible only on the home screen with the feature on, icons enabled
				// and from the fourth poll on.
				if (AppConfig.showIcons && FloatingWindowService.getClickCount(service) >= 4)
					FloatingWindowService.getFloatingView(service).setVisibility(View.VISIBLE);
				else {
					FloatingWindowService.getFloatingView(service).setVisibility(View.INVISIBLE);
				}
			} else {
				FloatingWindowService.getFloatingView(service).setVisibility(View.INVISIBLE);
			}
			FloatingWindowService.getWindowManager(service).updateViewLayout(FloatingWindowService.getFloatingView(service), FloatingWindowService.getLayoutParams(service));
			// poll again every second
			FloatingWindowService.getHandler(service).sendEmptyMessageDelayed(2009, 1000);
			break;

		default:
			break;
		}
	}

}
