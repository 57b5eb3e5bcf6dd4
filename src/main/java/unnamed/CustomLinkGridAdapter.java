/*
 * Shows one page of a NavigateItem list in a grid of cells. setPage picks a window of pageSize
 * items, and getCount, getItem and getView all index through pageOffset. Each cell gets its name,
 * an icon from ImageLoader or a name-based fallback, and a CustomLinkClickListener; every cell
 * except the add cell also gets a CustomLinkLongClickListener. Those listeners start activities
 * through this adapter's context and items, and until setPage is called pageOffset is 0, so the
 * first page shows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaza.web.R;

import java.util.ArrayList;
import java.util.List;

public final class CustomLinkGridAdapter extends BaseAdapter {
	
	AbsListView.LayoutParams itemLayoutParams;
	int itemSize;
	Context context;
	/**
	 * Index in items of this page's first cell, kept equal to page * pageSize by setPage.
	 */
	protected int pageOffset;
	protected int page;

	private LayoutInflater inflater;
	private int itemLayoutId;
	private int pageSize;

	List items;
	private Activity activity;
	private int defaultCount;

	public CustomLinkGridAdapter(Context context, Activity activity, List items) {
		this.defaultCount = 0;
		this.items = new ArrayList();
		this.context = context;
		this.itemLayoutId = R.layout.url_custom_item;
		this.items = items;
		this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
		// A quarter of the screen width after taking off 35dp rounded to pixels: width 1080 at
		// density 3 gives (1080 - 105) / 4 = 243.
		this.itemSize = (DeviceInfo.screenWidth - (int) (35f * context.getResources().getDisplayMetrics().density + 0.5f)) / 4;
		this.itemLayoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);

		this.activity = activity;
		this.pageSize = 12;
	}

	public final void setPage(int page) {
		this.page = page;
		this.pageOffset = this.page * this.pageSize;
	}

	public final void setItems(List items) {
		this.items = items;
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		int count = 0;

		// With pageSize 12 and page 1 (offset 12): 20 items give 8 cells, 30 items cap at 12, and
		// 10 or 12 items give 0.
		if (this.items.size() < this.pageOffset) {
			count = 0;
		} else if (this.items.size() > this.pageOffset + this.pageSize) {
			count = this.pageSize;
		} else {
			count = this.items.size() - this.pageOffset;
		}

		return items != null ? count : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items != null && items.size() >= pageOffset + position ? items.get(pageOffset + position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Returns the absolute index, so ids stay distinct across pages.
		return this.pageOffset + position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view and holder are built on every call and convertView is not reused, so each
		// cell owns the holder its icon callback writes to.
		CustomLinkViewHolder holder = new CustomLinkViewHolder();
		View itemView = this.inflater.inflate(this.itemLayoutId, null);
		holder.logoView = (ImageView) itemView.findViewById(R.id.logo);
		holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		holder.nameView = (TextView) itemView.findViewById(R.id.name);
		holder.rootView = (RelativeLayout) itemView.findViewById(R.id.url_custom_root);
		itemView.setTag(holder);

		NavigateItem adUrl = (NavigateItem) this.items.get(this.pageOffset + position);

		holder.nameView.setText(adUrl.name.trim());
		if (adUrl.img != null) {
			// When the loader returns null, a fallback picked by the item's name is shown; the
			// CustomLinkIconCallback, if the loader calls it, later sets the loaded icon on this
			// holder.
			Drawable icon = ImageLoader.loadDrawable(AppDataStore.getSharedMap(), adUrl.img, new CustomLinkIconCallback(this, holder), this.context);
			if (icon != null) {
				holder.logoView.setImageDrawable(icon);
			} else if (adUrl.name.equals("应用中心")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.jalvaza48));
			} else if (adUrl.name.equals("乐玩游戏")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.lewan48));
			} else if (adUrl.name.equals("淘宝购物")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.taobao48));
			} else if (adUrl.name.equals("添加网址")) {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
			} else {
				holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_pic));
			}
		} else if (adUrl.name.equals("应用中心")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.jalvaza48));
		} else if (adUrl.name.equals("乐玩游戏")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.lewan48));
		} else if (adUrl.name.equals("淘宝购物")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.taobao48));
		} else if (adUrl.name.equals("添加网址")) {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
		} else {
			holder.logoView.setImageDrawable(context.getResources().getDrawable(R.drawable.default_pic));
		}
		// Stores the page-relative position on the item before it is handed to the click listener.
		adUrl.displayType = position;
		holder.rootView.setOnClickListener(new CustomLinkClickListener(this, adUrl));
		// The add cell gets no long-press handler, so long-pressing it never opens the edit
		// screen.
		if (!adUrl.name.equals("添加网址")) {
			holder.rootView.setOnLongClickListener(new CustomLinkLongClickListener(this));
		}

		return itemView;
	}

}
