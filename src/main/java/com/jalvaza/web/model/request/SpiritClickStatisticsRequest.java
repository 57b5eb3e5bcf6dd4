/*
 * Request with a count string set by the constructor and an appID left null until assigned.
 */
package com.jalvaza.web.model.request;

public class SpiritClickStatisticsRequest extends DefaultModelRequest {
	public String count;
	
	public String appID;
	
	public SpiritClickStatisticsRequest(String count)
	{
		this.count = count;
	}

}
