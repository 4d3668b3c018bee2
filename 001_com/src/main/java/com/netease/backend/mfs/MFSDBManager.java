/*
 * Keeps reference-counted file records, keyed by MD5 and user type, in PhotoMD5, and rows for
 * incomplete uploads in DocIncomplete. It does this with plain JDBC statements on connections that
 * DBPoolManager hands out for dbstr. Every insert and update on PhotoMD5 stamps ModifiedTime with
 * the current millisecond clock. Several writes are followed by idOf to learn which PhotoID holds
 * the MD5, because an on-duplicate insert may keep an existing row. The static helpers execUpdate,
 * prepare, hi and lo are shared with the UFS manager.
 */
package com.netease.backend.mfs;

import com.netease.backend.dfs.DDBManager;
import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.util.DBPoolManager;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.dfs.util.Util;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * MFS的数据库管理类：PhotoMD5表（每个(md5, userType)一条记录，带引用计数）和DocIncomplete表（未完成的分段上传）。
 * RefCount为0且有ExpiredTime的记录是临时文件；无引用且过期时间、修改时间都早于清理时间的记录由clean回收。
 */
public class MFSDBManager extends DDBManager {
	private final Logger logger = DfsLogFactory.getLogger(MFSDBManager.class);

	/**
	 * Column order here must match the positional getters in query(), which read columns 1 to 7 in
	 * this order into an MFSRecord.
	 */
	private static final String COLS = "select PhotoID, UserType, RefCount, MD5High, MD5Low, Size, ExpiredTime from PhotoMD5 where ";
	/** 过期条件，queryOutdatedFiles与cleanRecord共用 */
	private static final String OUTDATED = " RefCount<=0 and ExpiredTime<? and ModifiedTime<?";
	private static final String INCOMPLETE_OUTDATED = " ExpiredTime<? and ModifiedTime<?";

	/**
	 * dbstr and ddbVersion are fields of DDBManager; dbstr is the pool key that every statement
	 * here passes to DBPoolManager.
	 */
	public MFSDBManager(String ddburl, float ddbVersion) {
		super();
		this.dbstr = ddburl;
		this.ddbVersion = ddbVersion;
	}

	public int incIDRef(long id) throws IOException {
		// Returns the affected row count, so 0 means no record has this id.
		return update("update PhotoMD5 set RefCount=RefCount+1, ModifiedTime=? where PhotoID=?", now(), id);
	}

	public boolean incIDRef(long id, int count) throws IOException {
		return update("update PhotoMD5 set RefCount=RefCount+?, ModifiedTime=? where PhotoID=?", count, now(), id) > 0;
	}

	/** @return 记录的id，-1表示没有此md5的记录 */
	public long incPhotoRef(int userType, byte[] md5) throws IOException {
		// The increment runs first and the lookup second; when no row matches the MD5 and user
		// type, the method returns -1 without querying.
		if (update("update PhotoMD5 set RefCount=RefCount+1, ModifiedTime=? where MD5High=? and MD5Low=? and UserType=?",
				now(), hi(md5), lo(md5), userType) == 0)
			return -1;
		return idOf("PhotoMD5", md5, userType);
	}

	public void insertPhotoRecord4Temp(long id, int userType, byte[] md5, long size, long expiredTime) throws IOException {
		// RefCount 0 with an expiry marks a temporary record, which the outdated queries can later
		// pick up.
		insert(id, userType, md5, 0, size, expiredTime, "");
	}

	public void insertPhotoRecord(long id, int userType, byte[] md5, int size) throws IOException {
		// RefCount 1 and ExpiredTime -1 make a permanent record that the outdated conditions never
		// select while it is referenced.
		insert(id, userType, md5, 1, size, -1, "");
	}

	/** @return 存储的id，md5已存在时为已有记录的id */
	public long insertPhotoRecord4Temp_ondup(long id, int userType, byte[] md5, long size, long expiredTime)
			throws IOException {
		// On a duplicate key the stored row keeps the later of its old and new expiry, and the id
		// passed in is not stored, which is why the caller gets the id from idOf.
		insert(id, userType, md5, 0, size, expiredTime,
				" on duplicate key update ExpiredTime=greatest(ExpiredTime, values(ExpiredTime)), ModifiedTime=values(ModifiedTime)");
		return idOf("PhotoMD5", md5, userType);
	}

