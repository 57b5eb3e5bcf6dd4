/*
 * Plain bean for one class id with download and click counts. Both counts start at 0 and the id at
 * null until set. It does not extend DefaultModelRequest, so it carries no device fields.
 */
package com.jalvaza.web.model.request;

public class ClassMoreClick {
	private String classId;
	
	private int downCount = 0;
	private int clickCount = 0;
	
	public String getClassId() {
		return classId;
	}
	public int getClickCount() {
		return clickCount;
	}
	public int getDownCount() {
		return downCount;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}
	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}
	
}
