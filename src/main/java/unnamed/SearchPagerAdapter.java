/*
 * Pager adapter over a fixed list of prebuilt views: pages are added to and removed from the pager
 * by position, and each page's key object is the view itself.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

import java.util.ArrayList;
import java.util.List;

public final class SearchPagerAdapter extends PagerAdapter
{
  final MutiSearch_SubInput_Main host;
  List pages = new ArrayList();

  public SearchPagerAdapter(MutiSearch_SubInput_Main host, ArrayList pages)
  {
    this.host = host;
    this.pages = pages;
  }

  public final void destroyItem(ViewGroup container, int position, Object object)
  {
    container.removeView((View)this.pages.get(position));
  }

  public final int getCount()
  {
    return this.pages.size();
  }

  public final Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)this.pages.get(position));
    return this.pages.get(position);
  }

  public final boolean isViewFromObject(View view, Object object)
  {
    // Identity comparison works because instantiateItem returns the page view as its key.
    return view == object;
  }

  public final void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  public final Parcelable saveState()
  {
    // No pager state is saved, and restoreState ignores what it is given.
    return null;
  }

  public final void startUpdate(View container)
  {
  }
}