	/** @return 存储的id，md5已存在时为已有记录的id（引用计数加一） */
	public long insertPhotoRecord_ondup(long id, int userType, byte[] md5, long size) throws IOException {
		// On a duplicate the existing row gains a reference instead of a new row being created, so
		// the returned id can differ from id.
		insert(id, userType, md5, 1, size, -1,
				" on duplicate key update RefCount=RefCount+1, ModifiedTime=values(ModifiedTime)");
		return idOf("PhotoMD5", md5, userType);
	}

	/** @return 减计数后的记录，计数为-10000表示记录不存在 */
	public MFSRecord decPhotoRef(long id) throws IOException {
		// The RefCount>0 guard keeps the count from going below zero; the follow-up query returns
		// the -10000 marker when the id has no row.
		update("update PhotoMD5 set RefCount=RefCount-1, ModifiedTime=? where PhotoID=? and RefCount>0", now(), id);
		return queryPhotoID(id);
	}

	/** 只删除仍无引用且未过期保留的记录 @return 1 删除成功 */
	public int deletePhotoRecord(long id, long md5High) throws IOException {
		// A record whose ExpiredTime is still in the future survives, so a temporary file within
		// its retention is not deleted; the return is 1 on success and 0 otherwise.
		return update("delete from PhotoMD5 where PhotoID=? and MD5High=? and RefCount<=0 and ExpiredTime<?", id, md5High, now());
	}

	public int forceDelPhotoRecord(long id) throws IOException {
		return update("delete from PhotoMD5 where PhotoID=?", id);
	}

	/** @return 记录，不存在时计数为-10000 */
	public MFSRecord queryPhotoID(long id) throws IOException {
		MFSRecord r = queryPhotoIDWithoutCount(id);
		// The placeholder record carries the asked-for id, user type -1 and count -10000, so
		// callers can test the count instead of null.
		return r != null ? r : new MFSRecord(id, -1, -10000, 0, 0, 0);
	}

