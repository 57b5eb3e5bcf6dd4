/*
 * Relays each message this Handler receives to the navigate activity's handleMessage, after
 * Handler's own default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class ActivityMessageHandler extends Handler {
  final Url_NavigateActivity activity;

  public ActivityMessageHandler( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    activity.handleMessage(msg);
  }
}
