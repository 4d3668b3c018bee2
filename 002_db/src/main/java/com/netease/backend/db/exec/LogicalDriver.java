/*
 * Static entry point of the execution layer. connect wraps connection info and a proxy in a
 * LogicalConnectionImpl. reset drops transaction-recovery state and clears connection resources.
 * recover runs transaction recovery for one DBI context, and getLogProp turns that context's
 * configuration into the properties passed to TransactionRecovery.init.
 */
package com.netease.backend.db.exec;

import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.impl.LogicalConnectionImpl;
import com.netease.backend.db.exec.impl.LogicalConnectionProxy;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.exec.tm.TransactionRecovery;

import java.sql.SQLException;
import java.util.Properties;

public class LogicalDriver {

	/**
	 * The class exposes only static methods, so it is never instantiated.
	 */
	private LogicalDriver() {

	}

	public static LogicalConnection connect(LogicalConnInfo connInfo,
			LogicalConnectionProxy connProxy) throws SQLException {
		return new LogicalConnectionImpl(connInfo, connProxy);
	}

	/**
	 * Returns false instead of throwing. If forgetAll fails, the resource manager is not cleared.
	 */
	public static boolean reset() {
		try {
			TransactionRecovery.forgetAll();

			ConnResManager.getInstance().clear();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 恢复操作。
	public static void recover(DBIContext context) {
		long before = System.nanoTime();

		TransactionRecovery xr = null;
		try {
			// Recovery is set up with this context's log properties under its name before that
			// named instance is fetched.
			TransactionRecovery.init(context.getName(), getLogProp(context.getConfig()));
			xr = TransactionRecovery.getInstance(context.getName());
			xr.recoverRm(context);
		} catch (Exception e) {
			// Any failure is rethrown unchecked, after the finally block has run cleanup and
			// recorded the elapsed time.
			throw new RuntimeException(e);
		} finally {
			// 总是调用cleanup
			if (xr != null) {
				xr.cleanupTxs();
			}

			// 更新统计
			OpStat.addResult(OpStat.ddbRecover, System.nanoTime() - before);
		}
	}

	public static Properties getLogProp(DBIConfig cfg) {
		Properties prop = new Properties();
		prop.put("logFileDir", cfg.getLogDir());
		prop.put("logFileName", cfg.getName());
		prop.put("maxLogFiles", Integer.toString(cfg.getLogFilesNumLimit()));
		prop.put("maxBlocksPerFile", Integer.toString(cfg.getLogFileBlocks()));
		prop.put("logFileExt", cfg.getLogFileExt());
		prop.put("checksumEnabled", Boolean.toString(cfg
				.isLogChecksumEnabled()));
		prop.put("adler32Checksum", Boolean.toString(cfg
				.isLogChecksumAdler32()));
		prop.put("recoveryEnabled", "true");
		prop.put("listConfig", "false");
		prop.put("flushSleepTime", Integer.toString(cfg.getLogFlushInterval()));
		prop.put("flushPartialBuffers", Boolean.toString(cfg
				.isLogFlushImmediate()));
		prop.put("threadDaemon", Boolean.toString(cfg.isUseDaemon()));

		prop.put("bufferSize", Integer.toString(cfg.getLogBufferSize()));
		// Minimum and maximum buffer counts are both fixed at 16 rather than read from the config.
		prop.put("minBuffers", 16);
		prop.put("maxBuffers", 16);

		return prop;
	}
}
