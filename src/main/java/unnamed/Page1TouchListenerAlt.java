package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page1;

public final class Page1TouchListenerAlt
  implements View.OnTouchListener
{
  final MutiSearch_SubInput_page1 page;

  public Page1TouchListenerAlt(MutiSearch_SubInput_page1 paramMutiSearch_SubInput_page1)
  {
    this.page = paramMutiSearch_SubInput_page1;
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
