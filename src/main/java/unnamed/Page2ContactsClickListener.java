/*
 * Click listener that toggles page 2's main list through static accessors on
 * MutiSearch_SubInput_page2.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

public final class Page2ContactsClickListener
  implements View.OnClickListener
{
  final MutiSearch_SubInput_page2 page;

  public Page2ContactsClickListener(MutiSearch_SubInput_page2 page)
  {
    this.page = page;
  }

  /**
   * Showing the main list also hides the suggestion list, so this
   * click never leaves both visible.
   */
  public final void onClick(View v)
  {
    // Only GONE counts as hidden, so an INVISIBLE main list is treated as shown and set to GONE.
    if (MutiSearch_SubInput_page2.getMainListView().getVisibility() == View.GONE)
    {
      MutiSearch_SubInput_page2.getMainListView().setVisibility(View.VISIBLE);
      MutiSearch_SubInput_page2.getSuggestListView().setVisibility(View.GONE);
    }
    else
    {
      // The suggestion list is left unchanged, so both lists can end up gone.
      MutiSearch_SubInput_page2.getMainListView().setVisibility(View.GONE);
    }
  }
}
