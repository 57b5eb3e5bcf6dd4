/*
 * Holds the three views of one grid cell for getView and the icon callback.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CustomLinkViewHolder {
	
	RelativeLayout rootView;
	TextView nameView;
	ImageView logoView;
	
}
