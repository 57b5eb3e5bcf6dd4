/*
 * Request carrying a software name, a package name and a count held as a string, plus the device
 * fields set by the DefaultModelRequest constructor.
 */
package com.jalvaza.web.model.request;

public class AppClickInfo extends DefaultModelRequest {
	public String softname;
	public String packagename;
	public String num;

	public AppClickInfo(String softname, String packagename, String num) {
		this.softname = softname;
		this.packagename = packagename;
		this.num = num;
	}
}
