/*
 * Click handler that places a phone call to the number stored at its row position in the adapter's
 * phoneNumbers list.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

final class CallNumberClickListener implements View.OnClickListener {
	final PhoneNumberAdapter adapter;
	final int position;

	CallNumberClickListener(PhoneNumberAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View v) {
		// Any failure is caught and shown as a short error toast instead of crashing. This covers
		// the list lookup, the cast and starting the call activity.
		try {
			Intent callIntent = new Intent();
			callIntent.setAction("android.intent.action.CALL");
			callIntent.setData(Uri.parse("tel:"
					+ (String) adapter.phoneNumbers.get(position)));
			adapter.context.startActivity(callIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(adapter.context, "电话号码有误！", Toast.LENGTH_SHORT).show();
		}
	}
}
