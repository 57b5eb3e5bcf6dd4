/*
 * Text watcher on the home search box. After each change it shows the search button when the
 * trimmed text is non-empty and the scan button otherwise, so exactly one of the two is visible.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class SearchOrScanTextWatcher implements TextWatcher {
  final Url_NavigateActivity activity;

  public SearchOrScanTextWatcher( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void afterTextChanged(Editable s) {}

  @Override
public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // Reads the box through the activity rather than the CharSequence passed in. Trimming makes
    // text of only spaces count as empty, which shows the scan button.
    String searchText = Url_NavigateActivity.getSearchInput(activity).getText().toString().trim();
    if (searchText != null && !"".equals(searchText)) {
      Url_NavigateActivity.getSearchButton(activity).setVisibility(View.VISIBLE);
      Url_NavigateActivity.getScanButton(activity).setVisibility(View.GONE);
    } else {
      Url_NavigateActivity.getSearchButton(activity).setVisibility(View.GONE);
      Url_NavigateActivity.getScanButton(activity).setVisibility(View.VISIBLE);
    }
  }
}
