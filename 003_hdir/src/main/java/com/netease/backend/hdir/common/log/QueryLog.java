/*
 * Buffers query log records in a single shared instance and sends them to a log server in batches.
 * A batch is sent when 125 records have built up or when more than five minutes have passed since
 * the last send. Each batch goes out on its own thread over a new LogClient. init should be called
 * before the first batch, because the sender reads the server ip and port when it runs.
 */
package com.netease.backend.hdir.common.log;

import com.netease.backend.hdir.common.net.HDTQuery;
import com.netease.backend.hdir.common.net.LogRecord;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QueryLog {
	private static final Logger logger = Logger.getLogger(QueryLog.class);
	private static int MAX_SIZE = 125;
	private List<LogRecord> logRecordList;
	private long lastTime;
	private static long SEND_INTERVAL = 5 * 60 * 1000;
	private String logNodeIp;
	private short port;

	private QueryLog() {
		// One slot more than MAX_SIZE, since the list is flushed as soon as it reaches MAX_SIZE.
		logRecordList = new ArrayList<LogRecord>(MAX_SIZE + 1);
		lastTime = 0;
		lastTime = System.currentTimeMillis();
	}

	private static QueryLog instance = new QueryLog();

	public static QueryLog getInstance() {
		return instance;
	}

	/**
	 * 初始化log日志
	 * @param logNodeIp log服务器ip地址
	 * @param port log服务器端口
	 */
	public void init(String logNodeIp, short port) {
		this.logNodeIp = logNodeIp;
		this.port = port;
	}

	/**
	 * 根据查询添加一条log
	 * @param appName	app名称
	 * @param query	查询内容
	 */
	public synchronized void addLogRecord(String appName, HDTQuery query) {
			
		LogRecord record = new LogRecord(appName, query);
		logRecordList.add(record);
		
		// The interval is checked only when a record is added, so buffered records wait for the
		// next call.
		if (logRecordList.size() >= MAX_SIZE
				|| (logRecordList.size() > 0 &&
						System.currentTimeMillis() - lastTime > SEND_INTERVAL)) {
			lastTime = System.currentTimeMillis();
			
			//具体的发送动作开辟一个新线程来做，不影响主线程时间
			new LogSender(logRecordList).start();
			// Clearing here does not affect the batch, because the LogSender constructor has
			// already copied the records.
			logRecordList.clear();
		}
	}
	
	private class LogSender extends Thread {
		private List<LogRecord> sendLogRecordList;

		/**
		 * Copies the records so the sender does not share the caller's list.
		 */
		public LogSender(List<LogRecord> logRecords) {
			sendLogRecordList = new ArrayList<LogRecord>(MAX_SIZE + 1);
			sendLogRecordList.addAll(logRecords);
		}

		@Override
		public void run() {
			LogClient client = null;
			try {
				// A new connection is made per batch and closed in finally; on failure the error
				// is logged and the batch is dropped.
				client = new LogClient(logNodeIp, port);
				client.sendLog(sendLogRecordList);
				sendLogRecordList.clear();
			} catch (Throwable e) {
				logger.error("", e);
			} finally {
				if (client != null) {
					client.close();
				}
			}
		}
	}
}
