/*
 * Keeps reference-counted image records in a configurable table, one per MD5 and user type. The
 * parameterless-type methods fix userType to 0 and delegate to the protected or public overloads
 * that take a user type. Statement execution, parameter binding and MD5 splitting reuse the static
 * helpers of the MFS manager. Unlike the MFS table, these rows carry no expiry or modification
 * time.
 */
package com.netease.backend.ufs;

import com.netease.backend.dfs.DDBManager;
import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.util.DBPoolManager;
import com.netease.backend.mfs.MFSDBManager;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * UFS的数据库管理类：图片表（默认photo_record）中每个(md5, userType)一条带引用计数的记录。
 * UFSManager使用userType为0的记录，UFSDBSubManager按userType区分。
 */
public class UFSDBManager extends DDBManager {
	private static final String DEFAULT_PHOTO_TABLE = "photo_record";

	protected final String table;

	public UFSDBManager(String ddburl, String photoTable) {
		super();
		this.dbstr = ddburl;
		// A null table name falls back to photo_record; the name is concatenated into every
		// statement.
		this.table = photoTable != null ? photoTable : DEFAULT_PHOTO_TABLE;
	}

	public int incIDRef(long id) throws IOException {
		// Delegates with userType 0, so records stored under another user type are not touched.
		return incRef(id, 1, 0);
	}

	public boolean incIDRef(long id, int count) throws IOException {
		return incRef(id, count, 0) > 0;
	}

	public void incIDRef(Collection<Long> ids, int count) throws IOException {
		incRef(ids, count, 0);
	}

	/** @return 记录的id，-1表示没有此md5的记录 */
	public long incPhotoRef(byte[] md5) throws IOException {
		// Returns -1 when no userType 0 row matches; otherwise the id comes from a second lookup
		// by MD5.
		if (update("update " + table + " set RefCount=RefCount+1 where MD5High=? and MD5Low=? and UserType=0",
				MFSDBManager.hi(md5), MFSDBManager.lo(md5)) == 0)
			return -1;
		return idOf(md5, 0);
	}

	public void insertPhotoRecord(long id, byte[] md5, int size) throws IOException {
		insert(id, md5, size, 0, "insert into ", "");
	}

	public long insertPhotoRecord_onDuplicatekey(long id, byte[] md5, int size) throws IOException {
		return insertPhotoRecord_onDuplicatekey(id, md5, size, 0);
	}

	public UFSRecord decPhotoRef(long id) throws IOException {
		return decPhotoRef(id, 0);
	}

	public int deletePhotoRecord(long id, long md5High) throws IOException {
		return deletePhotoRecord(id, md5High, 0);
	}

	public int forceDelPhotoRecord(long id) throws IOException {
		return forceDelPhotoRecord(id, 0);
	}

	public UFSRecord queryPhotoID(long id) throws IOException {
		return queryPhotoID(id, 0);
	}

	public UFSRecord queryMD5(byte[] md5) throws IOException {
		return queryMD5(md5, 0);
	}

	public long tryInsertPhotoRecord(long id, byte[] md5, int size) throws IOException {
		return tryInsertPhotoRecord(id, md5, size, 0);
	}

	/** 把src的记录换成dst的文件 @return dst，-1表示src没有记录 */
	public long replacePhotoRecord(long src, long dst, byte[] md5, int size) throws IOException {
		// Rewrites the row's PhotoID, MD5 and size in place and keeps its RefCount; it matches on
		// src only, whatever the user type.
		return update("update " + table + " set PhotoID=?, MD5High=?, MD5Low=?, Size=? where PhotoID=?",
				dst, MFSDBManager.hi(md5), MFSDBManager.lo(md5), size, src) == 0 ? -1 : dst;
	}

	/* 以下按userType操作（UFSDBSubManager） */

	protected int incRef(long id, int count, int userType) throws IOException {
		return update("update " + table + " set RefCount=RefCount+? where PhotoID=? and UserType=?", count, id, userType);
	}

	protected void incRef(Collection<Long> ids, int count, int userType) throws IOException {
		// Runs one statement per id with no transaction, so a failure partway leaves the earlier
		// increments applied.
		for (long id : ids)
			incRef(id, count, userType);
	}

