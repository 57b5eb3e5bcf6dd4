/*
 * Touch listener that dismisses the search activity's popup window when a touch lands outside it
 * and reports that touch as handled. Every other touch returns false so it keeps its normal
 * handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class SubInputTouchListener implements View.OnTouchListener {
	final MutiSearch_SubInput_Main activity;

	public SubInputTouchListener(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		boolean touchHandled = false;
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			MutiSearch_SubInput_Main.getPopupWindow(activity).dismiss();
			touchHandled = true;
		}

		return touchHandled;
	}
}
