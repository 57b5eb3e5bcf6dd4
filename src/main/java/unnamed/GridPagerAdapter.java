/*
 * ViewPager adapter whose pages are GridViews built in refresh. refresh reads the server sites and
 * then the user sites from AppDatabase and appends an add cell. It makes one 4-column grid per 12
 * items, each holding a CustomLinkGridAdapter set to its page index. It then notifies the pager
 * and the activity's page dots. Until refresh is called the adapter has no pages.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalvaza.web.url.Url_NavigateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home screen's custom sites: the server sites, then the user's sites, then the
 * "添加网址" cell, 12 to a page in 4 columns.
 */
public final class GridPagerAdapter extends PagerAdapter {
	private Context context;
	private Url_NavigateActivity activity;
	private ViewPager viewPager;
	private List items = new ArrayList();
	private List pages = new ArrayList();

	public GridPagerAdapter(Context context, Url_NavigateActivity activity,
			ViewPager viewPager) {
		this.context = context;
		this.activity = activity;
		this.viewPager = viewPager;
	}

	/**
	 * Reloads the sites from the database, rebuilds the pages and the page dots.
	 */
	public final void refresh() {
		AppDatabase store = AppDatabase.getInstance(context);
		SQLiteDatabase db = store.getDatabase(1);
		items = new ArrayList();
		List list = store.loadCustomUrlsFromService(db);
		// A null list is skipped, so if both sources return null only the add cell remains.
		if (list != null) {
			items.addAll(list);
		}
		list = store.loadCustomUrls(db);
		if (list != null) {
			items.addAll(list);
		}
		// Added last, so the add cell is always the final item on the final page.
		NavigateItem add = new NavigateItem();
		add.name = "添加网址";
		add.className = "add1";
		add.url = "";
		items.add(add);

		pages = new ArrayList();
		// Ceiling division: 12 items give 1 page and 13 give 2. The add cell makes the count at
		// least 1, so there is always a page.
		int pageCount = (items.size() + 11) / 12;
		for (int i = 0; i < pageCount; i++) {
			GridView grid = new GridView(context);
			grid.setNumColumns(4);
			// Every grid gets the full item list plus its page index from setPage.
			CustomLinkGridAdapter adapter = new CustomLinkGridAdapter(context,
					activity, items);
			adapter.setPage(i);
			grid.setAdapter(adapter);
			pages.add(grid);
		}
		// Because getItemPosition returns POSITION_NONE, this makes the pager destroy all current
		// pages and instantiate the new ones.
		notifyDataSetChanged();
		// This passes the item count, not the page count.
		activity.updatePageDots(items.size());
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page view itself serves as the key object returned by instantiateItem.
		return view == object;
	}

	/**
	 * Pages are rebuilt on every refresh, so none of the old ones is kept.
	 */
	@Override
	public final int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
