/*
 * Redraws the page indicator through generatePageControl each time the scroll layout reports a new
 * screen index.
 */
package unnamed;

import com.jalvaza.web.view.AppScrollLayout;
import com.jalvaza.web.view.PageControlView;

public final class PageControlScrollListener implements
		AppScrollLayout.OnScreenChangeListener {
	final PageControlView pageControl;

	public PageControlScrollListener(PageControlView view) {
		pageControl = view;
	}

	public final void onScreenChange(int index) {
		pageControl.generatePageControl(index);
	}
}
