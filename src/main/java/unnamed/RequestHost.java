package unnamed;

import android.content.Context;

/**
 * Host of remote requests.
 */
public interface RequestHost {

	/**
	 * Get the context of this host
	 * @return
	 */
	public Context getContext();

	/**
	 * Get the request code of this host, the request code is used to tell different requests apart
	 * @return
	 */
	public int getRequestCode();

	/**
	 * Deliver a task result.
	 * @param responseData
	 * @param requestCode request partition code
	 */
	public void deliverResult(Object responseData, int requestCode);

}
