/*
 * Receives a loaded drawable and sets it on the logo view of the holder captured when the grid
 * cell was built.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class CustomLinkIconCallback implements DrawableCallback {
	
	final CustomLinkViewHolder holder;
	final CustomLinkGridAdapter adapter;

	CustomLinkIconCallback(CustomLinkGridAdapter adapter, CustomLinkViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onDrawableLoaded(Drawable icon) {
		this.holder.logoView.setImageDrawable(icon);
	}
}
