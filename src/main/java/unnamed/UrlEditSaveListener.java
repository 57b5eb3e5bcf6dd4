/*
 * Saves edits from the edit dialog. It reads the trimmed title and url fields of Url_EditActivity
 * and writes them into the NavigateItem, then refreshes the adapter and stores the item through
 * AppDatabase. Last, it closes the dialog and shows a toast.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.web.url.Url_EditActivity;

public final class UrlEditSaveListener implements View.OnClickListener {
	final Url_EditActivity activity;

	final Dialog dialog;
	final NavigateItem link;

	public UrlEditSaveListener(Url_EditActivity activity, NavigateItem link, Dialog dialog) {
		this.activity = activity;
		this.link = link;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String title = Url_EditActivity.getTitleEdit(this.activity).getText().toString().trim();
		// The title is checked first and written to link.name before the url is checked, so an
		// empty url still leaves the new name on the in-memory item.
		if (title != null && !title.equals("")) {
			link.name = title;
			String url = Url_EditActivity.getUrlEdit(this.activity).getText().toString().trim();
			if (url != null && !url.equals("")) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					link.url = "http://" + url;
				} else {
					link.url = url;
				}
				Url_EditActivity.getAdapter(this.activity).setItems(Url_EditActivity.getUrlList(this.activity));
				AppDatabase.getInstance(this.activity);
				AppDatabase.updateCustomUrl(Url_EditActivity.getDatabase(this.activity), this.link);
				this.dialog.dismiss();
				Toast.makeText(this.activity, "保存成功", Toast.LENGTH_SHORT).show();
				return;
			} else {
				Toast.makeText(this.activity, "网站url不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(this.activity, "网站名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
	}
}
