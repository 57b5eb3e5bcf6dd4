/*
 * Tags the clicked view with its NavigateSubClass and then hands the view to the activity's
 * openSubClass, so the sub-class can be taken from the tag.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class SubClassClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  final NavigateSubClass subClass;

  public SubClassClickListener( Url_NavigateActivity activity,  NavigateSubClass subClass) {
    this.activity = activity;
    this.subClass = subClass;
  }

  @Override
public final void onClick(View v) {
    v.setTag(subClass);
    Url_NavigateActivity.openSubClass(activity, v);
  }
}
