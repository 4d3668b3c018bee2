/*
 * Singleton that collects transaction log records during a replay and then recovers them.
 * rebuildTransaction runs once per replayed record. Records whose leading tag matches "RR1" are
 * decoded into TxRecord objects, and all other records go to userRecords. recoverTransactions then
 * turns each TxRecord into one Xid per branch, hands the list to the XA commander for recovery,
 * and writes a done entry for each record. Both vectors stay on the singleton and are shared
 * between these calls.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.common.management.dbi.DBIContext;
import org.objectweb.howl.log.xa.XACommittingTx;
import org.objectweb.howl.log.xa.XALogRecord;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

public class Recovery {
	private static Recovery unique = new Recovery();

	private Vector<TxRecord> txRecords = new Vector<TxRecord>();
	private Vector<Object> userRecords = new Vector<Object>();

	private Recovery() {
	}

	public static Recovery getRecovery() {
		return unique;
	}

	public Vector<TxRecord> getTxRecords() {
		return txRecords;
	}

	public Vector<Object> getUserRecords() {
		return userRecords;
	}

	public void rebuildTransaction(XALogRecord lr) {
		XACommittingTx xaCommittingTx = lr.getTx();
		byte[][] record = lr.getFields();

		// Reads big-endian. After the tag come logDate, txDate, formatId, the gtrid length and
		// bytes, the bqual length and bytes, then the branch count and ids. A 4-byte gtrid, a
		// 2-byte bqual and 3 branches use 50 bytes after the tag.
		ByteBuffer bb = ByteBuffer.wrap(record[0]);
		TxRecord txRecord = new TxRecord();
		bb.get(txRecord.rt);
		if (new String(txRecord.rt).equals("RR1")) {
			txRecord.logDate = bb.getLong();
			txRecord.txDate = bb.getLong();
			txRecord.formatId = bb.getInt();
			txRecord.globalTxIdLen = bb.getInt();
			txRecord.globalTxId = new byte[txRecord.globalTxIdLen];
			bb.get(txRecord.globalTxId);
			txRecord.branchQualifierLen = bb.getInt();
			txRecord.branchQualifier = new byte[txRecord.branchQualifierLen];
			bb.get(txRecord.branchQualifier);
			txRecord.branchCnt = bb.getInt();
			txRecord.branchIds = new int[txRecord.branchCnt];
			for (int i = 0; i < txRecord.branchCnt; i++)
				txRecord.branchIds[i] = bb.getInt();
			txRecord.xaCommittingTx = xaCommittingTx;
			txRecords.add(txRecord);
		} else {
			// Stored as pairs: the fields at an even index, followed by their log transaction.
			userRecords.add(record);
			userRecords.add(xaCommittingTx);
		}
	}

	public boolean recoverTransactions(DBIContext ctx) throws XAException {
		if (txRecords.size() == 0)
			return true;

		List<Xid> xidList = new ArrayList<Xid>();
		for (int i = 0; i < txRecords.size(); i++) {
			TxRecord txRecord = txRecords.get(i);
			Xid globalXid = new XidImpl(txRecord.formatId, txRecord.globalTxId,
					txRecord.branchQualifier);
			for (int j = 0; j < txRecord.branchCnt; j++) {
				// A record with 3 branch ids yields 3 Xids that share the same global id.
				xidList.add(new XidImpl(globalXid, txRecord.branchIds[j]));
			}
		}

		if (ctx == null)
			throw new XAException("Failed to get DBIContext!");

		try {
			ASDriver.getXACommander().xabRecovery(ctx, xidList);
		} catch (Exception e) {
			// On failure no done entries are written, so the records stay in the log.
			throw new XAException(e.getMessage());
		}

		/* Now we must confirm all the transactions done. */
		for (int i = 0; i < txRecords.size(); i++) {
			try {
				// Each failure is ignored, so one failing done entry does not stop the others.
				TransactionRecovery.getInstance(ctx.getName()).doneLog(
						(byte[][]) null, txRecords.get(i).xaCommittingTx);
			} catch (Exception e) {
			}
		}

		return true;
	}

}
