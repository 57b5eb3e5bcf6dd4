/*
 * Request task whose only specialization is the response object, an OtherStatisticsRespones.
 */
package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.OtherStatisticsRespones;

public final class OtherStatisticsRequestTask extends ModelRequestTask
{
  public OtherStatisticsRequestTask(ResponseParser parser, DefaultModelRequest request, String body, int requestCode)
  {
    // All arguments go to ModelRequestTask, whose constructor calls initResponse and then chooses
    // GET or POST from requestCode.
    super(parser, request, body, requestCode);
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
