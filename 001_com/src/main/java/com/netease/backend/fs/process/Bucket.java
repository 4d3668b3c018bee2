/*
 * Holds the storage-node array of one bucket for DFSMap lookups.
 */
package com.netease.backend.fs.process;

public class Bucket {

	private SN[] sns;

	public Bucket(short bid, SN[] sns) {
		this.sns = sns;
	}

	public SN[] getSns() {
		return sns;
	}

}
