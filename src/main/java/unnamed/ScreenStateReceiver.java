package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.web.appli.BSApplication;

/**
 * Starts the floating service when the screen turns on and stops it when the screen turns off.
 * Other broadcasts are ignored.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
  final BSApplication application;

  public ScreenStateReceiver( BSApplication application) {
    this.application = application;
  }

  @Override
public final void onReceive(final Context context, Intent intent) {
    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      SystemUtils.startFloatingService(context);
    }
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      SystemUtils.stopFloatingService(context);
    }
  }
}
