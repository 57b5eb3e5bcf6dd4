/*
 * Request task for the update check; its only specialization is creating a CheckUpdateResponse as
 * the response object to fill.
 */
package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.CheckUpdateResponse;

public final class CheckUpdateTask extends ModelRequestTask
{
  public CheckUpdateTask(ResponseParser parser, DefaultModelRequest request, String body, int requestCode)
  {
    super(parser, request, body, requestCode);
  }

  public final void initResponse()
  {
    this.response = new CheckUpdateResponse();
  }
}
