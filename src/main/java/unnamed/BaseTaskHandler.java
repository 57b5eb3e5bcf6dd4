/*
 * Base for request tasks that report results to a host's Android handler as messages tagged with
 * the subclass's request code, with the payload in obj and the id in arg2.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

public abstract class BaseTaskHandler implements RequestHost {
	public HandlerHost callback;
	public Context context;
	public int messageWhat = 0;
	public int pendingArg = -1;

	public BaseTaskHandler(Context ctx, HandlerHost host, int messageId) {
		this.context = ctx;
		this.callback = host;
		this.messageWhat = messageId;
	}

	public final Context getContext() {
		return this.context;
	}

	public final void deliverResult(Object data, int id) {
		sendMessage(data, id);
	}

	public final int getRequestCode() {
		return messageWhat;
	}

	public void sendMessage(Object data, int id) {
		Message msg = this.callback.getHandler().obtainMessage();
		msg.what = messageWhat;
		msg.obj = data;
		msg.arg2 = id;
		// pendingArg is one-shot: only the next message gets it as arg1, then it resets to -1, so
		// later messages keep arg1 at 0.
		if (this.pendingArg != -1) {
			msg.arg1 = this.pendingArg;
			this.pendingArg = -1;
		}
		this.callback.getHandler().sendMessageDelayed(msg, 2);
	}
}
