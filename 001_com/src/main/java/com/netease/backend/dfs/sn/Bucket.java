/*
 * Holds one bucket's id, type byte, version and the disks that store it. Edits to the disk list
 * are staged: getDiskSet builds a sorted working set from the array, callers change that set, and
 * commitChange writes it back as a new array. StorageNodeDisk.compareTo sets the order and drops
 * duplicates.
 */
package com.netease.backend.dfs.sn;

import java.util.Set;
import java.util.TreeSet;

/**
 * Bucket Description:
 * 客户端的Bucket信息
 */
public class Bucket {

	private int bid;

	private byte type;
	
	private long version;
	
	public static final int TYPE_LEN = 8;
	public static final int TYPE_MASK = 0xFF;
	
	private StorageNodeDisk[] sns;	
	
	private Set<StorageNodeDisk> tmpDiskSet;
	
	public Bucket(int bid, long version, StorageNodeDisk[] sns, byte type) {
		this.bid = bid;
		this.version = version;
		this.sns = sns;
		this.type = type;
	}
	
	public Bucket(int bid, long version, byte type) {
		this.bid = bid;
		this.version = version;
		this.type = type;
	}
	
	/**
	 * Replaces the version and disk array but leaves any uncommitted working set in place.
	 */
	public void reset(long version, StorageNodeDisk[] sns) {
		this.version = version;
		this.sns = sns;
	}
	
	public byte getType() {
		return type;
	}
	
	public long getVersion() {
		return version;
	}
	
	/**
	 * The int argument is widened into the long version field.
	 */
	public void updateVersion(int version) {
		this.version = version;
	}
	
	public int getBucketID() {
		return bid;
	}
	
	public StorageNodeDisk[] getSns() {
		return sns;
	}
	
	public String toString() {
		String toString = bid + ":{";
		
		for(StorageNodeDisk sn : sns)
			toString += "[" + sn.toString() + "]";
		toString += "}";
		
		return toString;
	}
	
	public Set<StorageNodeDisk> getDiskSet() {
		// The set is built only once and the same instance is returned until commitChange clears
		// it.
		if(tmpDiskSet == null) {
			tmpDiskSet = new TreeSet<StorageNodeDisk>();
			if(sns != null)
				for(StorageNodeDisk disk : sns)
					tmpDiskSet.add(disk);
		}
		return tmpDiskSet;
	}
	
	/**
	 * Does nothing unless getDiskSet was called since the last commit; clearing the set makes the
	 * next getDiskSet rebuild from the new array.
	 */
	public void commitChange() {
		if(this.tmpDiskSet == null)
			return;
		sns = new StorageNodeDisk[tmpDiskSet.size()];
		sns = tmpDiskSet.toArray(sns);
		tmpDiskSet = null;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
