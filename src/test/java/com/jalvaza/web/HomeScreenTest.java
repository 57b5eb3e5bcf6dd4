/*
 * Robolectric tests of the splash MainActivity, the home screen Url_NavigateActivity and the
 * screens it opens: the in-app browser, the add and edit site screens, the second-level page, the
 * ad ticker, the engine popup, the search box and the menu. Data is read through AppDatabase
 * database 0 and the bundled data loaded at first launch, and home() returns only once that data
 * shows. Helpers find a view by its exact text, climb to the nearest ancestor that takes the
 * click, click it and return the Intent that started. opens() then checks that Intent's target
 * class and URL.
 */
package com.jalvaza.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.ui.*;
import com.jalvaza.web.url.*;
import com.jalvaza.web.widget.SettingActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.*;
import java.util.function.Predicate;

import unnamed.*;

/** Issue 4: the splash, the home screen and the screens it opens; offline unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The common parameters plus the &vt=2 suffix set in setUp. Browser links are expected to
	 * carry this after ? or &.
	 */
	private static final String P = AppConfig.commonParams + "&vt=2";
	private static final Class<?> WEB = CPWebViewActivity.class;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		AppConfig.networkType = -1;
		// The vtSuffix value is what makes expected category URLs end in /vt/2.
		AppConfig.vtSuffix = "&vt=2";
	}

	private AppDatabase store() {
		return AppDatabase.getInstance(app);
	}

	private SQLiteDatabase db() {
		return store().getDatabase(0);
	}

	private void addSite(String name, String url) {
		NavigateItem item = new NavigateItem();
		item.name = name;
		item.url = url;
		item.isSelected = true;
		store().insertCustomUrl(db(), item);
	}

	private ActivityController<Url_NavigateActivity> home() throws Exception {
		ActivityController<Url_NavigateActivity> c = Robolectric.buildActivity(Url_NavigateActivity.class).setup();
		View d = c.get().getWindow().getDecorView();
		// Waits for a known bundled site name, so later assertions see loaded data rather than an
		// empty page.
		TestSupport.waitUntil(() -> TestSupport.texts(d).contains("新浪"));
		return c;
	}

	private static <A extends Activity> A open(Class<A> cls, Intent i) {
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static View find(View v, Predicate<View> p) {
		// Depth-first search. The loop stops once v itself matches, a child's subtree returns a
		// match, or the children run out; a view that is not a group is tested alone. Predicates
		// must accept null, because a subtree without a match returns null and that result is
		// tested again.
		for (int i = 0; !p.test(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = find(((ViewGroup) v).getChildAt(i), p);
			if (p.test(t)) {
				return t;
			}
		}
		return p.test(v) ? v : null;
	}

	private static View find(Activity a, String text) {
		// Matches the whole text, so "新浪" does not match "新浪新闻".
		return find(a.getWindow().getDecorView(), t -> t instanceof TextView && text.equals(((TextView) t).getText().toString()));
	}

	/** Clicks (or long-presses) the nearest view around the text that takes it; returns what that started. */
	private static Intent click(Activity a, String text, boolean longPress) {
		idle(100);
		View v = find(a, text);
		// Climbs from the text's view to the first ancestor that takes a click or long click,
		// whichever is asked for.
		while (!(longPress ? v.isLongClickable() : v.hasOnClickListeners())) {
			v = (View) v.getParent();
		}
		boolean done = longPress ? v.performLongClick() : v.performClick();
		// Returns the next started activity, so each click uses up one Intent from the queue.
		return next(a);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static void opens(Intent i, Class<?> cls, String url) {
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// A null url skips the data check, for screens opened without a link.
		assertTrue(url == null || url.equals(i.getDataString()));
	}

	private static Object js(WebView w, String name, Object... args) throws Exception {
		// Calls the first public method with the given name on the bridge registered as
		// androidtojs, so overloads are not told apart.
		Object bridge = shadowOf(w).getJavascriptInterface("androidtojs");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new AssertionError(name);
	}

	private static String pager(Activity a) {
		idle(100);
		return TestSupport.texts(a.findViewById(R.id.url_custom_viewpager));
	}

	private static void fill(Object w, String title, String url) {
		// Serves both the edit dialog and the add screen, which share the title, url and btn_ok
		// ids.
		View v = w instanceof Dialog ? ((Dialog) w).getWindow().getDecorView() : ((Activity) w).getWindow().getDecorView();
		((EditText) v.findViewById(R.id.title)).setText(title);
		((EditText) v.findViewById(R.id.url)).setText(url);
		v.findViewById(R.id.btn_ok).performClick();
	}

	private static void delete(Activity edit, String name) {
		((View) find(edit, name).getParent()).findViewById(R.id.delete).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void back(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void splashSetsAlarmsAndShortcutOnceCountsLaunchesAndOpensHome() throws Exception {
		AlarmManager am = app.getSystemService(AlarmManager.class);
		// The first launch must schedule two alarms and the second none. Each run cancels its
		// alarms, so the next count starts from zero.
		for (int run = 0; run < 2; run++) {
			MainActivity splash = open(MainActivity.class, null);
			assertEquals(run == 0 ? 2 : 0, shadowOf(am).getScheduledAlarms().size());
			shadowOf(am).getScheduledAlarms().forEach(s -> am.cancel(s.operation));
			// Idling 900 ms lets the splash's delayed start of the home screen happen.
			idle(900);
			opens(next(splash), Url_NavigateActivity.class, null);
		}
		// Over both launches the shortcut broadcast goes out once, while the main-icon count
		// reaches 2, one per launch.
		assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count());
		assertEquals("2", AppDatabase.getMainiconClickCount(db()));
	}

	@Test
	public void firstLaunchFillsTablesFromBundledFilesLaterLaunchesReadThem() throws Exception {
		// Run 0 loads the bundled files and clears isInitURLData; run 1 must show the same 12
		// often-used sites and categories read back from the tables.
		for (int run = 0; run < 2; run++) {
			Url_NavigateActivity a = home().get();
			String shown = TestSupport.texts(a.getWindow().getDecorView());
			assertEquals(12, ((GridView) a.findViewById(R.id.gridView_often)).getAdapter().getCount());
			for (String s : "58同城 资讯 新浪新闻 人民网 更多分类 小说 实用查询 天气预报".split(" ")) {
				assertTrue(s, shown.contains(s));
			}
			assertFalse(shown.contains("当当"));
			// With no stored ads, the ad bar stays hidden.
			assertEquals(View.GONE, a.findViewById(R.id.ad_layout).getVisibility());
			assertFalse((Boolean) PrefsHelper.getPref(app, "sys_parameter", "isInitURLData", true));
		}
	}

	@Test
	public void everyLinkOpensTheInAppBrowser() throws Exception {
		Url_NavigateActivity a = home().get();
		// Home links get ? and P appended; category and "more" links carry /vt/2 in the path
		// instead.
		Intent site = click(a, "新浪", false);
		opens(site, WEB, "http://www.sina.com.cn/?" + P);
		opens(click(a, "天气预报", false), WEB, "http://www.weather.com.cn/?" + P);
		opens(click(a, "游戏", false), WEB, "http://nav.example/class/sub4client/id/15/vt/2");
		// The sort title is clicked by id because it has no text of its own to search for.
		a.findViewById(R.id.sort_title).performClick();
		opens(next(a), WEB, "http://portal.example/class/sub4client/id/21/vt/2");
		opens(click(a, "人民网", false), WEB, "http://www.people.com.cn/?" + P);
		opens(click(a, "申请合作", false), WEB, "http://partner.example/cooperation?" + P);

		CPWebViewActivity web = open(CPWebViewActivity.class, site);
		assertNotNull(find(web, "新浪"));
		WebView view = (WebView) find(web.getWindow().getDecorView(), v -> v instanceof WebView);
		assertEquals(site.getDataString(), shadowOf(view).getLastLoadedUrl());
		// Two history entries make the first back go back a page and keep the screen; the second
		// finishes it.
		shadowOf(view).pushEntryToHistory(site.getDataString());
		shadowOf(view).pushEntryToHistory("http://www.sina.com.cn/news");
		web.onBackPressed();
		assertFalse(web.isFinishing());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void customSitesPagerPagesOpensAddsEditsAndMovesDots() throws Exception {
		// Six server sites, seven custom sites and the add tile make 14 tiles, shown on two pages
		// with two dots.
		for (int i = 1; i <= 7; i++) {
			addSite("站点" + i, "http://s" + i + ".example/");
		}
		ActivityController<Url_NavigateActivity> c = home();
		Url_NavigateActivity a = c.get();
		assertEquals("应用中心 乐玩游戏 淘宝购物 新浪新闻 优酷视频 百度贴吧 站点1 站点2 站点3 站点4 站点5 站点6 站点7 添加网址 ",
				pager(a).replace('\n', ' '));
		ViewGroup dots = a.findViewById(R.id.dots1);
		assertEquals(2, dots.getChildCount());
		// Custom sites get from=clickcustomlink before P.
		opens(click(a, "站点1", false), WEB, "http://s1.example/?from=clickcustomlink&" + P);
		opens(click(a, "添加网址", false), Url_AddUrlActivity.class, null);
		// A long press opens the edit screen, with the editurl extra holding as many entries as
		// the pager shows tiles.
		Intent edit = click(a, "应用中心", true);
		opens(edit, Url_EditActivity.class, null);
		assertEquals(14, ((List<?>) edit.getSerializableExtra("editurl")).size());

		((ViewPager) a.findViewById(R.id.url_custom_viewpager)).setCurrentItem(1);
		// Moving to page 2 dims the first dot and lights the second.
		assertEquals(R.drawable.pagecontrol_dim, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pagecontrol_active, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addSiteFormStoresTheSiteWhichThePagerShowsOnReturn() throws Exception {
		ActivityController<Url_NavigateActivity> c = home();
		Url_AddUrlActivity u = open(Url_AddUrlActivity.class, click(c.get(), "添加网址", false));
		assertEquals(View.VISIBLE, u.findViewById(R.id.addurl_ll).getVisibility());
		// Offline, the add screen shows its local form and loads the bundled asset page.
		assertEquals("file:///android_asset/addurl/index.htm", shadowOf((WebView) u.findViewById(R.id.addurl_webview)).getLastLoadedUrl());
		fill(u, "我的站", "my.example");
		assertEquals("添加成功", toast());
		// Pausing and resuming reloads the pager, which picks up the new site.
		c.pause().resume();
		assertTrue(pager(c.get()).contains("我的站"));
		opens(click(c.get(), "我的站", false), WEB, "http://my.example?from=clickcustomlink&" + P);
	}

	@Test
	public void addFormRefusesEmptyFieldsDuplicatesAndMoreThan36Sites() throws Exception {
		Url_AddUrlActivity u = open(Url_AddUrlActivity.class, null);
		String[] cases = { "", "a.example", "网站名称不能为空", "甲", "", "网站url不能为空", "甲", "a.example", "添加成功",
				"甲", "http://a.example", "已经存在" };
		for (int k = 0; k < cases.length; k += 3) {
			fill(u, cases[k], cases[k + 1]);
			assertEquals(cases[k + 2], toast());
		}
		assertEquals(1, store().loadCustomUrls(db()).size());
		// 35 more rows inserted directly make 36, the limit, so a 37th sent through the form is
		// refused.
		for (int i = 1; i < 36; i++) {
			addSite("站" + i, "http://z" + i + ".example/");
		}
		fill(open(Url_AddUrlActivity.class, null), "乙", "b.example");
		assertEquals("亲不能再添加了...", toast());
		assertEquals(36, store().loadCustomUrls(db()).size());
	}

	@Test
	public void catalogueBridgeAddsListsAndOpensAndBackReturnsToTheCatalogue() throws Exception {
		// Online, the add screen loads the catalogue page and hides the local form.
		AppConfig.networkType = 1;
		Url_AddUrlActivity u = open(Url_AddUrlActivity.class, null);
		WebView wv = u.findViewById(R.id.addurl_webview);
		assertEquals(View.GONE, u.findViewById(R.id.addurl_ll).getVisibility());
		assertEquals("http://nav.example/x5", shadowOf(wv).getLastLoadedUrl());
		shadowOf(wv).getWebViewClient().onPageStarted(wv, "http://nav.example/x5", null);
		assertEquals(1, js(wv, "add_web", "青禾", "qinghe.example", "", "5"));
		assertEquals(1, js(wv, "add_web", "青禾", "http://qinghe.example", "http://i.example/q.png", "5"));
		List<?> sites = store().loadCustomUrls(db());
		assertEquals(1, sites.size());
		assertEquals("http://i.example/q.png", ((NavigateItem) sites.get(0)).img);
		assertTrue(((String) js(wv, "get_add_list")).contains("5"));
		// go_url starts an ACTION_VIEW Intent with P appended after ?.
		js(wv, "go_url", "http://nav.example/x5/item");
		Intent go = next(u);
		assertEquals("http://nav.example/x5/item?" + P, go.getDataString());
		assertEquals(Intent.ACTION_VIEW, go.getAction());

		// Links under the catalogue's base stay in the WebView; any other link goes to a started
		// activity.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://nav.example/x5/list/3");
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://x.example/");
		assertEquals("http://nav.example/x5/list/3", shadowOf(wv).getLastLoadedUrl());
		assertEquals("http://x.example/", next(u).getDataString());
		assertFalse(u.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// The back button reloads the catalogue page instead of finishing, and only the back key
		// then finishes the screen.
		u.findViewById(R.id.addurl_back_btn).performClick();
		assertEquals("http://nav.example/x5", shadowOf(wv).getLastLoadedUrl());
		assertFalse(u.isFinishing());
		back(u);
		assertTrue(u.isFinishing());
	}

	@Test
	public void editScreenDeletesTheRightRowEditsAndGoesBack() throws Exception {
		addSite("我的站", "http://my.example/"); // id 1, as the server site 应用中心
		ActivityController<Url_NavigateActivity> c = home();
		Url_EditActivity e = open(Url_EditActivity.class, click(c.get(), "我的站", true));
		// Deleting the server site 应用中心 must not remove the custom row with the same id. Five
		// server sites remain, the custom site stays, and the deletion is recorded.
		delete(e, "应用中心");
		assertEquals("删除成功", toast());
		assertEquals(5, store().loadCustomUrlsFromService(db()).size());
		assertEquals("我的站", ((NavigateItem) store().loadCustomUrls(db()).get(0)).name);
		assertEquals(1, store().loadWebsiteDeletedUrls(db()).size());

		click(e, "我的站", false);
		fill(ShadowDialog.getLatestDialog(), "新名字", "new.example");
		assertEquals("保存成功", toast());
		assertEquals("http://new.example", ((NavigateItem) store().loadCustomUrls(db()).get(0)).url);
		click(e, "新名字", false);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());

		// Deleting the last custom site leaves the five server sites untouched.
		delete(e, "新名字");
		assertEquals(0, store().loadCustomUrls(db()).size());
		assertEquals(5, store().loadCustomUrlsFromService(db()).size());
		e.findViewById(R.id.editurl_back_btn).performClick();
		assertTrue(e.isFinishing());
		c.pause().resume();
		assertFalse(pager(c.get()).contains("应用中心"));
	}

	@Test
	public void deletedServerSiteStaysDeletedAfterTheBundledDataIsReloaded() throws Exception {
		ActivityController<Url_NavigateActivity> c = home();
		delete(open(Url_EditActivity.class, click(c.get(), "乐玩游戏", true)), "乐玩游戏");
		// Setting isInitURLData true makes the next home screen reload the bundled data. The
		// deleted-sites table keeps 乐玩游戏 out while other server sites return.
		PrefsHelper.putPref(app, "sys_parameter", "isInitURLData", true);
		String shown = pager(home().get());
		assertTrue(shown.contains("淘宝购物"));
		assertFalse(shown.contains("乐玩游戏"));
	}

	@Test
	public void secondLevelPageShowsItsPageOrTheNoNetworkView() throws Exception {
		// Online, the page URL is built as class/Sub5Client/id/<id>/vt/2 from the id and vt
		// extras.
		Intent i = new Intent(app, Url_SecondWebViewActivity.class).putExtra("id", "7").putExtra("name", "体育")
				.putExtra("vt", "&vt=2");
		AppConfig.networkType = 1;
		Url_SecondWebViewActivity s = open(Url_SecondWebViewActivity.class, i);
		WebView wv = s.findViewById(R.id.url_second_webview);
		assertEquals("体育", ((TextView) s.findViewById(R.id.url_second_tv)).getText().toString());
		assertEquals("http://nav.example/class/Sub5Client/id/7/vt/2", shadowOf(wv).getLastLoadedUrl());
		assertEquals(View.GONE, s.findViewById(R.id.addurl_nonetwork).getVisibility());
		js(wv, "go_url", "http://x.example/a?b=1");
		// The link already has a query, so P is joined with & rather than ?.
		opens(next(s), WEB, "http://x.example/a?b=1&" + P);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://nav.example/class/Sub5Client/id/8/vt/2");
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://x.example/b");
		// Catalogue links stay in the WebView, while the outside link below opens unchanged in the
		// browser screen.
		assertEquals("http://nav.example/class/Sub5Client/id/8/vt/2", shadowOf(wv).getLastLoadedUrl());
		opens(next(s), WEB, "http://x.example/b");
		assertFalse(s.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		s.findViewById(R.id.url_second_back_btn).performClick();
		assertTrue(s.isFinishing());

		// Offline, the same Intent shows the no-network view in place of the WebView.
		AppConfig.networkType = -1;
		s = open(Url_SecondWebViewActivity.class, i);
		assertEquals(View.VISIBLE, s.findViewById(R.id.addurl_nonetwork).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.url_second_webview).getVisibility());
	}

	@Test
	public void adTickerRotatesStoredTitlesAndOpensTheShownAd() throws Exception {
		List<AdUrl> ads = new ArrayList<AdUrl>();
		for (int i = 0; i < 2; i++) {
			AdUrl ad = new AdUrl();
			ad.title = "广告" + i;
			ad.link = "http://ad" + i + ".example/";
			ads.add(ad);
		}
		// Two stored ads make the ad bar visible, and the switcher starts on the first title.
		store().insertAdUrls(db(), ads);
		Url_NavigateActivity a = home().get();
		TextSwitcher sw = a.findViewById(R.id.switcher);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ad_layout).getVisibility());
		assertEquals("广告0", ((TextView) sw.getCurrentView()).getText().toString());
		sw.performClick();
		opens(next(a), WEB, "http://ad0.example/?" + P);
		// After 5 s the ticker has moved to the second ad, and a click opens the one now shown.
		idle(5000);
		// (Robolectric's ViewAnimator shadow loses track of the current child, so both are read)
		assertEquals("广告1", ((TextView) sw.getChildAt(0)).getText() + "" + ((TextView) sw.getChildAt(1)).getText());
		sw.performClick();
		opens(next(a), WEB, "http://ad1.example/?" + P);
	}

	@Test
	public void enginePopupSavesTheChoiceAndClosesOnOutsideTouchOrBack() throws Exception {
		Url_NavigateActivity a = home().get();
		PopupWindow p = Url_NavigateActivity.getSearchPopup(a);
		a.findViewById(R.id.search_icon).performClick();
		assertTrue(p.isShowing());
		// The popup's content is expected to hold 21 lines of text.
		assertEquals(21, TestSupport.texts(p.getContentView()).split("\n").length);
		p.getContentView().findViewById(R.id.google_TV).performClick();
		assertFalse(p.isShowing());
		opens(next(a), MutiSearch_SubInput_Main.class, null);
		// Choosing Google sets the engine and the channel code gg. The next home screen shows
		// Google's hint and icon.
		assertEquals(SearchType.GOOGLE, AppState.defaultBrowser);
		assertEquals("gg", AppConfig.channelCode);
		a = home().get();
		assertEquals(a.getString(R.string.google_search_hint), ((EditText) a.findViewById(R.id.search_edit)).getHint());
		assertEquals(R.drawable.google, shadowOf(a.findViewById(R.id.search_icon).getBackground()).getCreatedFromResId());

		p = Url_NavigateActivity.getSearchPopup(a);
		a.findViewById(R.id.search_icon1).performClick();
		// An ACTION_OUTSIDE touch, as for a tap beside the popup, closes it; the back key closes
		// it too.
		p.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(p.isShowing());
		a.findViewById(R.id.search_icon).performClick();
		back(a);
		assertFalse(p.isShowing());
	}

	@Test
	public void searchBoxOpensSearchSwapsButtonsAndSubmits() throws Exception {
		Url_NavigateActivity a = home().get();
		next(a);
		EditText edit = a.findViewById(R.id.search_edit);
		View submit = a.findViewById(R.id.search_btn);
		// A touch on the page background must not start the search screen; only focusing the box
		// does.
		a.findViewById(R.id.relatibig).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 400, 0));
		assertNull(next(a)); // a touch on the page opens nothing
		edit.requestFocus();
		opens(next(a), MutiSearch_SubInput_Main.class, null);
		edit.setText("天气");
		assertEquals(View.VISIBLE, submit.getVisibility());
		// Once text is typed, the submit button takes the place of the scan button.
		assertEquals(View.GONE, a.findViewById(R.id.widget_scaning_btn).getVisibility());
		submit.performClick();
		Intent search = next(a);
		// The words are UTF-8 encoded after AppConfig.searchUrl, bd and &k=.
		assertEquals(AppConfig.searchUrl + "bd&k=" + URLEncoder.encode("天气", "UTF-8"), search.getDataString());
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		edit.setText("www.example.com");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("http://www.example.com", next(a).getDataString());
		assertNull(next(a)); // one search a key
		// Blank text hides submit, and clicking it anyway shows the empty-input toast.
		edit.setText(" ");
		assertEquals(View.GONE, submit.getVisibility());
		submit.performClick();
		assertEquals("输入文字不能为空", toast());
	}

	@Test
	public void menuOpensSettingsUpdateCheckAndAboutAndBackNeedsTwoPresses() throws Exception {
		Url_NavigateActivity a = home().get();
		AppConfig.networkType = 1;
		// With these values set, the update check is expected to make exactly one sinaclick
		// request.
		AppConfig.initialFlag = AppConfig.launchCount;
		AppConfig.updateCheckState = 0;
		standin.StandInServer server = TestSupport.server();
		try {
			shadowOf(a).clickMenuItem(R.id.menu_refreshversion);
			TestSupport.waitUntil(() -> server.count("sinaclick") == 1);
		} finally {
			server.stop();
		}
		AppConfig.networkType = -1;
		shadowOf(a).clickMenuItem(R.id.menu_setting);
		Intent set = next(a);
		opens(set, SettingActivity.class, null);
		// The settings screen receives the vt suffix as NAVIGATE_VT.
		assertEquals("&vt=2", set.getStringExtra("NAVIGATE_VT"));
		shadowOf(a).clickMenuItem(R.id.menu_about);
		AboutActivity about = open(AboutActivity.class, next(a));
		about.findViewById(R.id.about_back_btn).performClick();
		assertTrue(about.isFinishing());
		// The first back press only shows a toast; the second finishes the screen.
		back(a);
		assertEquals("再按一次退出程序", toast());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		a = home().get();
		// The exit item finishes the screen at once.
		shadowOf(a).clickMenuItem(R.id.menu_exit);
		assertTrue(a.isFinishing());
	}
}
