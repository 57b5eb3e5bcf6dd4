/*
 * Builds a JSON body from a SpiritClickStatisticsRequest, an appID chosen by the message code and
 * the given count. It sends the body through a SpiritClickRequestTask whose results go to a
 * SilentTask.
 */
package unnamed;

import android.content.Context;

import com.jalvaza.web.model.request.SpiritClickStatisticsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpiritClickStatisticsTask extends BaseTaskHandler {

	public SpiritClickStatisticsTask(Context context, HandlerHost host,
			int what) {
		super(context, host, what);
	}

	public final void sendSpiritClick(String count) {
		SilentTask silentTask = new SilentTask(context, this);
		int what = this.messageWhat;
		SpiritClickStatisticsRequest request = new SpiritClickStatisticsRequest(count);
		JSONObject object = new JSONObject();
		try {
			object.put("machine", request.machine);
			object.put("type", request.type);
			object.put("screen", request.screen);
			// the app id depends on the request code
			if (what != 17 && what != 37) {
				if (what == 19) {
					object.put("appID", "2");
				} else if (what == 36) {
					object.put("appID", "3");
				}
			} else {
				object.put("appID", "1");
			}
			object.put("count", count);
			ModelRequestTask task = new SpiritClickRequestTask(silentTask, request, object.toString(), what);
			// start the request only when its handler is idle
			if (!task.remoteRm.isBusy()) {
				task.remoteRm.execute(task.entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
