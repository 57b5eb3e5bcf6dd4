/*
 * Request wrapping a caller-supplied statistics list, stored by reference rather than copied, plus
 * the inherited device fields.
 */
package com.jalvaza.web.model.request;

import java.util.ArrayList;

public class SinaInformationStatisticsRequest extends DefaultModelRequest {
	public ArrayList statisticsList;
	
	/** CTORS */
	public SinaInformationStatisticsRequest(ArrayList statisticsList)
	{
		this.statisticsList = statisticsList;
	}
}
