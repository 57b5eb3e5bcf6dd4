/*
 * Runs background jobs chosen by the integer "taskId" extra of each start intent. Task 10 starts a
 * NavigateLoader, 1005 offers an already downloaded update for install, 1007 sends or clears click
 * statistics, and 1014 starts downloading a new version. handleMessage, the HandlerHost callback,
 * stores a NewsColumnListResponse and saves the refresh day and time to preferences. onCreate must
 * run before onStart, since task 1007 uses the two databases it opens and task 1014 the context it
 * stores. A missing or unknown task id does nothing.
 */
package com.jalvaza.web.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jalvaza.web.model.response.NewsColumnListResponse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.HandlerHost;
import unnamed.AppDatabase;
import unnamed.AppDownloader;
import unnamed.AutoRefreshHandler;
import unnamed.ConditionUtil;
import unnamed.NavigateLoader;
import unnamed.OtherStatisticsTask;
import unnamed.PackageUtils;
import unnamed.PrefsHelper;
import unnamed.SpiritClickStatisticsTask;
import unnamed.SystemUtils;

public class AutoRefreshInfoService extends Service implements HandlerHost {
    /**
     * readableDb comes from AppDatabase.getDatabase(1) and is only used to read click counts;
     * writableDb comes from getDatabase(0) and is only used to clear records.
     */
    private SQLiteDatabase readableDb;
    private SQLiteDatabase writableDb;
    private Context appContext;
    /**
     * Returned by getHandler for HandlerHost callers.
     */
    public Handler handler = new AutoRefreshHandler(this);
    /**
     * Column list from the last NewsColumnListResponse; it stays null until a what = 3 message
     * carrying that response arrives.
     */
    public Map newsColumnMap = null;

