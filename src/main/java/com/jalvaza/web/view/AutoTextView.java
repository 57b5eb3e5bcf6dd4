/*
 * A TextSwitcher whose two text children turn over like a card: the new text rotates into view as
 * the old text rotates out. init registers the view as its own factory and builds four
 * FlipAnimation objects. next() and previous() pick which pair the following text change will use,
 * with the upward pair active by default. Text size is kept in a field, so it applies both to
 * children the factory creates later and to children that already exist.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.jalvaza.web.R;

import unnamed.FlipAnimation;
import unnamed.StyleableAttrs;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private float mHeight;
	private float m_textSize = 18;
	private Context mContext;
	private FlipAnimation mInUp;
	private FlipAnimation mOutUp;
	private FlipAnimation mInDown;
	private FlipAnimation mOutDown;
	
	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attrArray = context.obtainStyledAttributes(attrs, StyleableAttrs.autoTextViewAttrs);
		// The first styled attribute is read as a dimension, falling back to 36 when it is absent.
		mHeight = attrArray.getDimension(0, 36);
		attrArray.recycle();
		mContext = context;
		init();
	}
	/**
	 * 设置动画
	 * @param fromDegrees
	 * @param toDegrees
	 * @param reverseDirection
	 * @param reverseCamera
	 */
	private FlipAnimation createAnim(float fromDegrees,
		float toDegrees, boolean reverseDirection, boolean reverseCamera) {
		FlipAnimation rotation = new FlipAnimation(this, fromDegrees,
				toDegrees, reverseDirection, reverseCamera);
		// Each flip takes 600 ms and speeds up as it runs; with fill-after off, the view is not
		// left at the final angle.
		rotation.setDuration(600);
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		return rotation;
	}
	// 设置动画属性
	private void init() {
		// 设置视图工厂
		setFactory(this);
		// The upward pair rotates the incoming text from -90 to 0 degrees and the outgoing text
		// from 0 to 90. The downward pair mirrors these angles and the camera flag.
		mInUp = createAnim(-90, 0, true, true);
		mOutUp = createAnim(0, 90, false, true);
		mInDown = createAnim(90, 0, true, false);
		mOutDown = createAnim(0, -90, false, false);
		this.setInAnimation(mInUp);
		this.setOutAnimation(mOutUp);
	}
	@Override
	public View makeView() {
		// Each child is centred, shows at most two lines and uses the current m_textSize.
		TextView txv = new TextView(mContext);
		txv.setGravity(Gravity.CENTER);
		txv.setTextSize(m_textSize);
		txv.setMaxLines(2);
		txv.setTextColor(mContext.getResources().getColor(R.color.title_color_selector));
		return txv;

	}
	/**
	 * 设置切换到下一条的动画
	 */
	public void next() {
		// The animations are reassigned only when a different pair is set, so repeated calls to
		// next() change nothing.
		if (getInAnimation() != mInUp)
			this.setInAnimation(mInUp);
		if (getOutAnimation() != mOutUp)
			this.setOutAnimation(mOutUp);
	}
	/**
	 * 设置切换到上一条的动画
	 */
	public void previous() {
		if (getInAnimation() != mInDown)
			this.setInAnimation(mInDown);
		if (getOutAnimation() != mOutDown)
			this.setOutAnimation(mOutDown);
	}
	/**
	 * 设置字体大小
	 * @param f
	 */
	public void setTextSize(float f) {
		// The stored size is used by later makeView calls, and the loop resizes the children
		// already made.
		m_textSize = f;
		// 工厂已建好的两个文本也用新字号
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(f);
		}
	}
}
