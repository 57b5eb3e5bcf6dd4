/*
 * Handles a tap on a custom-link grid cell. An item whose className is add1 opens
 * Url_AddUrlActivity. Any other item opens CPWebViewActivity with the link's url plus tracking and
 * common query parameters, and with the link name as the name extra. Both paths start the activity
 * through the adapter's Context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.url.Url_AddUrlActivity;

final class CustomLinkClickListener implements View.OnClickListener {
	final CustomLinkGridAdapter adapter;
	NavigateItem link;
	String url;

	public CustomLinkClickListener(CustomLinkGridAdapter adapter, NavigateItem link) {
		this.adapter = adapter;
		this.url = "";
		this.link = link;
		// The url is copied once here, so a later change to link.url does not reach onClick, while
		// link.name and className are read at click time.
		this.url = link.url;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setFlags(268435456);
		if (link.className.equals("add1")) {
			 intent.setClass(this.adapter.context, Url_AddUrlActivity.class);
			 this.adapter.context.startActivity(intent);
		} else {
			intent.setClass(this.adapter.context, CPWebViewActivity.class);
			// A url with no ? anywhere gets ?from=clickcustomlink& appended, one that has a ? gets
			// &from=clickcustomlink&, and AppConfig.commonParams and vtSuffix follow either way.
			if (url.indexOf("?") == -1) {
				intent.setData(Uri.parse(url + "?from=clickcustomlink&" + AppConfig.commonParams + AppConfig.vtSuffix));
				intent.putExtra("name", link.name);
			} else {
				intent.setData(Uri.parse(url + "&from=clickcustomlink&" + AppConfig.commonParams + AppConfig.vtSuffix));
				intent.putExtra("name", link.name);
			}
			this.adapter.context.startActivity(intent);
		}
	}
	
}
