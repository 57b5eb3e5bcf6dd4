/*
 * A ModelRequestTask for a DefaultModelRequest, built with null as the third constructor argument;
 * initResponse creates a DefaultResponseImpl for the result.
 */
package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;

public final class DefaultModelTask extends ModelRequestTask {
	
	public DefaultModelTask(ResponseParser responseHandler, DefaultModelRequest request, int requestCode) {
		super(responseHandler, request, null, requestCode);
	}
	
	@Override
	public final void initResponse() {
		this.response = new DefaultResponseImpl();
	}
	
}
