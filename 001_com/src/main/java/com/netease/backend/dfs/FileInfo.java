/*
 * Value holder for one stored file's id, time, size, MD5 and extension name, all set by the
 * constructor. Afterwards only the MD5 and extension can change; DFSManager reads the extension
 * suffix to decide id reuse.
 */
package com.netease.backend.dfs;

public class FileInfo {
	private long docId;
	private long FileTime;
	private long FileSize;
	private String md5;
	private String extName;

	public FileInfo(long docId, long FileTime, long FileSize, String md5, String extName) {
		this.docId = docId;
		this.FileTime = FileTime;
		this.FileSize = FileSize;
		this.extName = extName;
		this.md5 = md5;
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public long getDocId() {
		return docId;
	}

	public long getFileSize() {
		return FileSize;
	}

	public long getFileTime() {
		return FileTime;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
