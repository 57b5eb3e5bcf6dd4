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

import java.util.List;

/**
 * Rows of the matching installed apps (AppInfo) on the local-results page, beside the contacts
 * that PhoneNumberAdapter lists: the app's icon and name. A tap on a row launches the app
 * (MutiSearch_SubInput_page2.onItemClick).
 */
public final class ContactAdapter extends BaseAdapter {
	Context context;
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
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			int pad = (int) (10 * density);
			row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			row.addView(new ImageView(context), new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
			TextView name = new TextView(context);
			name.setId(R.id.simple_item_1);
			name.setPadding(pad, 0, 0, 0);
			row.addView(name);
		}
		AppInfo app = (AppInfo) apps.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(app.icon);
		((TextView) row.getChildAt(1)).setText(app.appName);
		return row;
	}
}
