/*
 * Click handler for the search button, whose label decides the action: if the label is the search
 * text, it opens the typed text in the in-app web view; otherwise it closes the search activity.
 * Text that matches the web-address pattern and is not flagged by ChineseTextDetector opens
 * directly as a URL. Anything else goes to AppConfig.searchUrl with the activity's engine code and
 * the keyword encoded as UTF-8. Before launching, the keyword is recorded in history, and once the
 * list is full its first entry is dropped.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.ui.CPWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchClickListener implements View.OnClickListener {
	String urlRegex;
	Pattern urlPattern;
	final MutiSearch_SubInput_Main activity;

	public SearchClickListener(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
		// The pattern is unanchored and used with find, so any
		// dot followed by a listed suffix matches, e.g. "abc.com/x" or "a.cnn".
		urlRegex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
		urlPattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
	}

	public final void onClick(View v) {
		// SearchTextWatcher sets this label to the search text when the field holds non-blank text
		// and to the cancel text when it is blank. A blank field therefore closes the activity
		// here.
		if (MutiSearch_SubInput_Main.getSearchButton(activity).getText().toString().equals("搜索")) {
			String keyword = MutiSearch_SubInput_Main.getSearchEdit().getText().toString()
					.trim();
			// Input made only of whitespace trims to empty and is rejected with a toast.
			if ((keyword == null) || ("".equals(keyword))) {
				Toast.makeText(activity.context, "输入文字不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(activity.context, CPWebViewActivity.class);
			
			Uri uri = null;
			try {
				Matcher matcher = urlPattern.matcher(keyword);
				boolean isChinese = ChineseTextDetector.containsChinese(keyword);
				if ((!isChinese) && (matcher.find())) {
					if ((!keyword.startsWith("http://"))
							&& (!keyword.startsWith("https://")))
						uri = Uri.parse("http://" + keyword);
					else
						uri = Uri.parse(keyword);
				} else
					uri = Uri.parse(AppConfig.searchUrl
							+ MutiSearch_SubInput_Main.getEngineCode(activity) + "&k="
							+ URLEncoder.encode(keyword, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a standard charset, so this catch is not expected to run. If it did,
				// uri would stay null.
				e.printStackTrace();
			}
			
			// A keyword already in history is deleted and inserted again instead of being
			// duplicated. SearchApi.deleteHistory opens the database handles it needs itself.
			if (MutiSearch_SubInput_Main.getHistoryList(activity).contains(keyword)) {
				new SearchApi().deleteHistory(activity.context, keyword);
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);				
			} else if (MutiSearch_SubInput_Main.getHistoryList(activity).size() > 9) {
				// With 10 entries, size() > 9 holds, so entry 0 is deleted before the new keyword
				// is inserted.
				new SearchApi().deleteHistory(activity.context, (String) MutiSearch_SubInput_Main.getHistoryList(activity).get(0));
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);
			} else {
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);
			}
			intent.setData(uri);
			activity.startActivity(intent);
		} else {
			activity.finish();
		}
	}
}
