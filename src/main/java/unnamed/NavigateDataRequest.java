/*
 * Request task for navigation data; its initResponse supplies an empty NavigateResponse, and
 * constructor arguments pass unchanged to ModelRequestTask.
 */
package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;

public final class NavigateDataRequest extends ModelRequestTask {
  public NavigateDataRequest( ResponseParser handler,  DefaultModelRequest request,  String entity, int requestCode) {
    super(handler, request, entity, requestCode);
  }

  @Override
public final void initResponse() {
    this.response = new NavigateResponse();
  }
}
