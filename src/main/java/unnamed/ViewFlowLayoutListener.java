/*
 * After the next global layout, unregisters the flow's orientationChangeListener and reselects
 * mCurrentAdapterIndex, restoring the current page once relayout is done.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.jalvaza.web.view.ViewFlow;

public final class ViewFlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow flow;
	
	public ViewFlowLayoutListener(ViewFlow flow) {
		this.flow = flow;
	}
	
	public final void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.orientationChangeListener);
		flow.setSelection(flow.mCurrentAdapterIndex);
	}
}
