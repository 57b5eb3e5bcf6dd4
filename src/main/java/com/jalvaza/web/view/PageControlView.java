/*
 * A row of page dots for a Gallery or an AppScrollLayout, with the current page drawn active. A
 * bind method reads the page count and the current position from the bound widget, draws the dots,
 * and installs a listener that receives this view, which keeps the dots in step as the selection
 * changes. Each call to generatePageControl rebuilds the whole row.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvaza.web.R;

import unnamed.PageControlScrollListener;
import unnamed.PageControlSpinnerListener;

public class PageControlView extends LinearLayout {

	private int count;//节点个数
	private String isFloat; //是否浮动
	private Context context;// 上下文
	private int type;//绑定类型
	
	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * 构造方法
	 * @param context
	 */
	public PageControlView(Context context) {
		super(context);
		init(context);
	}
	/**
	 * 生成圆点节点
	 * @param position 当前选中的位置
	 */
	public final void generatePageControl(int position) {
		// Old dots are cleared first, so repeated calls rebuild the row rather than adding to it.
		this.removeAllViews();
		//currentIndex
		int pos = position + 1;//当前位置
		// When there are one or no pages, the row stays empty.
		if (count > 1) {
			for (int i = 1; i <= count; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				//设置控件间的距离
				params.leftMargin=params.rightMargin=(int)(getContext().getResources().getDisplayMetrics().density * 3 + 0.5f);
				imageView.setLayoutParams(params);
				if (i == pos) {
					imageView.setImageResource(R.drawable.pagecontrol_active);
				} else {
					imageView.setImageResource(R.drawable.pagecontrol_dim);
				}
				addView(imageView);
			}
		}
	}
	//先执行
	private void init(Context context) {
		this.context = context;
	}
	/**
	 * 关联Gallery监听器
	 * @param gallery
	 */
	public void bindGallery(Gallery gallery) {
		//Picture个数
		this.count = gallery.getAdapter().getCount();
		// type records which kind of widget is bound: 2 for a Gallery, 1 for a scroll group.
		this.type = 2;
		// The dots are drawn for the current selection before the listener is attached, so they
		// match the widget at once.
		generatePageControl(gallery.getSelectedItemPosition());
		gallery.setOnItemSelectedListener(new PageControlSpinnerListener(this));
	}
	/**
	 * 界面滑动事件监听
	 * @param scrollViewGroup
	 * @param isFloat
	 */
	public void bindScrollViewGroup(AppScrollLayout scrollViewGroup, String isFloat) {
		// The number of dots equals the number of child screens in the scroll group.
		this.count = scrollViewGroup.getChildCount();
		this.type = 1;
		this.isFloat = isFloat;
		generatePageControl(scrollViewGroup.getCurrentScreenIndex());
		/**
		 * 界面滚动监听器事件
		 */
		scrollViewGroup.setOnScreenChangeListener(new PageControlScrollListener(this));
	}
}
