/*
 * Opens Url_EditActivity on a long press, passing the adapter's whole item list under editurl
 * rather than only the pressed item.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvaza.web.url.Url_EditActivity;

import java.io.Serializable;

final class CustomLinkLongClickListener implements View.OnLongClickListener {

	final CustomLinkGridAdapter adapter;

	CustomLinkLongClickListener(CustomLinkGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent intent = new Intent(this.adapter.context, Url_EditActivity.class);
		Bundle bundle = new Bundle();
		// The cast needs a Serializable list; any other List type throws ClassCastException here.
		bundle.putSerializable("editurl", (Serializable) this.adapter.items);
		intent.putExtras(bundle);
		this.adapter.context.startActivity(intent);
		// Returning true consumes the long press.
		return true;
	}
}
