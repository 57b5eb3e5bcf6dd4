/*
 * Runs the search-input screen: a text box whose search engine is picked from a popup list, above
 * a two-tab pager whose pages are embedded activities. onCreate wires the views and listeners,
 * applies the saved engine and then AppState.defaultBrowser, and starts both pager pages through a
 * LocalActivityManager. Static helpers fill the shared AppState lists of installed apps and
 * contacts; searchApps and searchContacts then match typed text against those lists by index. The
 * search box and input method manager are static, so hideKeyboard and onClick only work after
 * onCreate has assigned them. onResume reloads history into AppState.history on every return to
 * the screen.
 */
package com.jalvaza.web.mutisearch;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.AppDatabase;
import unnamed.AppInfo;
import unnamed.AppState;
import unnamed.ClearInputClickListener;
import unnamed.DeviceInfo;
import unnamed.InitThread;
import unnamed.KeyValueItem;
import unnamed.PrefsHelper;
import unnamed.SearchClickListener;
import unnamed.SearchEditorActionListener;
import unnamed.SearchFocusChangeListener;
import unnamed.SearchPagerAdapter;
import unnamed.SearchTextWatcher;
import unnamed.SearchType;
import unnamed.SubInputTouchListener;
import unnamed.TabClickListener;
import unnamed.TabPageChangeListener;

/**
 * Implements HandlerHost only with empty stubs; the static accessors near the end let other
 * classes reach private state through an activity reference.
 */
