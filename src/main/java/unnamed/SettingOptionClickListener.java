/*
 * One listener serves two dialog buttons: a forceUpdate of 0 clears AppConfig.updateCheckState and
 * closes the update dialog, while any other value runs performExit and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.widget.SettingActivity;

public final class SettingOptionClickListener implements View.OnClickListener {

	 final SettingActivity activity;
	 final int forceUpdate;

	public SettingOptionClickListener(SettingActivity settings, int forceUpdate) {
		this.activity = settings;
		this.forceUpdate = forceUpdate;
	}

	public final void onClick(View v) {
		if (forceUpdate == 0) {
			AppConfig.updateCheckState = 0;
		    SettingActivity.getUpdateDialog(activity).dismiss();
	      } else {
	          SettingActivity.performExit(activity);
			this.activity.finish();
	      }
	}
}
