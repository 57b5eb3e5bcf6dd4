/*
 * Home screen of a web-navigation app. It shows a search bar with a selectable engine, an ad
 * strip, a paged grid of custom links, a grid of frequent sites and rows of category links, all
 * read from a local database. On first launch a posted task parses bundled JSON into that database
 * and then sends message 1016, so renderHomeData builds the page; on later launches onCreate
 * renders straight from stored data. Network answers such as the URL list and the update check
 * come back through handleMessage, which refreshes the ads or shows an update dialog. Static
 * accessors hand private state to handler and listener classes that take this activity as an
 * argument, while the lifecycle methods keep AppConfig.showIcons and AppStatus.active in step with
 * the screen.
 */
package com.jalvaza.web.url;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.web.R;
import com.jalvaza.web.model.response.CheckUpdateResponse;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.ui.AboutActivity;
import com.jalvaza.web.ui.BaseActivity;
import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.view.AutoTextView;
import com.jalvaza.web.view.WebsiteGridView;
import com.jalvaza.web.widget.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.AppStatus;
import unnamed.ActiveUserReporter;
import unnamed.BannerPageChangeListener;
import unnamed.BannerRotateHandler;
import unnamed.BackgroundLoadThread;
import unnamed.ActivityMessageHandler;
import unnamed.CheckUpdateHandler;
import unnamed.ConditionUtil;
import unnamed.DefaultModelTask;
import unnamed.DefaultRequestImpl;
import unnamed.DefaultResponseImpl;
import unnamed.DeviceInfo;
import unnamed.DialogActionListener;
import unnamed.FocusRequestTouchListener;
import unnamed.GridPagerAdapter;
import unnamed.NavigateClass;
import unnamed.NavigateItem;
import unnamed.NavigateItemAdapter;
import unnamed.NavigateLoader;
import unnamed.NavigateSubClass;
import unnamed.OutsideTouchDismissListener;
import unnamed.PackageUtils;
import unnamed.PrefsHelper;
import unnamed.PreviousItemClickListener;
import unnamed.QrScanClickListener;
import unnamed.ModelRequestTask;
import unnamed.ResourceReader;
import unnamed.SearchSubmitEditorActionListener;
import unnamed.SearchFocusListener;
import unnamed.SearchSubmitClickListener;
import unnamed.SearchOrScanTextWatcher;
import unnamed.SearchType;
import unnamed.SubClassClickListener;
import unnamed.UpdateDownloadClickListener;
import unnamed.UrlListLoadTask;
import unnamed.UrlListParseTask;
import unnamed.AppDatabase;
import unnamed.WebPageClickListener;

/**
 * 进入应用首页
 */
