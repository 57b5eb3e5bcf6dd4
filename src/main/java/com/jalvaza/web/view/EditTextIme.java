/*
 * An EditText that calls a listener when the back key is pressed before the input method sees the
 * event, then lets the normal handling continue.
 */
package com.jalvaza.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 重写虚拟软键盘
 *
 */
public class EditTextIme extends EditText {
	private ImeStateChagedListener mListener;

	public EditTextIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A listener must be set before the back key reaches this view, because the call is
			// made without a null check.
			mListener.onImeStateChaged();
		}
		// After the listener runs, the event still goes to the superclass, so the back key is not
		// swallowed here.
		return super.onKeyPreIme(keyCode, event);
	}
	
	public void setOnImeStateChagedListener(ImeStateChagedListener listener) {
		mListener = listener;
	}

	public interface ImeStateChagedListener {
		public void onImeStateChaged();
	}

}
