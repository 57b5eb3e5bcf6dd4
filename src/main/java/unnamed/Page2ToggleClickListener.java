package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

public final class Page2ToggleClickListener
  implements View.OnClickListener
{
  final MutiSearch_SubInput_page2 page;

  public Page2ToggleClickListener(MutiSearch_SubInput_page2 paramMutiSearch_SubInput_page2)
  {
    this.page = paramMutiSearch_SubInput_page2;
  }

  /**
   * 8 is GONE and 0 is VISIBLE. Showing the main list also hides the suggestion list, so this
   * click never leaves both visible.
   */
  public final void onClick(View paramView)
  {
    if (MutiSearch_SubInput_page2.getMainListView().getVisibility() == 8)
    {
      MutiSearch_SubInput_page2.getMainListView().setVisibility(0);
      MutiSearch_SubInput_page2.getSuggestListView().setVisibility(8);
    }
    else
    {
      MutiSearch_SubInput_page2.getMainListView().setVisibility(8);
    }
  }
}
