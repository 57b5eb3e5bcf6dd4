/*
 * One-method callback through which an image loader hands back the finished Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Receives an image once it has been loaded.
 */
public interface DrawableCallback {
	public void onDrawableLoaded(Drawable drawable);
}
