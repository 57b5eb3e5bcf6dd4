/*
 * Paging request with catalog id, page and count. Any field a constructor does not take stays 0,
 * so the two-argument form sends catalogId 0 and the no-argument form sends all three as 0.
 */
package com.jalvaza.web.model.request;

public class AppResourceRequest extends DefaultModelRequest {
	public int catalogId;
	public int page;
	public int count;

	/** CTORS */
	public AppResourceRequest() {}
	
	public AppResourceRequest(int page,int count) {
		this.page = page;
		this.count = count;
	}
	
	public AppResourceRequest(int catalogId, int page, int count) {
		this.catalogId = catalogId;
		this.page = page;
		this.count = count;
	}
}
