/*
 * Paged news request whose own type field hides the inherited device type field, with the page
 * size fixed at 20 by the constructor.
 */
package com.jalvaza.web.model.request;

public class NewsMoreRequest extends DefaultModelRequest {

	public String type;

	public int page;

	public int psize;

	/** CTORS */
	public NewsMoreRequest(String type, int page) {
		this.type = type;
		this.page = page;
		this.psize = 20;
	}

}
