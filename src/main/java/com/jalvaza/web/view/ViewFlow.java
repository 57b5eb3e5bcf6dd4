/*
 * Shows at most one child. setSelection stores an adapter index, and resetFocus clears the
 * children and adds the adapter's view for that index, always leaving mCurrentBufferIndex at 0.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.FrameLayout;

import unnamed.ViewFlowLayoutListener;

/**
 * Shows one view of an adapter at a time. No screen uses it; it holds only what
 * ViewFlowDataObserver, ViewFlowLayoutListener and FlowIndicator use.
 */
public class ViewFlow extends FrameLayout {
	public int mCurrentBufferIndex;
	public int mCurrentAdapterIndex;
	public Adapter mAdapter;
	public ViewTreeObserver.OnGlobalLayoutListener orientationChangeListener = new ViewFlowLayoutListener(
			this);

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelection(int position) {
		mCurrentAdapterIndex = position;
		resetFocus();
	}

	/**
	 * Shows the adapter view at the current adapter index again.
	 */
	public void resetFocus() {
		removeAllViews();
		mCurrentBufferIndex = 0;
		// An index outside the adapter, such as 5 with three items, or a missing adapter leaves
		// the flow empty.
		if (mAdapter != null && mCurrentAdapterIndex >= 0
				&& mCurrentAdapterIndex < mAdapter.getCount()) {
			// convertView is null, so the adapter builds a fresh view on every reset.
			addView(mAdapter.getView(mCurrentAdapterIndex, null, this));
		}
	}

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}
}
