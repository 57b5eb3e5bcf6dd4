/*
 * Final, empty DefaultModelResponse subclass; DefaultModelTask and UrlListParseTask both produce
 * it.
 */
package unnamed;

import com.jalvaza.web.model.response.DefaultModelResponse;

public final class DefaultResponseImpl extends DefaultModelResponse {

}
