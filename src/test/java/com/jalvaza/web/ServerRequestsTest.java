package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import unnamed.ActiveUserReporter;
import unnamed.AdUrl;
import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.AppDatabase;
import unnamed.DefaultModelTask;
import unnamed.DefaultRequestImpl;
import unnamed.DefaultResponseImpl;
import unnamed.NavigateClass;
import unnamed.NavigateItem;
import unnamed.NavigateLoader;
import unnamed.OtherStatisticsTask;
import unnamed.PrefsHelper;
import unnamed.ModelRequestTask;
import unnamed.SpiritClickStatisticsTask;
import unnamed.UrlListLoadTask;
import unnamed.UrlListParseTask;

/** The app's requests to its servers (answered by the stand-in), and the error paths of the request pipeline. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
	private static final String FAILED = "网络连接失败，请检查网络";

	/** A host that keeps the messages the tasks deliver to it. */
	static class Host implements HandlerHost {
		final List<Message> got = new ArrayList<>();
		final Handler handler = new Handler(Looper.getMainLooper(), m -> {
			handleMessage(m);
			return true;
		});

		public Handler getHandler() {
			return handler;
		}

		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	}

	private Context app;
	private SQLiteDatabase db;
	private StandInServer server;
	private final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		db = AppDatabase.getInstance(app).getDatabase(0);
		AppConfig.networkType = 1;
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private long pref(String file, String key) {
		return (Long) PrefsHelper.getPref(app, file, key, -1L);
	}

	private static List<String> names(List<?> items) {
		List<String> names = new ArrayList<>();
		for (Object o : items) {
			names.add(((NavigateItem) o).name);
		}
		return names;
	}

	private ModelRequestTask requestAds() {
		UrlListLoadTask loader = new UrlListLoadTask(app, host);
		loader.pendingArg = 77;
		ModelRequestTask task = new DefaultModelTask(new UrlListParseTask(loader.context, loader),
				new DefaultRequestImpl(), loader.messageWhat);
		task.remoteRm.execute(task.entity);
		return task;
	}

	@Test
	public void homeDataRewritesHomeTables() throws Exception {
		server = TestSupport.server();
		NavigateItem old = new NavigateItem();
		old.classId = "homeFamousData";
		old.name = "旧站";
		AppDatabase.getInstance(app).insertFamousUrls(db, Arrays.asList(old));
		new NavigateLoader(app, host, 5, 42).startLoading();
		TestSupport.waitUntil(() -> !host.got.isEmpty());

		Message msg = host.got.get(0);
		assertEquals(5, msg.what);
		assertEquals(42, msg.arg1);
		assertEquals(0, msg.arg2);
		AppDatabase store = AppDatabase.getInstance(app);
		List<String> famous = names(store.loadFamousUrls(db, "homeFamousData", 12));
		assertEquals("远帆新闻", famous.get(0));
		assertFalse(famous.contains("旧站"));
		assertEquals("远帆财经", names(store.loadFamousUrls(db, "moreClassData", 0)).get(0));
		assertEquals("远帆天气", names(store.loadFamousUrls(db, "chaLinksData", 0)).get(0));
		List<?> groups = store.loadNavigateCategories(db, "homeLinksData");
		assertEquals("远帆资讯", ((NavigateClass) groups.get(0)).className);
		assertTrue(System.currentTimeMillis() - pref("sys_parameter", "lastUpdateUrlTime") < 60000);
	}

	@Test
	public void serverSitesReplaceTheStoredOnesExceptDeleted() throws Exception {
		server = TestSupport.server();
		AppDatabase store = AppDatabase.getInstance(app);
		NavigateItem old = new NavigateItem();
		old.classId = "900";
		old.name = "旧站";
		store.insertCustomUrlsFromService(db, Arrays.asList(old));
		NavigateItem deleted = new NavigateItem();
		deleted.classId = "802";
		store.insertWebsiteDeletedUrl(db, deleted);
		new NavigateLoader(app, (HandlerHost) app, 39, 0).startLoading();
		TestSupport.waitUntil(() -> pref("sys_parameter", "lastupdatecustomurltime") != -1L);

		assertEquals(Arrays.asList("远帆邮箱", "石桥论坛", "云杉翻译"), names(store.loadCustomUrlsFromService(db)));
	}

	@Test
	public void adListFillsAdsAndReachesItsHost() throws Exception {
		server = TestSupport.server();
		requestAds();
		TestSupport.waitUntil(() -> !host.got.isEmpty());

		Message msg = host.got.get(0);
		assertEquals(1022, msg.what);
		assertEquals(77, msg.arg1);
		assertTrue(msg.obj instanceof DefaultResponseImpl);
		List<?> ads = AppDatabase.loadAdUrls(db);
		assertEquals(3, ads.size());
		assertEquals(701, ((AdUrl) ads.get(0)).id);
		assertEquals("远帆新闻：今日要闻一览", ((AdUrl) ads.get(0)).title);
	}

	@Test
	public void adAnswerWithErrorCodeDeliversNothing() throws Exception {
		File dir = Files.createTempDirectory("standin").toFile();
		Files.write(new File(dir, "ads.json").toPath(), "{\"code\":1,\"list\":[]}".getBytes());
		server = new StandInServer(80, dir);
		server.start();
		AdUrl kept = new AdUrl();
		kept.id = 1;
		kept.title = "旧广告";
		AppDatabase.getInstance(app).insertAdUrls(db, Arrays.asList(kept));
		ModelRequestTask task = requestAds();
		TestSupport.waitUntil(() -> !task.remoteRm.isBusy());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		assertEquals(1, server.count("appdetail"));
		assertTrue(host.got.isEmpty());
		assertEquals("旧广告", ((AdUrl) AppDatabase.loadAdUrls(db).get(0)).title);
	}

	@Test
	public void clickCountPostIsCountedAndClearsTheCounter() throws Exception {
		server = TestSupport.server();
		AppDatabase.getInstance(app).incrementMainiconClickCount(db);
		new SpiritClickStatisticsTask(app, (HandlerHost) app, 36).sendSpiritClick("2");
		TestSupport.waitUntil(() -> AppDatabase.getMainiconClickCount(db) == null);

		assertTrue(pref("config", "mainicon_statistics_time") != -1L);
		assertEquals(1, server.count("newhomelinks"));
		String body = server.bodies("newhomelinks").get(0);
		assertTrue(body, body.contains("\"appID\":\"3\"") && body.contains("\"count\":\"2\""));
	}

	@Test
	public void activeUserReportsSetTheirSendRecords() throws Exception {
		server = TestSupport.server();
		PrefsHelper.putPref(app, "send_record", "isActiveUser", true);
		ActiveUserReporter.reportActiveUsers(app, (HandlerHost) app);
		TestSupport.waitUntil(() -> pref("send_record", "send_alive_user_time") != -1L
				&& pref("send_record", "send_active_user_time") != -1L);

		assertEquals(1, server.count("teamworkclick"));
		assertEquals(1, server.count("teamworkclick&from=partner"));
		assertEquals(1, server.count("gamelist"));
		assertTrue((Boolean) PrefsHelper.getPref(app, "send_record", "is_send_active", false));
		assertFalse((Boolean) PrefsHelper.getPref(app, "send_record", "isActiveUser", true));
	}

	@Test
	public void serverDownGivesTheFailureTextToTheHost() throws Exception {
		new NavigateLoader(app, host, 5, 42).startLoading();
		TestSupport.waitUntil(() -> !host.got.isEmpty());

		Message msg = host.got.get(0);
		assertEquals(5, msg.what);
		assertEquals(1, msg.arg2);
		assertEquals(FAILED, msg.obj);
		assertEquals(-1L, pref("sys_parameter", "lastUpdateUrlTime"));
	}

	@Test
	public void noNetworkFlagSendsNothing() throws Exception {
		server = TestSupport.server();
		AppConfig.networkType = -1;
		new OtherStatisticsTask(app, (HandlerHost) app, 38).sendStatistics();
		TestSupport.waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(0, server.count("gamelist"));
	}

	@Test
	public void non200AnswerIsRetriedWithoutBookkeeping() throws Exception {
		server = TestSupport.server();
		String url = AppConfig.gameListUrl;
		AppConfig.gameListUrl = url.replace("gamelist", "nosuchlist");
		try {
			new OtherStatisticsTask(app, (HandlerHost) app, 38).sendStatistics();
			TestSupport.waitUntil(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			AppConfig.gameListUrl = url;
		}

		assertEquals(4, server.count("nosuchlist"));
		assertEquals(-1L, pref("send_record", "send_alive_user_time"));
	}
}
