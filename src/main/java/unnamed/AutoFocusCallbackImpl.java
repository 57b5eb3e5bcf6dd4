/*
 * Forwards a camera auto-focus result to a Handler: setHandler arms it with a target and message
 * id, and the next onAutoFocus posts the success flag as a Boolean message delayed 1500 ms, then
 * disarms it.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class AutoFocusCallbackImpl implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusCallbackImpl.class
            .getSimpleName();

    private Handler handler;
    private int messageId;

    final void setHandler(final Handler handler, final int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public final void onAutoFocus(final boolean success,
                                  final Camera camera) {
        if (this.handler != null) {
            final Message message = this.handler.obtainMessage(
                    this.messageId, Boolean.valueOf(success));
            this.handler.sendMessageDelayed(message, 1500L);
            // Clearing the handler makes delivery one-shot, so later callbacks only log until
            // setHandler is called again.
            this.handler = null;
            return;
        }
        Log.d(TAG, "Got auto-focus callback, but no handler for it");
    }
}
