package unnamed;

import android.view.View;

import com.jalvaza.web.widget.SettingActivity;

public final class SettingOptionClickListener implements View.OnClickListener {

	 final SettingActivity activity;
	 final int action;

	public SettingOptionClickListener(SettingActivity settings, int action) {
		this.activity = settings;
		this.action = action;
	}

	public final void onClick(View v) {
		if (action == 0) {
			AppConfig.updateCheckState = 0;
		    com.jalvaza.web.widget.SettingActivity.getUpdateDialog(activity).dismiss();
	      } else {
	          com.jalvaza.web.widget.SettingActivity.performExit(activity);
			this.activity.finish();
	      }
	}
}
