/*
 * List adapter over a list of history strings supplied by the caller, with a delete icon on each
 * row. A row view is inflated only when none is recycled, and it is rebound on every getView call.
 * Each bind attaches a new RemoveHistoryClickListener that carries the row's position and label,
 * and that listener edits the same items list this adapter holds.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.ArrayList;

public final class HistoryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Shared by reference with the caller, and edited in place by RemoveHistoryClickListener.
	 */
	ArrayList items;
	private LayoutInflater inflater;

	public HistoryAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, so the inflater is only fetched when a new row view is
		// needed.
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService("layout_inflater");
			convertView = inflater.inflate(R.layout.mutisearchdeletlist_item,
					null);
		}
		TextView lable = (TextView) convertView.findViewById(R.id.simple_item_1);
		lable.setText((CharSequence) items.get(position));
		
		ImageView delete = (ImageView) convertView.findViewById(R.id.simple_item_2);
		// The trailing "clear history" entry has no delete icon and is centered
		if (lable.getText().toString().equals("清除历史数据") && position == items.size() - 1) {
			delete.setVisibility(View.GONE);
			lable.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		} else {
			delete.setVisibility(View.VISIBLE);
			lable.setGravity(Gravity.LEFT);
			lable.setGravity(Gravity.CENTER_VERTICAL);
		}

		// The listener is attached to every row. On the clear-history row the icon is GONE, so it
		// cannot receive the tap. The captured position is fixed at bind time, and
		// notifyDataSetChanged after a removal rebinds rows with current positions.
		delete.setOnClickListener(new RemoveHistoryClickListener(this, position, lable));

		return convertView;
	}
}
