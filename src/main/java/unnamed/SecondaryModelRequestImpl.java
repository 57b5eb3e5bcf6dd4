/*
 * Another final subclass of DefaultModelRequest with no members of its own.
 */
package unnamed;

import com.jalvaza.web.model.request.DefaultModelRequest;

public final class SecondaryModelRequestImpl extends DefaultModelRequest {
}
