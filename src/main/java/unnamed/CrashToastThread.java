/*
 * Shows the crash toast on a fresh thread: Toast needs a Looper on the calling thread, so run
 * prepares one, and loop() keeps the thread alive until the process is killed.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

final class CrashToastThread extends Thread {
	final CrashHandler crashHandler;
	final Throwable throwable;

	CrashToastThread(CrashHandler crashHandler, Throwable throwable) {
		this.crashHandler = crashHandler;
		this.throwable = throwable;
	}

	public final void run() {
		Looper.prepare();
		Log.e(crashHandler.logTag, "", throwable);
		Toast.makeText(crashHandler.context, "很抱歉,程序出现异常,即将退出", Toast.LENGTH_LONG)
				.show();
		Looper.loop();
	}
}
