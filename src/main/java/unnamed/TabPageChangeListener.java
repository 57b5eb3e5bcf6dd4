/*
 * Page-change listener that slides the tab cursor under the selected page and recolors the two tab
 * labels. The slide distance per tab is computed once in the constructor from the activity's
 * cursor offset and width, so those values must already be set when this listener is created. The
 * activity's current index is read as the animation start and then replaced with the new page.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

import com.jalvaza.web.R;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MutiSearch_SubInput_Main activity;
	int tabDistance;

	public TabPageChangeListener(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
		// One tab step is the cursor width plus its offset on both sides. For example, offset 20
		// and width 100 give a step of 140 pixels.
		tabDistance = MutiSearch_SubInput_Main.getCursorOffset(activity) * 2
				+ MutiSearch_SubInput_Main.getCursorWidth(activity);
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		// Animates from the previous index to the new one. For example, moving from page 0 to 1
		// with a step of 140 slides x from 0 to 140.
		TranslateAnimation animation = new TranslateAnimation(
				tabDistance * MutiSearch_SubInput_Main.getCurrentIndex(activity), tabDistance
						* position, 0.0F, 0.0F);
		// Must run after the start position is read above. Otherwise the cursor would animate from
		// the new position to itself.
		MutiSearch_SubInput_Main.setCurrentIndex(activity, position);
		// fillAfter keeps the cursor drawn at the end position once the 300 ms animation ends,
		// since the animation does not move the view's layout position.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		MutiSearch_SubInput_Main.getCursorLayout(activity).startAnimation(animation);
		if (position == 0) {
			MutiSearch_SubInput_Main.getTabText1(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.blue_text_color));
			MutiSearch_SubInput_Main.getTabText2(activity)
					.setTextColor(
							activity.getResources().getColor(
									R.color.setting_text_color));
		} else if (position == 1) {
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
