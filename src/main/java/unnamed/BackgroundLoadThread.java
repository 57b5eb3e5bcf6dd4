/*
 * Runs the navigate activity's syncNavigateData on a separate thread, so the caller does not block
 * while it runs.
 */
package unnamed;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class BackgroundLoadThread extends Thread {
  final Url_NavigateActivity activity;

  public BackgroundLoadThread( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void run() {
    super.run();
    activity.syncNavigateData();
  }
}
