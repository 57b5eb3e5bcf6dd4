/*
 * Base for response parsers bound to a Context and a RequestHost. Subclasses supply parseResponse
 * and may override onResult or deliver.
 */
package unnamed;

import android.content.Context;

/**
 * Parser side of a remote request. The raw reply goes through parseResponse, the result (or the
 * failure text) through onResult, which by default passes it on to deliver.
 */
public abstract class BaseDataTask implements ResponseParser {
	protected Context context;
	protected RequestHost host;

	public BaseDataTask(Context context, RequestHost host) {
		this.context = context;
		this.host = host;
	}

	public RequestHost getHost() {
		return host;
	}

	public abstract Object parseResponse(String content);

	public void onResult(Object obj) {
		deliver(obj);
	}

	/**
	 * Empty by default, so unless a subclass overrides it, the default onResult drops the data.
	 */
	public void deliver(Object data) {
	}
}
