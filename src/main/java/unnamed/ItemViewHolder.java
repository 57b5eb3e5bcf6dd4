/*
 * Caches one list cell's views and icon URL; the adapter stores it as that cell's view tag.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
  TextView title;

  LinearLayout container;

  String iconUrl = "";
}
