package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.web.url.Url_NavigateActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchSubmitClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  /**
   * Matches, case-insensitively, a run with no slashes that ends in a listed top-level domain,
   * e.g. "news.example.com/x" matches and "hello world" does not.
   */
  String domainRegex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";

  Pattern domainPattern = Pattern.compile(domainRegex, Pattern.CASE_INSENSITIVE);

  public SearchSubmitClickListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View v) {
    String searchText = Url_NavigateActivity.getSearchInput(activity).getText().toString().trim();
    // Empty or blank input shows a toast and starts nothing.
    if (searchText == null || "".equals(searchText)) {
      Toast.makeText(Url_NavigateActivity.getContext(activity), "输入文字不能为空", Toast.LENGTH_SHORT).show();
    } else {
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      Uri uri = null;
      try {
        Matcher matcher = domainPattern.matcher(searchText);
        if (ChineseTextDetector.containsChinese(searchText) || !matcher.find()) {
          uri =
              Uri.parse(AppConfig.searchUrl + Url_NavigateActivity.getChannelParam(activity) + "&k=" + URLEncoder.encode(searchText, "UTF-8"));
        } else {
          // Text that already starts with a scheme is used as it is.
          if (searchText.startsWith("http://") || searchText.startsWith("https://")) {
            uri = Uri.parse(searchText);
          } else {
            uri = Uri.parse("http://" + searchText);
          }
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      intent.setData(uri);
      activity.startActivity(intent);
    }
  }
}
