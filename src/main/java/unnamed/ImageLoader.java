package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ImageLoader {
    /**
     * Returns the cached drawable while its weak reference still holds one. Otherwise it returns
     * null at once and starts a background load that reports through callback. A null or empty url
     * returns null and never calls back.
     */
    public static synchronized Drawable loadDrawable(final HashMap cache,
                                                     final String url, final DrawableCallback callback,
                                                     final Context context) {
        if (url == null || "".equals(url)) {
            return null;
        }
        final DrawableResultHandler handler = new DrawableResultHandler(callback, url);
        final String fileName = FileUtils.getFileName(url);

        Drawable drawableRef = null;
        // The cache is keyed by file name, not by the full URL.
        if (cache.containsKey(fileName)) {
            final WeakReference reference = (WeakReference) cache
                    .get(fileName);
            if (reference != null) {
                drawableRef = ((Drawable) reference.get());
                if (drawableRef != null) {
                    return drawableRef;
                }
            }
        }
        new ImageDownloadThread(fileName, url, context, cache, handler)
                .start();
        return null;
    }
}
