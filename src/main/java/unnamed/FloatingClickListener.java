/*
 * A click on the floating view starts Url_NavigateActivity from the floating-window service. It
 * then reapplies the view's current layout parameters through the service's window manager, so the
 * floating view stays where it is.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvaza.web.service.FloatingWindowService;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class FloatingClickListener
  implements View.OnClickListener
{
  final FloatingWindowService service;

  public FloatingClickListener(FloatingWindowService paramFloatingWindowService)
  {
    this.service = paramFloatingWindowService;
  }

  public final void onClick(View v)
  {
    Intent localIntent = new Intent(this.service, Url_NavigateActivity.class);
    localIntent.addFlags(268435456);
    this.service.startActivity(localIntent);
    FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
  }
}
