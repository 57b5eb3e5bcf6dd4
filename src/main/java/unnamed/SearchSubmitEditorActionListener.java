/*
 * Editor-action listener that sends the enter key through a new SearchSubmitClickListener, reusing
 * the search button's click path with the text view as the clicked view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalvaza.web.url.Url_NavigateActivity;

/**
 * Keyboard action of the home search box: the enter key (EditorInfo.IME_NULL) submits the text
 * as the search button does. As in SearchEditorActionListener, a search that starts returns false,
 * so the key's release does not search again.
 */
public final class SearchSubmitEditorActionListener implements TextView.OnEditorActionListener {
	final Url_NavigateActivity activity;

	public SearchSubmitEditorActionListener(Url_NavigateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other action ids, such as IME_ACTION_SEARCH or IME_ACTION_DONE, do nothing here, and the
		// false return leaves them to default handling.
		if (actionId == EditorInfo.IME_NULL) {
			new SearchSubmitClickListener(activity).onClick(v);
		}
		return false;
	}
}
