package com.jalvaza.web.view;

/**
 * An indicator interface for a horizontally page scrolling widget. 
 * 
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	
	//View_Page被关联
	public void setViewFlow(ViewFlow view);
	
    //监听View的滚动
	public void onScrolled(int h, int v, int oldh, int oldv);

}
