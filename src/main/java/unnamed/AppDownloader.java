/*
 * Downloads one APK into a temporary file while showing a progress notification, then copies the
 * file into an install directory chosen by type. The constructor builds the request URL and the
 * handler. startDownload must run first: it gets the notification manager, starts an empty temp
 * file on external storage, posts the notification and starts a SingleDownloadThread that is given
 * this instance and the handler. prepareInstall and the failure methods then reuse that
 * notification, the type as notification ID, and the downloading flag.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.jalvaza.web.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 文件下载
 * 
*/
public final class AppDownloader {

	public URL url;
	/**
	 * 下载文件总长度
	 */
	int totalBytes = 0;
	private Thread downloadThread = null;
	/**
	 * 下载状态标记，开始下载时置为 false，失败或准备安装时置为 true
	 */
	private boolean downloading = false;
	/**
	 * 所要下载的文件的url
	 */
	private String urlWithParams;
	/**
	 * 本地临时文件放置目录
	 */
	private File tempDir = null;
	/**
	 * 缓存文件所在路径
	 */
	public File tempFile = null;
	/**
	 * 文件所在路径
	 */
	File apkFile = null;
	
	/**
	 * Created in startDownload; notifyDownloadFailed dereferences it, so it needs startDownload to
	 * have run first.
	 */
	Notification notification = null;
	private PendingIntent contentIntent = null;
	
	ProgressListener progressListener;
	int progress ;
	
	/**
	 * 下载类型，同时用作通知 ID
	 */
	int type ;
	Context context;
	/**
	 * 该文件的下载线程，一个下载任务只开启一个线程下载
	 */
	private SingleDownloadThread worker = null;

	/**
	 * 提示信息
	 */
	private String tipMessage = "";
	/**
	 * 资源名称
	 */
	String appName;
	/**
	 * 本地文件路径
	 */
	private String appSubDir;
	/**
	 * 通知栏点击所用的 Intent
	 */
	private static Intent launchIntent = null;
	
	/**
	 * Static, so every instance shares one manager; each instance keeps its own notification apart
	 * by using its type as the ID.
	 */
	public static NotificationManager notificationManager;
	public Handler handler;

	/**
	 * 下载器构造函数 设定基本参数
	 * 
	 * @param type
	 * @param url
	 * @param fileName
	 * @param context
	 */
	public AppDownloader(int type, String url, String fileName, Context context)  {
		// The handler is given this instance and is made before anything else, so it exists before
		// any message is sent.
		this.handler = new AppDownloadHandler(this);
		this.downloading = false;
		this.type = type;
		this.progress = 0;
		// The query is always joined with "?", so a base of "base" with channelId X and version Y
		// becomes "base?channelId=X&version=Y".
		this.urlWithParams = url
				+ "?"
				+ "channelId="
				+ DeviceInfo.channelId
				+ "&version="
				+ DeviceInfo.version;
		this.context = context;
		this.appName = fileName;

	}

	public final int getTotalBytes() {
		return totalBytes;
	}

	public final void setTotalBytes(int totalBytes) {
		this.totalBytes = totalBytes;
	}

	/**
	 * Reuses the type ID, so this replaces the progress notification with an auto-cancelling one
	 * that plays a sound, then posts message 5 carrying the error one second later.
	 */
	public final void notifyDownloadFailed(String error) {

		this.downloading = true;
		this.notification.icon = R.drawable.app_icon;
		this.notification.defaults = Notification.DEFAULT_SOUND;
		this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		this.notification.setLatestEventInfo(this.context, this.appName,
				"下载失败", this.contentIntent);
		AppDownloader.notificationManager.notify(this.type, this.notification);
		Message msg = this.handler.obtainMessage();
		msg.what = 5;
		msg.obj = error;
		this.handler.sendMessageDelayed(msg, 1000l);
	}

