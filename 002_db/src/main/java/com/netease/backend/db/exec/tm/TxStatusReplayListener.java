/*
 * Scans replayed log records for one that names the tracked branch and, on a match, sets the
 * PendingTxStatus to status 1 with its transaction and log dates. The replay calls getLogRecord
 * for a buffer, then onRecord for each record; only one record type is parsed, and errors are
 * ignored.
 */
package com.netease.backend.db.exec.tm;

import org.objectweb.howl.log.LogException;
import org.objectweb.howl.log.LogRecord;
import org.objectweb.howl.log.ReplayListener;
import org.objectweb.howl.log.xa.XALogRecord;

import java.nio.ByteBuffer;

import javax.transaction.xa.Xid;

class TxStatusReplayListener implements ReplayListener {
	PendingTxStatus txStatus = null;
	
	public TxStatusReplayListener(PendingTxStatus txStatus) {
		this.txStatus = txStatus;
	}
	@Override
	public LogRecord getLogRecord() {
		return new XALogRecord(120);
	}

	@Override
	public void onError(LogException le) {

	}

	@Override
	public void onRecord(LogRecord lr) {
		switch(lr.type) {
			case 16512: {
				parseRecord((XALogRecord)lr);
			} break;
			default: {}
		}
	}

	private void parseRecord(XALogRecord lr) {
		byte[] record = lr.getFields()[0];
		ByteBuffer bb = ByteBuffer.wrap(record);
		
		byte[] rt = new byte[3];
		bb.get(rt);
		// After the three-byte marker, the layout is two longs, formatId, the length-prefixed
		// global and branch ids, and a count of int branch ids. The first branch Xid equal to the
		// tracked Xid wins, and the loop stops there.
		if(new String(rt).equals("RR1")) {
			long logDate = bb.getLong();
			long txDate = bb.getLong();
			int formatId = bb.getInt();
			int globalIdLen = bb.getInt();
			byte[] globalId = new byte[globalIdLen];
			bb.get(globalId);
			int branchIdLen = bb.getInt();
			byte[] branchId = new byte[branchIdLen];
			bb.get(branchId);
			
			Xid gXid = new XidImpl(formatId, globalId, branchId);

			int branchCnt = bb.getInt();
			for(int i = 0; i < branchCnt; i++) {
				int id = bb.getInt();
				Xid bXid = new XidImpl(gXid, id);
				if(bXid.equals(txStatus.getXid())) {
					txStatus.setStatus(1);
					txStatus.setTxDate(txDate);
					txStatus.setPrepareDate(logDate);
					break;
				}
			}
		}
	}

}
