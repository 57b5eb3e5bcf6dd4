/*
 * Touch listener for page 2's suggestion list that hides the soft keyboard through
 * MutiSearch_SubInput_Main.hideKeyboard when a touch starts.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

public final class Page2SuggestListTouchListener
  implements View.OnTouchListener
{
  final MutiSearch_SubInput_page2 page;

  public Page2SuggestListTouchListener(MutiSearch_SubInput_page2 page)
  {
    this.page = page;
  }

  /**
   * On a press (action 0), hides the keyboard. Returns false so the touch still reaches the view's
   * own handling.
   */
  public final boolean onTouch(View v, MotionEvent event)
  {
    // Only the first pointer's press matches. Every other action passes through without effect,
    // and no event is consumed.
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      MutiSearch_SubInput_Main.hideKeyboard();
      break;
    default:
      break;
    }
    return false;
  }
}
