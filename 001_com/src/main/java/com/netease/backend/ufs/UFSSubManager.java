package com.netease.backend.ufs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.util.DfsLogFactory;

import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Keeps a database record for each stored file next to the DFS copy. The record holds a reference
 * count per user type and the MD5 used to find duplicate content.
 */
public class UFSSubManager extends UFSManager {

	private final Logger logger = DfsLogFactory.getLogger(UFSSubManager.class);

	/**
	 * inc ref count of docID by user type
	 * 
	 * @param docID
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public boolean incFileRefUserType(long docID, int userType)
			throws IOException {
		// A result of 0 means no record matched. That case is thrown as an IOException, so this
		// method never returns false.
		int result = DDBSubManager.incIDRefByUserType(docID, userType);
		if (result == 0) {
			throw new IOException("record not found!");
		}
		return true;
	}

	/**
	 * add docID to current user
	 * 
	 * @param docID
	 * @param count
	 * @return
	 * @throws IOException
	 */
	public boolean incFileRef(long docID, int count, int userType)
			throws IOException {
		boolean result = DDBSubManager.incIDRef(docID, count, userType);
		return result;
	}

	/**
	 * batch inc ref count of ids
	 * 
	 * @param docIDs
	 * @param count
	 * @return
	 * @throws IOException
	 */
	public boolean incFileRef(Collection<Long> docIDs, int count,
			int userType) throws IOException {
		DDBSubManager.incIDRef(docIDs, count, userType);
		return true;
	}

	@Override
	public long insertFile(UFSStream fs) throws Exception {

		byte[] md5 = fs.getMD5();
		// The content is written to DFS before the record is inserted. If the record insert
		// throws, the new copy is force-deleted first, so no file is left without a record.
		long docid = super.insertDFsFile(fs);
		long rid = -1;
		try {
			rid = DDBSubManager.insertPhotoRecord_onDuplicatekey(docid, md5,
					(int) fs.getSize(), fs.getUserType());
		} catch (Exception e) {
			super.deleteFileForce(docid);
			throw e;
		}
		// A different id back means a record with the same MD5 already existed. The new copy is a
		// duplicate and is removed, and the caller gets the existing id.
		if (docid != rid) {
			super.deleteFileForce(docid);

		}
		return rid;
	}

	/**
	 * insert ufs file with "unduplicate"
	 * if param "unduplicate" is true, need insert into db
	 * 
	 * @param fs
	 * @param unduplicate
	 * @return
	 * @throws Exception
	 */
	@Override
	public long insertFile(UFSStream fs, boolean unduplicate) throws Exception {

		// With unduplicate false, no record is written and no duplicate check happens.
		if (!unduplicate)
			return super.insertDFsFile(fs);
		byte[] md5 = fs.getMD5();
		long docid = super.insertDFsFile(fs);
		long rid = -1;
		try {
			rid = DDBSubManager.insertPhotoRecord_onDuplicatekey(docid, md5,
					(int) fs.getSize(), fs.getUserType());
		} catch (Exception e) {
			super.deleteFileForce(docid);
			throw e;
		}
		if (docid != rid) {
			super.deleteFileForce(docid);

		} else {
			// 更新访问时间
			super.touchFile(docid);
		}
		return rid;
	}

