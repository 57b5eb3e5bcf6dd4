/*
 * Focus-change listener bound to the search activity. It receives focus changes and ignores them,
 * so focus has no effect on the screen.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final MutiSearch_SubInput_Main activity;

	public SearchFocusChangeListener(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
	}
}
