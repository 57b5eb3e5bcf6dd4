/*
 * Builds a single WebView screen with JavaScript turned on. Pages reached from links stay in this
 * view, and Back walks their history.
 */
package com.jalvaza.web.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvaza.web.R;

/**
 * 内置浏览器: loads the intent's URL, shows the "name" extra as its title; Back goes back in the
 * page history before it closes.
 */
public class CPWebViewActivity extends BaseActivity {
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_webview);
		titleView = (TextView) findViewById(R.id.cp_webview_title);
		webView = (WebView) findViewById(R.id.cp_webview);

		String name = getIntent().getStringExtra("name");
		// Without the extra, the layout's title text and the default activity title stay as they
		// are.
		if (name != null) {
			titleView.setText(name);
			setTitle(name);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// links open in this page, not in another browser
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getDataString();
		// With no data URI, nothing is loaded and the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// After two links have been followed, two Back presses return to the first page and a
		// third closes the screen.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
