package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class FocusRequestTouchListener implements  View.OnTouchListener {
  final Url_NavigateActivity activity;

  public FocusRequestTouchListener( Url_NavigateActivity activity) {
    this.activity = activity;

  }

  @Override
public final boolean onTouch(View v, MotionEvent event) {
    // Any touch on the page moves focus to the page itself, off the search box. Returning false lets
    // the touched view still handle the event.
    Url_NavigateActivity.getSearchBar(activity).requestFocus();
    return false;
  }
}
