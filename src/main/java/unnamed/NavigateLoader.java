/*
 * Starts a navigation data request and posts the result back to a handler. startLoading builds a
 * NavigateDataParser with this loader as its host, sets its requestType to messageWhat, wraps the
 * machine, type and screen fields in JSON and runs the request unless the remote task is busy.
 * sendMessage posts each delivered result as a Message carrying messageWhat, the data and the
 * deliver code.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigateLoader extends BaseTaskHandler {
  private int extraValue = 0;

  public NavigateLoader( Context context,  HandlerHost callback, int messageWhat, int extraValue) {
    super(context, callback, messageWhat);
    this.extraValue = extraValue;
  }

  @Override
public final void sendMessage(Object data, int deliverCode) {
    Message msg = callback.getHandler().obtainMessage();
    // arg1 is set only for a nonzero extraValue; otherwise it keeps obtainMessage's default.
    if (extraValue != 0) {
      msg.arg1 = this.extraValue;
    }
    msg.what = messageWhat;
    msg.obj = data;
    msg.arg2 = deliverCode;
    callback.getHandler().sendMessageDelayed(msg, 2);
  }

  public final void startLoading() {
    NavigateDataParser dataParser = new NavigateDataParser(context, this);
    int requestCode = messageWhat;
    dataParser.requestType = requestCode;
    SecondaryModelRequestImpl secondaryModelRequestImpl = new SecondaryModelRequestImpl();
    JSONObject jsonData =  new JSONObject();
    try {
      jsonData.put("machine", secondaryModelRequestImpl.machine);
      jsonData.put("type", secondaryModelRequestImpl.type);
      jsonData.put("screen", secondaryModelRequestImpl.screen);
      NavigateDataRequest dataRequest =
          new NavigateDataRequest(dataParser, secondaryModelRequestImpl, jsonData
              .toString(), requestCode);
      // A request made while the remote task is busy is dropped, not queued.
      if (!dataRequest.remoteRm.isBusy()) {
        dataRequest.remoteRm.execute(dataRequest.entity);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
