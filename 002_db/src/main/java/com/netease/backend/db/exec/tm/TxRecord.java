/*
 * Holds one commit log record's fields in the layout Transaction.logDdbTx writes, together with
 * its howl commit handle.
 */
package com.netease.backend.db.exec.tm;

import org.objectweb.howl.log.xa.XACommittingTx;

class TxRecord {
	byte rt[] = new byte[3];
	long logDate;
	long txDate;
	int formatId;
	int globalTxIdLen;
	byte[] globalTxId = null;
	int branchQualifierLen;
	byte[] branchQualifier = null;
	int branchCnt;
	int[] branchIds = null;
	XACommittingTx xaCommittingTx = null;
}
