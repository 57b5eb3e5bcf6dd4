/*
 * Parses a JSON list response into AdUrl rows and replaces the stored ad urls with them in
 * database 0 of AppDatabase. It then passes a DefaultResponseImpl to the host when the host's
 * request code is 1022.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UrlListParseTask extends BaseDataTask {
	private SQLiteDatabase database;
	private Context context;

	public UrlListParseTask(Context context, RequestHost host) {
		super(context, host);
		this.context = context;
		this.database = AppDatabase.getInstance(context).getDatabase(0);
	}

	/**
	 * Parses the url list and replaces the stored ad urls with it.
	 * @param responseString
	 * @return null if the response code is not 0
	 */
	@Override
	public final Object parseResponse(String responseString) {
		List nLinks = new ArrayList();
		try {
			JSONObject jobj = new JSONObject(responseString);
			// The table is cleared and refilled only after every list entry has parsed, so a
			// malformed entry leaves the old rows in place.
			if (jobj.getInt("code") == 0) {
				JSONArray items = jobj.getJSONArray("list");
				for (int i = 0; i < items.length(); i++) {
					AdUrl item = new AdUrl();
					JSONObject adUrl = items.getJSONObject(i);
					item.id = Integer.parseInt(adUrl.getString("id"));
					item.title = adUrl.getString("title");
					item.link = adUrl.getString("link");
					nLinks.add(item);
				}
				AppDatabase dao = AppDatabase.getInstance(this.context);
				dao.clearAdUrls(this.database);
				dao.insertAdUrls(this.database, nLinks);
			} else {
				return null;
			}
		} catch (JSONException e) {
			// After a JSON error the method still returns a DefaultResponseImpl, the same as on
			// success.
			e.printStackTrace();
		}

		return new DefaultResponseImpl();
	}

	@Override
	public final void onResult(Object result) {
		if (result == null || !(result instanceof DefaultResponseImpl)) {
			return;
		}

		DefaultResponseImpl response = (DefaultResponseImpl) result;
		// Delivers with code 0 whatever the incoming code, and only for hosts whose code is 1022.
		if (host.getRequestCode() == 1022) {
			host.deliverResult(response, 0);
		}

	}

}
