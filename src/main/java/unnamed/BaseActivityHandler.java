/*
 * Forwards every message this Handler receives to the BaseActivity's handleMessage, after the base
 * Handler method, on the thread of the Looper the handler was built with.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.ui.BaseActivity;

public final class BaseActivityHandler extends Handler {
	
	final BaseActivity activity;

	public BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.handleMessage(msg);
	}
}