	/** 插入记录，md5已存在时增加已有记录的引用计数 @return 存储的id */
	public long insertPhotoRecord_onDuplicatekey(long id, byte[] md5, int size, int userType) throws IOException {
		// On a duplicate key the existing row gains a reference and keeps its own id, which idOf
		// then returns.
		insert(id, md5, size, userType, "insert into ", " on duplicate key update RefCount=RefCount+1");
		return idOf(md5, userType);
	}

	/** 插入记录，md5已存在时不做改动 @return 存储的id */
	public long tryInsertPhotoRecord(long id, byte[] md5, int size, int userType) throws IOException {
		// "insert ignore" leaves an existing row unchanged, including its RefCount, and the
		// returned id is that row's.
		insert(id, md5, size, userType, "insert ignore into ", "");
		return idOf(md5, userType);
	}

	public UFSRecord decPhotoRef(long id, int userType) throws IOException {
		// The RefCount>0 guard stops the count at zero; the query afterwards returns the -10000
		// marker if no row exists.
		update("update " + table + " set RefCount=RefCount-1 where PhotoID=? and UserType=? and RefCount>0", id, userType);
		return queryPhotoID(id, userType);
	}

	public int deletePhotoRecord(long id, long md5High, int userType) throws IOException {
		// Deletes only when the count has reached zero, so a record that is still referenced
		// stays.
		return update("delete from " + table + " where PhotoID=? and MD5High=? and UserType=? and RefCount<=0", id, md5High, userType);
	}

	public int forceDelPhotoRecord(long id, int userType) throws IOException {
		return update("delete from " + table + " where PhotoID=? and UserType=?", id, userType);
	}

	/** @return 记录，不存在时计数为-10000 */
	public UFSRecord queryPhotoID(long id, int userType) throws IOException {
		List<UFSRecord> l = query("PhotoID=? and UserType=?", id, userType);
		// The placeholder keeps the requested id and user type, so a caller can log it even when
		// the row is missing.
		return l.isEmpty() ? new UFSRecord(id, userType, -10000, 0, 0, 0) : l.get(0);
	}

	/** @return 记录，不存在时为null */
	public UFSRecord queryMD5(byte[] md5, int userType) throws IOException {
		List<UFSRecord> l = query("MD5High=? and MD5Low=? and UserType=?", MFSDBManager.hi(md5), MFSDBManager.lo(md5),
				userType);
		return l.isEmpty() ? null : l.get(0);
	}

	private void insert(long id, byte[] md5, int size, int userType, String verb, String onDup) throws IOException {
		// New rows always start with RefCount 1; verb selects a plain or ignoring insert.
		update(verb + table + " (PhotoID, UserType, MD5High, MD5Low, RefCount, Size) values (?, ?, ?, ?, 1, ?)" + onDup,
				id, userType, MFSDBManager.hi(md5), MFSDBManager.lo(md5), size);
	}

	private long idOf(byte[] md5, int userType) throws IOException {
		UFSRecord r = queryMD5(md5, userType);
		return r == null ? -1 : r.getDocID();
	}

	private int update(String sql, Object... args) throws IOException {
		return MFSDBManager.execUpdate(dbstr, sql, args);
	}

	private List<UFSRecord> query(String where, Object... args) throws IOException {
		// The column order must match the UFSRecord constructor arguments read by index below.
		String sql = "select PhotoID, UserType, RefCount, MD5High, MD5Low, Size from " + table + " where " + where;
		List<UFSRecord> list = new ArrayList<UFSRecord>();
		try (Connection con = DBPoolManager.getConnection(dbstr); PreparedStatement ps = MFSDBManager.prepare(con, sql, args);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next())
				list.add(new UFSRecord(rs.getLong(1), rs.getInt(2), rs.getInt(3), rs.getLong(4), rs.getLong(5), rs.getLong(6)));
			return list;
		} catch (SQLException e) {
			throw new DFSException(DFSException.EC_S_NODEF, e + " ; sql: " + sql, e);
		}
	}
}
