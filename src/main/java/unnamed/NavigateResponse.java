/*
 * Empty result type, returned by NavigateDataParser and created by NavigateDataRequest's
 * initResponse.
 */
package unnamed;

import com.jalvaza.web.model.response.DefaultModelResponse;

public final class NavigateResponse extends DefaultModelResponse {
}
