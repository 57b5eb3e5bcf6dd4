/*
 * Dismisses the dialog on click and does nothing else; the activity is stored, but onClick does
 * not use it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.jalvaza.web.url.Url_EditActivity;

public final class UrlEditCancelListener implements View.OnClickListener {
	final Url_EditActivity activity;

	final Dialog dialog;

	public UrlEditCancelListener(Url_EditActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
