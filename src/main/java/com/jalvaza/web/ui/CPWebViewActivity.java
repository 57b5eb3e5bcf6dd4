package com.jalvaza.web.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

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
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setTextSize(18);
		titleView.setPadding(12, 12, 12, 12);
		root.addView(titleView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		root.addView(webView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		String name = getIntent().getStringExtra("name");
		if (name != null) {
			titleView.setText(name);
			setTitle(name);
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// links open in this page, not in another browser
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getDataString();
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
