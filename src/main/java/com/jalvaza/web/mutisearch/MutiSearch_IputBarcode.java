/*
 * Activity for typing a barcode by hand: it loads the layout, gives focus to the text field, and
 * attaches listener objects to the search button and the barcode image, each receiving this
 * activity. The static getter lets those listeners read the text field.
 */
package com.jalvaza.web.mutisearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalvaza.web.R;

import unnamed.AppState;
import unnamed.BarcodeSearchClickListener;
import unnamed.BarcodeCancelClickListener;

/**
 * 条码扫描
 *
 */
public class MutiSearch_IputBarcode extends Activity {

	private Button dlSearchButton;
	private EditText editText_searchbarcode;

	public static EditText getEditText_searchbarcode(MutiSearch_IputBarcode activity) {
		return activity.editText_searchbarcode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mutisearch_inputbarcode);

		this.editText_searchbarcode = (EditText) this.findViewById(R.id.editText_searchbarcode);
		this.dlSearchButton = (Button) this.findViewById(R.id.button_dlsearch);

		// Resets AppState.listData3Ready each time this screen is created, before any search is
		// started from it.
		AppState.listData3Ready = false;
		this.editText_searchbarcode.setFocusable(true);
		this.editText_searchbarcode.requestFocus();
		this.editText_searchbarcode.setFocusableInTouchMode(true);
		this.dlSearchButton.setOnClickListener(new BarcodeSearchClickListener(this));

		/* 获取声明的控件 */
		ImageView imageview_barcoder = (ImageView)findViewById(R.id.imageview_barcode);
		// The barcode image acts as the cancel control.
		imageview_barcoder.setOnClickListener(new BarcodeCancelClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key clears AppState.barcodeSearchActive; the event still goes on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.barcodeSearchActive = false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
