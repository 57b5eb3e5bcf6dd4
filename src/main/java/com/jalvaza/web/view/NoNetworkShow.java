/*
 * A centered TextView that supplies a default no-network message only when the layout gave it no
 * text.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown in place of a web page when there is no network.
 */
public class NoNetworkShow extends TextView {

	public NoNetworkShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// Text from the layout is already applied by the super constructor, so that text wins over
		// the default.
		if (getText().length() == 0) {
			setText("当前无网络，请检查网络设置");
		}
	}
}
