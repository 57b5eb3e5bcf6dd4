/*
 * Lists every NavigateItem for editing in a grid of square cells, with no paging. Each cell shows
 * the name and an icon from ImageLoader or a name-based fallback. The cell and its delete icon
 * both carry the item as their tag and share the one listener from setClickListener, which finds
 * the item by that tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.List;

public final class UrlEditListAdapter extends BaseAdapter {
	AbsListView.LayoutParams itemLayoutParams;
	int itemSize;

	private Context context;
	private LayoutInflater inflater;
	private int itemLayoutId;
	/**
	 * Shared by every cell's root and delete view; call setClickListener before the grid builds
	 * cells, or they get a null listener.
	 */
	private View.OnClickListener clickListener;

	private List items;

	public UrlEditListAdapter(Context context, List items) {
		this.context = context;
		this.itemLayoutId = R.layout.url_edit_item;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The same sizing as the custom-link grid, a quarter of the screen width less 35dp: width
		// 720 at density 2 gives (720 - 70) / 4 = 162.
		this.itemSize = (DeviceInfo.screenWidth - (int) (35f * context.getResources().getDisplayMetrics().density + 0.5f)) / 4;
		this.itemLayoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
	}

	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public final void setItems(List items) {
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view and holder are built on every call; convertView is not reused.
		UrlEditItemHolder holder = new UrlEditItemHolder();
		View itemView = this.inflater.inflate(this.itemLayoutId, null);
		holder.nameView = (TextView) itemView.findViewById(R.id.name);
		holder.logoView = (ImageView) itemView.findViewById(R.id.logo);
		holder.deleteView = (ImageView) itemView.findViewById(R.id.delete);
		holder.rootView = (FrameLayout) itemView.findViewById(R.id.url_custom_root);
		NavigateItem link = (NavigateItem) this.items.get(position);
		holder.nameView.setText(link.name.trim());
		// A null result from the loader shows a fallback picked by name; only three names have
		// their own drawable here, and the rest get default_pic.
		if (link.img != null) {
			Drawable icon = ImageLoader.loadDrawable(AppDataStore.getSharedMap(), link.img, new UrlEditIconCallback(this, holder), this.context);
			if (icon != null) {
				holder.logoView.setImageDrawable(icon);
			} else if (link.name.equals("应用中心")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.jalvaza48));
			} else if (link.name.equals("乐玩游戏")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.lewan48));
			} else if (link.name.equals("淘宝购物")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.taobao48));
			} else {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_pic));
			}
		} else if (link.name.equals("应用中心")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.jalvaza48));
		} else if (link.name.equals("乐玩游戏")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.lewan48));
		} else if (link.name.equals("淘宝购物")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.taobao48));
		} else {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_pic));
		}
		holder.deleteView.setVisibility(View.VISIBLE);
		holder.rootView.setOnClickListener(this.clickListener);
		holder.deleteView.setOnClickListener(this.clickListener);
		// Root and delete carry the same item, so the listener tells them apart by the view, not
		// by the tag.
		holder.rootView.setTag(link);
		holder.deleteView.setTag(link);
		// Gives each cell the square itemSize layout.
		itemView.setLayoutParams(this.itemLayoutParams);

		return itemView;
	}

}
