/*
 * Opens the link of the ad before the current one, wrapping from the first ad to the last; nothing
 * happens when there are no ads or the link is blank.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class PreviousItemClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  public PreviousItemClickListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View v) {
    if (Url_NavigateActivity.getAdUrls(activity) != null && Url_NavigateActivity.getAdUrls(activity).size() > 0) {
      int prevIndex = Url_NavigateActivity.getAdIndex(activity);
      if (prevIndex == 0) {
        // e.g. with 4 ads and index 0, the previous ad is index 3.
        prevIndex = Url_NavigateActivity.getAdCount(activity) - 1;
      } else {
        prevIndex--;
      }
      String url = ((AdUrl) Url_NavigateActivity.getAdUrls(activity).get(prevIndex)).link;
      // The literal text "null" counts as missing, along with null and the empty string.
      if (url != null && !url.equals("") && !url.equals("null")) {
        activity.openUrl(null, url);
      }
    }
  }
}
