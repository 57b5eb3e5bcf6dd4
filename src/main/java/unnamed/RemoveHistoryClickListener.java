package unnamed;

import android.view.View;
import android.widget.TextView;

final class RemoveHistoryClickListener implements View.OnClickListener {
	final HistoryAdapter adapter;
	final int position;
	final TextView textView;

	RemoveHistoryClickListener(HistoryAdapter adapter, int position, TextView textView) {
		this.adapter = adapter;
		this.position = position;
		this.textView = textView;
	}

	/**
	 * Removes the tapped row, and empties the list once only one item is left. The label text is
	 * then removed from stored history.
	 */
	public final void onClick(View v) {
		adapter.items.remove(position);
		if (adapter.items.size() == 1) {
			adapter.items.clear();
		}
		adapter.notifyDataSetChanged();
		new SearchApi().recordSearch(adapter.context, textView.getText().toString());
	}
}
