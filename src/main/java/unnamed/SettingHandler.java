/*
 * Passes every message on to SettingActivity.handleSettingMessage, on the Looper of the thread
 * that constructed this handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.widget.SettingActivity;

public final class SettingHandler extends Handler {
	final SettingActivity activity;
	
	public SettingHandler(SettingActivity settingActivity) {
		this.activity = settingActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.handleSettingMessage(msg);
	}
}
