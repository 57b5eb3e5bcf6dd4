/*
 * Dismisses the activity's search popup when a touch lands outside it, and reports only that touch
 * as consumed, so other touches are handled as usual.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class OutsideTouchDismissListener implements View.OnTouchListener {
  final Url_NavigateActivity activity;

  public OutsideTouchDismissListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final boolean onTouch(View v, MotionEvent event) {
    boolean handled = false;
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
      Url_NavigateActivity.getSearchPopup(activity).dismiss();
      handled = true;
    }
    return handled;
  }
}
