/*
 * Search-input page that shows either a history list or a suggestion list, backed by the shared
 * lists AppState.history and AppState.suggestions. The adapters and list views are static so that
 * other code can call refreshAdapters and setSuggestVisible after changing those lists;
 * setSuggestVisible needs onCreate to have run first. A tapped keyword becomes either a search URL
 * or a direct web address, which opens in CPWebViewActivity. Suggestion taps also record the
 * keyword in the history database, and tapping the final "清除历史数据" history row wipes the history.
 */
package com.jalvaza.web.mutisearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.web.R;
import com.jalvaza.web.ui.CPWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.ChineseTextDetector;
import unnamed.HistoryAdapter;
import unnamed.Page1MainListTouchListener;
import unnamed.Page1SuggestListTouchListener;
import unnamed.SearchApi;
import unnamed.SuggestionListAdapter;

/**
 * 联想搜索界面
 *
 */
public class MutiSearch_SubInput_page1 extends Activity implements AdapterView.OnItemClickListener {

	private Context context;

	private static HistoryAdapter mainAdapter = null;
	private static SuggestionListAdapter suggestAdapter = null;
	private static ListView mainListView;
	private static ListView suggestListView;

	/**
	 * Matches a run of characters other than '/' that ends in a dot and one of the listed endings,
	 * ignoring case; for example "Example.COM/page" matches, while "hello world" does not. It is
	 * used to tell web addresses from search words.
	 */
	String regex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
	Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

	private SQLiteDatabase database;

	/**
	 * Refresh history and suggestion lists after they been updated.
	 *
	 */
	public static void refreshAdapters() {
		if (mainAdapter != null) {
			mainAdapter.notifyDataSetChanged();
		}
		if (suggestAdapter != null) {
			suggestAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Toggle between suggestions and history as appropriate.
	 *
	 * @param show if true, show suggestions.
	 */
	public static void setSuggestVisible(boolean show) {
		// Exactly one of the two lists is visible after each call.
		if (show) {
			suggestListView.setVisibility(View.VISIBLE);
			mainListView.setVisibility(View.GONE);
		} else {
			mainListView.setVisibility(View.VISIBLE);
			suggestListView.setVisibility(View.GONE);
		}
	}

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mutisearchsubinput_fragment1);

		context = this;

        // Database index 0 is the one written to; the clear-history branch also uses it as
        // writeDb.
        database = AppDatabase.getInstance(this).getDatabase(0);

		suggestListView = (ListView)this.findViewById(R.id.suglist);
		mainListView = (ListView)this.findViewById(R.id.mainlist);

		mainAdapter = new HistoryAdapter(this,AppState.history);
		mainListView.setAdapter(mainAdapter);

		suggestAdapter = new SuggestionListAdapter(this, AppState.suggestions);
		suggestListView.setAdapter(suggestAdapter);

		mainListView.setOnItemClickListener(this);
		suggestListView.setOnItemClickListener(this);

		mainListView.setOnTouchListener(new Page1MainListTouchListener(this));
		suggestListView.setOnTouchListener(new Page1SuggestListTouchListener(this));

    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
		Uri urlValue = null;

        if (parent.getId() == R.id.mainlist) {
            TextView textView = (TextView) view.findViewById(R.id.simple_item_1);
            String keyword = textView.getText().toString().trim();

            // The clear entry is only recognized as the last row, so the same text elsewhere in
            // history is treated as an ordinary keyword.
            if (keyword.equals("清除历史数据") && position == AppState.history.size()-1) {
                SearchApi searchApi =  new SearchApi();
                searchApi.readDb = AppDatabase.getInstance(this.context).getDatabase(1);
                searchApi.writeDb = AppDatabase.getInstance(this.context).getDatabase(0);
                AppDatabase.getInstance(this.context).clearHisData(searchApi.writeDb);
                AppState.history.clear();
                mainAdapter.notifyDataSetChanged();
                return;
            }

            Intent intent = new Intent(this.context,CPWebViewActivity.class);
			try {
				Matcher m = p.matcher(keyword);
				if (ChineseTextDetector.containsChinese(keyword) || !m.find()) {
					urlValue = Uri.parse(AppConfig.searchUrl + AppConfig.channelCode + "&k=" + URLEncoder.encode(keyword, "UTF-8"));
				} else {
					if (keyword.startsWith("http://") || keyword.startsWith("https://"))
						urlValue = Uri.parse(keyword);
					else
						urlValue = Uri.parse("http://" + keyword);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			intent.setData(urlValue);
			startActivity(intent);
        }

		// Only suggestion taps update history; tapping a history row opens it without re-recording
		// it.
		if (parent.getId() == R.id.suglist) {
			TextView textView = (TextView) view.findViewById(R.id.simple_item_1);
			String keyword = textView.getText().toString().trim();
			Intent intent = new Intent(this.context, CPWebViewActivity.class);
			try {
				Matcher m = p.matcher(keyword);
				if (ChineseTextDetector.containsChinese(keyword) || !m.find()) {
					urlValue = Uri.parse(AppConfig.searchUrl + AppConfig.channelCode + "&k=" + URLEncoder.encode(keyword, "UTF-8"));
				} else {
					if (keyword.startsWith("http://") || keyword.startsWith("https://"))
						urlValue = Uri.parse(keyword);
					else
						urlValue = Uri.parse("http://" + keyword);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// History is capped by size. The list is newest first and ends with the clear entry, so
			// a new value with 10 or more entries (more than 10 rows) first passes the oldest entry
			// (just before the clear entry) to deleteHistory. A value already in history passes itself.
			if (!AppState.history.contains(keyword)) {
				if (AppState.history.size() > 10) {
					SearchApi searchApi = new SearchApi();
					searchApi.deleteHistory(this.context, (String) AppState.history.get(AppState.history.size() - 2));
					AppDatabase.getInstance(this.context).insertHisData(database, keyword);
				} else {
					AppDatabase.getInstance(this.context).insertHisData(database,keyword);
				}
			} else {
				SearchApi searchApi = new SearchApi();
				searchApi.deleteHistory(this.context, keyword);
				AppDatabase.getInstance(this.context).insertHisData(database,keyword);
			}
			intent.setData(urlValue);
			startActivity(intent);
		}
    }

    @Override
	protected void onResume() {
		super.onResume();
		// Refreshes history on return, since suggestion taps may have changed AppState.history
		// while another activity was in front.
		mainAdapter.notifyDataSetChanged();

        AppConfig.showIcons = false;
	}
}
