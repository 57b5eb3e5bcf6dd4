package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.CheckUpdateResponse;

public final class CheckUpdateTask extends RemoteRequestTask2
{
  public CheckUpdateTask(ResponseHandler2 paramResponseHandler2, DefaultModelRequest paramDefaultModelRequest, String paramString, int paramInt)
  {
    super(paramResponseHandler2, paramDefaultModelRequest, paramString, paramInt);
  }

  /**
   * Called from the base constructor, so the response exists before the request manager is built
   * around it.
   */
  public final void initResponse()
  {
    this.response = new CheckUpdateResponse();
  }
}
