/*
 * Record type for UFS rows, built through the same six-argument constructor as MFSRecord.
 */
package com.netease.backend.ufs;

import com.netease.backend.mfs.MFSRecord;

/**
 * UFS图片记录，计数为-10000表示记录不存在
 */
public class UFSRecord extends MFSRecord {
	public UFSRecord(long docID, int userType, int count, long md5h, long md5l, long size) {
		super(docID, userType, count, md5h, md5l, size);
	}
}
