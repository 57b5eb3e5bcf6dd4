/*
 * Request carrying one resource id on top of the inherited device fields.
 */
package com.jalvaza.web.model.request;

public class AppDetailsRequest extends DefaultModelRequest {
	public String resourceId;
	
	public AppDetailsRequest(String resourceId) {
		this.resourceId = resourceId;
	}
}
