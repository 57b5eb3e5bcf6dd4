/*
 * Drives a banner title rotation that reschedules itself: each 10001 message shows the current
 * ad's title, advances the ad index, wrapping to 0 after the last ad, and posts another 10001 five
 * seconds later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class BannerRotateHandler extends Handler {
  final Url_NavigateActivity activity;

  public BannerRotateHandler( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case 10001:
        AdUrl u = (AdUrl) Url_NavigateActivity.getAdUrls(activity).get(Url_NavigateActivity.getAdIndex(activity));
        Url_NavigateActivity.getTitleView(activity).setText(u.title);
        // With 3 ads, index 2 equals count minus 1 and resets to 0; any lower index moves forward
        // by one.
        if (Url_NavigateActivity.getAdIndex(activity) == Url_NavigateActivity.getAdCount(activity) - 1) {
          Url_NavigateActivity.resetAdIndex(activity);
        } else {
          Url_NavigateActivity.advanceAdIndex(activity);
        }
        Url_NavigateActivity.getAdHandler(activity).sendEmptyMessageDelayed(10001, 5000);
        break;
    }
  }
}
