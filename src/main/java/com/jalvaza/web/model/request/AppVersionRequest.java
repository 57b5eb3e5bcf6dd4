/*
 * Request holding a list of package names, created empty so callers can add entries right after
 * construction.
 */
package com.jalvaza.web.model.request;

import java.util.ArrayList;

public class AppVersionRequest extends DefaultModelRequest {
	
	/**
	 * 软件包名的list
	 */
	public ArrayList packNameList;
	
	/** CTORS */
	public AppVersionRequest()
	{
		packNameList = new ArrayList();
	}
}
