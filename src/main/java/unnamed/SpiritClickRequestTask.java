package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.AppClickStatisticsRespones;

public final class SpiritClickRequestTask extends RemoteRequestTask2
{
  public SpiritClickRequestTask(ResponseHandler2 handler, DefaultModelRequest request, String body, int requestCode)
  {
    super(handler, request, body, requestCode);
  }

  /**
   * Runs inside the base constructor, before the request manager that receives this response is
   * created.
   */
  public final void initResponse()
  {
    this.response = new AppClickStatisticsRespones();
  }
}
