/*
 * Carries one document's identity and lookup results: its id, whether a file with the same MD5
 * already exists, user type, overdue flag, size, expiry time and the MD5 split into two longs. The
 * fields are public and are also reachable through plain accessors.
 */
package com.netease.backend.mfs;

public class DocID {
	public long docId = 0;
	public boolean isMd5Exist; // file with same md5 found
	/**
	 * Stays -1 when the two-argument constructor is used.
	 */
	public int userType = -1;
	public boolean overDue = false;
	public long size = 0;
	/**
	 * High and low 64-bit halves of the MD5; both are 0 until their setters are called.
	 */
	private long md5High;
	private long md5Low;
	public boolean isOverDue() {
		return overDue;
	}

	public void setOverDue(boolean overDue) {
		this.overDue = overDue;
	}
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getExpirytime() {
		return expirytime;
	}

	public void setExpirytime(long expirytime) {
		this.expirytime = expirytime;
	}
	/**
	 * Defaults to -1; only setExpirytime or direct field access changes it.
	 */
	public long expirytime = -1;
	
	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public DocID(long docId, boolean isSameMd5, int userType) {
		this.docId = docId;
		this.isMd5Exist = isSameMd5;
		this.userType = userType;
	}

	DocID(long docId, boolean sameMd5) {
		this.docId = docId;
		this.isMd5Exist = sameMd5;
	}

	public long getDocId() {
		return docId;
	}

	public void setDocId(long docId) {
		this.docId = docId;
	}

	public boolean isMd5Exist() {
		return isMd5Exist;
	}

	public void setMd5Exist(boolean isMd5Exist) {
		this.isMd5Exist = isMd5Exist;
	}

	public long getMd5High() {
		return md5High;
	}

	public void setMd5High(long md5High) {
		this.md5High = md5High;
	}

	public long getMd5Low() {
		return md5Low;
	}

	public void setMd5Low(long md5Low) {
		this.md5Low = md5Low;
	}
}
