package unnamed;

import android.content.Context;

import com.jalvaza.web.model.request.CheckUpdateRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckUpdateHandler extends BaseTaskHandler {
	public CheckUpdateHandler(Context ctx, AppConstants host) {
		// 11 serves both as the result message's what and as the request code of the update task.
		super(ctx, host, 11);
	}

	public final void requestCheckUpdate(int type) {
		// Delivered once as arg1 of the next result message, then reset to -1.
		this.pendingArg = type;
		TaskResponseHandler local = new TaskResponseHandler(this.context, this);
		int requestCode = this.messageWhat;
		CheckUpdateRequest localCheckUpdateRequest = new CheckUpdateRequest(
				DeviceInfo.versionCode);
		JSONObject o = new JSONObject();
		try {
			o.put("machine", localCheckUpdateRequest.machine);
			o.put("type", localCheckUpdateRequest.type);
			o.put("screen", localCheckUpdateRequest.screen);
			o.put("code", String.valueOf(localCheckUpdateRequest.code));
			AppConfig.updateCheckState = 1;
			RemoteRequestTask2 localCheckUpdateTask = new CheckUpdateTask(
					local, localCheckUpdateRequest, o.toString(), requestCode);
			// If the request manager is busy, nothing is sent, but the update state stays at 1.
			if (!localCheckUpdateTask.remoteRm.isBusy()) {
				localCheckUpdateTask.remoteRm
						.execute(localCheckUpdateTask.entity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
