/*
 * BaseTaskHandler fixed to code 1022, the same value UrlListParseTask.onResult compares with.
 */
package unnamed;

import android.content.Context;

public final class UrlListLoadTask extends BaseTaskHandler {
	
	public UrlListLoadTask(Context context, HandlerHost host) {
		super(context, host, 1022);
	}
	
}
