/*
 * Names one disk on a storage node by its integer ip, port and directory, with a power-on flag.
 * equals, hashCode and compareTo read only ip, port and diskDir, so two disks with different flags
 * count as the same. That lets these objects key hash sets and the TreeSet that Bucket builds.
 */
package com.netease.backend.dfs.sn;

import com.netease.backend.sdfs.rpc.DiskInfo;

public class StorageNodeDisk implements Comparable<Object> {
	private int ip;
	private int port;
	private String snName = null;
	private String snPubName = null;
	private String diskDir = null;

	private boolean isPowerOn = false;

	public StorageNodeDisk(DiskInfo disk, boolean currStatus) {
		this(disk);
		isPowerOn = currStatus;
	}

	/**
	 * Takes the host ip and port and the local path from DiskInfo; snName and snPubName stay null
	 * because no shown code assigns them.
	 */
	public StorageNodeDisk(DiskInfo disk) {
		this.ip = disk.getHost().ip;
		this.port = disk.getHost().port;
		this.diskDir = disk.diskLocalPath;
	}

	public StorageNodeDisk() {
	};

	public int getIp() {
		return ip;
	}

	public void setIp(int ip) {
		this.ip = ip;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getSNName() {
		return snName;
	}

	public String getSNPubName() {
		return snPubName;
	}

	public String getSNDir() {
		return diskDir;
	}

	public int getPort() {
		return port;
	}

	public boolean isPowerOn() {
		return isPowerOn;
	}
	
	public void setPowerOn(boolean isPowerOn) {
		this.isPowerOn = isPowerOn;
	}

	@Override
	public int hashCode() {
		// Hashes the joined text, e.g. ip 1, port 2 and dir "/d" give "1:2/d".
		return (ip + ":" + port + diskDir).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		boolean ret = false;

		if (obj != null && obj instanceof StorageNodeDisk) {
			StorageNodeDisk sn = (StorageNodeDisk) obj;
			if (sn.ip == this.ip && sn.port == this.port
					&& this.diskDir.equals(sn.diskDir))
				ret = true;
		}

		return ret;
	}

	@Override
	public String toString() {
		String toString = ip + ":" + port + "/" + diskDir;

		return toString;
	}

	public String getDiskDir() {
		return diskDir;
	}

	public void setDiskDir(String diskDir) {
		this.diskDir = diskDir;
	}

	/**
	 * Orders by ip, then port, then diskDir, subtracting the numeric fields, e.g. ports 80 and 81
	 * on the same ip give -1; two null dirs compare equal.
	 */
	public int compareTo(Object o) {
		StorageNodeDisk f = (StorageNodeDisk) o;
		return this.ip == f.ip ? this.port == f.port ? (this.diskDir != null ? this.diskDir
				.compareTo(f.diskDir)
				: f.diskDir != null ? f.diskDir.compareTo(this.diskDir) : 0)
				: this.port - f.port : this.ip - f.ip;
	}
}
