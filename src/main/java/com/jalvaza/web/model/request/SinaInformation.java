/*
 * Plain bean pairing a column id with a click count. Its fields are public as well as reachable
 * through getters and setters, and it does not extend DefaultModelRequest.
 */
package com.jalvaza.web.model.request;

public class SinaInformation {
	public String columnId;
	public int clickCount;
	public int getClickCount() {
		return clickCount;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	
}
