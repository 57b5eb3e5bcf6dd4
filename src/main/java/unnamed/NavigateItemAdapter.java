/*
 * Backs a list or grid of NavigateItem cells. setItems swaps in a new list and refreshes the view.
 * getView inflates a cell or reuses one through ItemViewHolder, shows the item's trimmed name,
 * hides the separator on the first four cells and attaches an ItemClickListener that opens the
 * item.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.ArrayList;
import java.util.List;

public final class NavigateItemAdapter extends BaseAdapter {
  private int itemLayoutId;

  private LayoutInflater inflater;

  Context context;

  /**
   * Empty until setItems is called, so getCount starts at 0.
   */
  private List items = new ArrayList();

  public NavigateItemAdapter( Context context, int itemLayoutId) {
    this.context = context;
    this.itemLayoutId = itemLayoutId;
    this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Keeps a reference to the caller's list, not a copy, so later changes to it show after the next
   * refresh; null is rejected with a RuntimeException.
   */
  public final synchronized void setItems( List newList) {
    if (newList == null) {
      throw new RuntimeException("newList is  null");
    }
    this.items = newList;
    notifyDataSetChanged();
  }

  @Override
public final int getCount() {
    return items.size();
  }

  @Override
public final Object getItem(int position) {
    return items.get(position);
  }

  @Override
public final long getItemId(int position) {
    return position;
  }

  @Override
public final View getView(int index, View convertView,  ViewGroup parent) {
    ItemViewHolder viewHolder = null;
    if (convertView == null) {
      viewHolder = new ItemViewHolder();
      convertView = inflater.inflate(this.itemLayoutId, null);
      viewHolder.title = (TextView) convertView.findViewById(R.id.item_text);
      viewHolder.container =
          (LinearLayout) convertView.findViewById(R.id.linearLayout_often_Item);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ItemViewHolder) convertView.getTag();
    }
    // Positions 0 to 3 hide the separator; both branches set it because a recycled cell keeps
    // whatever its previous position left.
    if(index < 4){
      convertView.findViewById(R.id.line_sep).setVisibility(View.GONE);
    }else{
      convertView.findViewById(R.id.line_sep).setVisibility(View.VISIBLE);
    }
    NavigateItem itemData = (NavigateItem) items.get(index);
    // name must be non-null here; trim drops surrounding whitespace.
    viewHolder.title.setText(itemData.name.trim());

    viewHolder.iconUrl = itemData.img;

    // A fresh listener on every bind, so a recycled cell opens its current item rather than the
    // one it first showed.
    viewHolder.container.setOnClickListener(new ItemClickListener( this, itemData));
    return convertView;
  }
}
