/*
 * Value holder for one stored document: id, user type, a count, MD5 halves, size and expiry time.
 * The id and MD5 are fixed by the constructor, while count, user type, size and expiry can be
 * changed later.
 */
package com.netease.backend.mfs;

public class MFSRecord {
	private long docID = -1;
	private int count = 0;
	private long md5High;
	public MFSRecord(long docID, int userType, int count, long md5h,
			long md5l, long size) {
		super();
		this.docID = docID;
		this.userType = userType;
		this.count = count;
		this.md5High = md5h;
		this.md5Low = md5l;
		this.size = size;
	}

	public long getDocID() {
		return docID;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public long getMd5High() {
		return md5High;
	}
	public long getMd5Low() {
		return md5Low;
	}
	public long getSize() {
		return size;
	}
	public long getExpiredtime() {
		return expiredtime;
	}

	public void setExpiredtime(long expiredtime) {
		this.expiredtime = expiredtime;
	}

	private long md5Low;
	private long size = 0;
	private int userType = 0;
	/**
	 * Not set by the constructor, so it stays -1 until setExpiredtime is called.
	 */
	private long expiredtime = -1;
	public void setSize(long size) {
		this.size = size;
	}
	
}
