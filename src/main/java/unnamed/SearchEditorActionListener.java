/*
 * Enter-key handler for the search field that follows the search button's path. It checks the
 * trimmed text, chooses between opening it as a web address or querying AppConfig.searchUrl,
 * updates history, then opens the in-app web view. It does not check the button label, so any
 * non-blank text is searched.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.ui.CPWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchEditorActionListener implements 
		TextView.OnEditorActionListener {
	final MutiSearch_SubInput_Main activity;

	public SearchEditorActionListener(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
	}

	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		// EditorInfo.IME_NULL is what the enter key reports. Any other action falls
		// through and returns false.
		if (actionId == EditorInfo.IME_NULL) {
			// Compiled again on every enter press. It is the same unanchored, case-insensitive
			// pattern SearchClickListener uses, matched with find.
			Pattern p = Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)",
					Pattern.CASE_INSENSITIVE);

			String keyword = MutiSearch_SubInput_Main.getSearchEdit().getText().toString()
					.trim();
			Uri uri;
			Intent intent;
			if ((keyword == null) || ("".equals(keyword))) {
				Toast.makeText(activity.context, "输入文字不能为空", Toast.LENGTH_SHORT).show();
				// Empty input consumes the key by returning true. A completed search still returns
				// false below.
				return true;
			}

			intent = new Intent(activity.context, CPWebViewActivity.class);

			uri = null;
			try {
				Matcher matcher = p.matcher(keyword);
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
				// the web view would start with a null uri.
				e.printStackTrace();
			}

			// Uses the same history rules as the search button: an existing keyword moves by
			// delete and re-insert.
			if (MutiSearch_SubInput_Main.getHistoryList(activity).contains(keyword)) {
				new SearchApi().deleteHistory(activity.context, keyword);
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);
			} else if (MutiSearch_SubInput_Main.getHistoryList(activity).size() > 9) {
				// With 10 entries, the entry at index 0 is removed first, so the list holds 10
				// after the insert.
				new SearchApi().deleteHistory(activity.context, (String) MutiSearch_SubInput_Main.getHistoryList(activity).get(0));
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);
			} else {
				AppDatabase.getInstance(activity.context).insertHisData(MutiSearch_SubInput_Main.getHistoryDb(activity), keyword);
			}
				
			intent.setData(uri);
			activity.startActivity(intent);
		}

		return false;
	}
}
