/*
 * Carries one success string, which stays empty unless the second constructor or the public field
 * sets it.
 */
package com.jalvaza.web.model.response;

public class OtherStatisticsRespones extends DefaultModelResponse {
	public String success = "";

	public OtherStatisticsRespones() {
	}

	public OtherStatisticsRespones(String success) {
		this.success = success;
	}
}
