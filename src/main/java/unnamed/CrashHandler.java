/*
 * Installs one shared handler as the default for uncaught exceptions. On a crash it shows a toast
 * from a helper thread, gathers the app version and device build fields into deviceInfo, and
 * writes them with the stack trace to a log file on external storage. It then waits three seconds
 * and ends the process. init must run before any crash, since the handler reads the stored
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	Context context;
	String logTag = "ExceptionHandler";

	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Entries are overwritten on each crash, so every key keeps its latest value.
	 */
	private Map deviceInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * Builds "key=value" lines from deviceInfo, a "..." separator and the stack trace. Any files
	 * already in the error folder are deleted first, so only the newest log remains. Returns the
	 * file name unless writing throws, even when storage is not mounted and nothing is written;
	 * returns null after a logged failure.
	 */
	private String writeErrorLog(Throwable throwable) {
		StringBuffer result = new StringBuffer();
		Iterator iterator = deviceInfo.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			result.append(key + "=" + value + "\n");
		}

		result.append("...\n");
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		throwable.printStackTrace(writer);
		writer.close();
		String stackTrace = stringWriter.toString();
		result.append(stackTrace);
		try {
			String fileName = "excption_" + dateFormat.format(new Date())
					+ ".log";
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						+ "/app_download/3GNavigate/error/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				} else {
					File[] tempFiles = dir.listFiles();
					for (File temp : tempFiles) {
						temp.delete();
					}
				}
				FileOutputStream fileOutput = new FileOutputStream(path
						+ fileName);
				fileOutput.write(result.toString().getBytes());
				fileOutput.close();
			}
			return fileName;
		} catch (Exception e) {
			Log.e(logTag, "an error occured while writing file...", e);
		}
		return null;
	}

	public final void init(Context appContext) {
		this.context = appContext;
		// The previous default is read before it is replaced; reading it afterward would return
		// this handler.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public final void uncaughtException(Thread thread, Throwable ex) {
		boolean hasHandled = false;
		do {
			if (ex == null) {
				hasHandled = false;
			} else {
				// The toast runs on its own thread, so the log writing below goes on without
				// waiting for it.
				new CrashToastThread(this, ex).start();
				try {
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(context.getPackageName(),
									PackageManager.GET_ACTIVITIES);
					if (packageInfo != null) {
						deviceInfo
								.put(
										"versionName",
										packageInfo.versionName == null ? "null"
												: packageInfo.versionName);
						deviceInfo.put("versionCode", ""
								+ packageInfo.versionCode);
					}
					deviceInfo.put("sdk_int", Build.VERSION.SDK_INT + "");
					deviceInfo.put("productor",
							Build.MANUFACTURER + "");
					deviceInfo.put("model", Build.MODEL + "");
				} catch (PackageManager.NameNotFoundException e) {
					Log.e(logTag,
							"an error occured when collect packinfo", e);
				}

				writeErrorLog(ex);

				hasHandled = true;
			}
		} while (!hasHandled);

		try {
			// Gives the toast thread time to show its message before the process is killed.
			Thread.sleep(3000);
		} catch (InterruptedException ie) {
			Log.e(logTag, "error:", ie);
		}

		android.os.Process.killProcess(android.os.Process.myPid());

		System.exit(1);
	}
}
