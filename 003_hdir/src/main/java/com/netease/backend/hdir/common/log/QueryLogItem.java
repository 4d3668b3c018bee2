/*
 * Holder of an app name with a time and a count; the name is fixed, while the time and count can
 * be updated.
 */
package com.netease.backend.hdir.common.log;

public class QueryLogItem {
	private String appName;
	private long time;
	private int count;

	public QueryLogItem(String appName, long time, int count) {
		this.appName = appName;
		this.time = time;
		this.count = count;
	}

	public String getAppName() {
		return appName;
	}

	public long getTime() {
		return time;
	}

	public int getCount() {
		return count;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
