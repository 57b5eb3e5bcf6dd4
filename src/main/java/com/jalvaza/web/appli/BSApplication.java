/*
 * Sets up process-wide state when the application process starts. It publishes the application
 * context in a static field, initializes crash handling and device info, and zeroes the shared
 * category count and offset arrays. It also sets a startup flag that depends on whether external
 * storage is mounted, and registers receivers for connectivity, media and package, and screen
 * events. onTerminate flushes queues through a ResourceLoadTask, unregisters the same three
 * receivers and closes two database handles.
 */
package com.jalvaza.web.appli;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.receiver.NetWorkChangeReceiver;

import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.AppDatabase;
import unnamed.AppEventReceiver;
import unnamed.CategoryData;
import unnamed.CrashHandler;
import unnamed.DeviceInfo;
import unnamed.ResourceLoadTask;
import unnamed.ScreenStateReceiver;
import unnamed.SystemUtils;

public class BSApplication extends Application implements HandlerHost {

	/**
	 * 应用程序上下文
	 */
	public static Context appContext = null;

	/**
	 * 网络状态广播接收器
	 */
	private NetWorkChangeReceiver networkReceiver = null;

	/**
	 * 应用程序包安装状态广播接收器
	 */
	private AppEventReceiver packageReceiver;

	/**
	 * 手机屏幕开关广播接收器
	 */
	private ScreenStateReceiver screenReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first because the crash handler, DeviceInfo and the database lookups in onTerminate
		// all take this static context.
		appContext = getApplicationContext();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(appContext);

		DeviceInfo.init(appContext);

		SystemUtils.getNetworkType(appContext);

		// 重置分类计数
		for (int i = 0; i < CategoryData.itemCounts.length; i++) {
			CategoryData.itemCounts[i] = 0;
		}
		// Each array is walked by its own length, so the two arrays need not be the same size.
		for (int i = 0; i < CategoryData.itemOffsets.length; i++) {
			CategoryData.itemOffsets[i] = 0;
		}
		// 应用程序级别启动网络改变的广播接收器
		networkReceiver = new NetWorkChangeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, filter);

		String sdcardStatus = Environment.getExternalStorageState();

		// Only the exact mounted state picks launchCount; read-only and every other storage state
		// fall through to defaultFlag.
		if (sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
			AppConfig.initialFlag = AppConfig.launchCount;
		} else {
			AppConfig.initialFlag = AppConfig.defaultFlag;
		}
		// 应用程序包及存储卡状态广播
		packageReceiver = new AppEventReceiver(this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		packageFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		packageFilter.setPriority(1000);
		// One filter holds both the file and package schemes. A filter with schemes matches only
		// intents whose data uses one of them, so media events carrying file URIs and package add
		// or remove events carrying package URIs both still match.
		packageFilter.addDataScheme("file");
		packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addDataScheme("package");
		registerReceiver(packageReceiver, packageFilter);

		// 注册一个屏幕状态广播
		screenReceiver = new ScreenStateReceiver(this);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenReceiver, screenFilter);

		// 确保 AsyncTask 类已加载
		try {
			// Loading AsyncTask here runs its static initialization on the main thread during
			// startup, not on whichever thread would touch it first.
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTerminate() {
		// The platform calls onTerminate only in emulated processes, not when a real device kills
		// the app, so this cleanup cannot be relied on to run.
		super.onTerminate();

		ResourceLoadTask resTask = new ResourceLoadTask(this, this);
		resTask.flushQueues();

		// Each call must match a registration made in onCreate; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(networkReceiver);
		unregisterReceiver(packageReceiver);
		unregisterReceiver(screenReceiver);

		//  关闭数据库资源
		SQLiteDatabase db = AppDatabase.getInstance(appContext).getDatabase(1);
		// Both handles are checked because getDatabase may hand back null, and each is closed only
		// when present.
		if (db != null)
			db.close();
		db = AppDatabase.getInstance(appContext).getDatabase(0);
		if (db != null)
			db.close();
	}

	/**
	 * Satisfies HandlerHost. The body is empty, so messages sent here are dropped.
	 */
	@Override
	public final void handleMessage(Message msg) {
	}

	/**
	 * Returns null, so any caller asking this host for a Handler gets none and must cope with
	 * null.
	 */
	@Override
	public final Handler getHandler() {
		return null;
	}

}
