/*
 * Holds the state of one remote request: the callback, the response object, the last executed
 * RequestEntity, busy and cancelled flags and a retry count. execute marks the instance busy,
 * stores the entity and hands the instance to a new RemoteRequestTask. The static accessors expose
 * this private state to code that is given the instance.
 */
package com.jalvaza.web.model;

import android.content.Context;

import com.jalvaza.web.model.response.DefaultModelResponse;

import unnamed.RemoteRequestTask;
import unnamed.ResponseHandler;

public class RemoteRM {

	public Context context;
	private ResponseHandler callback;
	public DefaultModelResponse response;
	private RequestEntity requestEntity;

	private boolean isBusy = false;

	private boolean isCancelled = false;

	private int retryCount = 0;

	/**
	 * isCancelled is never cleared, not even by execute, so a cancelled instance stays cancelled.
	 */
	public final void cancel() {
		isCancelled = true;
		isBusy = false;
	}

	public RemoteRM(Context context, ResponseHandler callback,
			DefaultModelResponse response) {
		super();
		this.context = context;
		this.callback = callback;
		this.response = response;
	}

	public final boolean isBusy() {
		return isBusy;
	}

	public static boolean clearBusy(RemoteRM rm) {
		// The value of an assignment expression, so this always returns false after clearing the
		// flag.
		return rm.isBusy = false;
	}

	public static RequestEntity getRequestEntity(RemoteRM rm) {
		return rm.requestEntity;
	}

	public static boolean isCancelled(RemoteRM rm) {
		return rm.isCancelled;
	}

	public static int getRetryCount(RemoteRM rm) {
		return rm.retryCount;
	}

	/** 返回自增前的重试次数 */
	public static int incrementRetryCount(RemoteRM rm) {
		return rm.retryCount++;
	}

	public static ResponseHandler getCallback(RemoteRM rm) {
		return rm.callback;
	}

	public final void execute(RequestEntity requestEntity) {
		this.isBusy = true;
		this.requestEntity = requestEntity;
		RemoteRequestTask task = new RemoteRequestTask(RemoteRM.this, context);
		task.execute(requestEntity);
		// The reset happens after task.execute has been called, so each execute starts its count
		// from zero.
		this.retryCount = 0;
	}

}
