package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.OtherStatisticsRespones;

public final class OtherStatisticsRequestTask extends RemoteRequestTask2
{
  public OtherStatisticsRequestTask(ResponseHandler2 paramResponseHandler2, DefaultModelRequest paramDefaultModelRequest, String paramString, int paramInt)
  {
    super(paramResponseHandler2, paramDefaultModelRequest, paramString, paramInt);
  }

  /**
   * Runs inside the base constructor, before the request manager that receives this response is
   * created.
   */
  public final void initResponse()
  {
    this.response = new OtherStatisticsRespones();
  }
}
