/*
 * Contract for a screen that supplies a Handler and processes the Messages sent to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Host of background task results: tasks post their results to getHandler(), whose messages end
 * up in handleMessage.
 */
public interface HandlerHost {

	Handler getHandler();

	void handleMessage(Message msg);
}
