/*
 * Request wrapping a caller-supplied list; the reference is stored, not copied, so later changes
 * to that list show through.
 */
package com.jalvaza.web.model.request;

import java.util.ArrayList;

public class ClassMoreClickRequest extends DefaultModelRequest {
	
	public ArrayList data;
	
	public ClassMoreClickRequest(ArrayList info)
	{
		this.data = info;
	}
}
