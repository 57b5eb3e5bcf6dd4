/*
 * Exercises MutiSearch_SubInput_Main: its engine popups, the search button and Enter, suggestions,
 * history and the local-results page. setUp clears the static AppState lists and sets Baidu as the
 * default engine, which the search() helper's "bd" code relies on. open() builds the activity
 * through a kept controller and caches the search box. opened() requires that the next start is
 * CPWebViewActivity and returns its address. History helpers write through getDatabase(0) and read
 * through getDatabase(1). Several tests call controller.pause().resume() between actions so that
 * the screen's lists reflect stored state before the next tap. The NoSandbox shadow is installed
 * for the whole class because the pager hosts embedded activities.
 */
package com.jalvaza.web;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvaza.web.mutisearch.MutiSearch_SubInput_Main;
import com.jalvaza.web.mutisearch.MutiSearch_SubInput_page2;
import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.PrefsHelper;
import unnamed.SearchType;

/** The multi-search screen: engines, searching, suggestions, history, local results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchTest.NoSandbox.class)
public class SearchTest {

	/** LocalActivityManager on SDK 35 asks this; there is no SDK sandbox under Robolectric. */
	@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returning false makes every intent count as an ordinary activity intent, so the
			// embedded pages can start.
			return false;
		}
	}

	/**
	 * The controller is kept so tests can pause, resume or destroy the same activity instance.
	 */
	private ActivityController<MutiSearch_SubInput_Main> controller;
	private MutiSearch_SubInput_Main main;
	private EditText edit;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// AppState is static and survives between tests. Without clearing it, one test's history
		// and suggestions would leak into the next.
		AppState.history.clear();
		AppState.suggestions.clear();
		AppState.defaultBrowser = SearchType.BAIDU;
	}

	private void open(Intent intent) {
		controller = Robolectric.buildActivity(MutiSearch_SubInput_Main.class, intent).setup();
		main = controller.get();
		edit = main.findViewById(R.id.search_edit);
	}

	private void open() {
		open(new Intent(RuntimeEnvironment.getApplication(), MutiSearch_SubInput_Main.class));
	}

	private static Intent next() {
		// The application-level shadow sees starts from any context. This includes those made by
		// the home screen in the first test, not only by main.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private String opened() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CPWebViewActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getDataString();
	}

	/** The search URL of the default engine (baidu, "bd") for the text. */
	private static String search(String text) throws Exception {
		// URLEncoder turns a space into "+" and each UTF-8 byte of a Chinese character into a %XX
		// escape. So "天气 预报" yields nine escapes, then "+", then nine more.
		return AppConfig.searchUrl + "bd&k=" + java.net.URLEncoder.encode(text, "UTF-8");
	}

	/** The on-screen keyboard's Enter: the box's action where it asks for one, else a plain Enter key. */
	private void enter() {
		EditorInfo info = new EditorInfo();
		// onCreateInputConnection fills info with the box's imeOptions. If the no-Enter-action
		// flag is clear, the masked action is sent through onEditorAction, as a soft keyboard
		// would do.
		edit.onCreateInputConnection(info);
		if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0) {
			edit.onEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
		} else {
			pressEnter();
		}
	}

	/** A hardware keyboard's Enter key, pressed and released. */
	private void pressEnter() {
		// Both the down and the up event are sent. searchesByButtonAndEnter then asserts that this
		// pair starts only one search.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private static List history() {
		AppDatabase store = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
		// Entries come back oldest first, as the asserts on history() show.
		return store.loadHisData(store.getDatabase(1));
	}

	private static void addHistory(String... words) {
		AppDatabase store = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
		for (String word : words) {
			store.insertHisData(store.getDatabase(0), word);
		}
	}

	/** A view of a pager page (the pages are embedded activities' windows). */
	private <T extends View> T page(int index, int id) {
		// Each pager child is an embedded activity's window, so ids are looked up inside the page
		// at that index.
		return ((android.view.ViewGroup) main.findViewById(R.id.viewpage)).getChildAt(index).findViewById(id);
	}

	private ListView page1List(int id) {
		return page(0, id);
	}

	private static void tap(ListView list, int position) {
		// The row is taken from the list's own adapter so that item listeners get a real view. The
		// position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Job 1: the home popup's engine is used; the home search box keeps the saved engine. */
	@Test
	public void opensWithEngineFromHomePopupOrSaved() {
		View home = StartAppTest.launch();
		Url_NavigateActivity nav = (Url_NavigateActivity) home.findViewById(R.id.search_edit).getContext();
		home.findViewById(R.id.search_icon).performClick();
		// Choosing Google in the home popup starts the search screen, which next() picks up.
		Url_NavigateActivity.getSearchPopup(nav).getContentView().findViewById(R.id.google_TV).performClick();
		open(next());
		assertEquals(main.getString(R.string.google_search_hint), edit.getHint().toString());

		// The first screen is destroyed. Focusing the home search box then opens it again without
		// any engine being chosen, so the Google hint can only come from the saved preference.
		controller.pause().stop().destroy();
		home.findViewById(R.id.search_edit).requestFocus();
		open(next());
		assertEquals(main.getString(R.string.google_search_hint), edit.getHint().toString());
		assertEquals(SearchType.GOOGLE, PrefsHelper.getPref(main, "sys_parameter", "search_engine", null));
	}

	/** Job 2: the screen's own popup switches engine: hint, code of the searches, saved choice. */
	@Test
	public void ownPopupSwitchesEngine() {
		open();
		click(R.id.search_icon);
		PopupWindow popup = MutiSearch_SubInput_Main.getPopupWindow(main);
		assertTrue(popup.isShowing());
		// Tapping Taobao must close the popup, change the hint and save the choice. The search
		// then uses the "tb" code.
		popup.getContentView().findViewById(R.id.taobao_TV).performClick();
		assertFalse(popup.isShowing());
		assertEquals(main.getString(R.string.taobao_search_hint), edit.getHint().toString());
		assertEquals(SearchType.TAOBAO, PrefsHelper.getPref(main, "sys_parameter", "search_engine", null));
		edit.setText("鞋");
		click(R.id.btn_search);
		assertTrue(opened().startsWith(AppConfig.searchUrl + "tb&k="));
	}

	/** Job 3: button and Enter; empty text, a search, an address; both go into the history. */
	@Test
	public void searchesByButtonAndEnter() throws Exception {
		open();
		// An empty box gives only the toast and starts nothing.
		enter();
		assertEquals("输入文字不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("天气 预报");
		click(R.id.btn_search);
		assertEquals(search("天气 预报"), opened());
		edit.setText("news.example.com/a");
		enter();
		assertEquals("http://news.example.com/a", opened());
		// Null here proves that the Enter action did not start a second page.
		assertNull(shadowOf(main).getNextStartedActivity()); // one search a key
		edit.setText("新闻");
		pressEnter();
		assertEquals(search("新闻"), opened());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Both searches and the address are stored, in the order they were entered.
		assertEquals(asList("天气 预报", "news.example.com/a", "新闻"), history());
	}

	/** Job 4: typing asks the suggestion service; the list replaces the history; a tap opens it. */
	@Test
	public void suggestionsFromTheServiceOpenOnTap() throws Exception {
		StandInServer server = TestSupport.server();
		try {
			addHistory("旧的");
			open();
			ListView sug = page1List(R.id.suglist);
			edit.setText("新闻");
			// Suggestions arrive asynchronously, so the test waits for the four entries and then
			// checks that exactly one "su" request was made.
			TestSupport.waitUntil(() -> sug.getAdapter().getCount() == 4);
			assertEquals(1, server.count("su"));
			assertEquals(View.VISIBLE, sug.getVisibility());
			// While suggestions show, the history list is hidden.
			assertEquals(View.GONE, page1List(R.id.mainlist).getVisibility());
			// Entry 2 of the reply is "新闻联播". Tapping it searches for that text and stores it in
			// history, not the typed "新闻".
			tap(sug, 2);
			assertEquals(search("新闻联播"), opened());
			assertEquals(asList("旧的", "新闻联播"), history());
		} finally {
			server.stop();
		}
	}

	/** A reply that is not the service's wrapped JSON (a page, a broken object) keeps the shown suggestions. */
	@Test
	public void garbledSuggestionRepliesKeepTheShownOnes() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		// suggest.txt is copied into a fresh directory so that this test can write suggest.body
		// beside it without touching the shared files. The server listens on port 80.
		Files.copy(new File("stubs/data/suggest.txt").toPath(), new File(dir, "suggest.txt").toPath());
		StandInServer server = new StandInServer(80, dir);
		server.start();
		try {
			open();
			ListView sug = page1List(R.id.suglist);
			edit.setText("新闻");
			TestSupport.waitUntil(() -> sug.getAdapter().getCount() == 4);
			// The first body is an HTML page. The second is the wrapper with its object left
			// unclosed. Both are written as GBK.
			for (String body : asList("<html>服务繁忙</html>", "window.baidu.sug({q:\"新华\",p:false,s:[\"新华网\"]);")) {
				Files.write(new File(dir, "suggest.body").toPath(), body.getBytes("GBK"));
				edit.setText("新华");
				// After each garbled reply the list must still hold the four earlier suggestions.
				assertEquals(4, sug.getAdapter().getCount());
			}
			// Three requests in total: the first lookup plus one for each garbled reply.
			assertEquals(3, server.count("su"));
		} finally {
			server.stop();
		}
	}

	/** Job 5: history newest first; open one, delete one, clear all. */
	@Test
	public void historyListOpensDeletesAndClears() {
		addHistory("one.com", "two", "three");
		open();
		ListView list = page1List(R.id.mainlist);
		// Storage holds the entries oldest first, while the shown list is newest first and ends
		// with the "清除历史数据" clear row.
		assertEquals(asList("three", "two", "one.com", "清除历史数据"), AppState.history);
		tap(list, 2);
		assertEquals("http://one.com", opened());
		View row = list.getAdapter().getView(1, null, list);
		// The delete control of row 1 removes "two". Storage stays oldest first, and the list
		// drops to two entries plus the clear row.
		row.findViewById(R.id.simple_item_2).performClick();
		assertEquals(asList("one.com", "three"), history());
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is now the clear row, which empties both the list and storage.
		tap(list, 2);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(history().isEmpty());
	}

	/** Job 6: the clear icon empties the box, "取消" closes; Back closes the popup first. */
	@Test
	public void clearCancelAndBack() {
		open();
		TextView button = main.findViewById(R.id.btn_search);
		View clear = main.findViewById(R.id.cancel_btn);
		edit.setText("abc");
		// With text in the box the button reads "搜索" and the clear icon shows. Emptying the box
		// switches the button to "取消" and hides the icon.
		assertEquals("搜索", button.getText().toString());
		assertEquals(View.VISIBLE, clear.getVisibility());
		clear.performClick();
		assertEquals("", edit.getText().toString());
		assertEquals("取消", button.getText().toString());
		assertEquals(View.GONE, clear.getVisibility());

		click(R.id.search_icon);
		// Back with the popup open only closes the popup. The activity finishes only through the
		// "取消" button.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(MutiSearch_SubInput_Main.getPopupWindow(main).isShowing());
		assertFalse(main.isFinishing());
		button.performClick();
		assertTrue(main.isFinishing());
	}

	/** A contacts provider: one without a name, 张三 (a landline, then the mobile that is kept) and 李四 (no number). */
	public static class Contacts extends ContentProvider {
		/**
		 * Phone cursors are kept so the test can check that the screen closed them.
		 */
		final List<Cursor> cursors = new ArrayList<Cursor>();
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Phone lookups are recognised by "phones" in the path. Each returns a landline first
			// and then the mobile number the screen is expected to keep.
			if (uri.getPath().contains("phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {"data1"});
				c.addRow(new Object[] {"010-555"});
				c.addRow(new Object[] {"13800001111"});
				cursors.add(c);
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
			// The unnamed row has a number and 李四 has none; only 张三 is expected to become a
			// contact.
			c.addRow(new Object[] {"3", null, 1});
			c.addRow(new Object[] {"1", "张三", 1});
			c.addRow(new Object[] {"2", "李四", 0});
			return c;
		}
	}

	/** Job 7: the local tab counts and lists matching contacts and apps; call, launch, toggles. */
	@Test
	public void localResultsTabListsContactsAndApps() throws Exception {
		Contacts provider = new Contacts();
		// The provider is registered under the authority com.android.contacts.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", provider);
		String torch = "com.example.torch";
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = torch;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = torch;
		pkg.applicationInfo.nonLocalizedLabel = "张氏手电";
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = torch;
		launcher.activityInfo.name = torch + ".Main";
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.installPackage(pkg);
		// The package is installed and also given a launcher resolve entry, so it can be listed
		// and started.
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(torch), launcher);
		open();
		// Contacts and apps load asynchronously, so the test waits until exactly one contact and
		// the torch app are known.
		TestSupport.waitUntil(() -> AppState.contactNames.size() == 1 && AppState.appNames.contains("张氏手电"));
		// Two phone queries were made, one for each row whose has_phone_number is 1, and both
		// cursors must be closed.
		assertEquals(2, provider.cursors.size());
		assertTrue(provider.cursors.get(0).isClosed() && provider.cursors.get(1).isClosed());

		edit.setText("张");
		TextView tab2 = main.findViewById(R.id.text2);
		// Typing "张" matches one contact and one app, so the tab shows a count of 2.
		assertEquals("本地资源（2）", tab2.getText().toString());
		tab2.performClick();
		assertEquals(1, MutiSearch_SubInput_Main.getViewPager(main).getCurrentItem());

		ListView contacts = MutiSearch_SubInput_page2.getMainListView();
		ListView apps = MutiSearch_SubInput_page2.getSuggestListView();
		View row = contacts.getAdapter().getView(0, null, contacts);
		assertTrue(TestSupport.texts(row).contains("张三\n13800001111"));
		Activity page2 = (Activity) contacts.getContext();
		((android.view.ViewGroup) row).getChildAt(2).performClick();
		Intent call = shadowOf(page2).getNextStartedActivity();
		assertEquals("tel:13800001111", call.getDataString());
		tap(apps, 0);
		assertEquals(torch, shadowOf(page2).getNextStartedActivity().getComponent().getPackageName());

		// Tapping the contacts header twice hides and then shows its list, and the apps list stays
		// hidden. The apps header shows the apps list and hides the contacts.
		page(1, R.id.textView_lxr).performClick();
		assertEquals(View.GONE, contacts.getVisibility());
		page(1, R.id.textView_lxr).performClick();
		assertEquals(View.VISIBLE, contacts.getVisibility());
		assertEquals(View.GONE, apps.getVisibility());
		page(1, R.id.textView_yy).performClick();
		assertEquals(View.VISIBLE, apps.getVisibility());
		assertEquals(View.GONE, contacts.getVisibility());
	}

	/** The cap (10 entries) drops the oldest entry, by the button and by a suggestion tap, and only past 10. */
	@Test
	public void historyCapDropsTheOldest() {
		// Nine entries plus the suggestion tap reach the cap of 10 exactly, so nothing is dropped
		// yet.
		addHistory("h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9");
		open();
		// Adding straight to the shared list gives the suggestion list a row without any server.
		AppState.suggestions.add("sug");
		tap(page1List(R.id.suglist), 0);
		assertEquals(asList("h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "sug"), history());

		controller.pause().resume();
		edit.setText("new");
		click(R.id.btn_search);
		// The eleventh entry, from the button, drops h1. The next one, from a suggestion tap,
		// drops h2.
		assertEquals(asList("h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "sug", "new"), history());

		controller.pause().resume();
		AppState.suggestions.set(0, "more");
		tap(page1List(R.id.suglist), 0);
		assertEquals(asList("h3", "h4", "h5", "h6", "h7", "h8", "h9", "sug", "new", "more"), history());
	}

	/** A repeated query is moved to the top rather than stored twice. */
	@Test
	public void repeatedQueryMovesToTop() {
		addHistory("a", "b");
		open();
		edit.setText("a");
		enter();
		// Searching "a" again moves it after "b" in storage instead of adding a copy. After a
		// reload it is shown first.
		assertEquals(asList("b", "a"), history());
		controller.pause().resume();
		assertEquals("a", AppState.history.get(0));
	}

	/** Only text without Chinese and with a known domain ending is an address. */
	@Test
	public void addressOrSearchDecision() throws Exception {
		open();
		String[][] cases = {
				{"新浪.com", search("新浪.com")},
				{"foo.xyz", search("foo.xyz")},
				{"https://m.example.cn/x", "https://m.example.cn/x"},
				{"WWW.EXAMPLE.NET", "http://WWW.EXAMPLE.NET"}};
		for (String[] c : cases) {
			edit.setText(c[0]);
			click(R.id.btn_search);
			// c[0] is the failure message, so a mismatch names the input.
			assertEquals(c[0], c[1], opened());
		}
	}
}
