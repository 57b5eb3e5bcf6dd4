/*
 * Shows the about screen and closes it from either its back image or the hardware back key. It
 * handles no messages, and each time it resumes it clears AppConfig.showIcons, as the other
 * screens do.
 */
package com.jalvaza.web.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalvaza.web.R;

import unnamed.AppConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_back_btn:
			AboutActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		backButton = (ImageView) this.findViewById(R.id.about_back_btn);
		backButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finish but still returns super's result, so the event is not consumed here
		// and goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void handleMessage(Message msg) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.showIcons = false;
	}
}
