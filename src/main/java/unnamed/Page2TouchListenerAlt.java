package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

public final class Page2TouchListenerAlt
  implements View.OnTouchListener
{
  final MutiSearch_SubInput_page2 page;

  public Page2TouchListenerAlt(MutiSearch_SubInput_page2 paramMutiSearch_SubInput_page2)
  {
    this.page = paramMutiSearch_SubInput_page2;
  }

  /**
   * On a press (action 0), hides the keyboard. Returns false so the touch still reaches the view's
   * own handling.
   */
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0:
      MutiSearch_SubInput_Main.hideKeyboard();
      break;
    default:
      break;
    }
    return false;
  }
}
