/*
 * Keeps one howl XA log per distributed database name and writes commit and done records to it.
 * init opens the log once per name. Opening replays the log and passes committed records to the
 * shared Recovery for rebuilding. commitLog returns the handle that doneLog later needs, and
 * forget or forgetAll close the logs.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.common.management.dbi.DBIContext;
import org.objectweb.howl.log.Configuration;
import org.objectweb.howl.log.LogConfigurationException;
import org.objectweb.howl.log.LogException;
import org.objectweb.howl.log.LogRecord;
import org.objectweb.howl.log.ReplayListener;
import org.objectweb.howl.log.xa.XACommittingTx;
import org.objectweb.howl.log.xa.XALogRecord;
import org.objectweb.howl.log.xa.XALogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.transaction.SystemException;
import javax.transaction.xa.XAException;

public class TransactionRecovery {
	/**
	 * Instances keyed by database name; getInstance reads them without locking and returns null
	 * for a name never passed to init.
	 */
	private static transient HashMap<String, TransactionRecovery> map = new HashMap<String, TransactionRecovery>();
	/**
	 * One Recovery shared by all instances, reassigned whenever a log is opened.
	 */
	private static transient Recovery recovery = null;

	public transient XALogger xaLog = null;

	/**
	 * A second init for the same name keeps the first instance and ignores the new properties.
	 */
	public static synchronized void init(String ddbName, Properties logProp)
			throws SystemException {
		TransactionRecovery instance = map.get(ddbName);
		if (instance == null) {
			map.put(ddbName, new TransactionRecovery(ddbName, logProp));
		}
	}

	private TransactionRecovery(String ddbName, Properties logProp) throws SystemException {
		this.openLog(logProp);
	}

	public static TransactionRecovery getInstance(String ddbName) {
		return map.get(ddbName);
	}

	public Recovery getRecovery() {
		return recovery;
	}
	
	public XALogger getXaLogger() {
		return this.xaLog;
	}

	public boolean recoverRm(DBIContext dbiContext) throws XAException {
		return recovery.recoverTransactions(dbiContext);
	}
	
	public void cleanupTxs() {
	}

	/** Replay listener used while opening the howl log; ignores all records. */
	private class TmOpenReplayListener implements ReplayListener {
		public void onRecord(LogRecord lr) {
			switch (lr.type) {
			default:
				return;
			}
		}

		public LogRecord getLogRecord() {
			return new XALogRecord(120);
		}

		public void onError(LogException excp) {
		}
	}

	/** Traverse howl while opening log. */
	private class TmXAReplayListener implements ReplayListener {
		public void onRecord(LogRecord lr) {
			switch (lr.type) {
			case 16512: {
				// committed record: rebuild the transaction for recovery
				recovery.rebuildTransaction((XALogRecord) lr);
				break;
			}
			default: {
				break;
			}
			}
		}

		public void onError(LogException excp) {
		}

		public LogRecord getLogRecord() {
			return new XALogRecord(120);
		}
	}

	/** Open howl log if closed. To be recovered transaction info retrieved */
	synchronized void openLog(Properties phowlprop) throws SystemException {
		if (xaLog != null)
			return;
		try {
			Configuration cfg = new Configuration(phowlprop);
			xaLog = new XALogger(cfg);
		} catch (LogConfigurationException e) {
			throw new SystemException("LogConfigurationException occured in XALogger() "
					+ e.getMessage());
		} catch (IOException e) {
			throw new SystemException("IOException occured in XALogger() " + e.getMessage());
		} catch (Exception e) {
			throw new SystemException("Exeception occurred in XALogger() " + e.getMessage());
		}

		recovery = Recovery.getRecovery();

		try {
			xaLog.open(new TmOpenReplayListener());
		} catch (LogException e) {
			throw new SystemException("LogException occured in xaLog.open() " + e.getMessage());
		} catch (IOException e) {
			throw new SystemException("IOException occured in xaLog.open() " + e.getMessage());
		} catch (InterruptedException e) {
			throw new SystemException("InterruptedException occured in xaLog.open() "
					+ e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new SystemException("ClassNotFoundException occured in xaLog.open() "
					+ e.getMessage());
		} catch (Exception e) {
			throw new SystemException("Exception occurred in xaLog.open() " + e.getMessage());
		}

		xaLog.replayActiveTx(new TmXAReplayListener());
	}

	/**
	 * Clears xaLog after closing, so openLog can open it again; a log that is already closed is
	 * left alone.
	 */
	void howlCloseLog() throws SystemException {
		if (xaLog == null)
			return;

		try {
			xaLog.close();
		} catch (IOException e) {
			throw new SystemException("IOException occured in xaLog.close() " + e.getMessage());
		} catch (InterruptedException e) {
			throw new SystemException("InterruptedException occured in xaLog.close() "
					+ e.getMessage());
		}

		xaLog = null;
	}

	public XACommittingTx commitLog(byte commitRec[][]) throws LogException, Exception {
		return xaLog.putCommit(commitRec);
	}

	public void doneLog(byte doneRec[][], XACommittingTx xaCmTx) throws LogException, Exception {
		xaLog.putDone(doneRec, xaCmTx);
	}

	public void forget() throws Exception {
		howlCloseLog();
	}

	/**
	 * Tries to close every log even after a failure, then throws the last exception seen;
	 * instances stay in the map.
	 */
	public static void forgetAll() throws Exception {
		Exception e = null;
		for (TransactionRecovery instance : map.values()) {
			try {
				instance.forget();
			} catch (Exception innerException) {
				e = innerException;
			}
		}
		if (e != null) {
			throw e;
		}
	}
}
