/*
 * Holds the update-check answer as strings. SettingActivity parses currentVersion and isForce as
 * ints and treats an empty string as 0.
 */
package com.jalvaza.web.model.response;

/**
 * Answer of the update check (request 11). isForce "1" means a forced update.
 */
public class CheckUpdateResponse extends DefaultModelResponse {
	public String currentVersion = "";
	public String isForce = "";
	public String description = "";
	public String downloadUrl = "";
}
