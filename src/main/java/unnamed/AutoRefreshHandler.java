/*
 * Passes each message this Android handler receives to the auto-refresh service's handleMessage,
 * after the base Handler's default processing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.service.AutoRefreshInfoService;

public final class AutoRefreshHandler extends Handler
{
  final AutoRefreshInfoService service;

  public AutoRefreshHandler(AutoRefreshInfoService service)
  {
    this.service = service;
  }

  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    this.service.handleMessage(msg);
  }
}
