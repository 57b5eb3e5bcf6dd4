/*
 * Puts a drawable delivered by ImageLoader into the logo view of the edit-list holder captured
 * when the cell was built.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class UrlEditIconCallback implements DrawableCallback {
	final UrlEditItemHolder holder;
	final UrlEditListAdapter adapter;

	UrlEditIconCallback(UrlEditListAdapter adapter, UrlEditItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onDrawableLoaded(Drawable icon) {
		this.holder.logoView.setImageDrawable(icon);
	}
}
