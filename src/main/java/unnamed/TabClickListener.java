/*
 * Click handler for one of two tabs. It switches the view pager to its fixed tab index, highlights
 * that tab's label and dims the other. Indexes other than 0 and 1 still move the pager but leave
 * both label colors unchanged.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.R;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class TabClickListener implements View.OnClickListener {
	final MutiSearch_SubInput_Main activity;
	private int tabIndex;

	public TabClickListener(MutiSearch_SubInput_Main searchActivity, int index) {
		activity = searchActivity;
		tabIndex = index;
	}

	public final void onClick(View v) {
		MutiSearch_SubInput_Main.getViewPager(activity).setCurrentItem(tabIndex);
		if (tabIndex == 0) {
			MutiSearch_SubInput_Main.getTabText1(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.blue_text_color));
			MutiSearch_SubInput_Main.getTabText2(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.setting_text_color));
		} else if (tabIndex == 1) {
			MutiSearch_SubInput_Main.getTabText1(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.setting_text_color));
			MutiSearch_SubInput_Main.getTabText2(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.blue_text_color));
		}
	}
}
