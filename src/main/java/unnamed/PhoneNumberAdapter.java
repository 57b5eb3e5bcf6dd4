package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.AbstractList;
import java.util.List;

/**
 * Rows of the matching contacts (KeyValueItem: key = name, value = number) on the local-results
 * page. Each row shows the name and the number; its call icon dials the number through
 * CallNumberClickListener.
 */
public final class PhoneNumberAdapter extends BaseAdapter {
	Context context;
	List contacts;
	/**
	 * The numbers of the contacts, at the same positions.
	 */
	List phoneNumbers = new AbstractList() {
		public Object get(int position) {
			return ((KeyValueItem) contacts.get(position)).value;
		}

		public int size() {
			return contacts.size();
		}
	};

	public PhoneNumberAdapter(Context context, List contacts) {
		this.context = context;
		this.contacts = contacts;
	}

	public final int getCount() {
		return contacts.size();
	}

	public final Object getItem(int position) {
		return contacts.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			TextView name = new TextView(context);
			name.setId(R.id.simple_item_1);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			ImageView call = new ImageView(context);
			call.setImageResource(android.R.drawable.sym_action_call);
			row.addView(call);
		}
		((TextView) row.getChildAt(0)).setText(((KeyValueItem) contacts.get(position)).key);
		((TextView) row.getChildAt(1)).setText((String) phoneNumbers.get(position));
		row.getChildAt(2).setOnClickListener(new CallNumberClickListener(this, position));
		return row;
	}
}
