/*
 * Displays one site page in a WebView, built from the "id", "name" and "vt" Intent extras.
 * onCreate sets up the title, the progress bar, the WebView settings and a user agent carrying
 * client details, then loads the base address extended with the site id and the view type. Links
 * on the base host stay inside this WebView, while links on other hosts, and URLs the page hands
 * to the "androidtojs" JavaScript bridge, open in CPWebViewActivity. The back button and the
 * hardware back key both step back through the WebView history before finishing.
 */
package com.jalvaza.web.url;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaza.web.R;
import com.jalvaza.web.ui.BaseActivity;
import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.view.NoNetworkShow;

import unnamed.AndroidSdk;
import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.DeviceInfo;

/**
 * 网页浏览页
 */
public class Url_SecondWebViewActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;// 返回按钮
	private NoNetworkShow noNetworkView; //显示无网络的显示
	private WebView webView;// 显示网页的控件
	private TextView titleView; //title文本
	private String siteId = "";
	private String siteName = "";
	private String viewType = "";
	/**
	 * The host of this address decides which links stay in this WebView, and onCreate appends the
	 * id and view-type path to it once.
	 */
	private String baseUrl = "http://nav.example/class/Sub5Client/id/";
	private SQLiteDatabase cacheDatabase;
	private SQLiteDatabase mainDatabase;
	ProgressBar progressBar;
	Context context = null;
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The on-screen back button behaves like the hardware back key: it steps back through page
		// history first and finishes only when there is none.
		case R.id.url_second_back_btn:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which is called on the next
		// line.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.url_secondweview);
		// 取出传递的数据
		Intent intent = getIntent();
		if (intent != null) {
			// 获取站点ID
			String str = intent.getStringExtra("id");
			if (str != null) {
				siteId = str;
			}
			// 获取站点名称
			str = intent.getStringExtra("name");
			if (str != null) {
				siteName = str;
			}
			// 获取站点view_type 记录所属哪个列表
			str = intent.getStringExtra("vt");
			if (str != null) {
				// Only the final character of the "vt" extra is kept, so "list3" yields "3".
				viewType = str.substring(str.length() - 1, str.length());
			}
			
			// All view setup and the page load happen only inside this branch, when the activity
			// has an Intent.
			context = this;
			// 返回按钮
			backButton=(ImageView)findViewById(R.id.url_second_back_btn);
			// 文本显示控件
			titleView = (TextView)findViewById(R.id.url_second_tv);
			// 设置控件title的名字
			titleView.setText(siteName);
			progressBar = (ProgressBar)findViewById(R.id.url_second_progresbar);
			// 过滤设置属性
			if (AndroidSdk.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Hardware acceleration is turned on only when the recorded SDK version is Ice
				// Cream Sandwich or later.
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
			webView = (WebView)findViewById(R.id.url_second_webview);
			noNetworkView = (NoNetworkShow)findViewById(R.id.addurl_nonetwork);
			//不显示滚动条
		    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		    webView.setVerticalScrollBarEnabled(false);
		    WebSettings webSettings = webView.getSettings();
		    webSettings.setJavaScriptEnabled(true);
		    //保存表单数据
		    webSettings.setSaveFormData(false);
		    //是否保存密码
		    webSettings.setSavePassword(false);
		    //是否支持缩放
		    webSettings.setSupportZoom(true);
		    // 设置数据库是否开启
		    webSettings.setDatabaseEnabled(true);
		    // Web database storage goes into the app's private "database" directory.
		    String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		    // 设置数据库缓存路径
		    webSettings.setDatabasePath(dir);
		    webSettings.setDomStorageEnabled(true);
		    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  // 优先渲染
		    if (AndroidSdk.sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    	webSettings.setPluginState(WebSettings.PluginState.ON);
		    	webSettings.setAllowFileAccess(true);
		    }
		    // With any networkType other than -1, the page is loaded without the cache and shown.
		    // With -1, the WebView is hidden behind the no-network view, and the cache mode
		    // prefers cached content.
		    if (AppConfig.networkType != -1) {
			    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			    webView.setVisibility(View.VISIBLE);
			    noNetworkView.setVisibility(View.GONE);
		    } else {
		    	webView.setVisibility(View.GONE);
			    noNetworkView.setVisibility(View.VISIBLE);
			    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		    }
		    // Page scripts can reach getUrlData under the name "androidtojs" and call its go_url
		    // method.
		    webView.addJavascriptInterface(new getUrlData(this), "androidtojs");
		    /*
		     * 为了定制本应用网页跳转时候 的UserAgent字段
		     */
		    String originalPhoneUA = webView.getSettings().getUserAgentString();
		    // The user-agent suffix is built once and kept in AppConfig.channelName, with
		    // DeviceInfo initialised first only when the fields it needs are still null.
		    if (AppConfig.channelName == null) {
		    	StringBuffer channelNameBuff = new StringBuffer(); 
		    	if (DeviceInfo.deviceModel == null || DeviceInfo.deviceId == null) {
		    		DeviceInfo.initDeviceInfo(this);
		    	}
		    	if (DeviceInfo.channelId == null || DeviceInfo.clientVersion == null) {
		    		DeviceInfo.initClientInfo(this);
		    	}
		    // The suffix has the form "|3GDH-" + clientVersion + "|" + deviceId + "|" + channelId
		    // + "|" + deviceModel + "|" + vtSuffix, and it is appended to the WebView's default
		    // user agent.
		    channelNameBuff.append("|3GDH-").append(DeviceInfo.clientVersion).append("|").append(DeviceInfo.deviceId)
		    		.append("|").append(DeviceInfo.channelId).append("|").append(DeviceInfo.deviceModel).append("|")
		    		.append(AppConfig.vtSuffix);
		    AppConfig.channelName = channelNameBuff.toString();
		    }
		    webSettings.setUserAgentString(originalPhoneUA + AppConfig.channelName);
		    webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 本站页面在这里打开; 别的站点不带 androidtojs 接口, 交给内置浏览器
					String host = Uri.parse(url).getHost();
					// Hosts are compared case-insensitively; appending a path to baseUrl leaves
					// its host unchanged, so the comparison holds after the concat below.
					if (host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost())) {
						view.loadUrl(url);
					} else {
						startActivity(new Intent(context, CPWebViewActivity.class).setData(Uri.parse(url)));
					}
					// Returning true in both branches means the WebView never loads the URL
					// itself, since each branch has already handled it.
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// The progress bar is visible from the start of each page load to its end, and
					// onProgressChanged fills it in between.
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					progressBar.setVisibility(View.VISIBLE);
				}
		    });
		    WebChromeClient webChromeClient = new WebChromeClient() {
			    public void onProgressChanged(WebView view, int newProgress) {
			    	progressBar.setProgress(newProgress);
			    super.onProgressChanged(view, newProgress);
			}
				public void onReceivedIcon(WebView view, Bitmap icon) {
					super.onReceivedIcon(view, icon);
				}
		    };
		    webView.setWebChromeClient(webChromeClient);

		    // With id "12" and vt "list3", the loaded address is the base address followed by
		    // "12/vt/3".
		    baseUrl = baseUrl.concat(siteId).concat("/vt/").concat(viewType);
		    /*
		     * 加载请求的url
		     */
		    webView.loadUrl(baseUrl);
			cacheDatabase = AppDatabase.getInstance(this).getDatabase(1);
			mainDatabase = AppDatabase.getInstance(this).getDatabase(0);
		    backButton.setOnClickListener(this);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}
	
	/*
	 * 重写返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回事件
			// The back key is always consumed here; it never reaches the superclass.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time this page comes to the foreground, the shared showIcons flag is cleared.
		AppConfig.showIcons = false;
	}

	/**
	 * js接口
	 */
	static final class getUrlData {
	final Url_SecondWebViewActivity activity;
	getUrlData(Url_SecondWebViewActivity activity) {
		this.activity = activity;
	}
	public final void go_url(String url){
		if (url != null) {
			Intent intent = new Intent(activity.context, CPWebViewActivity.class);		
			if (url.indexOf("?") == -1) {
				intent.setData(Uri.parse(url + "?" + AppConfig.commonParams  + AppConfig.vtSuffix));
			} else {
				intent.setData(Uri.parse(url + "&" + AppConfig.commonParams  + AppConfig.vtSuffix));
			}

			activity.startActivity(intent);
		}
	}
	}
}
