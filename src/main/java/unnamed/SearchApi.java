/*
 * Builds the courier query URL, fetches search suggestions over HTTP, and deletes history rows
 * from the app database. Most fields are fixed endpoint URLs and cache file paths under external
 * storage, all computed when an instance is constructed. fetchSuggestions blocks on the network
 * and keeps its connection, stream and reader in instance fields, so one instance must not run two
 * fetches at once.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchApi {
	public String suggestUrl = null;
	public String cityFetchUrl = null;
	public String kdFetchUrl = null;
	public String cityCacheUrl = null;
	public String hotCityCacheUrl = null;
	public String kdCacheUrl = null;
	public String kdComCacheUrl = null;
	public String kdListCacheUrl = null;
	public String queryKeyword = null;
	public String cityListUrl = null;
	public String hotCityListUrl = null;
	public String tripApiUrl = "http://apitest.navsite.example/dh3g/other/tripapi";
	public String tripCitysUrl = "http://apitest.navsite.example/dh3g/other/tripcitys";
	public String kuaidiQueryUrl = "http://apitest.navsite.example/dh3g/kuaidi/queryapi";
	private String cityListFile = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/citylistdata.dat";
	private String internationalCityListFile = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/internationalcitylistdata.dat";
	private String hotCityListFile = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/hotcitylistdata.dat";
	private String kdListFile = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/KDlistdata1.dat";
	private String kdComUrl = "http://apitest.navsite.example/dh3g/other/kuaidicom";
	private String hotKdListFile = "/sdcard/navsite_download/3GNavigate/listdata/HotKDlistdata.dat";
	/**
	 * Built once per instance from the DeviceInfo and AppConfig values. It is appended to every
	 * courier query URL so the server receives the channelId, imei and version parameters.
	 */
	private String commonQueryParams = "&channelId=" + DeviceInfo.channelId + "&imei=" + DeviceInfo.imei
			+ "&version=" + DeviceInfo.version + AppConfig.vtSuffix;
	private String nameQueryUrl = "http://apitest.navsite.example/dh3g/default/index?name=nquerylist";
	private String addQueryFile = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/addqueryurl.dat";
	private String tripCitysV2Url = "http://apitest.navsite.example/dh3g/other/tripcitysv2";
	private String listFile2 = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/listdata_2.dat";
	private String listFile3 = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/navsite_download/3GNavigate/listdata/listdata_3.dat";
	public SQLiteDatabase readDb;
	public SQLiteDatabase writeDb;
	private InputStream responseStream = null;
	private InputStreamReader responseReader = null;
	private HttpURLConnection suggestConnection = null;

	/**
	 * Concatenates the parts without URL-encoding, so type and trackingNumber must already be
	 * URL-safe. For example, type a and number 123 give kuaidiQueryUrl?t=a&i=123 followed by
	 * commonQueryParams.
	 */
	public final String buildKuaidiUrl(String type, String trackingNumber) {
		return kuaidiQueryUrl + "?" + "t=" + type + "&" + "i=" + trackingNumber
				+ commonQueryParams;
	}

	/**
	 * Blocking request. Returns the echoed query followed by the suggestion strings, or null on a
	 * network or stream error or a body that is not the wrapped JSON object. A blank response
	 * gives an empty list, and a reply without "s" the echoed query alone.
	 */
	public final ArrayList fetchSuggestions(String keyword) {
		ArrayList suggestions = new ArrayList();

		try {
			URL url = new URL("http://suggestion.baidu.com/su?wd="
					+ URLEncoder.encode(keyword, "utf-8"));
			suggestConnection = (HttpURLConnection) url.openConnection();
			suggestConnection.setRequestProperty("Referer",
					"http://www.baidu.com/");
			responseStream = suggestConnection.getInputStream();

			String data = null;
			// The keyword is encoded as UTF-8 for the query, but the reply is decoded as GBK.
			responseReader = new InputStreamReader(responseStream, "gbk");
			int charCode = -1;
			StringBuffer buffer = new StringBuffer();
			// Reads one char at a time until end of stream, holding the whole body in memory.
			while ((charCode = responseReader.read()) != -1) {
				buffer.append((char) charCode);
			}
			data = buffer.toString();

			// The response is JSONP; strip the callback wrapper
			int startIndex = data.indexOf("(") + 1;
			// Uses the first "(" and the first ");". For example, cb({...}); yields the object
			// text between them. If "(" is absent, startIndex becomes 0.
			int endIndex = data.indexOf(");");
			if ((data != null) && (!data.trim().equals(""))) {
				// A missing ");" makes endIndex -1, which is below startIndex. The method then
				// returns null instead of letting substring throw.
				if (endIndex < startIndex) {
					return null;
				}
				data = data.substring(startIndex, endIndex);

				JSONObject suggestJson = null;
				try {
					suggestJson = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

				String query = null;
				try {
					query = suggestJson.getString("q");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Added even when "q" was missing, so the first slot then holds null.
				suggestions.add(query);

				JSONArray sArray = suggestJson.optJSONArray("s");
				for (int i = 0; (sArray != null) && (i < sArray.length()); i++)
					try {
						// A bad array entry is skipped and the remaining suggestions are still
						// added.
						suggestions.add(sArray.getString(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (responseReader != null) {
					responseReader.close();
				}
				if (responseStream != null) {
					responseStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A return inside finally overrides the normal result. If closing the reader or
				// stream fails, null is returned even after a successful parse.
				return null;
			}
		}

		return suggestions;
	}

	/**
	 * Passes keyword to AppDatabase.deleteHisData using writeDb. Both database handles are kept
	 * on this instance.
	 */
	public final void deleteHistory(Context context, String keyword) {
		// Both handles come from the AppDatabase singleton, with 1 giving readDb and 0 giving
		// writeDb. Only writeDb is passed to the delete.
		readDb = AppDatabase.getInstance(context).getDatabase(1);
		writeDb = AppDatabase.getInstance(context).getDatabase(0);
		AppDatabase.getInstance(context);
		AppDatabase.deleteHisData(writeDb, keyword);
	}
}
