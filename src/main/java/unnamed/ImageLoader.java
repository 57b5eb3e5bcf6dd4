/*
 * Gives callers a cached icon at once or loads it in the background. loadDrawable keys the cache
 * by FileUtils.getFileName(url) and returns a drawable still held by its WeakReference. Otherwise
 * it starts an ImageDownloadThread and returns null; the thread later calls the callback through a
 * DrawableResultHandler. The thread uses loadLocalDrawable for files already saved and
 * loadRemoteDrawable for downloads. The cache is read in loadDrawable and written by the thread,
 * both while holding the ImageLoader.class lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads site icons from the icon cache folder, or downloads them into it.
 */
public final class ImageLoader {
    /**
     * Being static synchronized, it holds the ImageLoader.class lock, the same lock the download
     * thread takes for its cache write. A null or empty url returns null without starting a thread
     * or calling the callback.
     */
    public static synchronized Drawable loadDrawable(final HashMap cache,
                                                     final String url, final DrawableCallback callback,
                                                     final Context context) {
        if (url == null || "".equals(url)) {
            return null;
        }
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // run on a thread with a Looper, and the callback runs on that thread.
        final DrawableResultHandler handler = new DrawableResultHandler(callback, url);
        final String fileName = FileUtils.getFileName(url);

        Drawable drawableRef = null;
        if (cache.containsKey(fileName)) {
            final WeakReference reference = (WeakReference) cache
                    .get(fileName);
            if (reference != null) {
                drawableRef = ((Drawable) reference.get());
                // A key whose reference was cleared, or maps to null, falls through to a reload.
                if (drawableRef != null) {
                    return drawableRef;
                }
            }
        }
        // Each miss starts a new thread, so two calls for the same url before the first finishes
        // start two downloads.
        new ImageDownloadThread(fileName, url, context, cache, handler)
                .start();
        return null;
    }

    public static Drawable loadLocalDrawable(String dir, String fileName) {
        // Drawable.createFromPath returns null when the file cannot be decoded.
        return Drawable.createFromPath(dir + fileName);
    }

    /**
     * Downloads url, keeps a copy as dir + fileName, and returns the icon; null when the download
     * fails or is not an image.
     */
    public static Drawable loadRemoteDrawable(String dir, String fileName,
            String url, Context context) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            // Connect and read each time out after 10 seconds; a timeout goes to the outer catch
            // and returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                conn.disconnect();
            }
            byte[] data = out.toByteArray();
            // Decoding before writing keeps non-image responses out of the disk cache.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                return null;
            }
            try {
                new File(dir).mkdirs();
                FileOutputStream file = new FileOutputStream(new File(dir, fileName));
                file.write(data);
                file.close();
            } catch (Exception e) {
                // no cache copy; the icon is still shown
            }
            // Passing the resources lets BitmapDrawable scale to the display density.
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
