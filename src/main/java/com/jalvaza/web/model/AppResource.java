/*
 * Serializable record for one downloadable app: identity, text, icon, file size, download URL,
 * status, progress, rating counts and a list of listeners. The icon, its loaded flag and the
 * download task are transient, so after deserialization they come back as null or false.
 * notifyListeners sets the status to 4 once and calls onCompleted on the listeners whose class
 * directly implements SimpleActionListener.
 */
package com.jalvaza.web.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Vector;

import unnamed.ActionListener;
import unnamed.DownloadTask;
import unnamed.SimpleActionListener;
import unnamed.TaggedEvent;

public class AppResource implements Serializable {

	// store ID
	public String appResourceId = "";

	// application name
	public String appName;
	public String appVersionName;
	// pack name
	public String appPackName;
	// app desc
	public String appDescription = "";

	// app icon url
	public String appIconUrl = "";
	// app icon
	public transient Drawable appIcon;
	public transient boolean isIconLoaded = false;

	public boolean isSelected = false;
	public boolean isInstalled = false;

	// app size
	public String appFileSize = "0";
	// app download url
	public String appDownloadUrl = "";

	// app category
	public String appCategory = "";

	public int appStatus = 0;
	// app download progress
	public int downloadProgress = 0;
	public int maxFileSize = -1;

	/**
	 * Not transient, so the list is serialized along with the resource; every listener stored here
	 * has to be serializable for writing the object to succeed.
	 */
	private Vector listeners = new Vector(3);

	public transient DownloadTask downloadTask = null;

	public boolean isFree = false;
	public boolean isVisible = true;

	public boolean isUpdatable = false;

	// a partly downloaded file may be continued
	public boolean resumable = false;

	public String maxCacheSize = "1000000";

	public int maxRetryCount = 5;

	public int ratingCount = 0;

	public int downloadCount = 0;

	public int starRating = 0;

	public final void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	public final void notifyListeners() {
		// Makes the call one-shot: once appStatus is 4, later calls notify nobody until something
		// changes the status again.
		if (appStatus != 4) {
			appStatus = 4;
			TaggedEvent taggedEvent = new TaggedEvent(this);

			// 只通知实现了 SimpleActionListener 接口的监听器
			for (ActionListener listener : (Vector<ActionListener>) listeners) {
				// getInterfaces lists only the interfaces that the listener's own class declares.
				// A listener that gets SimpleActionListener through a superclass or a subinterface
				// is therefore skipped.
				Class[] theInterfaces = listener.getClass().getInterfaces();
				for (Class theInterface : theInterfaces) {
					if (theInterface.getName().equals(
							SimpleActionListener.class.getName())) {
						listener.onCompleted();
						break;
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		return "AppResource [appIconUrl=" + appIconUrl + ", appResourceId="
				+ appResourceId + ", appName=" + appName + ", appPackName="
				+ appPackName + ", appFileSize=" + appFileSize
				+ ", appDownloadUrl=" + appDownloadUrl + ", appStatus="
				+ appStatus + ", FileMaxSize=" + maxFileSize + "]";
	}
}
