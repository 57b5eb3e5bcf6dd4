/*
 * Click handler that clears the shared barcode-search flag and closes the barcode input activity
 * without searching.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.mutisearch.MutiSearch_IputBarcode;

public final class BarcodeCancelClickListener implements View.OnClickListener {
	final MutiSearch_IputBarcode activity;

	public BarcodeCancelClickListener(MutiSearch_IputBarcode barcodeActivity) {
		activity = barcodeActivity;
	}

	public final void onClick(View v) {
		AppState.barcodeSearchActive = false;
		activity.finish();
	}
}
