/*
 * Dismisses the SettingActivity's popupDialog on click; that field must already hold a dialog, or
 * the click throws.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.widget.SettingActivity;

public final class DismissClickListener implements
		android.view.View.OnClickListener {
	final SettingActivity activity;

	public DismissClickListener(SettingActivity widget) {
		this.activity = widget;
	}

	public final void onClick(View v) {
		activity.popupDialog.dismiss();
	}

}
