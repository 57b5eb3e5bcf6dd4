/*
 * Closes the given DownloadActivity by finishing it whenever the view this listener is set on is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.widget.DownloadActivity;

public final class CloseClickListener implements View.OnClickListener {
	final DownloadActivity activity;

	public CloseClickListener(DownloadActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
