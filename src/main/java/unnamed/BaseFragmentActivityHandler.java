/*
 * Does the same forwarding for a BaseFragmentActivity: each message reaches its handleMessage
 * after the base Handler method, on the handler's Looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.jalvaza.web.ui.BaseFragmentActivity;

public final class BaseFragmentActivityHandler extends Handler {
	
	final BaseFragmentActivity activity;

	public BaseFragmentActivityHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.handleMessage(msg);
	}
}
