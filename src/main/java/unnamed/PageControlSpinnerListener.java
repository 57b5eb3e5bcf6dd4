/*
 * Redraws the page indicator with generatePageControl for the selected spinner position, passing
 * that position as the page index.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.web.view.PageControlView;

public final class PageControlSpinnerListener implements
		AdapterView.OnItemSelectedListener {
	final PageControlView pageControl;

	public PageControlSpinnerListener(PageControlView pageControlView) {
		pageControl = pageControlView;
	}

	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		this.pageControl.generatePageControl(position);
	}

	/**
	 * Clearing the selection leaves the indicator as it was.
	 */
	public final void onNothingSelected(AdapterView parent) {
	}
}
