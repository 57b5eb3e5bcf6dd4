/*
 * Sends a statistics report. A JSON body with the machine, type and screen fields of a new
 * OtherStatisticsRequest goes to an OtherStatisticsRequestTask, which is built with a
 * StatisticsTask bound to this handler and the message code passed to the constructor.
 */
package unnamed;

import android.content.Context;

import com.jalvaza.web.model.request.OtherStatisticsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtherStatisticsTask extends BaseTaskHandler {

	public OtherStatisticsTask(Context context, HandlerHost host,
			int what) {
		super(context, host, what);
	}

	public final void sendStatistics() {
		StatisticsTask statisticsTask = new StatisticsTask(context, this);
		int what = this.messageWhat;
		OtherStatisticsRequest request = new OtherStatisticsRequest();
		JSONObject object = new JSONObject();
		try {
			object.put("machine", request.machine);
			object.put("type", request.type);
			object.put("screen", request.screen);
			ModelRequestTask task = new OtherStatisticsRequestTask(statisticsTask, request, object.toString(), what);
			// start the request only when its handler is idle
			if (!task.remoteRm.isBusy()) {
				task.remoteRm.execute(task.entity);
			}
		} catch (JSONException e) {
			// On a JSON failure the stack trace is printed and no request is sent.
			e.printStackTrace();
		}
	}


}
