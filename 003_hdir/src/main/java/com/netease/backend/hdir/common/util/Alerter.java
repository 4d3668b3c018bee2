/*
 * Throttles monitoring alerts and sends each permitted one by mail and SMS using the shared
 * AlertParam settings.
 */
package com.netease.backend.hdir.common.util;

/**
 * 监控报警类
 * 
 *
 */
public class Alerter {
	private long alertNotifyTime = 0;
	private long alertTime = 0;
	private long alertInterval = 0;
	private long alertDelay = 0;

	public Alerter(long alertInterval, long alertDely) {
		this.alertInterval = alertInterval;
		this.alertDelay = alertDely;
	}

	/**
	 * operate:<br>
	 * call for alert info 
	 * 
	 * @param title
	 * @param summary alert info
	 * @param detail
	 */
	public synchronized void alert(String title, String summary, String detail) {
		long now = System.currentTimeMillis();
		// The first call after construction or resetTime only records when the condition was first
		// seen, so nothing is sent yet.
		if (alertNotifyTime == 0) {
			alertNotifyTime = now;
			return;
		}

		// A send needs more than alertInterval since the last send and more than alertDelay since
		// the last notify; e.g. delay 60000 blocks calls within the first minute.
		if (now - alertTime > alertInterval && now - alertNotifyTime > alertDelay) {
			alertNotifyTime = now;
			alertTime = now;
			MonitorAlert.sendMail(AlertParam.getInstance(), title, summary, detail);
			MonitorAlert.sendAlertSM(AlertParam.getInstance(), title, summary, detail);
		}
	}

	public synchronized void resetTime() {
		alertNotifyTime = 0;
		alertTime = 0;
	}
}
