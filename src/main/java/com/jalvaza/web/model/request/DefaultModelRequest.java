/*
 * Base for the request classes. Its constructor copies the machine name, device type and screen
 * size from DeviceInfo and the SDK level from Build, reading them at construction time. A request
 * built before DeviceInfo is filled in gets whatever those fields held then. For example, width
 * 480 and height 800 give screen "480x800".
 */
package com.jalvaza.web.model.request;

import android.os.Build;

import unnamed.DeviceInfo;

public class DefaultModelRequest {

	public String machine;

	public String type;

	public String screen;

	public int versionSDK;

	/** CTORS */
	public DefaultModelRequest() {
		this.machine = DeviceInfo.machineName;
		this.type = DeviceInfo.deviceType;
		this.screen = String.valueOf(DeviceInfo.screenWidth) + "x"
				+ String.valueOf(DeviceInfo.screenHeight);
		this.versionSDK = Build.VERSION.SDK_INT;
	}

}