	/** @return 记录，不存在时为null */
	public MFSRecord queryPhotoIDWithoutCount(long id) throws IOException {
		List<MFSRecord> list = query(COLS + "PhotoID=?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	public ArrayList<MFSRecord> queryMD5(byte[] md5) throws IOException {
		// Unlike the other MD5 lookups this one ignores user type and may return several rows,
		// ordered by PhotoID.
		return query(COLS + "MD5High=? and MD5Low=? order by PhotoID", hi(md5), lo(md5));
	}

	public int insertInComplete(long id, int userType, byte[] md5, long totalSize) throws IOException {
		// The incomplete row starts with ExpiredTime -1, and only updateIncompleteFileExpiredTime
		// later sets a real expiry.
		return update("insert into DocIncomplete (PhotoID, UserType, MD5High, MD5Low, TotalSize, ExpiredTime, ModifiedTime)"
				+ " values (?, ?, ?, ?, ?, -1, ?)", id, userType, hi(md5), lo(md5), totalSize, now());
	}

	public int deleteInComplete(long id) throws IOException {
		return update("delete from DocIncomplete where PhotoID=?", id);
	}

	public int deleteInComplete(long id, long md5high) throws IOException {
		return update("delete from DocIncomplete where PhotoID=? and MD5High=?", id, md5high);
	}

	/** 未完成文件的存储级别即其过期时间 */
	public long updateFileLevel(byte[] md5, int userType, long newExpiredTime) throws IOException {
		return updateIncompleteFileExpiredTime(md5, userType, newExpiredTime);
	}

	public int tryChangeRecord(byte[] md5, long userType, long newExpiredTime) throws IOException {
		// Returns the number of matched rows, so 0 means no record for this MD5 and user type.
		return update("update PhotoMD5 set ExpiredTime=?, ModifiedTime=? where MD5High=? and MD5Low=? and UserType=?",
				newExpiredTime, now(), hi(md5), lo(md5), userType);
	}

	public long updateExpiredTime(byte[] md5, int userType, long newExpiredTime) throws IOException {
		return updateExpiredTimeAndGetId(md5, userType, newExpiredTime);
	}

	/** @return 记录的id，-1表示没有；newExpiredTime为-1时不改变过期时间 */
	public long updateExpiredTimeAndGetId(byte[] md5, int userType, long newExpiredTime) throws IOException {
		// newExpiredTime is bound twice for if(?=-1, ExpiredTime, ?): passing -1 keeps the stored
		// expiry and only refreshes ModifiedTime, while passing 5000 sets the expiry to 5000.
		if (update("update PhotoMD5 set ExpiredTime=if(?=-1, ExpiredTime, ?), ModifiedTime=? where MD5High=? and MD5Low=? and UserType=?",
				newExpiredTime, newExpiredTime, now(), hi(md5), lo(md5), userType) == 0)
			return -1;
		return idOf("PhotoMD5", md5, userType);
	}

	public long updateIncompleteFileExpiredTime(byte[] md5, int userType, long newExpiredTime) throws IOException {
		if (update("update DocIncomplete set ExpiredTime=if(?=-1, ExpiredTime, ?), ModifiedTime=? where MD5High=? and MD5Low=? and UserType=?",
				newExpiredTime, newExpiredTime, now(), hi(md5), lo(md5), userType) == 0)
			return -1;
		return idOf("DocIncomplete", md5, userType);
	}

	public long updateIncompleteFileExpiredTime(long id, long newExpiredTime) throws IOException {
		// This overload returns the given id itself on success instead of looking it up, and -1
		// when no row has that id.
		return update("update DocIncomplete set ExpiredTime=if(?=-1, ExpiredTime, ?), ModifiedTime=? where PhotoID=?",
				newExpiredTime, newExpiredTime, now(), id) == 0 ? -1 : id;
	}

	/** 更新修改时间，md5为null时只按id */
	public int refreshModifiedTime(long id, byte[] md5) throws IOException {
		// With md5 null the match is by id alone; otherwise the id and the full MD5 must both
		// match.
		if (md5 == null)
			return update("update PhotoMD5 set ModifiedTime=? where PhotoID=?", now(), id);
		return update("update PhotoMD5 set ModifiedTime=? where PhotoID=? and MD5High=? and MD5Low=?", now(), id, hi(md5), lo(md5));
	}

	/**
	 * 为复制出的文件newId建立记录
	 * @param expiredTime -10 沿用源记录的级别和过期时间；大于0 为临时文件；否则为永久文件
	 */
	public void copyPhotoRecord(long srcId, byte[] md5, long newId, int storageType, int userType, long expiredTime)
			throws IOException {
		MFSRecord src = queryPhotoIDWithoutCount(srcId);
		if (src == null)
			throw new DFSException(DFSException.EC_S_NODEF, "no md5 record of " + srcId);
		// Examples: with expiredTime -10 and a source count of 0, temp is true and exp is the
		// source's expiry. With expiredTime 5000, temp is true and exp is 5000. With expiredTime
		// 0, the copy is permanent with count 1 and exp -1.
		boolean temp = expiredTime == -10 ? src.getCount() <= 0 : expiredTime > 0;
		long exp = !temp ? -1 : expiredTime == -10 ? src.getExpiredtime() : expiredTime;
		// Size always comes from the source record; the MD5 comes from the source when md5 is
		// null, and the new row uses the given userType.
		update("insert into PhotoMD5 (PhotoID, UserType, MD5High, MD5Low, RefCount, Size, ExpiredTime, ModifiedTime)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)", newId, userType, md5 == null ? src.getMd5High() : hi(md5),
				md5 == null ? src.getMd5Low() : lo(md5), temp ? 0 : 1, src.getSize(), exp, now());
	}

	@Override
	public List<Long> queryOutdatedFiles(long time) {
		// Returns at most 10000 ids per call, and an empty list if the query fails.
		return ids("select PhotoID from PhotoMD5 where" + OUTDATED + " limit 10000", time);
	}

	public boolean cleanRecord(long id, long time, long[] sizeAcc) {
		return clean("PhotoMD5", "Size", OUTDATED, id, time, sizeAcc);
	}

	public List<Long> queryOutdatedIncompleteFiles(long time) {
		return ids("select PhotoID from DocIncomplete where" + INCOMPLETE_OUTDATED + " limit 10000", time);
	}

	public boolean cleanIncompleteRecord(long id, long time, long[] sizeAcc) {
		return clean("DocIncomplete", "TotalSize", INCOMPLETE_OUTDATED, id, time, sizeAcc);
	}

	private boolean clean(String table, String sizeCol, String cond, long id, long time, long[] sizeAcc) {
		try {
			// The size is read and the row deleted under the same condition, so a record that
			// gained a reference or was refreshed since it was listed is skipped and false is
			// returned.
			List<Long> size = longs("select " + sizeCol + " from " + table + " where PhotoID=? and" + cond, id, time, time);
			if (size.isEmpty() || update("delete from " + table + " where PhotoID=? and" + cond, id, time, time) == 0)
				return false;
			// sizeAcc needs at least one element; only a successful delete adds to it, so it
			// totals the bytes of the records that were actually removed.
			sizeAcc[0] += size.get(0);
			return true;
		} catch (IOException e) {
			// Database errors are logged and reported as false, so a failed record does not stop a
			// caller that loops over many ids.
			logger.error("clean record " + id + " of " + table, e);
			return false;
		}
	}

	private List<Long> ids(String sql, long time) {
		try {
			return longs(sql, time, time);
		} catch (IOException e) {
			logger.error("query outdated: " + sql, e);
			return new ArrayList<Long>();
		}
	}

	private void insert(long id, int userType, byte[] md5, int count, long size, long expiredTime, String onDup)
			throws IOException {
		update("insert into PhotoMD5 (PhotoID, UserType, MD5High, MD5Low, RefCount, Size, ExpiredTime, ModifiedTime)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?)" + onDup, id, userType, hi(md5), lo(md5), count, size, expiredTime, now());
	}

	private long idOf(String table, byte[] md5, int userType) throws IOException {
		// If several rows match, the first one the database returns is used.
		List<Long> l = longs("select PhotoID from " + table + " where MD5High=? and MD5Low=? and UserType=?", hi(md5), lo(md5), userType);
		return l.isEmpty() ? -1 : l.get(0);
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	/** md5的高8字节（UFSDBManager也用） */
	public static long hi(byte[] md5) {
		// Reads md5[0..7] big-endian; md5 must hold at least 16 bytes for lo() to work as well.
		return Util.bytes2long(md5, 0, 8);
	}

	/** md5的低8字节（UFSDBManager也用） */
	public static long lo(byte[] md5) {
		return Util.bytes2long(md5, 8, 8);
	}

	private int update(String sql, Object... args) throws IOException {
		return execUpdate(dbstr, sql, args);
	}

	/** 在dbstr的连接上执行一条更新语句（UFSDBManager也用） */
	public static int execUpdate(String dbstr, String sql, Object... args) throws IOException {
		// try-with-resources closes the statement and connection on every path, and an
		// SQLException is rethrown as a DFSException whose message includes the SQL text.
		try (Connection con = DBPoolManager.getConnection(dbstr); PreparedStatement ps = prepare(con, sql, args)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new DFSException(DFSException.EC_S_NODEF, e + " ; sql: " + sql, e);
		}
	}

	private List<Long> longs(String sql, Object... args) throws IOException {
		List<Long> list = new ArrayList<Long>();
		try (Connection con = DBPoolManager.getConnection(dbstr); PreparedStatement ps = prepare(con, sql, args);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next())
				list.add(rs.getLong(1));
			return list;
		} catch (SQLException e) {
			throw new DFSException(DFSException.EC_S_NODEF, e + " ; sql: " + sql, e);
		}
	}

	private ArrayList<MFSRecord> query(String sql, Object... args) throws IOException {
		ArrayList<MFSRecord> list = new ArrayList<MFSRecord>();
		try (Connection con = DBPoolManager.getConnection(dbstr); PreparedStatement ps = prepare(con, sql, args);
				ResultSet rs = ps.executeQuery()) {
			while (rs.next()) {
				// The constructor takes id, user type, count, the two MD5 halves and size; the
				// expiry is set afterwards because the constructor has no parameter for it.
				MFSRecord r = new MFSRecord(rs.getLong(1), rs.getInt(2), rs.getInt(3), rs.getLong(4), rs.getLong(5), rs.getLong(6));
				r.setExpiredtime(rs.getLong(7));
				list.add(r);
			}
			return list;
		} catch (SQLException e) {
			throw new DFSException(DFSException.EC_S_NODEF, e + " ; sql: " + sql, e);
		}
	}

	/** 按顺序绑定参数（UFSDBManager也用） */
	public static PreparedStatement prepare(Connection con, String sql, Object... args) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		return ps;
	}
}