	/**
	 * delete ufs file with reference delete and CAS operation
	 * 
	 * @param docID
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public boolean deleteFile(long docID, int userType) throws IOException {
		boolean code = false;
		// decPhotoRef returns the count after decrementing. A count of 1 or more means the file is
		// still referenced and is kept. A count of 0 means the last reference is gone. Negative
		// values are error codes.
		UFSRecord record = DDBSubManager.decPhotoRef(docID, userType);
		if (record.getCount() >= 1) {
			code = true;
		} else if (record.getCount() == 0) {
			code = true;
			boolean result = false;
			try {
				// If the existence check fails, the file is treated as absent. The record then
				// stays, and the method still returns true.
				result = super.existId(docID);
			} catch (IOException ex) {
				ex.printStackTrace();
				result = false;
			}
			if (result) {
				try {
					// The MD5 high part is passed so the delete only succeeds if the record is
					// unchanged. Only status 1 lets the DFS file be removed.
					int delete_status = DDBSubManager.deletePhotoRecord(docID,
							record.getMd5High(), userType);
					if (delete_status == 1) {
						code = super.deleteDfsFile(docID);
					} else {
						logger.warn("Record: " + docID
								+ " is modified by other thread whiling deleting!!!");
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			int count = record.getCount();
			// -10000: 记录在ufs数据库中不存在
			if (count != -10000)
				throw new IOException("文件删除中发生未知错误");
			// 如果文件在ufs中不存在,直接删除
			logger.warn("文件记录在ufs数据库中不存在,尝试直接从ufs删除");
			code = deleteActualFile(docID, userType);
		}
		return code;
	}

	public boolean deleteActualFile(long docID, int userType) throws IOException {
		Long ref = checkURLFile(docID);
		// When the id points to a different stored id, this copy is removed. The reference on the
		// target is then released through deleteFile, which may come back here.
		if (ref != null && ref != docID) {
			try {
				super.deleteFileForce(docID);
			} catch (DFSException ex) {
				ex.printStackTrace();
			}
			return deleteFile(ref, userType);
		}
		return super.deleteFileForce(docID);
	}
	
	/**
	 * 谨慎使用
	 * 强制删除ufs中记录
	 * 不考虑引用删除
	 * 
	 * @param docID
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public boolean forceDelDoc(long docID, int userType) throws IOException {
		boolean code = false;
		// Result 1 (record removed) and 0 (no record) both force-delete the DFS file. Any other
		// value throws before anything is deleted.
		int result = DDBSubManager.forceDelPhotoRecord(docID, userType);
		if (result == 1) {
			code = super.deleteFileForce(docID);
		} else if (result == 0) {
			// 如果文件在ufs中不存在,直接删除
			logger.warn("文件记录在dfs数据库中不存在,尝试直接从dfs删除");
			code = super.deleteFileForce(docID);
		} else {
			throw new IOException("文件删除中发生未知错误");
		}
		return code;
	}
	
	/**
	 * 强制删除ufs数据库中的记录
	 * 
	 * @param docID
	 * @param userType
	 * @throws IOException
	 */
	public void forceDelDocRecord(long docID, int userType) throws IOException {
		DDBSubManager.forceDelPhotoRecord(docID, userType);
	}

	/**
	 * get ufs doc reference count
	 * 
	 * @param docID
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public int getDocRef(long docID, int userType) throws IOException {
		UFSRecord record = DDBSubManager.queryPhotoID(docID, userType);
		return record.getCount();
	}

	/**
	 * get the ufs record by ufs docid
	 * 
	 * @param docID
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public UFSRecord queryDocId(long docID, int userType) throws IOException {
		UFSRecord record = DDBSubManager.queryPhotoID(docID, userType);
		return record;
	}

	/**
	 * find ufs record by ufs doc md5
	 * 
	 * @param md5
	 * @param userType
	 * @return
	 * @throws IOException
	 */
	public UFSRecord queryMd5(byte[] md5, int userType) throws IOException {
		// Only a raw 16-byte digest is accepted.
		if (md5.length != 16)
			throw new IOException("MD5 byte is invalid!");
		UFSRecord record = DDBSubManager.queryMD5(md5, userType);
		return record;
	}

	@Override
	@Deprecated
	public long insertFile(long docid, UFSStream fs) throws Exception {
		// insert file with reference add and CAS operation
		if (docid == -1)
			throw new DFSException(1007, "非法文档号!");
		fs.getMD5();
		// The explicit id must come back unchanged, otherwise the upload counts as failed (1017).
		// A different id from the record insert means the content already existed, so this copy is
		// dropped.
		long storedId = super.insertDfsFile(docid, fs);
		// UPDATE DDB
		if (storedId == docid) {
			try {
				storedId = DDBSubManager.tryInsertPhotoRecord(docid,
						fs.getMD5(), (int) fs.getSize(), fs.getUserType());
				if (storedId != docid)
					super.deleteFileForce(docid);
			} catch (Exception ex) {
				super.deleteFileForce(docid);
				throw ex;
			}
		} else {
			throw new DFSException(1017, "文件上传失败!");
		}
		return storedId;
	}

	/**
	 * 使用指定的docid插入到dfs, 数据库记录插入失败时忽略
	 * 
	 * @param docid
	 * @param fs
	 * @param userType
	 * @throws Exception
	 */
	public long forceInsertFile(long docid, UFSStream fs, int userType)
			throws Exception {
		// insert file with reference add and CAS operation
		if (docid == -1)
			throw new DFSException(1007, "非法文档号!");

		long storedId = super.insertDfsFile(docid, fs);
		// UPDATE DDB
		if (storedId == docid) {
			try {
				// Record insert errors are swallowed. The DFS file stays, and docid is returned.
				storedId = DDBSubManager.tryInsertPhotoRecord(docid,
						fs.getMD5(), (int) fs.getSize(), userType);
			} catch (Exception ex) {
				// 忽略数据库记录插入失败
			}
		} else {
			throw new DFSException(1017, "文件上传失败!");
		}
		return storedId;
	}
}
