/*
 * The getter returns the field's own map, so every caller fills and reads that one instance.
 */
package com.jalvaza.web.model.response;

import java.util.HashMap;
import java.util.Map;

/**
 * News columns by id.
 */
public class NewsColumnListResponse extends DefaultModelResponse {
	private Map newsColumnList = new HashMap();

	public Map getNewsColumnList() {
		return newsColumnList;
	}
}
