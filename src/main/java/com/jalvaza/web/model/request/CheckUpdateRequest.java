/*
 * Request carrying a single int code, set at construction, plus the inherited device fields.
 */
package com.jalvaza.web.model.request;

public class CheckUpdateRequest extends DefaultModelRequest {
	
	public int code;

	/** CTORS */
	public CheckUpdateRequest( int code)
	{
		this.code = code;
	}
}
