/*
 * Turns the update-check JSON into a CheckUpdateResponse. It reports that response to the host
 * with status 0 when parsing worked, and null with status 1 otherwise.
 */
package unnamed;

import android.content.Context;

import com.jalvaza.web.model.response.CheckUpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the update-check answer into a CheckUpdateResponse. A failed request (failure text) or an
 * unreadable answer is delivered as null, so the host still learns that the check is over.
 */
public final class CheckUpdateParser extends BaseDataTask {

	public CheckUpdateParser(Context context, RequestHost host) {
		super(context, host);
	}

	@Override
	public final Object parseResponse(String content) {
		CheckUpdateResponse response = new CheckUpdateResponse();
		try {
			JSONObject json = new JSONObject(content);
			// optString yields an empty string for missing keys, so absent fields never fail; only
			// malformed JSON returns null.
			response.currentVersion = json.optString("currentVersion");
			response.isForce = json.optString("isForce");
			response.description = json.optString("description");
			response.downloadUrl = json.optString("downloadUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}

	@Override
	public final void onResult(Object obj) {
		// Only a host whose request code is 11 is told; for any other code the result is dropped
		// silently.
		if (host.getRequestCode() == 11) {
			if (obj instanceof CheckUpdateResponse) {
				host.deliverResult(obj, 0);
			} else {
				host.deliverResult(null, 1);
			}
		}
	}
}
