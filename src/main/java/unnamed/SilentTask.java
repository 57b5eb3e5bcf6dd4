/*
 * Sends a request through BaseDataTask whose reply needs no handling: parseResponse reads the JSON
 * success field but always returns null, and onResult does nothing.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class SilentTask extends BaseDataTask {

	public SilentTask(Context context, RequestHost host) {
		super(context, host);
	}

	@Override
	public final Object parseResponse(String content) {
		String success = "";
		try {
			JSONObject json = new JSONObject(content);
			success = json.getString("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public final void onResult(Object obj) {

	}
}
