/*
 * Opens a fixed page in the in-app web view with the shared query parameters appended, and
 * increments the active-user counter pendingCountC on each click.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class WebPageClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  String baseUrl = "";

  String title = "";

  public WebPageClickListener( Url_NavigateActivity activity,  String title,  String baseUrl) {
    this.activity = activity;
    this.baseUrl = baseUrl;
    this.title = title;
  }

  @Override
public final void onClick(View v) {
    ActiveUserReporter.pendingCountC++;
    Intent browse = new Intent();
    browse.setClass(Url_NavigateActivity.getContext(activity), CPWebViewActivity.class);
    // "?" starts a new query and "&" extends one: "x.com/p" becomes "x.com/p?" plus the
    // parameters, and "x.com/p?a=1" becomes "x.com/p?a=1&" plus them.
    if (baseUrl.indexOf("?") == -1) {
      browse.setData(Uri.parse(baseUrl + "?" + AppConfig.commonParams + AppConfig.vtSuffix));
      browse.putExtra("name", title);
    } else {
      browse.putExtra("name", title);
      browse.setData(Uri.parse(baseUrl + "&" + AppConfig.commonParams + AppConfig.vtSuffix));
    }
    activity.startActivity(browse);
  }
}
