/*
 * Keeps the flow's adapter index in step with the shown child after a data change. It takes the
 * first adapter item equal to that child, keeps the old index if none matches, and always resets
 * focus afterward.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;

import com.jalvaza.web.view.ViewFlow;

public final class ViewFlowDataObserver extends DataSetObserver {

	final ViewFlow flow;
	
	public ViewFlowDataObserver(ViewFlow viewFlow) {
		this.flow = viewFlow;
	}
	
	public final void onChanged() {
		View v =  flow.getChildAt(flow.mCurrentBufferIndex);
		if (v != null) {
			for (int i =  0; i <  flow.mAdapter.getCount(); i++) {
				if (v.equals( flow.mAdapter.getItem(i))) {
					flow.mCurrentAdapterIndex = i;
					break;
				}
			}
	       }
		flow.resetFocus();
	}

	public final void onInvalidated() {
	}
}
