/*
 * Holds the name, logo, delete icon and root views of one edit-list cell.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class UrlEditItemHolder {

	FrameLayout rootView;
	TextView nameView;
	ImageView logoView;
	ImageView deleteView;

}