public class MutiSearch_SubInput_Main extends Activity implements
		View.OnClickListener, View.OnKeyListener, View.OnTouchListener,
		HandlerHost {
	public Context context = null;
	/**
	 * Hosts the two embedded page activities; it is created in onCreate and receives
	 * dispatchDestroy in onDestroy.
	 */
	LocalActivityManager localActivityManager = null;
	private ViewPager viewPager = null;

	/**
	 * Inflated from R.layout.search_switch in onCreate; it holds every engine TextView and becomes
	 * the popup's content each time the popup opens.
	 */
	private ViewGroup popupContainer;
	private PopupWindow popupWindow;
	/**
	 * Tracked next to popupWindow.isShowing() so that a second tap on the icon brings the keyboard
	 * back instead of opening the popup again; every engine choice and the back key reset it to
	 * false.
	 */
	private boolean popupShowing = false;
	private Drawable popupBackground;

	private TextView baiduTv;
	private TextView googleTv;
	private TextView sogouTv;
	private TextView easouTv;
	private TextView yichaTv;
	private TextView zh360Tv;
	private TextView bingTv;
	private TextView taobaoTv;
	private TextView dangdangTv;
	private TextView yamaxunTv;
	private TextView jingdongTv;
	private TextView jalvazaTv;
	private TextView yingyongbaoTv;
	private TextView yingyong360Tv;
	private TextView baiduZbTv;
	private TextView tubaTv;
	private TextView googleZbTv;
	private TextView baiduTpTv;
	private TextView googleTpTv;
	private TextView sogouTpTv;
	private TextView bingTpTv;

	/**
	 * Static, so hideKeyboard and getSearchEdit need no instance; it holds the view of whichever
	 * instance most recently ran onCreate.
	 */
	private static EditText searchEdit;
	private Button searchButton;
	private static InputMethodManager inputMethodManager;
	private ImageView cancelButton;
	private ImageView searchIcon;
	private LinearLayout searchIconLayout;

	/**
	 * Left margin that centres the tab cursor inside half the screen width; it is computed once in
	 * onCreate.
	 */
	private int cursorOffset = 0;
	private int cursorWidth;
	private ImageView cursorImage;
	private FrameLayout cursorLayout;
	private TextView tabText1;
	private TextView tabText2;
	/**
	 * Index of the selected tab (0 or 1), changed only through setCurrentIndex.
	 */
	private int currentIndex = 0;

	/**
	 * Filled in onResume from loadHisData in stored order; AppState.history receives the reversed
	 * copy.
	 */
	private ArrayList historyList = new ArrayList();
	/**
	 * Holds KeyValueItem entries (name as key, phone as value) rebuilt by each searchContacts
	 * call.
	 */
	private ArrayList contactResults = new ArrayList();
	/**
	 * Holds AppInfo entries rebuilt by each searchApps call; the list object is the same across
	 * calls and is only cleared and refilled.
	 */
	private ArrayList appResults = new ArrayList();
	private SQLiteDatabase pageDb;
	private SQLiteDatabase historyDb;

	/**
	 * Engine identifier from SearchType; it starts null until onCreate reads the saved preference.
	 */
	private String selectedEngine = null;
	/**
	 * Short code set by applyEngine next to AppConfig.channelCode; before any engine applies, it
	 * is "bd" and getEngineCode returns that.
	 */
	private String engineCode = "bd";

	String domainRegex = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)";
	String hostRegex = "(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)";
	Pattern domainPattern = Pattern.compile(domainRegex, Pattern.CASE_INSENSITIVE);
	/**
	 * Raw list of ApplicationInfo from the package manager, replaced on each loadInstalledApps
	 * call.
	 */
	List installedApps;

	
	/**
	 * 加载已安装应用
	 */
	public static void loadInstalledApps(MutiSearch_SubInput_Main activity) {
		// 去掉之前的
		AppState.appNames.clear();
		AppState.appPackages.clear();
		AppState.appIcons.clear();
		// 重新加载
		activity.installedApps = activity.getPackageManager().getInstalledApplications(0);
		// Rebuilds the three AppState app lists from the package manager after the clears above,
		// so repeated calls do not leave duplicates behind.
		Drawable icon = null;
		for (int i = 0, len = activity.installedApps.size(); i < len; i++) {
			String appName = activity.getPackageManager()
					.getApplicationLabel(
							(ApplicationInfo) activity.installedApps.get(i))
					.toString(); // 程序名称
			icon = activity.getPackageManager().getApplicationIcon(
					(ApplicationInfo) activity.installedApps.get(i));
			// If the package manager gives no icon, a Drawable is loaded from a path string
			// instead.
			if (icon == null) {
				icon = Drawable.createFromPath("@drawable/app_icon");
			}
			// Name, icon and package are appended together, so index i of appNames, appIcons and
			// appPackages describes one app; searchApps depends on that alignment.
			if (appName != null) {
				AppState.appNames.add(appName);
				AppState.appIcons.add(icon);
				AppState.appPackages.add(((ApplicationInfo) activity.installedApps
						.get(i)).packageName);
			}

		}
	}

	/**
	 * 隐藏输入法
	 */
	public static void hideKeyboard() {
		// Uses the static inputMethodManager and searchEdit, so calling it before onCreate has set
		// both throws a NullPointerException.
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				0);
	}
	

	/**
	 * 从本地联系人库加载数据
	 */
	public static void loadContacts(MutiSearch_SubInput_Main activity) {
		// Both lists are cleared before the reload so that their indices match again after it; the
		// outer cursor is closed in the finally block even if a query throws.
		AppState.contactNames.clear();
		AppState.contactPhones.clear();
		Cursor cursor = null;
		try {
			ContentResolver cr = activity.getContentResolver();
			cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			// A contact with no rows leaves both lists empty; moveToFirst returning false skips
			// the loop.
			if (cursor.moveToFirst()) {
				int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
				int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				do {
					// Get the field values
					String contactId = cursor.getString(idColumn);
					String disPlayName = cursor.getString(displayNameColumn);
					String phones = "";
					// The phone query runs only for contacts flagged as having a number; otherwise
					// phones stays "" and the contact is skipped below.
					if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
						// 查询与联系人id对应的电话号码  
						Cursor phonesCursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,  
						                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,  
						                    null);
						// Selects one number per contact by filtering with contact id in the
						// query's selection string.
						if (phonesCursor.moveToFirst()) {
							int phoneNumberColumn = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
							// 保留第一个以"1"或"+"开头的号码
							String firstMobile = "";
							// Keeps the first number whose first character is "1" or "+" and
							// ignores every later one. A number that fails the test is replaced by
							// firstMobile, which is still "" until a match appears. Example
							// numbers "0xx", "1xx", "+xx" give phones "", then "1xx", then "1xx"
							// again, so "1xx" is stored.
							do {
								phones = phonesCursor.getString(phoneNumberColumn);
								if((!phones.subSequence(0, 1).equals("1")&&!phones.subSequence(0, 1).equals("+"))||!firstMobile.equals("")){
									phones = firstMobile;
								}
								firstMobile = phones;
							} 
							while (phonesCursor.moveToNext());
						}
						// Each per-contact phone cursor is closed here, inside the outer loop.
						phonesCursor.close();
					}
					// A contact is stored only when it has a name and a number that qualified.
					// Both lists get one entry together, so contactNames and contactPhones stay
					// index-aligned.
					if(disPlayName != null&&!disPlayName.equals("")&&!phones.equals("")){
						AppState.contactNames.add(disPlayName);
						AppState.contactPhones.add(phones);
					}
				} 
				while (cursor.moveToNext());
			}

		} finally {
			// The cursor can stay null if the query itself throws, hence the check.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Empty: this activity handles no messages, and getHandler returns null.
	 */
	@Override
	public final void handleMessage(Message message) {
	}

	@Override
	public final Handler getHandler() {
		return null;
	}

	/**
	 * 根据输入内容，在联系人库搜索联系人
	 */
	public final int searchContacts(String key) {
		// Returns how many contacts match; 0 when the key is rejected.
		int result = 0;
		// Keys holding any of the listed regex characters are rejected before compiling, as is the
		// empty key. The key is then compiled as a case-insensitive pattern and matched with find,
		// so "li" matches any name containing "Li" or "li".
		if (!key.contains("*") && !key.contains("/") && !key.contains("\\") && !key.contains("[") && !key.contains("]") && !key.contains("^") && !key.contains("+") && !key.contains("(") && !key.contains(")") && !key.contains("{") && !key.contains("}") && !key.equals("")) {
			contactResults.clear();
			// 构造正则表达式
			Pattern regexPattern = Pattern.compile(key,Pattern.CASE_INSENSITIVE);
			// 遍历本地联系人，把名称与关键字匹配的联系人加入到结果列表中
			KeyValueItem cary = new KeyValueItem();
			KeyValueItem keyValue;
			// Walks contactNames by index and reads the phone at the same index from
			// contactPhones, so loadContacts must have kept both lists aligned.
			for (int i = 0; i < AppState.contactNames.size(); i++) {
				String linkMan = (String) AppState.contactNames.get(i);
				// 2.正则表达式匹配
				Matcher matcher = regexPattern.matcher(linkMan);
				if (matcher.find()) {
					keyValue = new KeyValueItem();
					keyValue.key = linkMan;
					keyValue.value = (String) AppState.contactPhones.get(i);
					// contains compares entries with KeyValueItem's equals, which decides whether
					// a repeated name and phone pair is stored twice.
					if (contactResults.contains(keyValue)) {
						cary = new KeyValueItem();
					} else {
						contactResults.add(keyValue);
					}
				}
			}
			result = contactResults.size();
		} else {
			// A rejected key still empties the previous results, so callers see an empty list and
			// a count of 0.
			contactResults.clear();
		}
		return result;
	}
	
	/**
	 * 根据输入内容，在apps库搜索应用
	 */
	public final int searchApps(String key) {
		// Same key filter and matching as searchContacts, applied to installed app names; it
		// returns the number of matches.
		int result = 0;
		if (!key.contains("*") && !key.contains("/") && !key.contains("\\") && !key.contains("[") && !key.contains("]") && !key.contains("^") && !key.contains("+") && !key.contains("(") && !key.contains(")") && !key.contains("{") && !key.contains("}")&& !key.equals("")) {
			appResults.clear();
			// 构造正则表达式
			Pattern regexPattern = Pattern.compile(key,Pattern.CASE_INSENSITIVE);
			// 遍历已安装应用，把名称与关键字匹配的应用加入到结果列表中
			AppInfo appInfo;
			// Name, package and icon are read at the same index, relying on loadInstalledApps
			// keeping the three lists aligned. No duplicate check is made here.
			for (int i = 0; i < AppState.appNames.size(); i++) {
				String appName = (String) AppState.appNames.get(i);
				// 2.正则表达式匹配
				Matcher matcher = regexPattern.matcher(appName);
				if (matcher.find()) {
					appInfo = new AppInfo();
					appInfo.appName = appName;
					appInfo.packageName = (String) AppState.appPackages
							.get(i);
					appInfo.icon = (Drawable) AppState.appIcons.get(i);
					appResults.add(appInfo);
				}
			}
			// The count equals appResults.size() right after the rebuild; a rejected key clears
			// the list and returns 0.
			result = appResults.size();
		} else {
			appResults.clear();
		}
		return result;
	}

	/**
	 * 对按钮的事件响应
	 */
	public void onClick(View view) {
		// Handles two groups of clicks: the engine icon (or its layout) toggles the popup, and
		// each engine entry in the popup applies that engine and closes it.
		switch (view.getId()) {
		case R.id.search_icon:
		case R.id.search_icon1:
			// The popup opens only when both the flag and the window report it closed; otherwise
			// the keyboard is shown again. The flag flips in either case.
			if (!popupShowing && !popupWindow.isShowing()) {
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				// 在搜索引擎图标下方弹出搜索引擎选择列表
				int xPos = (anchorRect.right >> 3);
				int yPos = anchorRect.bottom;
				if (popupBackground == null) {
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
				} else {
					popupWindow.setBackgroundDrawable(popupBackground);
				}
				// The popup is 25 px narrower than the screen and three quarters of its height: a
				// 720×1280 screen gives 695×960.
				popupWindow.setWidth(DeviceInfo.screenWidth - 25);
				popupWindow.setHeight(DeviceInfo.screenHeight * 3 / 4);
				popupWindow.setTouchable(true);
				// The popup asks for no input method, and the keyboard is hidden just below so it
				// does not cover the list.
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setContentView(popupContainer);
				popupWindow.setAnimationStyle(R.style.mypopwindow_shelf_anim_style);
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
				popupWindow.update();
				inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
			} else {
				inputMethodManager.showSoftInput(searchEdit,InputMethodManager.SHOW_IMPLICIT);
			}
			System.out.println("popupWindow.isShowing() = " + popupWindow.isShowing());
			// The flag flips on both branches, so a click while open sets it false and the next
			// click can open the popup again.
			popupShowing = !popupShowing;
			break;
		case R.id.baidu_TV:
			// Every engine case below follows the same four steps: record the id, apply it (which
			// also saves it to preferences), dismiss the popup and clear the flag so the icon can
			// reopen it.
			selectedEngine = SearchType.BAIDU;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.google_TV:
			selectedEngine = SearchType.GOOGLE;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.sogou_TV:
			selectedEngine = SearchType.SOGOU;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.easou_TV:
			selectedEngine = SearchType.EASOU;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.yicha_TV:
			selectedEngine = SearchType.YICHA;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.zh_360_TV:
			selectedEngine = SearchType.ZH360;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.bing_TV:
			selectedEngine = SearchType.BING;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.taobao_TV:
			selectedEngine = SearchType.TAOBAO;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.dangdang_TV:
			selectedEngine = SearchType.DANGDANG;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.yamaxun_TV:
			selectedEngine = SearchType.YAMAXUN;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.jingdong_TV:
			selectedEngine = SearchType.JINGDONG;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.jalvaza_TV:
			selectedEngine = SearchType.JALVAZA;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.yingyongbao_TV:
			selectedEngine = SearchType.YINGYONGBAO;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.yingyong360_TV:
			selectedEngine = SearchType.YINGYONG360;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;	
		case R.id.baidu_zb_TV:
			selectedEngine = SearchType.BAIDU_ZB;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.tuba_TV:
			selectedEngine = SearchType.TUBA;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.google_zb_TV:
			selectedEngine = SearchType.GOOGLE_ZB;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.baidu_tp_TV:
			selectedEngine = SearchType.BAIDU_TP;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.google_tp_TV:
			selectedEngine = SearchType.GOOGLE_TP;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.sogou_tp_TV:
			selectedEngine = SearchType.SOGOU_TP;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		case R.id.bing_tp_TV:
			selectedEngine = SearchType.BING_TP;
			applyEngine(selectedEngine);
			popupWindow.dismiss();
			popupShowing = false;
			break;
		}
	}

	/**
	 * 创建页面，初始化相关变量
	 */
	public void onCreate(Bundle savedInstanceState) {
		// The init thread starts before super.onCreate and setContentView, so it runs alongside
		// the view setup below.
		new InitThread(this).start();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mutisearchinput_main);
		// 设置上下文
		context = this;
		// With single mode true, only one embedded activity is resumed at a time. The pages started
		// below under "local" and "local2" supply the pager's two pages.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);

		// Two databases come from the AppDatabase singleton by index; historyDb is read in
		// onResume and exposed through getHistoryDb.
		pageDb = AppDatabase.getInstance(this).getDatabase(1);
		historyDb = AppDatabase.getInstance(this).getDatabase(0);

		// Suggestions from an earlier visit are dropped each time the screen is created.
		AppState.suggestions.clear();
		// 地址栏与回车键
		searchEdit = (EditText) this.findViewById(R.id.search_edit);
		searchEdit.setFocusable(true);
		searchEdit.requestFocus();
		searchEdit.setFocusableInTouchMode(true);
		// 搜索按钮
		searchButton = (Button) this.findViewById(R.id.btn_search);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIconLayout = (LinearLayout) findViewById(R.id.search_icon1);
		cancelButton = (ImageView) findViewById(R.id.cancel_btn);
		// 弹出框
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; the popup view is attached only when onClick sets it as the
		// PopupWindow content.
		popupContainer = (ViewGroup) inflater.inflate(R.layout.search_switch,null);
		baiduTv = (TextView) popupContainer.findViewById(R.id.baidu_TV);
		googleTv = (TextView) popupContainer.findViewById(R.id.google_TV);
		sogouTv = (TextView) popupContainer.findViewById(R.id.sogou_TV);
		easouTv = (TextView) popupContainer.findViewById(R.id.easou_TV);
		yichaTv = (TextView) popupContainer.findViewById(R.id.yicha_TV);
		zh360Tv = (TextView) popupContainer.findViewById(R.id.zh_360_TV);
		bingTv = (TextView) popupContainer.findViewById(R.id.bing_TV);
		taobaoTv = (TextView) popupContainer.findViewById(R.id.taobao_TV);
		dangdangTv = (TextView) popupContainer.findViewById(R.id.dangdang_TV);
		yamaxunTv = (TextView) popupContainer.findViewById(R.id.yamaxun_TV);
		jingdongTv = (TextView) popupContainer.findViewById(R.id.jingdong_TV);
		jalvazaTv = (TextView) popupContainer.findViewById(R.id.jalvaza_TV);
		yingyongbaoTv = (TextView) popupContainer.findViewById(R.id.yingyongbao_TV);
		yingyong360Tv = (TextView) popupContainer.findViewById(R.id.yingyong360_TV);
		baiduZbTv = (TextView) popupContainer.findViewById(R.id.baidu_zb_TV);
		tubaTv = (TextView) popupContainer.findViewById(R.id.tuba_TV);
		googleZbTv = (TextView) popupContainer.findViewById(R.id.google_zb_TV);
		baiduTpTv = (TextView) popupContainer.findViewById(R.id.baidu_tp_TV);
		googleTpTv = (TextView) popupContainer.findViewById(R.id.google_tp_TV);
		sogouTpTv = (TextView) popupContainer.findViewById(R.id.sogou_tp_TV);
		bingTpTv = (TextView) popupContainer.findViewById(R.id.bing_tp_TV);
		popupWindow = new PopupWindow(this);
		// Touches on the popup first go through SubInputTouchListener, which receives this
		// activity.
		popupWindow.setTouchInterceptor(new SubInputTouchListener(this));

		// Reads the last saved engine with SearchType.BAIDU as the default, then applies it so the
		// icon, hint and codes match it before any user input.
		selectedEngine = (String) PrefsHelper.getPref(this, "sys_parameter", "search_engine", SearchType.BAIDU);
		applyEngine(selectedEngine);

		// 监听输入框回车和点击事件
		searchButton.setOnClickListener(new SearchClickListener(this));
		// The editor-action, focus, text-change and clear-button listeners each receive this
		// activity and reach its state through the static accessors.
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		cancelButton.setOnClickListener(new ClearInputClickListener(this));

		// PopupWindow监听事件
		baiduTv.setOnClickListener(this);
		googleTv.setOnClickListener(this);
		sogouTv.setOnClickListener(this);
		easouTv.setOnClickListener(this);
		yichaTv.setOnClickListener(this);
		zh360Tv.setOnClickListener(this);
		bingTv.setOnClickListener(this);
		taobaoTv.setOnClickListener(this);
		dangdangTv.setOnClickListener(this);
		yamaxunTv.setOnClickListener(this);
		jingdongTv.setOnClickListener(this);
		jalvazaTv.setOnClickListener(this);
		yingyongbaoTv.setOnClickListener(this);
		yingyong360Tv.setOnClickListener(this);
		baiduZbTv.setOnClickListener(this);
		tubaTv.setOnClickListener(this);
		googleZbTv.setOnClickListener(this);
		baiduTpTv.setOnClickListener(this);
		googleTpTv.setOnClickListener(this);
		sogouTpTv.setOnClickListener(this);
		bingTpTv.setOnClickListener(this);
		
		// The icon and the layout around it share the same case in onClick, so tapping either
		// toggles the popup.
		searchIcon.setOnClickListener(this);
		searchIconLayout.setOnClickListener(this);

		// 初始化tab页，设置滑动条位置
		cursorImage = (ImageView) findViewById(R.id.cursor);
		cursorLayout = (FrameLayout) findViewById(R.id.cursor_FL);
		// The cursor width is read here, during onCreate, and feeds the offset below.
		cursorWidth = cursorImage.getWidth();

		// 获取屏幕宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int windowWidth = dm.widthPixels;// 获取分辨率宽度
		// 设置滑动条位置
		cursorOffset = (windowWidth / 2 - cursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		ViewGroup.LayoutParams lp = cursorLayout.getLayoutParams();
		// The cursor container is resized to half the screen, the width of one tab.
		lp.width = windowWidth / 2;
		cursorLayout.setLayoutParams(lp);
		tabText1 = (TextView) findViewById(R.id.text1);
		tabText2 = (TextView) findViewById(R.id.text2);
		tabText1.setOnClickListener(new TabClickListener(this, 0));
		tabText2.setOnClickListener(new TabClickListener(this, 1));
		viewPager = (ViewPager) findViewById(R.id.viewpage);
		ArrayList<View> list = new ArrayList<View>();
		Intent intent;
		intent = new Intent(context, MutiSearch_SubInput_page1.class);
		// Each page is an activity started under its own id, and its decor view becomes one page
		// in the pager. "local" is page 0 and "local2" is page 1, matching the indices given to
		// the tab click listeners.
		list.add(localActivityManager.startActivity("local", intent).getDecorView());
		intent = new Intent(context, MutiSearch_SubInput_page2.class);
		list.add(localActivityManager.startActivity("local2", intent).getDecorView());
		// Puts the list of views into the adpater to be bound to the UI
		// component.
		SearchPagerAdapter adp = new SearchPagerAdapter(this, list);
		viewPager.setAdapter(adp);
		viewPager.setCurrentItem(0);
		// Listen for selection changes on the page swipe viewpager.
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Assigned near the end of onCreate, so onClick, hideKeyboard and onResume depend on it.
		// The next call applies AppState.defaultBrowser, which overrides the saved engine unless
		// it is null or SearchType.URL.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// APP 默认浏览器搜索
		applyEngine(AppState.defaultBrowser);
	}

	/**
	 * 设置搜索引擎类型
	 */
	private void applyEngine(String engineId) {
		// SearchType.URL (opened from the home search box) names no engine and keeps the saved one.
		if (engineId != null && !engineId.equals(SearchType.URL)) {
			//保存本地用户选择的搜索引擎，用来记录设置
			PrefsHelper.putPref(MutiSearch_SubInput_Main.this, "sys_parameter", "search_engine", engineId);
			// Each branch sets the icon, the hint, the static AppConfig.channelCode and the
			// instance engineCode to the same code. An id that matches no branch is still saved to
			// preferences, but nothing else changes. Example: SearchType.TAOBAO gives the taobao
			// icon and hint and code "tb" in both fields.
			if (engineId.equals(SearchType.BAIDU)) {
				searchIcon.setBackgroundResource(R.drawable.baidu);
				searchEdit.setHint(getResources().getString(R.string.baidu_search_hint));
				AppConfig.channelCode = "bd";
				engineCode = "bd";
			} else if (engineId.equals(SearchType.TAOBAO)) {
				searchIcon.setBackgroundResource(R.drawable.taobao);
				searchEdit.setHint(getResources().getString(R.string.taobao_search_hint));
				AppConfig.channelCode = "tb";
				engineCode = "tb";
			} else if (engineId.equals(SearchType.GOOGLE)) {
				searchIcon.setBackgroundResource(R.drawable.google);
				searchEdit.setHint(getResources().getString(R.string.google_search_hint));
				AppConfig.channelCode = "gg";
				engineCode = "gg";
			} else if (engineId.equals(SearchType.SOGOU)) {
				searchIcon.setBackgroundResource(R.drawable.sogou);
				searchEdit.setHint(getResources().getString(R.string.sogou_search_hint));
				AppConfig.channelCode = "sg";
				engineCode = "sg";
			} else if (engineId.equals(SearchType.JALVAZA)) {
				searchIcon.setBackgroundResource(R.drawable.jalvaza);
				searchEdit.setHint(getResources().getString(R.string.jalvaza_search_hint));
				AppConfig.channelCode = "br";
				engineCode = "br";
			} else if (engineId.equals(SearchType.EASOU)) {
				searchIcon.setBackgroundResource(R.drawable.easou);
				searchEdit.setHint(getResources().getString(R.string.easou_search_hint));
				AppConfig.channelCode = "ys";
				engineCode = "ys";
			} else if (engineId.equals(SearchType.YICHA)) {
				searchIcon.setBackgroundResource(R.drawable.yicha);
				searchEdit.setHint(getResources().getString(R.string.yicha_search_hint));
				AppConfig.channelCode = "yc";
				engineCode = "yc";
			} else if (engineId.equals(SearchType.DANGDANG)) {
				searchIcon.setBackgroundResource(R.drawable.dangdang);
				searchEdit.setHint(getResources().getString(R.string.dangdang_search_hint));
				AppConfig.channelCode = "dd";
				engineCode = "dd";
			} else if (engineId.equals(SearchType.YAMAXUN)) {
				searchIcon.setBackgroundResource(R.drawable.yamaxun);
				searchEdit.setHint(getResources().getString(R.string.yamaxun_search_hint));
				AppConfig.channelCode = "az";
				engineCode = "az";
			} else if (engineId.equals(SearchType.JINGDONG)) {
				searchIcon.setBackgroundResource(R.drawable.jingdong);
				searchEdit.setHint(getResources().getString(R.string.jingdong_search_hint));
				AppConfig.channelCode = "jd";
				engineCode = "jd";
			} else if (engineId.equals(SearchType.ZH360)) {
				searchIcon.setBackgroundResource(R.drawable.so360);
				searchEdit.setHint(getResources().getString(R.string.zh360_search_hint));
				AppConfig.channelCode = "qh";
				engineCode = "qh";
			} else if (engineId.equals(SearchType.BING)) {
				searchIcon.setBackgroundResource(R.drawable.bing);
				searchEdit.setHint(getResources().getString(R.string.bing_search_hint));
				AppConfig.channelCode = "ms";
				engineCode = "ms";
			} else if (engineId.equals(SearchType.BAIDU_TP)) {
				searchIcon.setBackgroundResource(R.drawable.baidu_tp);
				searchEdit.setHint(getResources().getString(R.string.tp_baidu_search_hint));
				AppConfig.channelCode = "ibd";
				engineCode = "ibd";
			} else if (engineId.equals(SearchType.GOOGLE_TP)) {
				searchIcon.setBackgroundResource(R.drawable.google_tp);
				searchEdit.setHint(getResources().getString(R.string.tp_google_search_hint));
				AppConfig.channelCode = "igg";
				engineCode = "igg";
			} else if (engineId.equals(SearchType.SOGOU_TP)) {
				searchIcon.setBackgroundResource(R.drawable.sogou_tp);
				searchEdit.setHint(getResources().getString(R.string.tp_sogou_search_hint));
				AppConfig.channelCode = "isg";
				engineCode = "isg";
			} else if (engineId.equals(SearchType.BING_TP)) {
				searchIcon.setBackgroundResource(R.drawable.bing_tp);
				searchEdit.setHint(getResources().getString(R.string.tp_bing_search_hint));
				AppConfig.channelCode = "ims";
				engineCode = "ims";
			}  else if (engineId.equals(SearchType.BAIDU_ZB)) {
				searchIcon.setBackgroundResource(R.drawable.baidumap);
				searchEdit.setHint(getResources().getString(R.string.zb_baidu_search_hint));
				AppConfig.channelCode = "zbd";
				engineCode = "zbd";
			} else if (engineId.equals(SearchType.TUBA)) {
				searchIcon.setBackgroundResource(R.drawable.tuba);
				searchEdit.setHint(getResources().getString(R.string.zb_tuba_search_hint));
				AppConfig.channelCode = "zmb";
				engineCode = "zmb";
			} else if (engineId.equals(SearchType.GOOGLE_ZB)) {
				searchIcon.setBackgroundResource(R.drawable.googlemap);
				searchEdit.setHint(getResources().getString(R.string.zb_google_search_hint));
				AppConfig.channelCode = "zgg";
				engineCode = "zgg";
			} else if (engineId.equals(SearchType.YINGYONGBAO)) {
				searchIcon.setBackgroundResource(R.drawable.yingyongbao);
				searchEdit.setHint(getResources().getString(R.string.yingyongbao_search_hint));
				AppConfig.channelCode = "aqq";
				engineCode = "aqq";
			} else if (engineId.equals(SearchType.YINGYONG360)) {
				searchIcon.setBackgroundResource(R.drawable.app360);
				searchEdit.setHint(getResources().getString(R.string.app360_search_hint));
				AppConfig.channelCode = "aqh";
				engineCode = "aqh";
			}	
		}
	}
	
	/**
	 * 弹出搜索设置
	 */
	public static PopupWindow getPopupWindow(MutiSearch_SubInput_Main activity) {
		// Gives other classes the same PopupWindow instance that onClick shows and dismisses.
		return activity.popupWindow;
	}

	/**
	 * ACTIVITY 创建一个选项菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu items are added; returning true still lets the menu be displayed.
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		// The embedded page activities are destroyed along with this one, and showIcons is set
		// back to true, undoing the false set in onResume.
		localActivityManager.dispatchDestroy(isFinishing());
		AppConfig.showIcons = true;
	}

	/**
	 * Returns the static field, so the result comes from the last instance that ran onCreate.
	 */
	public static EditText getSearchEdit() {
		return searchEdit;
	}

	/**
	 * Registered nowhere in this class and consumes nothing, by returning false.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * ACTIVITY 响应返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back while the popup is open only closes the popup and consumes the key; otherwise
			// the activity finishes and the event still goes to the superclass.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupShowing = false;
				return true;
			}
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume() {
		super.onResume();
		// Rebuilt from the history database on every resume, so returning to the screen picks up
		// entries added meanwhile.
		historyList.clear();
		historyList.addAll(AppDatabase.getInstance(this).loadHisData(historyDb));
		// With no history rows, AppState.history is left as it was and is not cleared.
		if (historyList.size() > 0) {
			AppState.history.clear();
			// Copies in reverse order, newest last row first: stored rows [a, b, c] become [c, b,
			// a].
			for (int i = historyList.size(); i > 0; i--) {
				AppState.history.add(historyList.get(i - 1));
			}
			// A trailing entry labelled for clearing the history is appended after the rows.
			AppState.history.add("清除历史数据");
		}
		// The first page's adapters are refreshed after AppState.history changes so the list shows
		// the new data.
		MutiSearch_SubInput_page1.refreshAdapters();
		AppConfig.showIcons = false;
		// The box is emptied and refocused on every resume, and the keyboard is forced open for
		// new input.
		searchEdit.setText("");
		searchEdit.setFocusable(true);
		searchEdit.requestFocus();
		searchEdit.setFocusableInTouchMode(true);
		inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Registered nowhere in this class; returning false leaves the touch unconsumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public static Button getSearchButton(MutiSearch_SubInput_Main activity) {
		return activity.searchButton;
	}

	/**
	 * Returns true for every touch that reaches the activity, so all of them count as handled
	 * here.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		return true;
	}

	/**
	 * Returns the code last set by applyEngine, or "bd" if none has applied.
	 */
	public static String getEngineCode(MutiSearch_SubInput_Main activity) {
		return activity.engineCode;
	}

	/**
	 * Returns the live list, so callers see the contents loaded by the latest onResume.
	 */
	public static ArrayList getHistoryList(MutiSearch_SubInput_Main activity) {
		return activity.historyList;
	}

	public static SQLiteDatabase getHistoryDb(MutiSearch_SubInput_Main activity) {
		return activity.historyDb;
	}

	public static ImageView getCancelButton(MutiSearch_SubInput_Main activity) {
		return activity.cancelButton;
	}

	public static TextView getTabText2(MutiSearch_SubInput_Main activity) {
		return activity.tabText2;
	}

	public static int getCursorOffset(MutiSearch_SubInput_Main activity) {
		return activity.cursorOffset;
	}

	public static int getCursorWidth(MutiSearch_SubInput_Main activity) {
		return activity.cursorWidth;
	}

	/**
	 * Stores the tab index and returns it; nothing checks that it is 0 or 1.
	 */
	public static int setCurrentIndex(MutiSearch_SubInput_Main activity, int currentIndex) {
		activity.currentIndex = currentIndex;
		return activity.currentIndex;
	}

	public static int getCurrentIndex(MutiSearch_SubInput_Main activity) {
		return activity.currentIndex;
	}

	public static FrameLayout getCursorLayout(MutiSearch_SubInput_Main activity) {
		return activity.cursorLayout;
	}

	public static TextView getTabText1(MutiSearch_SubInput_Main activity) {
		return activity.tabText1;
	}

	public static ViewPager getViewPager(MutiSearch_SubInput_Main activity) {
		return activity.viewPager;
	}

	public static ArrayList getContactResults(MutiSearch_SubInput_Main activity) {
		return activity.contactResults;
	}

	public static ArrayList getAppResults(MutiSearch_SubInput_Main activity) {
		return activity.appResults;
	}

	

}
