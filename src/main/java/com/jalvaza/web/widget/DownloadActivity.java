/*
 * Shows the download layout and wires its close button to a CloseClickListener built with this
 * activity; nothing else happens here.
 */
package com.jalvaza.web.widget;

import android.app.Activity;
import android.os.Bundle;

import com.jalvaza.web.R;

import unnamed.CloseClickListener;

/**
 * Download screen: a close button.
 */
public class DownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		findViewById(R.id.download_close_btn).setOnClickListener(new CloseClickListener(this));
	}
}
