/*
 * Handler that casts each message's obj to a Drawable and passes it to the stored callback,
 * running on the Looper of the thread that created the handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableResultHandler extends Handler {
                final DrawableCallback callback;
                final String url;

                DrawableResultHandler(DrawableCallback callback, String url) {
                    this.callback = callback;
                    this.url = url;
                }

                @Override
                public final void handleMessage(Message message) {
                    callback.onDrawableLoaded((Drawable) message.obj);
                }
            }
