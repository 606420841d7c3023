/*
 * Read-only object that Gson fills from JSON. The keys VersionCode, DownloadServer, DownloadPath
 * and DownloadRequired map to private fields that only getters expose, so any absent key leaves 0,
 * null or false.
 */
package com.dorrevik.pcs.manager.sync;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {
	@SerializedName(value = "VersionCode")
	private int versionCode;
	@SerializedName(value = "DownloadServer")
	private String downloadServer;
	@SerializedName(value = "DownloadPath")
	private String downloadPath;
	@SerializedName(value = "DownloadRequired")
	private boolean downloadRequired;

	//Constructors
	public AppUpdateInfo() {}

	//Getters
	public int getVersionCode() {
		return this.versionCode;
	}
	public String getDownloadServer() {
		return this.downloadServer;
	}
	public String getDownloadPath() {
		return this.downloadPath;
	}
	public boolean getDownloadRequired() {
		return this.downloadRequired;
	}
}
