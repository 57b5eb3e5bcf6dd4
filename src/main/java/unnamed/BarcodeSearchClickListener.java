/*
 * Click handler that turns the typed tracking number into a courier query URL via
 * SearchApi.buildKuaidiUrl. It opens that URL with a VIEW intent, then clears the barcode flag and
 * closes the activity.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_IputBarcode;

public final class BarcodeSearchClickListener implements View.OnClickListener {
	final MutiSearch_IputBarcode activity;

	public BarcodeSearchClickListener(MutiSearch_IputBarcode barcodeActivity) {
		activity = barcodeActivity;
	}

	public final void onClick(View v) {
		// An empty field does nothing: no intent is sent and the activity stays open. The text is
		// not trimmed, so input made only of spaces still counts.
		if (MutiSearch_IputBarcode.getEditText_searchbarcode(activity).getText().toString().length() > 0) {
			String url = new SearchApi().buildKuaidiUrl(AppState.barcodeSearchUrl, MutiSearch_IputBarcode.getEditText_searchbarcode(activity).getText().toString());
			Uri uri = Uri.parse(url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			activity.startActivity(intent);
			AppState.barcodeSearchActive = false;
			activity.finish();
		}
	}
}
