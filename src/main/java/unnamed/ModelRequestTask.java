/*
 * Base of one remote request. The constructor lets the subclass create its response object, builds
 * a RemoteRM and a RequestEntity for the request code, and chooses GET or POST. parseResponse
 * decodes the reply and passes the text to the ResponseParser host; deliver then passes the parsed
 * object to the host's onResult. Subclasses only supply initResponse.
 */
package unnamed;

import android.util.Log;

import com.jalvaza.web.model.RemoteRM;
import com.jalvaza.web.model.RequestEntity;
import com.jalvaza.web.model.request.DefaultModelRequest;
import com.jalvaza.web.model.response.DefaultModelResponse;

import java.util.HashMap;

public abstract class ModelRequestTask implements ResponseHandler {
	/**
	 * Source of the Context through getHost(), and receiver of both the text to parse and the
	 * result.
	 */
	public ResponseParser host;
	public HashMap params;
	public String body;
	public DefaultModelRequest request;
	public DefaultModelResponse response;
	public int requestCode;
	public RequestEntity entity;
	public RemoteRM remoteRm;

	/**
	 * host, request, body and requestCode are assigned before initResponse, so a subclass may read
	 * them there. host.getHost() must be non-null, or construction throws.
	 */
	public ModelRequestTask(ResponseParser host,
                              DefaultModelRequest request, String body, int requestCode) {
		this.host = host;
		this.request = request;
		this.body = body;
		this.requestCode = requestCode;
		// Must run before RemoteRM is created below, because RemoteRM receives this.response.
		initResponse();
		if (remoteRm != null) {
			remoteRm.cancel();
		}
		remoteRm = new RemoteRM(host.getHost().getContext(), this, response);
		entity = new RequestEntity();
		entity.context = host.getHost().getContext();
		// A null body gives null request data. getBytes uses the platform default charset, so
		// non-ASCII bodies depend on it.
		entity.requestData = (body != null ? body.getBytes() : null);
		entity.headers = params;
		entity.buildUrl(requestCode);
		// These request codes are sent as GET, all others as POST.
		if ((requestCode == 2204)
				|| (requestCode == 2205)
				|| (requestCode == 2203)
				|| (requestCode == 2206)
				|| (requestCode == 2202)
				|| (requestCode == 2200)
				|| (requestCode == 2201)
				|| (requestCode == 2207)) {
			entity.method = "GET";
		} else {
			entity.method = "POST";
		}
	}

	/**
	 * Clears the global requesting flag before parsing. The bytes are decoded with the platform
	 * default charset.
	 */
	public final Object parseResponse(byte[] responseBytes) {
		NetworkState.requesting = false;
		// With no charset given, a reply in another encoding can be mis-decoded.
		String content = new String(responseBytes);
		Log.i("response_json", content);
		return host.parseResponse(content);
	}

	/**
	 * Hands the parsed result to the host unchanged.
	 */
	public final void deliver(Object result) {
		host.onResult(result);
	}
}
