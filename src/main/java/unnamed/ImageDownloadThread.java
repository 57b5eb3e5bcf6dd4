/*
 * Fetches one icon off the calling thread. It loads the file from a fixed folder on external
 * storage if one exists there; otherwise ImageLoader.loadRemoteDrawable downloads it and saves a
 * copy in that same folder for next time. A non-null result is stored in the shared cache as a
 * WeakReference under the ImageLoader.class lock, then posted to the handler as message 0 with the
 * drawable as obj. When both loads return null, nothing is cached or posted, so the caller's
 * callback never runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

final class ImageDownloadThread extends Thread {
                final String fileName;
                final String url;
                final Context context;
                /**
                 * Shared with ImageLoader.loadDrawable; values are WeakReferences to Drawables.
                 */
                final HashMap cache;
                final Handler handler;

                /**
                 * The cache key used below is the file name, which matches ImageLoader's lookup.
                 */
                ImageDownloadThread(String fileName, String url, Context context,
                                    HashMap cache, Handler handler) {
                    this.fileName = fileName;
                    this.url = url;
                    this.context = context;
                    this.cache = cache;
                    this.handler = handler;
                }

                @Override
                public final void run() {
                    Drawable drawable;
                    // The same folder string is passed to the existence check and to both loaders,
                    // so a file saved by a download is the one found by later lookups.
                    if (FileUtils.fileExists(Environment
                            .getExternalStorageDirectory()
                            + "/acme_download/3GNavigate/.urlimage/", fileName)) {
                        drawable = ImageLoader.loadLocalDrawable(Environment
                                .getExternalStorageDirectory()
                                + "/acme_download/3GNavigate/.urlimage/", fileName);
                    } else {
                        drawable = ImageLoader.loadRemoteDrawable(Environment
                                        .getExternalStorageDirectory()
                                        + "/acme_download/3GNavigate/.urlimage/", fileName,
                                url, context);
                    }
                    if (drawable != null) {
                        if (drawable != null) {
                            // ImageLoader.loadDrawable reads the same map under this lock.
                            synchronized (ImageLoader.class) {
                                // Weak references let the garbage collector reclaim icons; once
                                // one is cleared, loadDrawable starts a new thread, which then
                                // finds the saved file.
                                cache.put(fileName, new WeakReference(drawable));
                            }
                        }
                        // The handler's handleMessage reads only obj, so the message id of 0
                        // carries no meaning there.
                        Message message = handler.obtainMessage(0, drawable);
                        handler.sendMessage(message);
                    }
                }
            }
