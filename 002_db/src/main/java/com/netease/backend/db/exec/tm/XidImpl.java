/*
 * Builds and compares XA identifiers: one constructor makes a new global id, another derives a
 * node branch from any Xid, and equals and hashCode compare by value against any Xid
 * implementation. The byte arrays are kept and returned as given, without copying.
 */
package com.netease.backend.db.exec.tm;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.transaction.xa.Xid;

/**
 * DDB 的 XA 事务标识。全局事务标识由 AServer 编号、时间和序号组成；分支标识沿用全局事务的
 * formatId 和 gtrid，bqual 为全局 bqual 之后接上数据库节点编号，因此恢复时可由日志中的全局标识和节点编号重建。
 */
public class XidImpl implements Xid, Serializable {
	private static final long serialVersionUID = 1L;

	private static final int DEFAULT_FORMAT_ID = 0x444442; // "DDB"

	/**
	 * Counts up from 1 per JVM; together with the time it separates ids made within the same
	 * millisecond.
	 */
	private static final AtomicInteger seq = new AtomicInteger();

	private final int formatId;
	private final byte[] gtrid;
	private final byte[] bqual;

	public XidImpl(int formatId, byte[] gtrid, byte[] bqual) {
		this.formatId = formatId;
		this.gtrid = gtrid;
		this.bqual = bqual;
	}

	/** 新的全局事务标识 */
	public XidImpl(int asId) {
		// The 16-byte gtrid is 4 bytes of asId, 8 of the current millis and 4 of the sequence,
		// big-endian as ByteBuffer writes by default; the global bqual is empty.
		this(DEFAULT_FORMAT_ID, ByteBuffer.allocate(16).putInt(asId).putLong(System.currentTimeMillis())
				.putInt(seq.incrementAndGet()).array(), new byte[0]);
	}

	/** 全局事务在某个数据库节点上的分支标识 */
	public XidImpl(Xid global, int dbnId) {
		// With an empty global bqual, the branch bqual is just the 4-byte dbnId, e.g. node 5 gives
		// 00000005.
		this(global.getFormatId(), global.getGlobalTransactionId(), ByteBuffer
				.allocate(global.getBranchQualifier().length + 4).put(global.getBranchQualifier())
				.putInt(dbnId).array());
	}

	public static int getDefaultFormatId() {
		return DEFAULT_FORMAT_ID;
	}

	public int getFormatId() {
		return formatId;
	}

	public byte[] getGlobalTransactionId() {
		return gtrid;
	}

	public byte[] getBranchQualifier() {
		return bqual;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Xid))
			return false;
		Xid x = (Xid) o;
		return formatId == x.getFormatId() && Arrays.equals(gtrid, x.getGlobalTransactionId())
				&& Arrays.equals(bqual, x.getBranchQualifier());
	}

	@Override
	public int hashCode() {
		return formatId * 31 * 31 + Arrays.hashCode(gtrid) * 31 + Arrays.hashCode(bqual);
	}

	@Override
	public String toString() {
		// For example, gtrid bytes 0x01 0xff print as 01ff; %02x on a byte gives two digits even
		// for negative values.
		return formatId + ":" + hex(gtrid) + ":" + hex(bqual);
	}

	private static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}
}
