package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Loads the image from the .urlimage folder on external storage, or from the network when no local
 * file exists. It then caches the image and posts it to the handler.
 */
final class ImageDownloadThread extends Thread {
                final String url;
                final String alias;
                final Context context;
                final HashMap cache;
                final Handler handler;

                /**
                 * ImageLoader passes the file name as url and the full URL as alias. The cache key
                 * used below therefore matches ImageLoader's lookup by file name.
                 */
                ImageDownloadThread(String url, String alias, Context context,
                                    HashMap cache, Handler handler) {
                    this.url = url;
                    this.alias = alias;
                    this.context = context;
                    this.cache = cache;
                    this.handler = handler;
                }

                @Override
                public final void run() {
                    Drawable drawable;
                    if (FileUtils.fileExists(Environment
                            .getExternalStorageDirectory()
                            + "/acme_download/3GNavigate/.urlimage/", url)) {
                        drawable = ImageLoader.loadLocalDrawable(Environment
                                .getExternalStorageDirectory()
                                + "/acme_download/3GNavigate/.urlimage/", url);
                    } else {
                        drawable = ImageLoader.loadRemoteDrawable(Environment
                                        .getExternalStorageDirectory()
                                        + "/acme_download/3GNavigate/.urlimage/", url,
                                alias, context);
                    }
                    // A failed load sends no message, so the caller's callback never fires for it.
                    if (drawable != null) {
                        if (drawable != null) {
                            // ImageLoader.loadDrawable reads the same map under this lock.
                            synchronized (ImageLoader.class) {
                                cache.put(url, new WeakReference(drawable));
                            }
                        }
                        Message message = handler.obtainMessage(0, drawable);
                        handler.sendMessage(message);
                    }
                }
            }
