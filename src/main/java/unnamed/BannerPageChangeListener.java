/*
 * Keeps the banner's page-indicator dots in step with the ViewPager: on each page selection it
 * lights the new dot, dims the one recorded as current, and passes the index back to the activity.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.jalvaza.web.R;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
  final Url_NavigateActivity activity;

  /**
   * Index of the lit dot; it starts at 0, so the first page counts as active before any selection
   * arrives.
   */
  int currentPage = 0;

  public BannerPageChangeListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onPageScrollStateChanged(int flag) {}

  @Override
public final void onPageScrolled(int index, float position, int offset) {}

  @Override
public final void onPageSelected(int index) {
    // When no dot exists at this index, the dots and currentPage stay as they were, but the
    // activity still gets the index.
    if (Url_NavigateActivity.getDotContainer(this.activity).getChildAt(index) != null) {
      ((ImageView) Url_NavigateActivity.getDotContainer(this.activity).getChildAt(index))
          .setImageResource(R.drawable.pagecontrol_active);
      // Skips the dimming when currentPage is past the last dot; e.g. currentPage 5 with 3 dots
      // dims nothing.
      if (Url_NavigateActivity.getDotContainer(this.activity).getChildCount() > this.currentPage) {
        ((ImageView) Url_NavigateActivity.getDotContainer(this.activity).getChildAt(this.currentPage))
            .setImageResource(R.drawable.pagecontrol_dim);
      }
      this.currentPage = index;
    }
    Url_NavigateActivity.setPageIndex(this.activity, index);
  }
}
