/*
 * Turns the search field into a launcher: when it gains focus, the focus is cleared, the default
 * search mode is set to URL and the multi-search input screen is started.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {
  final Url_NavigateActivity activity;

  public SearchFocusListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onFocusChange(View v, boolean hasFocus) {
    // clearFocus below calls back with hasFocus false; only gaining focus opens the search screen
    if (!hasFocus) return;
    Url_NavigateActivity.getSearchInput(activity).clearFocus();
    // Shared static state, set before startActivity.
    AppState.defaultBrowser = SearchType.URL;
    Intent intent = new Intent(activity, MutiSearch_SubInput_Main.class);
    activity.startActivity(intent);
  }
}
