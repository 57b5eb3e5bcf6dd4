/*
 * Click handler that empties the search field, which it reaches through a static getter on the
 * search activity.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class ClearInputClickListener implements View.OnClickListener {
	final MutiSearch_SubInput_Main activity;

	public ClearInputClickListener(MutiSearch_SubInput_Main MutiSearch_SubInput_Main) {
		activity = MutiSearch_SubInput_Main;
	}

	public final void onClick(View v) {
		com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main.getSearchEdit().setText("");
	}
}
