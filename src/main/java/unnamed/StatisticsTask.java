/*
 * Posts an event to be counted and wraps the JSON success field in an OtherStatisticsRespones,
 * even when parsing fails and the field stays empty. onResult shows a toast only for a String
 * result, which carries a failure message, and stays silent otherwise.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.jalvaza.web.model.response.OtherStatisticsRespones;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他事项统计
 */
public final class StatisticsTask extends BaseDataTask {

	public StatisticsTask(Context context, RequestHost host) {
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

		return new OtherStatisticsRespones(success);
	}

	@Override
	public final void onResult(Object obj) {
		if (obj != null && obj instanceof OtherStatisticsRespones) {// 统计成功，不提示

		} else if (obj != null && obj instanceof String) {// 失败消息
			if (context != null)
				Toast.makeText(context, obj.toString(), Toast.LENGTH_LONG).show();
		} else {// 网络不好等原因
		}
	}

}
