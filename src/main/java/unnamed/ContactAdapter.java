/*
 * List adapter that turns each AppInfo into one row with its icon and name, reusing the row view
 * the list hands back.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.List;

/**
 * Rows of the matching installed apps (AppInfo) on the local-results page, beside the contacts
 * that PhoneNumberAdapter lists: the app's icon and name. A tap on a row launches the app
 * (MutiSearch_SubInput_page2.onItemClick).
 */
public final class ContactAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference, not copied, so rows show the caller's later changes to the list. getView
	 * casts every element to AppInfo, so any other type throws ClassCastException.
	 */
	List apps;

	public ContactAdapter(Context context, List apps) {
		this.context = context;
		this.apps = apps;
	}

	public final int getCount() {
		return apps.size();
	}

	public final Object getItem(int position) {
		return apps.get(position);
	}

	public final long getItemId(int position) {
		// The position is the id, so ids change when the list is reordered.
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root's layout_* attributes are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.mutisearchapp_item, null);
		}
		AppInfo app = (AppInfo) apps.get(position);
		((ImageView) convertView.findViewById(R.id.app_item_icon)).setImageDrawable(app.icon);
		((TextView) convertView.findViewById(R.id.simple_item_1)).setText(app.appName);
		return convertView;
	}
}
