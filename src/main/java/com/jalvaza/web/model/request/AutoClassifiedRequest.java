/*
 * Request holding a list of package names, created empty in the constructor so entries can be
 * added at once.
 */
package com.jalvaza.web.model.request;

import java.util.ArrayList;

public class AutoClassifiedRequest extends DefaultModelRequest {
	
	/**
	 * 软件包名的list
	 */
	public ArrayList packageNameList;
	
	/** CTORS */
	public AutoClassifiedRequest()
	{
		packageNameList = new ArrayList();
	}
}
