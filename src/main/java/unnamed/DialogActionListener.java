/*
 * Handles the update dialog's two buttons: action 0 sets AppConfig.updateCheckState to 0 and
 * dismisses the dialog, while any other action runs the activity's exit preparation and finishes
 * it.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.url.Url_NavigateActivity;

public final class DialogActionListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  final int action;

  public DialogActionListener( Url_NavigateActivity activity, int action) {
    this.activity = activity;
    this.action = action;
  }

  @Override
public final void onClick(View v) {
    if (action == 0) {
      AppConfig.updateCheckState = 0;
      Url_NavigateActivity.getUpdateDialog(activity).dismiss();
    } else {
      Url_NavigateActivity.prepareExit(activity);
      activity.finish();
    }
  }
}
