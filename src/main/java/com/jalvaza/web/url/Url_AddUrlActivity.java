/*
 * Lets the user add custom navigation links, either by typing a name and URL or from a web page
 * that calls the androidtojs bridge. onCreate configures the WebView, loads the home page online
 * or a bundled page offline, and fills urlList from two user-database loads. Both add paths share
 * urlList, its 36-entry cap and isDuplicate. pageUrl, written by onPageStarted, decides whether
 * bridge calls are honoured; currentUrl, written when in-site links are followed, decides what
 * back does.
 */
package com.jalvaza.web.url;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvaza.web.R;
import com.jalvaza.web.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidSdk;
import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.DeviceInfo;
import unnamed.NavigateItem;

public class Url_AddUrlActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	SQLiteDatabase defaultDb;
	SQLiteDatabase userDb;
	Context context = null;
	private LinearLayout urlLayout;
	/**
	 * Every custom link this screen knows of: both database loads plus items added here. Its size
	 * is checked against the cap of 36.
	 */
	List urlList;
	private ImageView backButton;
	private Button okButton;
	private EditText title, url;
	private String homeUrl = "http://nav.example/x5";
	/**
	 * The last in-site URL followed, or the home URL; it drives back handling.
	 */
	String currentUrl = "";
	/**
	 * Written on the WebView's thread and read by bridge methods that run on another thread, hence
	 * volatile.
	 */
	private volatile String pageUrl = "";
	ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addurl_back_btn:
			// Sub-pages of the home site go back to the home page; anywhere else, the screen
			// closes.
			if (currentUrl.contains(homeUrl + "/list")
					|| currentUrl.contains(homeUrl + "/addurl")
					|| currentUrl.contains(homeUrl + "/search")
					|| currentUrl.contains("http://nav.example/topic")) {
				webView.loadUrl(homeUrl);
				currentUrl = homeUrl;
			} else {
				finish();
			}
			break;
		case R.id.btn_ok:
			// At most 36 links are kept, so the 37th add is refused with a toast.
			if (urlList.size() >= 36) {
				Toast.makeText(Url_AddUrlActivity.this, "亲不能再添加了...",
						Toast.LENGTH_SHORT).show();
				break;
			}
			NavigateItem item = new NavigateItem();
			String editTitle = title.getText().toString().trim();
			if (editTitle == null || editTitle.equals("")) {
				Toast.makeText(Url_AddUrlActivity.this, "网站名称不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				item.name = editTitle;
				String editUrl = url.getText().toString().trim();
				if (editUrl == null || editUrl.equals("")) {
					Toast.makeText(Url_AddUrlActivity.this, "网站url不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!editUrl.startsWith("http://")
							&& !editUrl.startsWith("https://")) {
						editUrl = "http://" + editUrl;
					}
					item.url = editUrl;
					item.img = "";
					item.sortIndex = R.drawable.jalvaza;
					item.isSelected = true;
					// On a match, isDuplicate also clears the existing item's isSelected.
					if (isDuplicate(item)) {
						Toast.makeText(context, "已经存在", Toast.LENGTH_SHORT)
								.show();
					} else {
						urlList.add(item);
						AppDatabase.getInstance(this).insertCustomUrl(userDb,
								item);
						// 返回结果
						this.setResult(200);
						Toast.makeText(Url_AddUrlActivity.this, "添加成功",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_add_weview);
		context = this;
		backButton = (ImageView) findViewById(R.id.addurl_back_btn);
		okButton = (Button) findViewById(R.id.btn_ok);
		title = (EditText) findViewById(R.id.title);
		url = (EditText) findViewById(R.id.url);
		// Hardware acceleration is requested only from Ice Cream Sandwich on, as reported by
		// AndroidSdk.sdkVersion.
		if (AndroidSdk.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		progressBar = (ProgressBar) findViewById(R.id.progresbar);
		webView = (WebView) findViewById(R.id.addurl_webview);
		urlLayout = (LinearLayout) findViewById(R.id.addurl_ll);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (AndroidSdk.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setAllowFileAccess(true);
		}
		// Online, pages always come from the network; offline, cached copies are preferred.
		if (AppConfig.networkType != -1) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		/** 挂接增加栏目和获取数据 */
		webView.addJavascriptInterface(new getUrlData(this), "androidtojs");

		String ua = webSettings.getUserAgentString();

		// The user-agent suffix is built once and kept in AppConfig.channelName. Missing
		// DeviceInfo fields are filled first, and the result has the form
		// "|3GDH-model|os|channel|imei|vtSuffix".
		if (AppConfig.channelName == null) {
			StringBuffer buffer = new StringBuffer();
			if (DeviceInfo.imei == null || DeviceInfo.osVersion == null) {
				DeviceInfo.initDeviceIds(this);
			}

			if (DeviceInfo.channelId == null
					|| DeviceInfo.model == null) {
				DeviceInfo.initSystemInfo(this);
			}
			AppConfig.channelName = buffer
					.append("|3GDH-").append(DeviceInfo.model).append("|")
					.append(DeviceInfo.osVersion).append("|")
					.append(DeviceInfo.channelId).append("|")
					.append(DeviceInfo.imei).append("|")
					.append(AppConfig.vtSuffix).toString();
		}

		webSettings.setUserAgentString(ua + AppConfig.channelName);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 加载结束隐藏进度条
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Recorded as loading starts, so isNavigatorPage reflects the page now loading.
				pageUrl = url;
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本站页面在这里打开; 别的站点不带 androidtojs 接口, 同 go_url 交给浏览器
				String host = Uri.parse(url).getHost();
				// Hosts are compared without case. Same-host links stay in the WebView and update
				// currentUrl, while others open in an external viewer. Returning true either way
				// stops the WebView from loading the link itself.
				if (host != null && host.equalsIgnoreCase(Uri.parse(homeUrl).getHost())) {
					currentUrl = url;
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 设定加载进度
				progressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
			}
		});
		// Offline, the manual entry form is shown with the bundled page; online, only the web page
		// is used.
		if (AppConfig.networkType != -1) {
			urlLayout.setVisibility(View.GONE);
			webView.loadUrl(homeUrl);
		} else {
			urlLayout.setVisibility(View.VISIBLE);
			webView.loadUrl("file:///android_asset/addurl/index.htm");
		}

		defaultDb = AppDatabase.getInstance(this).getDatabase(1);
		userDb = AppDatabase.getInstance(this).getDatabase(0);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		urlList = new ArrayList();
		// Both loads read the user database (getDatabase(0)); defaultDb is used only by
		// get_add_list.
		List tempList = AppDatabase.getInstance(this).loadCustomUrlsFromService(userDb);
		if (tempList != null && tempList.size() > 0) {
			urlList.addAll(tempList);
		}
		tempList = AppDatabase.getInstance(this).loadCustomUrls(userDb);
		if (tempList != null && tempList.size() > 0) {
			urlList.addAll(tempList);
		}
	}

	/**
	 * 供网页调用的JS接口
	 * 
	 */
	static final class getUrlData {
		/**
		 * Lets bridge calls reach the activity's list, databases and page state.
		 */
		final Url_AddUrlActivity activity;

		getUrlData(Url_AddUrlActivity activity) {
			this.activity = activity;
		}

		/**
		 * 获取历史栏目
		 */
		public final String get_add_list() {
			// Every bridge method first checks isNavigatorPage, so calls from pages off the home
			// host and outside the bundled pages get an empty or zero reply.
			if (!activity.isNavigatorPage()) {
				return "";
			}
			AppDatabase.getInstance(activity.context);
			return AppDatabase.getCustomClassIds(activity.defaultDb);
		}

		/**
		 * 添加网站地址
		 * 
		 * @param name
		 *            名称
		 * @param url
		 *            链接
		 * @param img
		 *            图标
		 * @param classid
		 *            栏目
		 * @return 0:添加失败；1：添加成功
		 */
		public final int add_web(String name, String url, String img, String classid) {
			if (!activity.isNavigatorPage()) {
				return 0;
			}
			if (activity.urlList.size() >= 36) {
				Toast.makeText(activity.context, "亲不能再添加了...",
						Toast.LENGTH_SHORT).show();
				return 0;
			}
			NavigateItem item = new NavigateItem();
			if (name == null || name.equals("")) {
				Toast.makeText(activity.context, "网站名称不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				item.name = name;
				if (url == null || url.equals("")) {
					Toast.makeText(activity.context, "网站url不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!url.startsWith("http://")
							&& !url.startsWith("https://")) {
						url = "http://" + url;
					}
					item.url = url;
					item.img = img;
					item.isHome = true;
					item.isSelected = true;
					item.classId = classid;
					// A duplicate is not inserted again: the stored record's image is updated and
					// 1 is still returned, so the page sees success either way.
					if (activity.isDuplicate(item)) {
						Toast.makeText(activity.context, "添加成功",
								Toast.LENGTH_SHORT).show();
						AppDatabase.getInstance(activity.context).updateCustomUrlImage(activity.userDb, item);
						return 1;
					} else {
						// Unlike the native button, a bridge add marks the item isHome and stores
						// the page's class id and image.
						AppDatabase.getInstance(activity.context).insertCustomUrl(activity.userDb, item);
					    activity.urlList.add(item);
					    Toast.makeText(activity.context, "添加成功",
					    		Toast.LENGTH_SHORT).show();
					    return 1;
					}
				}
			}
			return 0;
		}

		/**
		 * 链接跳转
		 * 
		 * @param url
		 */
		public final void go_url(String url) {
			// A null url, or a call from any other page, does nothing.
			if (url == null || !activity.isNavigatorPage()) {
				return;
			}
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Common parameters are joined with ? or &, depending on whether a query already
			// exists: "a" becomes "a?" plus the parameters, and "a?b=1" becomes "a?b=1&" plus the
			// parameters.
			if (url.indexOf("?") == -1) {
				url += "?" + AppConfig.commonParams + AppConfig.vtSuffix;
			} else {
				url += "&" + AppConfig.commonParams + AppConfig.vtSuffix;
			}
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		}
	}

	/**
	 * True for bundled addurl pages and for http or https pages on homeUrl's host. The initial
	 * empty pageUrl has no host, so bridge calls fail until a page starts loading.
	 */
	private boolean isNavigatorPage() {
		String page = pageUrl;
		if (page == null) {
			return false;
		}
		if (page.startsWith("file:///android_asset/addurl/")) {
			return true;
		}
		Uri pageUri = Uri.parse(page);
		String scheme = pageUri.getScheme();
		String host = pageUri.getHost();
		String homeHost = Uri.parse(homeUrl).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(homeHost);
	}

	/**
	 * Linear scan that needs both name and url to match exactly; the first match stops the scan
	 * and has its isSelected cleared.
	 */
	private boolean isDuplicate(NavigateItem item) {
		boolean isDuplicate = false;
		for (int i = 0; i < urlList.size(); i++) {
			NavigateItem tempItem = (NavigateItem) urlList.get(i);
			if (tempItem.name.equals(item.name) && tempItem.url.equals(item.url)) {
				isDuplicate = true;
				tempItem.isSelected = false;
				break;
			}
		}
		return isDuplicate;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same rule as the back image. Back is always consumed here, and other keys go to
			// super.
			if (currentUrl.contains(homeUrl + "/list")
					|| currentUrl.contains(homeUrl + "/addurl")
					|| currentUrl.contains(homeUrl + "/search")
					|| currentUrl.contains("http://nav.example/topic")) {
				webView.loadUrl(homeUrl);
				currentUrl = homeUrl;
			} else {
				finish();
			}
			return true;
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
