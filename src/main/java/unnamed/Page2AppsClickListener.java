/*
 * Click listener that toggles page 2's suggestion list through static accessors on
 * MutiSearch_SubInput_page2, so it reaches whichever page instance those accessors hold.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

public final class Page2AppsClickListener
  implements View.OnClickListener
{
  final MutiSearch_SubInput_page2 page;

  public Page2AppsClickListener(MutiSearch_SubInput_page2 page)
  {
    this.page = page;
  }

  /**
   * Showing the suggestion list also hides the main list, so this
   * click never leaves both visible.
   */
  public final void onClick(View v)
  {
    // Only GONE counts as hidden, so an INVISIBLE list is treated as shown and set to GONE.
    if (MutiSearch_SubInput_page2.getSuggestListView().getVisibility() == View.GONE)
    {
      MutiSearch_SubInput_page2.getSuggestListView().setVisibility(View.VISIBLE);
      MutiSearch_SubInput_page2.getMainListView().setVisibility(View.GONE);
    }
    else
    {
      // The main list is left as it is, so after this both lists can be gone.
      MutiSearch_SubInput_page2.getSuggestListView().setVisibility(View.GONE);
    }
  }
}
