/*
 * List adapter over KeyValueItem contacts. Each row shows the key and the number taken from
 * phoneNumbers, and gets a call listener built from this adapter and the row's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
			// getView casts this value to String, so it must be a String or null.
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
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_* attributes are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.mutisearchcontact_item, null);
		}
		((TextView) convertView.findViewById(R.id.simple_item_1)).setText(((KeyValueItem) contacts.get(position)).key);
		((TextView) convertView.findViewById(R.id.contact_number)).setText((String) phoneNumbers.get(position));
		// A new listener is attached on every bind, so a recycled row dials the contact at its
		// current position, not the one it was first built for.
		convertView.findViewById(R.id.contact_call).setOnClickListener(new CallNumberClickListener(this, position));
		return convertView;
	}
}
