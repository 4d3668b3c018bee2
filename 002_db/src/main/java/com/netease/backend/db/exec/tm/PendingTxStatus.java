/*
 * Looks up the state of a pending XA transaction by replaying the active transactions in a
 * transaction log, and also serves as the serializable result holding the Xid, a status code and
 * two dates. One lookup reuses the log of the running TransactionRecovery for a named database.
 * Another loads a config from a log directory and file, opens its own XALogger and closes it after
 * the replay. The byte-array variant builds an Xid and then takes that second path.
 * doGetPendingTxStatus starts from STATUS_UNKNOWN, lets TxStatusReplayListener update the object
 * during replay, and turns a still-unknown status into STATUS_NEED_CHECK_MASTER.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.client.conf.ASConfigLoader;
import com.netease.backend.db.client.conf.DBIConfigLoader;
import com.netease.backend.db.common.config.ConfigException;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.exec.LogicalDriver;
import org.objectweb.howl.log.Configuration;
import org.objectweb.howl.log.xa.XALogger;

import java.io.Serializable;

import javax.transaction.xa.Xid;

public class PendingTxStatus implements Serializable {
	private static final long serialVersionUID = -7645408641908778939L;
	public final static int STATUS_UNKNOWN = 0x00;
	public final static int STATUS_NEED_COMMIT = 0x01;
	public final static int STATUS_NEED_CHECK_MASTER = 0x02;
	private Xid xid = null;
	private int status = STATUS_UNKNOWN;
	private long txDate;
	private long prepareDate;
	
	public PendingTxStatus(Xid xid, int status, long txDate, long prepareDate) {
		this.xid = xid;
		this.status = status;
		this.txDate = txDate;
		this.prepareDate = prepareDate;
	}

	public Xid getXid() {
		return xid;
	}

	public int getStatus() {
		return status;
	}

	public long getTxDate() {
		return txDate;
	}

	public long getPrepareDate() {
		return prepareDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTxDate(long txDate) {
		this.txDate = txDate;
	}

	public void setPrepareDate(long prepareDate) {
		this.prepareDate = prepareDate;
	}
	
	/**
	 * Uses the logger already held by the recovery instance, so nothing is opened or closed here.
	 */
	public static PendingTxStatus getPendingTxStatus(String ddbName, Xid xid) {
		XALogger xaLogger =  TransactionRecovery.getInstance(ddbName).getXaLogger();
		return doGetPendingTxStatus(xaLogger, xid);
	}
	
	public static PendingTxStatus getPendingTxStatus(String logDir, String logFile, Xid xid) {
		DBIConfigLoader loader = new DBIConfigLoader(new ASConfigLoader(logDir));
		DBIConfig cfg;
		try {
			cfg = loader.loadConfig(null, logFile);
		} catch (ConfigException e) {
			// On a config failure the result has a null Xid, while an open failure below keeps the
			// caller's Xid.
			return new PendingTxStatus(null, STATUS_UNKNOWN, 0, 0);
		}
		XALogger xaLogger = null;
        try {
    	    xaLogger = new XALogger(new Configuration(LogicalDriver.getLogProp(cfg)));
            xaLogger.open(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes a logger that was built but failed to open, so its files are not left held.
            try { if (xaLogger != null) xaLogger.close(); } catch (Exception ex) { }
            return new PendingTxStatus(xid, STATUS_UNKNOWN, 0, 0);
        }
        PendingTxStatus txStatus = doGetPendingTxStatus(xaLogger, xid);
        try { xaLogger.close(); } catch (Exception e) { } // release the log files' lock
        return txStatus;
	}
	
	public static PendingTxStatus getPendingTxStatus(String logDir, String logFile, byte[] gtrid, byte[] bqual, int formatId) {
		// Without both id parts no Xid can be built, so the log is not read at all.
		if (gtrid == null || bqual == null)
			return new PendingTxStatus(null, STATUS_UNKNOWN, 0, 0);
		// A formatId of 0 or -1, for example, is replaced by the default before building the Xid.
		if (formatId <= 0) formatId = XidImpl.getDefaultFormatId();
		Xid xid = new XidImpl(formatId, gtrid, bqual);
		return getPendingTxStatus(logDir, logFile, xid);
	}

	private static PendingTxStatus doGetPendingTxStatus(XALogger xaLogger, Xid xid) {
		PendingTxStatus txStatus = new PendingTxStatus(xid, STATUS_UNKNOWN, 0, 0);
		// A null logger returns UNKNOWN, skipping the NEED_CHECK_MASTER fallback below.
		if (xaLogger == null) return txStatus;
		xaLogger.replayActiveTx(new TxStatusReplayListener(txStatus));
		// If the replay did not change the status, the caller is told to check the master instead.
		if (txStatus.getStatus() == STATUS_UNKNOWN) 
			txStatus.setStatus(STATUS_NEED_CHECK_MASTER);
		return txStatus;
	}
}
