/*
 * Text watcher that updates the search screen on every edit, all inside onTextChanged. It switches
 * the button between cancel and search, and shows or hides the clear button and the suggestion
 * list. It also refreshes the local contacts-and-apps count and fetches web suggestions. The
 * button label it sets is what SearchClickListener reads to choose between searching and closing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page1;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;

import java.util.ArrayList;

public final class SearchTextWatcher implements TextWatcher {
	final MutiSearch_SubInput_Main activity;

	public SearchTextWatcher(MutiSearch_SubInput_Main searchActivity) {
		activity = searchActivity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Blankness is judged on the trimmed field text, but the local searches use the untrimmed
		// change text s. For example, two spaces count as blank yet still search contacts and apps
		// for two spaces.
		String searchText = MutiSearch_SubInput_Main.getSearchEdit().getText().toString().trim();
		String text = s.toString();
		if ((searchText == null) || ("".equals(searchText))) {
			MutiSearch_SubInput_Main.getSearchButton(activity).setText("取消");
			MutiSearch_SubInput_Main.getCancelButton(activity).setVisibility(View.GONE);
			MutiSearch_SubInput_page1.setSuggestVisible(false);
			// Local results refresh even for blank input, and the tab label shows their sum. For
			// example, 2 contacts and 3 apps show a count of 5.
			int localCount = activity.searchContacts(text) + activity.searchApps(text);
			MutiSearch_SubInput_Main.getTabText2(activity).setText("本地资源" + "（" + localCount + "）");
			MutiSearch_SubInput_page2.showResults(MutiSearch_SubInput_Main.getContactResults(activity), MutiSearch_SubInput_Main.getAppResults(activity));
		} else if ((searchText.contains("?")) || (searchText.equals("^")) || (searchText.equals("？"))) {
			MutiSearch_SubInput_Main.getSearchButton(activity).setText("搜索");
			MutiSearch_SubInput_Main.getCancelButton(activity).setVisibility(View.VISIBLE);
		} else {
			MutiSearch_SubInput_Main.getSearchButton(activity).setText("搜索");
			MutiSearch_SubInput_Main.getCancelButton(activity).setVisibility(View.VISIBLE);
			MutiSearch_SubInput_page1.setSuggestVisible(true);
			String keyword = MutiSearch_SubInput_Main.getSearchEdit().getText().toString();
			int localCount = activity.searchContacts(text) + activity.searchApps(text);
			MutiSearch_SubInput_Main.getTabText2(activity).setText("本地资源" + "（" + localCount + "）");
			MutiSearch_SubInput_page2.showResults(MutiSearch_SubInput_Main.getContactResults(activity), MutiSearch_SubInput_Main.getAppResults(activity));
			// Blocks until the HTTP reply arrives, once per change. The first element returned is
			// the echoed query, so the shared list starts with it.
			ArrayList suggestions = new SearchApi().fetchSuggestions(keyword);
			if (suggestions != null) {
				AppState.suggestions.clear();
				AppState.suggestions.addAll(suggestions);
				MutiSearch_SubInput_page1.refreshAdapters();
			}
		}
	}
}
