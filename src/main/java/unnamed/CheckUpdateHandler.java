/*
 * Starts an update check: it builds a JSON body from a request made with DeviceInfo's version
 * code, sets updateCheckState to 1, and hands the body to a CheckUpdateTask whose results reach
 * the host under request code 11.
 */
package unnamed;

import android.content.Context;

import com.jalvaza.web.model.request.CheckUpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckUpdateHandler extends BaseTaskHandler {
	public CheckUpdateHandler(Context ctx, HandlerHost host) {
		super(ctx, host, 11);
	}

	public final void requestCheckUpdate(int type) {
		// The check type is sent back as arg1 of the next result message (see
		// BaseTaskHandler.sendMessage).
		this.pendingArg = type;
		CheckUpdateParser parser = new CheckUpdateParser(this.context, this);
		int requestCode = this.messageWhat;
		CheckUpdateRequest request = new CheckUpdateRequest(
				DeviceInfo.versionCode);
		JSONObject json = new JSONObject();
		try {
			json.put("machine", request.machine);
			json.put("type", request.type);
			json.put("screen", request.screen);
			json.put("code", String.valueOf(request.code));
			AppConfig.updateCheckState = 1;
			ModelRequestTask task = new CheckUpdateTask(
					parser, request, json.toString(), requestCode);
			if (!task.remoteRm.isBusy()) {
				task.remoteRm
						.execute(task.entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