	public final void startDownload() {
		// The lock keeps two calls on the same instance from interleaving the temp-file reset and
		// the start of the worker.
		synchronized (this) {
				try {
					AppDownloader.notificationManager = (NotificationManager) this.context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					
					// Types 9 and 11 replace appName, which names both the temp file and the
					// installed file.
					if (type == 9) {
						appName = "应用中心";
						tipMessage = "海量资源下载尽在应用中心.";
					}else {
						if (type == 11) {
							appName = "酷站导航";
						}
						tipMessage = "";
					}

					this.appSubDir = "/jalvaza_download/3GNavigate/temp/";
					this.tempDir = new File(Environment
							.getExternalStorageDirectory(), this.appSubDir);
					if (!this.tempDir.exists()) {
						this.tempDir.mkdirs();
					}
					// For type 11 this gives "酷站导航.apk" in the temp directory.
					String clientFileName = appName + ".apk";
					this.tempFile = new File(this.tempDir.getPath(),
							clientFileName);
					// 每次下载都从空的临时文件开始，以免残留上次较大文件的内容
					this.tempFile.delete();
					this.tempFile.createNewFile();
					
					long when = System.currentTimeMillis();
					new Notification(R.drawable.app_icon_middle, "开始下载", when);

					this.notification = new Notification(
							R.drawable.app_icon_middle, "开始下载", when);
					// Assigning rather than OR-ing leaves only the ongoing flag, so the user
					// cannot clear the notification while the download runs.
					this.notification.flags = Notification.FLAG_ONGOING_EVENT;
					RemoteViews views = new RemoteViews(
							this.context.getPackageName(), R.layout.uptade);
					views.setTextViewText(R.id.fileName, this.appName);
					if (this.tipMessage != null && !this.tipMessage.equals("")) {
						views.setTextViewText(R.id.textView1, this.tipMessage);
					} else {
						views.setViewVisibility(R.id.textView1, View.GONE);
					}
					this.notification.contentView = views;
					// Determinate bar with a maximum of 100, starting at 0.
					this.notification.contentView.setProgressBar(R.id.downloadUpdate, 100,
							0, false);
					launchIntent = new Intent();
					
					launchIntent
							.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// Using type as the request code keeps the PendingIntents of different types
					// distinct.
					this.contentIntent = PendingIntent.getActivity(this.context,
							this.type, launchIntent, 0);
					
					this.notification.contentIntent = this.contentIntent;
					AppDownloader.notificationManager.notify(this.type,
							this.notification);
				} catch (Exception e2) {
					try {
						throw new Exception("URL非法");
					} catch (Exception e3) {
						throw new RuntimeException(e2);
					}
				}
				if (this.type==9) {
					AppConfig.loadCount = 2;
				}else if (this.type==11) {
					AppConfig.updateCheckState = 2;
				}
				// Cleared just before the worker starts; the failure paths and prepareInstall set
				// it back to true.
				this.downloading = false;
				this.worker = new SingleDownloadThread(this, this.handler,
						this.urlWithParams);
				this.worker.start();
		}
	}

	public final void setProgress(int value) {
		progress = value;
	}

	/**
	 * Both return paths come after downloading was set to true, so the result is always true.
	 */
	public final boolean prepareInstall() {
		this.downloading = true;
		// Type 9 goes to app_store, type 11 to apk_updage, and any other type to app_update.
		if (type == 9) {
			this.appSubDir = "/jalvaza_download/3GNavigate/app_store/";
		}else if (type == 11) {
			this.appSubDir = "/jalvaza_download/3GNavigate/apk_updage/";
		}else
			this.appSubDir = "/jalvaza_download/3GNavigate/app_update/";
		File installDir = new File(Environment.getExternalStorageDirectory(),
				appSubDir);
		if (!installDir.exists()) {
			installDir.mkdirs();
		}
		String clientFileName = appName + ".apk";
		this.apkFile = new File(installDir.getPath(), clientFileName);
		try {
			if (!this.apkFile.exists()) {
				this.apkFile.createNewFile();
			}

			// Runs after the target exists, so the copy writes into a file that already exists.
			FileUtils.copyFile(this.tempFile, this.apkFile);
		} catch (IOException e) {
			// On failure, message 7 is never sent.
			this.notifyDownloadFailed(e.getMessage());
			return this.downloading;
		}
		// Message 7 is sent without delay, unlike the one-second delay on failure.
		Message msg = this.handler.obtainMessage();
		msg.what = 7;
		msg.obj = null;
		this.handler.sendMessage(msg);
		return this.downloading;
	}

	public final String getUrlWithParams() {
		return this.urlWithParams;
	}

	public final Context getContext() {
		return this.context;
	}

	public final void reportNoSpace() {
		// The Toast needs a looper on this thread. Looper.loop then keeps the thread handling
		// messages, so the method does not return until that looper quits.
		Looper.prepare();
		Toast.makeText(this.context, "SD卡空间不足请整理后再下载", Toast.LENGTH_LONG).show();
		this.notifyDownloadFailed("SD卡已满");
		Looper.loop();
	}
}
