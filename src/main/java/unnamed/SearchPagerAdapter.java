package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;

import java.util.ArrayList;
import java.util.List;

/**
 * Each page is a prebuilt view, and that view is also the page object, so pages must hold Views
 * and page identity is reference equality.
 */
public final class SearchPagerAdapter extends PagerAdapter
{
  final MutiSearch_SubInput_Main host;
  List pages = new ArrayList();

  public SearchPagerAdapter(MutiSearch_SubInput_Main paramMutiSearch_SubInput_Main, ArrayList paramArrayList)
  {
    this.host = paramMutiSearch_SubInput_Main;
    this.pages = paramArrayList;
  }

  /**
   * Removes the view found at the position in the list, not the passed object.
   */
  public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
  {
    ((ViewPager)paramViewGroup).removeView((View)this.pages.get(paramInt));
  }

  public final int getCount()
  {
    return this.pages.size();
  }

  /**
   * Adds the view to the pager and returns that same view as the page key.
   */
  public final Object instantiateItem(View paramView, int paramInt)
  {
    ((ViewPager)paramView).addView((View)this.pages.get(paramInt));
    return this.pages.get(paramInt);
  }

  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader)
  {
  }

  public final Parcelable saveState()
  {
    return null;
  }

  public final void startUpdate(View paramView)
  {
  }
}
