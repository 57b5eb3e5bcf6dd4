/*
 * Request with a public resource id and a private package name reached through its getter and
 * setter, plus the inherited device fields.
 */
package com.jalvaza.web.model.request;

public class AppDownloadStatisticsRequest extends DefaultModelRequest {
	public String resourceId;

	private String packageName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