    @Override
    public final Handler getHandler() {
        return this.handler;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only what = 3 is handled; other messages, and a null or differently typed obj, leave the
        // map and the preferences unchanged.
        switch (msg.what) {
            case 3:
                if (msg.obj != null && (msg.obj instanceof NewsColumnListResponse)) {
                    this.newsColumnMap = ((NewsColumnListResponse) msg.obj).getNewsColumnList();
                    Date d = new Date();
                    String day = new SimpleDateFormat("MM.dd").format(d);
                    // Pattern "kk" counts hours 1 to 24, so midnight prints as "24". At 00:05 the
                    // hour is rewritten from "24" to "00" and the saved time is "00:05".
                    String hour = new SimpleDateFormat("kk").format(d);
                    String minute = new SimpleDateFormat("mm").format(d);
                    if (hour.equals("24")) {
                        hour = "00";
                    }
                    String time = hour + ":" + minute;
                    // Day ("MM.dd") and time ("kk:mm") go to separate keys of the
                    // "refresh_setting" preferences, both formatted from the same Date so they
                    // agree.
                    PrefsHelper.putPref(this, "refresh_setting",
                            "auto_refresh_day", day);
                    PrefsHelper.putPref(this, "refresh_setting",
                            "auto_refresh_hour", time);
                }
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        readableDb = AppDatabase.getInstance(this)
                .getDatabase(1);
        writableDb = AppDatabase.getInstance(this)
                .getDatabase(0);
        // appContext holds the service itself; task 1014 uses it for the preference read, the
        // toast and the downloader.
        appContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (intent != null) {
            // A missing extra reads as 0, which matches no case, so the start does nothing; a null
            // intent is also ignored.
            int taskId = intent.getIntExtra("taskId", 0);
            Log.i("dev", "taskId=" + taskId);
            switch (taskId) {
                case 10:
                    // The current time in milliseconds is cast to int, which keeps only the low 32
                    // bits, so the request id can be negative.
                    int requestId = (int) System.currentTimeMillis();
                    new NavigateLoader(this, this,
                            5, requestId)
                            .startLoading();
                    break;
                case 1005: {
                    NotificationManager nfm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification id 1 is cancelled before the update check; task 1014 cancels
                    // the same id.
                    nfm.cancel(1);
                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/jalvaza_download/3GNavigate/apk_updage//"
                            + "酷站导航" + ".apk");
                    // The installer opens only when the file exists, parses as a package, carries
                    // this app's package name and has a higher versionCode than the installed one.
                    // For example, versionCode 12 over an installed 11 opens it, while 11 over 11
                    // does nothing.
                    if (file.exists()) {
                        PackageInfo packageinfo = PackageUtils
                                .getArchivePackageInfo(this,
                                        file.getAbsolutePath());
                        if (packageinfo != null
                                && getPackageName().equals(packageinfo.packageName)) {
                            try {
                                if (packageinfo.versionCode > PackageUtils
                                        .getVersionCode(this)) {
                                    Intent installIntent = PackageUtils
                                            .createInstallIntent(file);
                                    installIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(installIntent);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                    break;
                case 1007: {
                    // Each counter follows the same rule: when its time is expired and
                    // networkType is not -1 it is sent; when not expired its local records are
                    // cleared; when expired with flag -1 it is neither sent nor cleared.
                    if (ConditionUtil.isExpired(AppConfig.lastCheckTime)) {
                        if (AppConfig.networkType != -1) {
                            String spiritclickCount = AppDatabase.getInstance(
                                    this).getSpiritClickCount(readableDb);
                            // A null count from the database means no send; the spirit-click count
                            // uses AppConfig.lastCheckTime and is sent with code 17.
                            if (spiritclickCount != null) {
                                new SpiritClickStatisticsTask(this, this,
                                        17)
                                        .sendSpiritClick(spiritclickCount);
                            }
                        }
                    } else {
                        AppDatabase.getInstance(this)
                                .clearSpiritClickRecord(writableDb);
                    }
                    // Same rule for main-icon clicks, timed by AppConfig.lastUploadTime and sent
                    // with code 36.
                    if (ConditionUtil.isExpired(AppConfig.lastUploadTime)) {
                        if (AppConfig.networkType != -1) {
                            String iconclickCount = AppDatabase.getInstance(
                                    this).getMainiconClickCount(readableDb);
                            if (iconclickCount != null) {
                                new SpiritClickStatisticsTask(this, this,
                                        36)
                                        .sendSpiritClick(iconclickCount);
                            }
                        }
                    } else {
                        AppDatabase.getInstance(this)
                                .clearMainiconClickRecord(writableDb);
                    }
                    // Same rule for the third count, timed by AppConfig.lastSyncTime and sent with
                    // code 19.
                    if (ConditionUtil.isExpired(AppConfig.lastSyncTime)) {
                        if (AppConfig.networkType != -1) {
                            String twocodeclickCount = AppDatabase
                                    .getInstance(this).getTowcodeClickCount(
                                            readableDb);
                            if (twocodeclickCount != null) {
                                new SpiritClickStatisticsTask(this, this,
                                        19)
                                        .sendSpiritClick(twocodeclickCount);
                            }
                        }
                    } else {
                        AppDatabase.getInstance(this)
                                .clearTowcodeClickRecord(writableDb);
                    }
                    // The stored value must be a Long because of the cast; -1L comes back when the
                    // key is absent.
                    long lastStatisticsTime = (Long) PrefsHelper.getPref(this,
                            "send_record", "send_alive_user_time", -1L);
                    // Alive-user statistics go out when no time is stored or when it is expired.
                    if (lastStatisticsTime == -1
                            || ConditionUtil.isExpired(lastStatisticsTime)) {
                        // With networkType -1 the alive-user statistics are not sent in this run,
                        // and nothing is cleared for them.
                        if (AppConfig.networkType != -1) {
                            new OtherStatisticsTask(this, this,
                                    38)
                                    .sendStatistics();
                        }
                    }
                    // Same one-time start of the floating service as in AutoRefreshInfoReceiver,
                    // guarded by the shared AppConfig.firstRun flag.
                    if (!AppConfig.firstRun) {
                        SystemUtils.startFloatingService(this);
                        AppConfig.firstRun = true;
                    }
                }
                    break;
                case 1014: {
                    NotificationManager nfm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    nfm.cancel(1);
                    // The URL comes from the "sys_parameter" preferences; a missing or empty value
                    // means no toast and no download.
                    String downloadUrl = (String) PrefsHelper.getPref(
                            appContext, "sys_parameter",
                            "newversion_downloadurl", null);
                    try {
                        if (downloadUrl != null && !downloadUrl.equals("")) {
                            Toast.makeText(appContext,
                                    "正在为您下载，请稍后。。。",
                                    Toast.LENGTH_SHORT).show();
                            // AppDownloader gets id 11, the URL, the display name and the context.
                            // Any exception from the toast or the downloader is printed, and the
                            // task ends.
                            new AppDownloader(11, downloadUrl,
                                    "酷站导航", appContext)
                                    .startDownload();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                    break;
            }
        }
    }
}
