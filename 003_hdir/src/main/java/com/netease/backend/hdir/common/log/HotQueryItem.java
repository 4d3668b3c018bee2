/*
 * Read-only holder of an app name, a time and a hot value, all set once in the constructor.
 */
package com.netease.backend.hdir.common.log;

public class HotQueryItem {
	private String appName;
	private long time;
	private String hotValue;

	public HotQueryItem(String appName, long time, String hotValue) {
		this.appName = appName;
		this.time = time;
		this.hotValue = hotValue;
	}

	public String getAppName() {
		return appName;
	}

	public long getTime() {
		return time;
	}

	public String getHotValue() {
		return hotValue;
	}
}