public class Url_NavigateActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the most recently created instance. onCreate sets it and no shown code clears it.
	 */
	public static Activity currentActivity;
	/**
	 * Id of the latest outgoing request, built from System.currentTimeMillis() cast to int. The
	 * cast keeps only the low 32 bits, so the id can be negative. Each new request overwrites it.
	 */
	private int requestId = 0;

	// 搜索引擎type
	private String currentEngine = "bd";
	private String defaultEngine = "bd";
	// 广告轮播的当前位置
	private int adIndex = 0;
	private Context context;
	/**
	 * When true, onStop and onDestroy leave AppConfig.showIcons unchanged. prepareScan sets it and
	 * onResume clears it, so it covers a single trip away from the screen.
	 */
	private boolean keepAlive = false;

	private BackgroundLoadThread dataInitTask;

	private WebsiteGridView oftenGrid;

	private LinearLayout sortLayout,moreSortLayout;
	private TextView dateView;

	private RelativeLayout searchBar;

	private EditText searchEdit;
	private ImageView searchIcon;
	private LinearLayout searchIcon1Layout;
	private ImageView searchButton;
	private ImageView scanButton;

	/**
	 * Both handles come from AppDatabase.getDatabase. Index 1 is used for every read and index 0
	 * for every write in this class.
	 */
	private SQLiteDatabase readDb, writeDb;

	private AutoTextView switcher;

	/**
	 * Engine type chosen last. onCreate seeds it from the "search_engine" preference, defaulting
	 * to SearchType.BAIDU, and each chooser click overwrites it.
	 */
	private String selectedEngine = null;
	/**
	 * Set only by the menu's manual update check. Once true for this instance, an answer reporting
	 * no newer version also shows a toast.
	 */
	private boolean showNoUpdateToast = false;

	/**
	 * Engine chooser. Its content view popupView, its size and its background are set again each
	 * time it is opened from the search icon.
	 */
	private PopupWindow searchPopup;
	private Drawable popupBackground;
	private ViewGroup popupView;

	private TextView baiduView;
	private TextView googleView;
	private TextView sogouView;
	private TextView easouView;
	private TextView yichaView;
	private TextView dangdangView;
	private TextView yamaxunView;
	private TextView jingdongView;
	private TextView zh360View;
	private TextView bingView;
	private TextView taobaoView;
	private TextView jalvazaView;
	private TextView yingyongbaoView;
	private TextView yingyong360View;

	private TextView baiduZbView;
	private TextView tubaView;
	private TextView googleZbView;

	private TextView baiduTpView;
	private TextView googleTpView;
	private TextView sogouTpView;
	private TextView bingTpView;

	private LinearLayout adLayout;
	private List adList;
	private int adCount;

	/**
	 * Ad rotation handler. refreshRecentList sends it 10001 when ad links exist, and the static
	 * accessors give it the ad list, count and index.
	 */
	private Handler uiHandler = new BannerRotateHandler(this);

	/**
	 * Stays null until the first update answer that reports a newer version. After that it is
	 * reused for later answers.
	 */
	private AlertDialog updateDialog = null;

	/**
	 * Base of sub-category pages. openSubClass appends the sub-class id, then "/vt/" and one
	 * character.
	 */
	private String subUrlPrefix = "http://portal.example/class/sub4client/id/";

	private ViewPager customViewPager;
	private LinearLayout dotsLayout;
	private GridPagerAdapter pagerAdapter;

	private InputMethodManager inputMethodManager;

	private NavigateItemAdapter oftenAdapter;
	private NavigateItemAdapter moreAdapter;
	private NavigateItemAdapter chaAdapter;

	/**
	 * Cleared whenever checkAppUpdate ends without a server request and whenever an update answer
	 * arrives. While it is set, handleMessage skips the no-network toast.
	 */
	private boolean checkingUpdate = false;

	/**
	 * 退出标志位
	 */
	long lastBackPressTime = 0;

	/**
	 * These static accessors let helper classes read and change this activity's private fields.
	 * Each takes the activity instance as its only target and does not check it for null.
	 */
	public static List getAdUrls(Url_NavigateActivity activity) {
		return activity.adList;
	}

	public static int getAdCount(Url_NavigateActivity activity) {
		return activity.adCount;
	}

	public static int getAdIndex(Url_NavigateActivity activity) {
		return activity.adIndex;
	}

	public static void resetAdIndex(Url_NavigateActivity activity) {
		activity.adIndex = 0;
	}

	/**
	 * The ad index has no upper bound of its own. Wrapping it back past getAdCount is left to the
	 * caller through resetAdIndex.
	 */
	public static void advanceAdIndex(Url_NavigateActivity activity) {
		activity.adIndex++;
	}

	public static AutoTextView getTitleView(Url_NavigateActivity activity) {
		return activity.switcher;
	}

	public static Handler getAdHandler(Url_NavigateActivity activity) {
		return activity.uiHandler;
	}

	/**
	 * 自定义网址翻页的当前页 (not the ad index)
	 */
	public static void setPageIndex(Url_NavigateActivity activity, int index) {
		// updatePageDots reads this value to place the active dot, so set it before that method
		// redraws the indicator.
		activity.pageIndex = index;
	}

	public static LinearLayout getDotContainer(Url_NavigateActivity activity) {
		return activity.dotsLayout;
	}

	public static Context getContext(Url_NavigateActivity activity) {
		return activity.context;
	}

	public static EditText getSearchInput(Url_NavigateActivity activity) {
		return activity.searchEdit;
	}

	public static View getSearchBar(Url_NavigateActivity activity) {
		return activity.searchBar;
	}

	public static View getSearchButton(Url_NavigateActivity activity) {
		return activity.searchButton;
	}

	public static View getScanButton(Url_NavigateActivity activity) {
		return activity.scanButton;
	}

	/**
	 * Returns the short engine code that selectSearchEngine stored last, such as "bd" or "tb", not
	 * the SearchType constant.
	 */
	public static String getChannelParam(Url_NavigateActivity activity) {
		return activity.currentEngine;
	}

	public static PopupWindow getSearchPopup(Url_NavigateActivity activity) {
		return activity.searchPopup;
	}

	public static AlertDialog getUpdateDialog(Url_NavigateActivity activity) {
		return activity.updateDialog;
	}

	public static void prepareExit(Url_NavigateActivity activity) {
		// Works only after handleMessage has created updateDialog, because the field stays null
		// until then.
		activity.updateDialog.dismiss();
	}

	public static void prepareScan(Url_NavigateActivity activity) {
		// Keeps AppConfig.showIcons untouched when the screen stops for the scanner. onResume
		// resets the flag.
		activity.keepAlive = true;
	}

	/**
	 * 打开子分类页面，子分类取自视图的tag
	 */
	public static void openSubClass(Url_NavigateActivity activity, View view) {
		// Views with no tag are ignored; a tag of any other type fails the cast.
		NavigateSubClass tag = (NavigateSubClass) view.getTag();
		if (tag != null) {
			Intent intent = new Intent(activity, CPWebViewActivity.class);
			// vtCode is the last character of AppConfig.vtSuffix. With "&vt=2" the page URL
			// becomes subUrlPrefix + subClassId + "/vt/2".
			String vtCode = AppConfig.vtSuffix.substring(
					AppConfig.vtSuffix.length() - 1, AppConfig.vtSuffix.length());
			intent.setData(Uri.parse(activity.subUrlPrefix.concat(tag.subClassId)
					.concat("/vt/").concat(vtCode)));
			activity.startActivity(intent);
		}
	}

	/**
	 * 查询引擎选择
	 * 
	 * @param type
	 */
	private void selectSearchEngine(String type) {
		// A null type changes nothing. Any other value is first saved to the "search_engine"
		// preference, then matched against the SearchType constants. A match sets the icon, the
		// hint and one short code in both AppConfig.channelCode and currentEngine. A value that
		// matches no branch is still saved but leaves icon, hint and codes as they were.
		// searchIcon and searchEdit must already be looked up, which is why onCreate calls this
		// only after its findViewById calls.
		if (type != null) {
			PrefsHelper.putPref(Url_NavigateActivity.this, "sys_parameter",
					"search_engine", type);
			if (type.equals(SearchType.BAIDU)) {
				searchIcon.setBackgroundResource(R.drawable.baidu);
				searchEdit.setHint(getResources().getString(
						R.string.baidu_search_hint));

				// AppConfig.channelCode is global, so the chosen code is visible to other screens
				// as well as to getChannelParam here.
				AppConfig.channelCode = "bd";
				currentEngine = "bd";

			} else if (type.equals(SearchType.TAOBAO)) {
				searchIcon.setBackgroundResource(R.drawable.taobao);
				searchEdit.setHint(getResources().getString(
						R.string.taobao_search_hint));

				AppConfig.channelCode = "tb";
				currentEngine = "tb";

			} else if (type.equals(SearchType.GOOGLE)) {
				searchIcon.setBackgroundResource(R.drawable.google);
				searchEdit.setHint(getResources().getString(
						R.string.google_search_hint));

				AppConfig.channelCode = "gg";
				currentEngine = "gg";

			} else if (type.equals(SearchType.SOGOU)) {
				searchIcon.setBackgroundResource(R.drawable.sogou);
				searchEdit.setHint(getResources().getString(
						R.string.sogou_search_hint));

				AppConfig.channelCode = "sg";
				currentEngine = "sg";

			} else if (type.equals(SearchType.JALVAZA)) {
				searchIcon.setBackgroundResource(R.drawable.jalvaza);
				searchEdit.setHint(getResources().getString(
						R.string.jalvaza_search_hint));

				AppConfig.channelCode = "br";
				currentEngine = "br";

			} else if (type.equals(SearchType.EASOU)) {
				searchIcon.setBackgroundResource(R.drawable.easou);
				searchEdit.setHint(getResources().getString(
						R.string.easou_search_hint));

				AppConfig.channelCode = "ys";
				currentEngine = "ys";

			} else if (type.equals(SearchType.YICHA)) {
				searchIcon.setBackgroundResource(R.drawable.yicha);
				searchEdit.setHint(getResources().getString(
						R.string.yicha_search_hint));

				AppConfig.channelCode = "yc";
				currentEngine = "yc";

			} else if (type.equals(SearchType.DANGDANG)) {
				searchIcon.setBackgroundResource(R.drawable.dangdang);
				searchEdit.setHint(getResources().getString(
						R.string.dangdang_search_hint));

				AppConfig.channelCode = "dd";
				currentEngine = "dd";

			} else if (type.equals(SearchType.YAMAXUN)) {
				searchIcon.setBackgroundResource(R.drawable.yamaxun);
				searchEdit.setHint(getResources().getString(
						R.string.yamaxun_search_hint));

				AppConfig.channelCode = "az";
				currentEngine = "az";

			} else if (type.equals(SearchType.JINGDONG)) {
				searchIcon.setBackgroundResource(R.drawable.jingdong);
				searchEdit.setHint(getResources().getString(
						R.string.yamaxun_search_hint));

				AppConfig.channelCode = "jd";
				currentEngine = "jd";

			} else if (type.equals(SearchType.ZH360)) {
				searchIcon.setBackgroundResource(R.drawable.so360);
				searchEdit.setHint(getResources().getString(
						R.string.zh360_search_hint));

				AppConfig.channelCode = "qh";
				currentEngine = "qh";

			} else if (type.equals(SearchType.BING)) {
				searchIcon.setBackgroundResource(R.drawable.bing);
				searchEdit.setHint(getResources().getString(
						R.string.bing_search_hint));

				AppConfig.channelCode = "ms";
				currentEngine = "ms";

			} else if (type.equals(SearchType.TP_BAIDU)) {// 图片

				searchIcon.setBackgroundResource(R.drawable.baidu);
				searchEdit.setHint(getResources().getString(
						R.string.tp_baidu_search_hint));

				AppConfig.channelCode = "ibd";
				currentEngine = "ibd";

			} else if (type.equals(SearchType.TP_GOOGLE)) {

				searchIcon.setBackgroundResource(R.drawable.google_tp);
				searchEdit.setHint(getResources().getString(
						R.string.tp_google_search_hint));

				AppConfig.channelCode = "igg";
				currentEngine = "igg";

			} else if (type.equals(SearchType.TP_SOGOU)) {

				searchIcon.setBackgroundResource(R.drawable.sogou_tp);
				searchEdit.setHint(getResources().getString(
						R.string.tp_sogou_search_hint));

				AppConfig.channelCode = "isg";
				currentEngine = "isg";

			} else if (type.equals(SearchType.TP_BING)) {
				
				searchIcon.setBackgroundResource(R.drawable.bing_tp);
				searchEdit.setHint(getResources().getString(
						R.string.tp_bing_search_hint));

				AppConfig.channelCode = "ims";
				currentEngine = "ims";

			} else if (type.equals(SearchType.ZB_BAIDU)) {// 地图

				searchIcon.setBackgroundResource(R.drawable.baidumap);
				searchEdit.setHint(getResources().getString(
						R.string.zb_baidu_search_hint));

				AppConfig.channelCode = "zbd";
				currentEngine = "zbd";

			} else if (type.equals(SearchType.ZB_TUBA)) {

				searchIcon.setBackgroundResource(R.drawable.tuba);
				searchEdit.setHint(getResources().getString(
						R.string.zb_tuba_search_hint));

				AppConfig.channelCode = "zmb";
				currentEngine = "zmb";

			} else if (type.equals(SearchType.ZB_GOOGLE)) {

				searchIcon.setBackgroundResource(R.drawable.googlemap);
				searchEdit.setHint(getResources().getString(
						R.string.zb_google_search_hint));

				AppConfig.channelCode = "zgg";
				currentEngine = "zgg";

			} else if (type.equals(SearchType.YINGYONGBAO)) {// 应用

				searchIcon.setBackgroundResource(R.drawable.yingyongbao);
				searchEdit.setHint(getResources().getString(
						R.string.yingyongbao_search_hint));

				AppConfig.channelCode = "aqq";
				currentEngine = "aqq";

			} else if (type.equals(SearchType.YINGYONG360)) {

				searchIcon.setBackgroundResource(R.drawable.app360);
				searchEdit.setHint(getResources().getString(
						R.string.app360_search_hint));

				AppConfig.channelCode = "aqh";
				currentEngine = "aqh";

			}
		}
	}

	/**
	 * 添加分类
	 * 
	 * @param itemList
	 * @param index
	 */
	private void addSortSection(List itemList, int index) {
		// Inflates one titled grid and appends it to moreSortLayout. Index 0 fills moreAdapter and
		// index 1 fills chaAdapter; any other index adds a grid with no adapter and an empty
		// title. Each adapter is a single field, so a second call with the same index rebinds that
		// adapter and replaces the items shown by every grid using it.
		View view = LayoutInflater.from(Url_NavigateActivity.this).inflate(
				R.layout.url_add_sort_item, null);
		TextView sortname = (TextView) view.findViewById(R.id.add_class_name);
		WebsiteGridView sortGview = (WebsiteGridView) view
				.findViewById(R.id.add_url_sort_gridview);

		String className = "";
		switch (index) {
		case 0: // 更多分类
			moreAdapter.setItems(itemList);
			sortGview.setAdapter(moreAdapter);
			className = "更多分类";
			break;
		case 1: // 实用查询
			className = "实用查询";
			chaAdapter.setItems(itemList);
			sortGview.setAdapter(chaAdapter);
			break;
		}
		sortname.setText(className);
		moreSortLayout.addView(view);

	}

	/**
	 * 更新
	 */
	private void checkAppUpdate() {
		// Stays true unless a server request is sent. In that case checkingUpdate is left for
		// handleMessage case 11 to clear when the answer arrives.
		boolean doCheckVersionUpgrade = true;
		// The check runs only when AppConfig.initialFlag equals AppConfig.launchCount. Otherwise
		// only checkingUpdate is cleared at the end.
		if (AppConfig.initialFlag == AppConfig.launchCount) {
			File myUpdateFile = null;
			try {
				// Path of an update package downloaded earlier to external storage. When the file
				// exists it is tried before the server is asked.
				myUpdateFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/jalvaza_download/3GNavigate/apk_updage//"
						+ "酷站导航"
						+ ".apk");
			} catch (Exception e) {
				// A failure while building the path clears checkingUpdate before it is rethrown
				// unchecked to the caller.
				checkingUpdate = false;
				throw new RuntimeException(e);
			}
			if (myUpdateFile.exists()) {
				// pi is null when the file does not parse as a package. That fails the condition
				// below and sends control to the server branch.
				PackageInfo pi = PackageUtils.getArchivePackageInfo(
						Url_NavigateActivity.this,
						myUpdateFile.getAbsolutePath());
				try {
					// A downloaded package is installed only if it parses, its versionCode is
					// higher than the running one, and it has this app's package name and
					// signatures. Otherwise the server is asked instead, unless networkType is
					// -1.
					if (pi != null
							&& pi.versionCode > PackageUtils
									.getVersionCode(Url_NavigateActivity.this)
							&& isSignedLikeThisApp(myUpdateFile)) {

						Intent installIntent = PackageUtils
								.createInstallIntent(myUpdateFile);
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(installIntent);

						// Recording this time makes onCreate skip checkAppUpdate for as long as
						// ConditionUtil.isFresh accepts it.
						PrefsHelper.putPref(Url_NavigateActivity.this,
								"send_record", "send_navigate_update_time",
								System.currentTimeMillis());

						doCheckVersionUpgrade = true;

					} else if (AppConfig.networkType != -1) {// 扫描服务端
						// updateCheckState 0 means a request may be sent, and handleMessage resets
						// it to 0 when an answer arrives. With any other value no request is sent
						// and checkingUpdate is cleared.
						if (AppConfig.updateCheckState == 0) {
							requestId = (int) System.currentTimeMillis();

							CheckUpdateHandler handler = new CheckUpdateHandler(
									Url_NavigateActivity.this,
									Url_NavigateActivity.this);
							// The answer comes back later as message 11 to handleMessage. Setting
							// doCheckVersionUpgrade to false keeps checkingUpdate unchanged until
							// then.
							handler.requestCheckUpdate(requestId);
							doCheckVersionUpgrade = false;
						} else {
							doCheckVersionUpgrade = true;
						}

					}

				} catch (PackageManager.NameNotFoundException e) {
					checkingUpdate = false;
					e.printStackTrace();

				}
			} else if (AppConfig.networkType != -1) {// 本地文件不存在，扫描服务端
				// Same server request as in the branch above, used when no downloaded package
				// exists.
				if (AppConfig.updateCheckState == 0) {
					requestId = (int) System.currentTimeMillis();

					CheckUpdateHandler handler = new CheckUpdateHandler(
							Url_NavigateActivity.this, Url_NavigateActivity.this);
					handler.requestCheckUpdate(requestId);
					doCheckVersionUpgrade = false;
				} else {
					doCheckVersionUpgrade = true;
				}

			}

		}
		if (doCheckVersionUpgrade) {
			checkingUpdate = false;
		}

	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean isSignedLikeThisApp(File apkFile) {
		// Both lookups ask for GET_SIGNATURES. The check fails when the archive cannot be read,
		// carries no signatures or names another package, when this app reports no signatures, or
		// when its own package info is missing.
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Signatures are compared as sets, so order and repeats do not matter. The archive
			// passes only when its set equals the installed app's set exactly.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	

	/**
	 * Redraws the page indicator for totalNum items at 12 per page, rounding up: 25 items give
	 * 25/12 + 1 = 3 pages and 24 give 2. With one page or none the row is left empty. Otherwise it
	 * adds pageIndex dim dots, one active dot, then dim dots up to the page count. With 3 pages
	 * and pageIndex 1 that is dim, active, dim.
	 */
	public final void updatePageDots(int totalNum) {
		int vpCount;
		if (totalNum % 12 > 0) {
			vpCount = totalNum / 12 + 1;
		} else {
			vpCount = totalNum / 12;
		}
		dotsLayout.removeAllViews();
		// The margin goes straight into LayoutParams, so it is in pixels on each side of every
		// dot.
		int margin = dotMargin;
		if (vpCount > 1) {

			for (int i = 0; i < pageIndex; i++) {
				ImageView dot = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = margin;
				params.rightMargin = margin;
				dot.setLayoutParams(params);
				dot.setImageResource(R.drawable.pagecontrol_dim);
				dotsLayout.addView(dot);
			}
			ImageView dot = new ImageView(context);
			dot.setScaleType(ImageView.ScaleType.MATRIX);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			dot.setLayoutParams(params);
			dot.setImageResource(R.drawable.pagecontrol_active);
			dotsLayout.addView(dot);
			for (int i = pageIndex + 1; i < vpCount; i++) {
				ImageView dot2 = new ImageView(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params2.leftMargin = margin;
				params2.rightMargin = margin;
				dot2.setLayoutParams(params2);
				dot2.setImageResource(R.drawable.pagecontrol_dim);
				dotsLayout.addView(dot2);

			}

		}
	}

	/**
	 * Current page of the custom-link pager. setPageIndex writes it and only updatePageDots reads
	 * it.
	 */
	private int pageIndex = 0;
	private int dotMargin = 5;

	@Override
	public final void handleMessage(android.os.Message msg) {
		// Three codes are handled: 11 carries an update-check answer, 1022 the result of the URL
		// list request, and 1016 is sent by syncNavigateData when the first-launch load ends. Any
		// other code is ignored.
		switch (msg.what) {
		case 11:
			CheckUpdateResponse response = (CheckUpdateResponse) msg.obj;
			// The state is reset before any check below, so checkAppUpdate may send a new request
			// even when the rest of this case is skipped.
			AppConfig.updateCheckState = 0;
			// An answer that comes back after the user has left shows no dialog on the closed screen.
			if (isFinishing()) {
				break;
			}
			if (response != null) {
				if (AppConfig.networkType != -1) {
					int forceUpdate = 0;
					// isForce and currentVersion arrive as strings. A null or empty isForce counts
					// as 0, and an empty currentVersion gives 0 for the comparison below.
					if (response.isForce != null
							&& !response.isForce.equals(""))
						forceUpdate = Integer.parseInt(response.isForce);

					String currentVersion = response.currentVersion;
					int newVersion = 0;
					if (!"".equals(currentVersion))
						newVersion = Integer.parseInt(currentVersion);
					
					// Example: currentVersion "12" with DeviceInfo.versionCode 10 stores
					// navigate_new_version 1 and the download URL, then shows the dialog. "10" or
					// lower stores 0 instead.
					if (newVersion > DeviceInfo.versionCode) {
						
						PrefsHelper.putPref(context, "sys_parameter", "navigate_new_version", 1);
						PrefsHelper.putPref(context, "sys_parameter", "newversion_downloadurl", response.downloadUrl);

						String okBtn;
						String cancelBtn;
						// forceUpdate 1 is the forced case: the buttons read confirm and quit. Any
						// other value offers "upgrade now" and "later".
						switch (forceUpdate) {
						case 1:
							okBtn = "确定";
							cancelBtn = "退出应用";
							break;
						default:
							okBtn = "马上升级";
							cancelBtn = "下次再说";
							break;
						}

						// The dialog is built once. It is shown before its window content is
						// replaced with the checkupversion_dialog layout, and touches outside it
						// do not cancel it. Later answers reuse it and only update the texts and
						// listeners.
						if (updateDialog == null) {
							updateDialog = (new AlertDialog.Builder(context))
									.create();
							updateDialog.show();
							updateDialog.setCanceledOnTouchOutside(false);
							updateDialog.getWindow().setContentView(
									R.layout.checkupversion_dialog);
						}
						updateDialog.setTitle("更新提示");
						TextView title = (TextView) updateDialog
								.getWindow().findViewById(
										R.id.download_appname);
						TextView btnOk = (TextView) updateDialog
								.getWindow().findViewById(
										R.id.download_confirm);
						TextView btnCancel = (TextView) updateDialog
								.getWindow().findViewById(
										R.id.download_cancel);
						title.setText(response.description);
						btnCancel.setText(cancelBtn);
						// The cancel listener receives forceUpdate, so it can tell the forced case
						// from the optional one. The confirm listener receives the whole response,
						// including its download URL.
						btnCancel.setOnClickListener(new DialogActionListener(this,forceUpdate));
						btnOk.setText(okBtn);
						btnOk.setOnClickListener(new UpdateDownloadClickListener(this,response));
						// Shows the dialog again if it was dismissed after an earlier answer.
						if (!updateDialog.isShowing())
							updateDialog.show();
					}else {
						PrefsHelper.putPref(context, "sys_parameter","navigate_new_version", 0);
						// The toast appears only after a manual check from the menu has set
						// showNoUpdateToast.
						if(showNoUpdateToast)
							Toast.makeText(context, "未检测到新版本", Toast.LENGTH_SHORT).show();
					}

				} else {
					// When networkType is -1, the answer is taken to mean there is no network.
					// The toast is skipped while checkingUpdate is still set.
					if(!checkingUpdate)
						Toast.makeText(context, "当前无网络请检查", Toast.LENGTH_SHORT)
							.show();

				}
			}
			// Runs for every message 11 that is not skipped by isFinishing, including one whose
			// response is null.
			checkingUpdate = false;

			break;

		case 1022:
			// Only a DefaultResponseImpl result triggers the ad refresh. A null or other result
			// leaves the ad strip as it is.
			if (msg.obj != null
					&& msg.obj instanceof DefaultResponseImpl)
				refreshRecentList();
			break;

		case 1016:
			renderHomeData();
			break;

		default:
			// DO NOTHING
		}

	}

	private void refreshRecentList() {
		// Each call reads the ad list from readDb again and replaces adList.
		AppDatabase.getInstance(this);

		// When ad links exist, 10001 is sent to uiHandler and the ad strip is shown. Otherwise the
		// strip is hidden. adCount is updated only in the non-empty case.
		adList = AppDatabase.loadAdUrls(readDb);
		if (adList != null && adList.size() > 0) {

			adCount = adList.size();
			uiHandler.sendEmptyMessage(10001);
			adLayout.setVisibility(View.VISIBLE);
		}else {
			adLayout.setVisibility(View.GONE);
		}
	}

	public void openUrl(String name, String url) {
		Intent intent;
		if (url != null&&!"".equals(url)) {
			if (url.indexOf("?") == -1) {
				intent = new Intent();
				intent.setClass(Url_NavigateActivity.this,
						CPWebViewActivity.class);
				intent.putExtra("name", name);
				Uri uri = Uri.parse(url + "?" + AppConfig.commonParams
						+ AppConfig.vtSuffix);
				intent.setData(uri);
				startActivity(intent);

			} else {
				intent = new Intent();
				intent.setClass(Url_NavigateActivity.this,
						CPWebViewActivity.class);
				intent.putExtra("name", name);
				Uri uri = Uri.parse(url + "&" + AppConfig.commonParams
						+ AppConfig.vtSuffix);
				intent.setData(uri);
				startActivity(intent);
			}

		}
	}

	/**
	 * Loads two bundled raw resources into the database, then clears the isInitURLData preference
	 * and sends 1016 so renderHomeData runs through handleMessage. Any exception stops the
	 * remaining steps and is only printed. The preference is still cleared and 1016 still sent, so
	 * later launches do not repeat the load.
	 */
	public final void syncNavigateData() {
		try {
			// Resource 4 is a JSON array of custom links with appid, name, url and img. Each entry
			// becomes a NavigateItem with displayType 0, and the set replaces everything stored
			// earlier from this source.
			String s = ResourceReader.readRawResource(this, 4);
			JSONArray jarray = new JSONArray(s);
			int jarrayCount = jarray.length();
			List urlList = new ArrayList();
			JSONObject jobject;
			for (int i = 0; i < jarrayCount; i++) {
				jobject = jarray.getJSONObject(i);

				NavigateItem navigateItem = new NavigateItem();
				navigateItem.className = "";
				navigateItem.classId = jobject.getString("appid");
				navigateItem.name = jobject.getString("name");
				navigateItem.url = jobject.getString("url");
				navigateItem.img = jobject.getString("img");
				navigateItem.displayType = 0;
				navigateItem.isSelected = false;
				urlList.add(navigateItem);
			}
			// Clearing before inserting keeps repeated loads from piling up duplicate custom
			// links.
			AppDatabase.getInstance(this).clearCustomUrlsFromService(
					writeDb);
			AppDatabase.getInstance(this).insertCustomUrlsFromService(
					writeDb, urlList);
			// 清空已经删除的应用
			List dList = AppDatabase.getInstance(Url_NavigateActivity.this)
					.loadWebsiteDeletedUrls(writeDb);
			// Each link the user deleted is removed again after the insert, by its classId, which
			// must parse as an integer.
			if (dList != null && dList.size() > 0) {
				NavigateItem dItem;
				int dListCount = dList.size();
				for (int i = 0; i < dListCount; i++) {
					dItem = (NavigateItem) dList.get(i);
					AppDatabase.getInstance(Url_NavigateActivity.this);
					AppDatabase.deleteCustomUrlFromServiceByClassId(writeDb,
							Integer.parseInt(dItem.classId));
				}
			}

			// parse class url
			s = ResourceReader.readRawResource(this, 2);
			// Resource 2 is one object that holds the four arrays read below.
			JSONObject rootObject = new JSONObject(s);

			// 常用网址
			jarray = rootObject.getJSONArray("homeFamousData");
			jarrayCount = jarray.length();
			urlList = new ArrayList();
			for (int i = 0; i < jarrayCount; i++) {
				jobject = jarray.getJSONObject(i);

				NavigateItem navigateItem = new NavigateItem();
				navigateItem.className = "";
				navigateItem.classId = "homeFamousData";
				navigateItem.name = jobject.getString("name");
				navigateItem.url = jobject.getString("url");
				navigateItem.img = jobject.getString("img");
				navigateItem.type = jobject.getString("type");
				urlList.add(navigateItem);
			}
			// The table is cleared only here, before homeFamousData. moreClassData and
			// chaLinksData are then inserted without another clear and are told apart by their
			// classId values, which renderHomeData uses as keys.
			AppDatabase.getInstance(this).clearFamousUrls(writeDb);
			AppDatabase.getInstance(this)
					.insertFamousUrls(writeDb, urlList);

			// 更多分类
			jarray = rootObject.getJSONArray("moreClassData");
			jarrayCount = jarray.length();
			urlList = new ArrayList();
			for (int i = 0; i < jarrayCount; i++) {
				jobject = jarray.getJSONObject(i);

				NavigateItem navigateItem = new NavigateItem();
				navigateItem.className = "";
				navigateItem.classId = "moreClassData";
				navigateItem.name = jobject.getString("class_name");
				navigateItem.url = jobject.getString("url");
				// These entries take their name from class_name and also keep sub_class_id.
				navigateItem.subClassId = jobject
						.getString("sub_class_id");
				urlList.add(navigateItem);
			}
			AppDatabase.getInstance(this)
					.insertFamousUrls(writeDb, urlList); // 更多分类

			// 实用查询
			jarray = rootObject.getJSONArray("chaLinksData");
			jarrayCount = jarray.length();
			urlList = new ArrayList();
			for (int i = 0; i < jarrayCount; i++) {
				jobject = jarray.getJSONObject(i);

				NavigateItem navigateItem = new NavigateItem();
				navigateItem.className = "";
				navigateItem.classId = "chaLinksData";
				navigateItem.name = jobject.getString("name");
				navigateItem.url = jobject.getString("url");
				urlList.add(navigateItem);
			}
			AppDatabase.getInstance(this)
					.insertFamousUrls(writeDb, urlList);// 实用查询

			jarray = rootObject.getJSONArray("homeLinksData");// 首页分类
			jarrayCount = jarray.length();
			List urlNavigateList = new ArrayList();
			NavigateClass navigateClass = null;

			// Builds a three-level tree: each class holds sub-classes and each sub-class holds its
			// links, and the tree replaces the stored groups. Every sub-class also records its
			// parent's class name.
			for (int i = 0; i < jarrayCount; i++) {
				navigateClass = new NavigateClass();
				jobject = jarray.getJSONObject(i);

				navigateClass.classId = "homeLinksData";
				navigateClass.className = jobject
						.getString("class_name");

				JSONArray subClasses = jobject.getJSONArray("sub_class");
				int subClassesCount = subClasses.length();
				navigateClass.subClasses = new ArrayList();

				for (int j = 0; j < subClassesCount; j++) {
					JSONObject tempObj = subClasses.getJSONObject(j);
					NavigateSubClass subClazz = new NavigateSubClass();
					subClazz.classId = "";
					subClazz.parentName = navigateClass.className;
					subClazz.subClassId = tempObj.getString("sub_class_id");
					subClazz.className = tempObj.getString("sub_class_name");
					JSONArray linksArray = tempObj.getJSONArray("links");
					int linksArrayCount = linksArray.length();
					subClazz.links = new ArrayList();
					for (int k = 0; k < linksArrayCount; k++) {
						JSONObject linkObj = linksArray.getJSONObject(k);
						NavigateItem item = new NavigateItem();
						item.className = subClazz.className;
						item.name = linkObj.getString("name");
						item.url = linkObj.getString("url");
						item.classId = "";
						subClazz.links.add(item);
					}
					navigateClass.subClasses.add(subClazz);

				}
				urlNavigateList.add(navigateClass);
			}

			AppDatabase.getInstance(this).clearNavigateUrlSort(writeDb);
			AppDatabase.getInstance(this).insertNavigateGroups(writeDb,
					urlNavigateList);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PrefsHelper.putPref(this, "sys_parameter", "isInitURLData",
				false);
		// Sent through dataInitHandler, so rendering happens in handleMessage case 1016, not
		// inside this method.
		dataInitHandler.sendEmptyMessage(1016);
	}

	/**
	 * onCreate posts the first-launch task to this handler, syncNavigateData sends it 1016, and
	 * onDestroy removes a task that is still pending.
	 */
	public Handler dataInitHandler=new ActivityMessageHandler(this);


	// 默认的首页链接分类
	private void renderHomeData() {

		// Builds the home page from the database. When homeFamousData is empty, nothing beyond the
		// pager refresh is drawn, which also skips the groups and the two extra grids. Rows are
		// appended to sortLayout and moreSortLayout and never removed; onCreate leads to one call,
		// either directly or through message 1016.
		if (pagerAdapter != null) {
			pagerAdapter.refresh();
		}

		List oftenList = AppDatabase.getInstance(this)
				.loadFamousUrls(readDb, "homeFamousData", 12);

		if (oftenList != null && oftenList.size() > 0) {
			oftenAdapter.setItems(oftenList);

			List groupList = AppDatabase.getInstance(this)
					.loadNavigateCategories(readDb, "homeLinksData");
			NavigateClass clazz;
			NavigateSubClass subClazz;
			NavigateItem item1, item2, item3, item4;
			LayoutInflater layoutInflater = LayoutInflater
					.from(Url_NavigateActivity.this);

			TextView sortName;// 分类名字
			TextView tv1, tv2, tv3, tv4;// 分类链接
			View view;

			int groupListCount = groupList.size();
			List subClassList;
			int subClassListCount;
			List links;
			for (int groupIndex = 0; groupIndex < groupListCount; groupIndex++) {

				clazz = (NavigateClass) groupList.get(groupIndex);
				view = layoutInflater.inflate(
						R.layout.url_navigate_class_item, null);
				sortName = (TextView) view.findViewById(R.id.url_classify_name);
				sortName.setText(clazz.className);
				sortLayout.addView(view);
				subClassList = clazz.subClasses;
				subClassListCount = subClassList.size();

				// Each sub-class row shows exactly its first four links, so every sub-class must
				// carry at least four; links.get(3) throws otherwise. Clicking the row title opens
				// the sub-class, and each link opens its own page.
				for (int subClassIndex = 0; subClassIndex < subClassListCount; subClassIndex++) {
					subClazz = (NavigateSubClass) subClassList
							.get(subClassIndex);
					links = subClazz.links;

					view = layoutInflater.inflate(R.layout.url_childsort_item,
							null);
					sortName = (TextView) view.findViewById(R.id.sort_title);
					sortName.setText(subClazz.className);
					sortName.setOnClickListener(new SubClassClickListener(
							this, subClazz));// 链接点击

					tv1 = (TextView) view.findViewById(R.id.sort_tv_1);
					item1 = (NavigateItem) links.get(0);
					tv1.setText(item1.name);
					tv2 = (TextView) view.findViewById(R.id.sort_tv_2);
					item2 = (NavigateItem) links.get(1);
					tv2.setText(item2.name);
					tv3 = (TextView) view.findViewById(R.id.sort_tv_3);
					item3 = (NavigateItem) links.get(2);
					tv3.setText(item3.name);
					tv4 = (TextView) view.findViewById(R.id.sort_tv_4);
					item4 = (NavigateItem) links.get(3);
					tv4.setText(item4.name);

					tv1.setOnClickListener(new WebPageClickListener(this, item1.name,item1.url));
					tv2.setOnClickListener(new WebPageClickListener(this, item2.name,item2.url));
					tv3.setOnClickListener(new WebPageClickListener(this, item3.name,item3.url));
					tv4.setOnClickListener(new WebPageClickListener(this, item4.name,item4.url));

					sortLayout.addView(view);// 添加每一条大分类链接

				}
			}

			// 加载更多的分类
			List dataList = AppDatabase.getInstance(this)
					.loadFamousUrls(readDb, "moreClassData", 0);
			// addSortSection index 0 pairs the moreClassData items with the more-categories
			// adapter and title, and index 1 pairs chaLinksData with the utility-links one.
			addSortSection(dataList, 0);

			// 加载实用网站链接
			dataList = AppDatabase.getInstance(this)
					.loadFamousUrls(readDb, "chaLinksData", 0);
			addSortSection(dataList, 1);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.search_icon:
		case R.id.search_icon1:
			// The chooser opens at one eighth of the icon's right screen edge, just below the
			// icon. An icon ending at x=400, y=180 puts the popup at (50, 180). Its size is the
			// screen width minus 25 by three quarters of the screen height, for example 695 by 960
			// on a 720x1280 screen.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			Rect anchorRect = new Rect(location[0], location[1],
					location[0] + v.getWidth(), location[1] + v.getHeight());

			int l = anchorRect.right >> 3;
			int t = anchorRect.bottom;
			// PopupWindow reacts to outside touches only when it has a background, so an empty
			// BitmapDrawable is set when popupBackground is null.
			if (popupBackground == null) {
				searchPopup.setBackgroundDrawable(new BitmapDrawable());
			} else {
				searchPopup.setBackgroundDrawable(popupBackground);
			}
			searchPopup.setWidth(DeviceInfo.screenWidth - 25);
			searchPopup.setHeight(DeviceInfo.screenHeight * 3 / 4);
			searchPopup.setTouchable(true);
			searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			searchPopup.setOutsideTouchable(true);
			searchPopup.setContentView(popupView);

			searchPopup.setAnimationStyle(R.style.mypopwindow_shelf_anim_style);
			searchPopup.showAtLocation(v, Gravity.NO_GRAVITY, l, t);
			searchPopup.update();

			// The hide call comes right after the show call, so the keyboard ends hidden while the
			// chooser is open.
			inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

			break;

		// Every engine entry below takes the same steps: show the engine in the bar, close the
		// chooser, store it as AppState.defaultBrowser and open MutiSearch_SubInput_Main.
		case R.id.baidu_TV:
			selectedEngine = SearchType.BAIDU;
			// 显示当前引擎
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			
			AppState.defaultBrowser = SearchType.BAIDU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.google_TV:
			selectedEngine = SearchType.GOOGLE;

			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.GOOGLE;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.sogou_TV:
			selectedEngine = SearchType.SOGOU;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.SOGOU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.easou_TV:
			selectedEngine = SearchType.EASOU;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.EASOU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.yicha_TV:
			selectedEngine = SearchType.YICHA;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.YICHA;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.zh_360_TV:
			selectedEngine = SearchType.ZH360;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.ZH360;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.bing_TV:
			selectedEngine = SearchType.BING;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.BING;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.taobao_TV:
			selectedEngine = SearchType.TAOBAO;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.TAOBAO;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.dangdang_TV:
			selectedEngine = SearchType.DANGDANG;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.DANGDANG;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.yamaxun_TV:
			selectedEngine = SearchType.YAMAXUN;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.YAMAXUN;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;
		case R.id.jingdong_TV:
			selectedEngine = SearchType.JINGDONG;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.JINGDONG;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;
		case R.id.jalvaza_TV:
			selectedEngine = SearchType.JALVAZA;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.JALVAZA;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.yingyongbao_TV:
			selectedEngine = SearchType.YINGYONGBAO;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.YINGYONGBAO;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);

			break;

		case R.id.yingyong360_TV:
			selectedEngine = SearchType.YINGYONG360;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.YINGYONG360;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.baidu_zb_TV:
			selectedEngine = SearchType.ZB_BAIDU;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.ZB_BAIDU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.tuba_TV:
			selectedEngine = SearchType.ZB_TUBA;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.ZB_TUBA;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.google_zb_TV:
			selectedEngine = SearchType.ZB_GOOGLE;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.ZB_GOOGLE;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.baidu_tp_TV:
			selectedEngine = SearchType.TP_BAIDU;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.TP_BAIDU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.google_tp_TV:
			selectedEngine = SearchType.TP_GOOGLE;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.TP_GOOGLE;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.sogou_tp_TV:
			selectedEngine = SearchType.TP_SOGOU;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.TP_SOGOU;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		case R.id.bing_tp_TV:
			selectedEngine = SearchType.TP_BING;
			selectSearchEngine(selectedEngine);
			searchPopup.dismiss();
			AppState.defaultBrowser = SearchType.TP_BING;
			intent = new Intent(Url_NavigateActivity.this, MutiSearch_SubInput_Main.class);
			startActivity(intent);
			break;

		// The date text opens the cooperation page through openUrl, so the shared parameters are
		// appended.
		case R.id.textView_date:
			openUrl("申请合作",
					"http://partner.example/cooperation");
			break;

		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		setContentView(R.layout.spirit_url);
		
		// An optional NAVIGATE_VT extra replaces AppConfig.vtSuffix for the whole app before any
		// URL is built. The settings menu item passes "&vt=2".
		String vt = getIntent().getStringExtra("NAVIGATE_VT");
		if (vt != null) {
			AppConfig.vtSuffix = vt;
		}
		context = Url_NavigateActivity.this;

		// Both handles are taken before any load or render step, because syncNavigateData,
		// renderHomeData and refreshRecentList all use them.
		readDb = AppDatabase.getInstance(context)
				.getDatabase(1);
		writeDb = AppDatabase.getInstance(context)
				.getDatabase(0);

		// On the first launch, the data load is posted to dataInitHandler and runs after onCreate
		// returns. It builds the home page itself through message 1016. On later launches, the
		// stored data is rendered directly further down.
		boolean isInitData = (Boolean) PrefsHelper
				.getPref(this, "sys_parameter", "isInitURLData", true);
		if (isInitData) {// 地一次启动
			dataInitTask = new BackgroundLoadThread(this);
			dataInitHandler.post(dataInitTask);
		}
		
		currentActivity = Url_NavigateActivity.this;

		// The adapters must exist before renderHomeData or addSortSection fills them. The
		// more-categories and utility grids share one item layout.
		oftenAdapter = new NavigateItemAdapter(Url_NavigateActivity.this,R.layout.url_offen_item);
		moreAdapter = new NavigateItemAdapter(Url_NavigateActivity.this,R.layout.url_more_item);
		chaAdapter = new NavigateItemAdapter(Url_NavigateActivity.this,R.layout.url_more_item);
		
		oftenGrid = (WebsiteGridView) findViewById(R.id.gridView_often);
		sortLayout = (LinearLayout) findViewById(R.id.gridView_sort_layout);
		oftenGrid.setAdapter(oftenAdapter);
		//更多分类
		moreSortLayout = (LinearLayout) findViewById(R.id.more_sort_layout);

		searchBar = (RelativeLayout) findViewById(R.id.relatibig);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);

		searchIcon = (ImageView) findViewById(R.id.search_icon);
		
		searchIcon1Layout = (LinearLayout) findViewById(R.id.search_icon1);
		
		searchButton = (ImageView) findViewById(R.id.search_btn);
		// The search button starts hidden. The text watcher attached to searchEdit further down
		// deals with it from there.
		searchButton.setVisibility(View.GONE);
		
		scanButton = (ImageView) findViewById(R.id.widget_scaning_btn);
		
		dateView = (TextView) findViewById(R.id.textView_date);

		// Touches on the search bar go to FocusRequestTouchListener, which receives this activity.
		searchBar.setOnTouchListener(new FocusRequestTouchListener(this));

		switcher = (AutoTextView) findViewById(R.id.switcher);

		switcher.setOnClickListener(new PreviousItemClickListener(
				Url_NavigateActivity.this));

		adLayout = (LinearLayout) findViewById(R.id.ad_layout);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = (ViewGroup) inflater.inflate(R.layout.search_switch, null);
		baiduView = (TextView) popupView.findViewById(R.id.baidu_TV);
		googleView = (TextView) popupView.findViewById(R.id.google_TV);
		sogouView = (TextView) popupView.findViewById(R.id.sogou_TV);
		easouView = (TextView) popupView.findViewById(R.id.easou_TV);
		yichaView = (TextView) popupView.findViewById(R.id.yicha_TV);
		zh360View = (TextView) popupView.findViewById(R.id.zh_360_TV);
		bingView = (TextView) popupView.findViewById(R.id.bing_TV);
		taobaoView = (TextView) popupView.findViewById(R.id.taobao_TV);
		dangdangView = (TextView) popupView.findViewById(R.id.dangdang_TV);
		yamaxunView = (TextView) popupView.findViewById(R.id.yamaxun_TV);
		jingdongView = (TextView) popupView.findViewById(R.id.jingdong_TV);
		jalvazaView = (TextView) popupView.findViewById(R.id.jalvaza_TV);
		yingyongbaoView = (TextView) popupView.findViewById(R.id.yingyongbao_TV);
		yingyong360View = (TextView) popupView.findViewById(R.id.yingyong360_TV);
		
		baiduZbView = (TextView) popupView.findViewById(R.id.baidu_zb_TV);
		tubaView = (TextView) popupView.findViewById(R.id.tuba_TV);
		googleZbView = (TextView) popupView.findViewById(R.id.google_zb_TV);
		baiduTpView = (TextView) popupView.findViewById(R.id.baidu_tp_TV);
		googleTpView = (TextView) popupView.findViewById(R.id.google_tp_TV);
		sogouTpView = (TextView) popupView.findViewById(R.id.sogou_tp_TV);
		bingTpView = (TextView) popupView.findViewById(R.id.bing_tp_TV);

		// Touches in the chooser are passed to OutsideTouchDismissListener first.
		searchPopup = new PopupWindow(this);

		searchPopup.setTouchInterceptor(new OutsideTouchDismissListener(this));

		// Restores the saved engine. This must come after the lookups of searchIcon and
		// searchEdit, which selectSearchEngine changes.
		selectedEngine = (String)PrefsHelper.getPref(this, "sys_parameter", "search_engine",SearchType.BAIDU);
		selectSearchEngine(selectedEngine);

		customViewPager = (ViewPager) findViewById(R.id.url_custom_viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.dots1);

		// pagerAdapter must exist before renderHomeData and onResume, which both call refresh on
		// it.
		pagerAdapter = new GridPagerAdapter(this, Url_NavigateActivity.this,
				customViewPager);
		customViewPager.setAdapter(pagerAdapter);

		searchButton.setOnClickListener(new SearchSubmitClickListener(this));
		
		searchEdit.setOnEditorActionListener(new SearchSubmitEditorActionListener(this));
		// Text changes go to SearchOrScanTextWatcher, which receives this activity and so can
		// reach the search and scan buttons through the static accessors.
		searchEdit.addTextChangedListener(new SearchOrScanTextWatcher(this));
		scanButton.setOnClickListener(new QrScanClickListener(this));

		baiduView.setOnClickListener(this);
		googleView.setOnClickListener(this);
		sogouView.setOnClickListener(this);
		easouView.setOnClickListener(this);
		yichaView.setOnClickListener(this);
		zh360View.setOnClickListener(this);
		bingView.setOnClickListener(this);
		taobaoView.setOnClickListener(this);
		dangdangView.setOnClickListener(this);
		yamaxunView.setOnClickListener(this);
		jingdongView.setOnClickListener(this);
		jalvazaView.setOnClickListener(this);
		yingyongbaoView.setOnClickListener(this);
		yingyong360View.setOnClickListener(this);
		baiduZbView.setOnClickListener(this);
		tubaView.setOnClickListener(this);
		googleZbView.setOnClickListener(this);
		baiduTpView.setOnClickListener(this);
		googleTpView.setOnClickListener(this);
		sogouTpView.setOnClickListener(this);
		bingTpView.setOnClickListener(this);

		searchIcon.setOnClickListener(this);
		searchIcon1Layout.setOnClickListener(this);

		customViewPager
				.setOnPageChangeListener(new BannerPageChangeListener(this));

		dateView.setOnClickListener(this);

		// Renders from stored data only when no first-launch load is pending. Otherwise message
		// 1016 triggers the render, so the page is built once either way.
		if (!isInitData) {
			// 查询数据库，并在首次加载网址时初始化首页数据
			renderHomeData();
		}

		// 根据参数判断是否执行网络数据查询
		if (AppConfig.networkType != -1) {
			// 请求更新网址接口
			requestId = (int) System.currentTimeMillis();
			UrlListLoadTask taskloader = new UrlListLoadTask(
					Url_NavigateActivity.this,
					Url_NavigateActivity.this);
			taskloader.pendingArg = requestId;
			ModelRequestTask task = new DefaultModelTask(new UrlListParseTask(
					taskloader.context, taskloader), new DefaultRequestImpl(),
					taskloader.messageWhat);
			if (!task.remoteRm.isBusy())
				task.remoteRm.execute(task.entity);

		} else {
			refreshRecentList();
		}

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		ActiveUserReporter.reportActiveUsers(context,this);
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

		// The update check is skipped while send_navigate_update_time is set and
		// ConditionUtil.isFresh still accepts it. The default -1 means no time was recorded, so
		// the check runs.
		Long updateTime = (Long) PrefsHelper.getPref(this, "send_record",
				"send_navigate_update_time", -1L);

		if (updateTime != -1L && ConditionUtil.isFresh(updateTime)) {// 不需要重复检查

		} else {
			checkAppUpdate();
		}
		// Each of the two loaders runs only when its own stored time is no longer fresh. Each gets
		// a new time-based requestId, which overwrites the field.
		if (AppConfig.networkType != -1) {

			long lastTime = (Long) PrefsHelper.getPref(context, "sys_parameter",
					"lastUpdateUrlTime", 1L);

			if (!ConditionUtil.isFresh(lastTime)) {
				requestId = (int) System.currentTimeMillis();
				new NavigateLoader(Url_NavigateActivity.this, Url_NavigateActivity.this,
						5, requestId).startLoading();
			}

			// 更新业务需要的信息
			lastTime = ((Long) PrefsHelper.getPref(context, "sys_parameter",
					"lastupdatecustomurltime", 1L)).longValue();

			if (!ConditionUtil.isFresh(lastTime)) {
				requestId = (int) System.currentTimeMillis();
				new NavigateLoader(Url_NavigateActivity.this, Url_NavigateActivity.this,
						39, requestId)
						.startLoading();
			}

		}

		// Marks the screen active. onStop and onDestroy clear the flag and onResume sets it again.
		AppStatus.active = true;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigate_menu, menu);
		return true;
	}

	 @Override
	 public void onDestroy() {
	 // Removes the first-launch task if it is still waiting in the handler queue, so it never runs
	 // for a destroyed activity.
	 if (dataInitTask != null) {
	 dataInitHandler.removeCallbacks(dataInitTask);
	 }
	
	 super.onDestroy();
	
	 // Only the showIcons line depends on keepAlive. AppStatus.active is cleared in every case.
	 if(!keepAlive)
	 AppConfig.showIcons = true;
	 AppStatus.active=false;
	 }

	/**
	 * The item-click interface is implemented, but this handler does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It clears search focus, then either closes the open engine
		// chooser or runs the double-press exit. Other keys go to the superclass.
		boolean handled = true;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			searchEdit.clearFocus();
			if (searchPopup != null && searchPopup.isShowing()) {
				searchPopup.dismiss();

			} else {
				// A second Back within 2000 ms of the toast finishes the activity. A press at
				// 10,000 ms shows the toast, one at 11,500 ms exits, and one at 12,500 ms would
				// show it again. Because lastBackPressTime starts at 0, the first press always
				// shows the toast.
				if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
				
			}
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_setting:
			intent = new Intent(Url_NavigateActivity.this,
					SettingActivity.class);
			intent.putExtra("isSecond", "true");
			intent.putExtra("NAVIGATE_VT", "&vt=2");
			startActivity(intent);
			break;
		case R.id.menu_refreshversion:
			// The manual check clears checkingUpdate before starting and then turns on the
			// no-update toast for the answer. checkAppUpdate still does nothing unless initialFlag
			// equals launchCount.
			checkingUpdate = false;
			checkAppUpdate();
			showNoUpdateToast = true;
			break;
		case R.id.menu_about:
			startActivity(new Intent(Url_NavigateActivity.this,
					AboutActivity.class));
			break;
		case R.id.menu_exit:
			finish();
			break;
		default:
			break;
		}

		// Every item, handled or not, returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call in onPause, so the analytics library sees
		// each visible period.
		MobclickAgent.onResume(this);
		
		// Refreshes the frequent-site grid and the custom-link pager, since their data may have
		// changed while the screen was away.
		oftenAdapter.notifyDataSetChanged();
		pagerAdapter.refresh();
		
		AppConfig.showIcons = true;

		// Resetting keepAlive means a later stop restores showIcons again, and prepareScan must be
		// called anew before the next scan.
		keepAlive = false;
		AppStatus.active=true;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Same rule as in onDestroy: showIcons is restored unless a scan is under way, while
		// AppStatus.active is cleared in every case.
		if (!keepAlive) {
			AppConfig.showIcons = true;
		}

		AppStatus.active=false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

}
