/*
 * Opens a navigation item in the in-app web view when its cell is clicked. "moreClassData" items
 * get a category URL built from the base URL, the sub-class id and the last character of the vt
 * suffix; other items use their own URL with the shared query parameters appended.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvaza.web.ui.CPWebViewActivity;

final class ItemClickListener implements View.OnClickListener {
  NavigateItem item = null;

  final NavigateItemAdapter adapter;

  private String baseUrl = "http://nav.example/class/sub4client/id/";

  public ItemClickListener( NavigateItemAdapter adapter,  NavigateItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  

  @Override
  public final void onClick(View arg0) {
    String url = null;
    if (item != null && item.classId.equals("moreClassData")) {
      Intent browse = new Intent(adapter.context, CPWebViewActivity.class);
      browse.putExtra("name", item.name);
      // Keeps only the final character, e.g. a suffix ending in "1" gives
      // ".../id/<subClassId>/vt/1".
      String vt =
          AppConfig.vtSuffix.substring(AppConfig.vtSuffix.length() - 1,
              AppConfig.vtSuffix.length());
      browse.setData(Uri.parse(baseUrl.concat(item.subClassId).concat("/vt/").concat(vt)));
      adapter.context.startActivity(browse);
    } else {

      Intent browse = new Intent();
      browse.setClass(adapter.context, CPWebViewActivity.class);

      url = item.url;
      // An item without a URL does nothing when clicked.
      if (url == null) {
        return;
      }
      // Chooses the separator so the parameters start a query or extend one: "a.com/x" gets "?",
      // "a.com/x?p=1" gets "&".
      if (url.indexOf("?") == -1) {
        browse.putExtra("name", item.name);
        browse.setData(Uri.parse(url + "?" + AppConfig.commonParams + AppConfig.vtSuffix));
      } else {
        browse.putExtra("name", item.name);
        browse.setData(Uri.parse(url + "&" + AppConfig.commonParams + AppConfig.vtSuffix));
      }
      adapter.context.startActivity(browse);
    }
  }
}
