/*
 * Holds the settings used to open a logical connection: cluster, DDB user, an IP string, execution
 * timeout and debug flag. Two instances are equal when their clusters have the same name, ignoring
 * case.
 */
package com.netease.backend.db.exec;

import com.netease.backend.db.common.management.Cluster;

public class LogicalConnInfo {
	private Cluster cluster;
	private String ddbUser;
    private String lwIp = null;
	private long execTimeout;
	private boolean debug;

	public LogicalConnInfo(Cluster cluster, String ddbUser, String lwIp,
			long execTimeout, boolean debug) {
		this.cluster = cluster;
		this.ddbUser = ddbUser;
		this.lwIp = lwIp;
		this.execTimeout = execTimeout;
		this.debug = debug;
	}

	public String getDdbUser() {
		return ddbUser;
	}

	public long getExecTimeout() {
		return execTimeout;
	}

	public String getLwIp() {
		return lwIp;
	}

	public boolean isDebug() {
		return debug;
	}

	public Cluster getCluster() {
		return cluster;
	}
	
	@Override 
	public boolean equals(Object otherObject) {
		if(this == otherObject) {
			return true;
		}
		
		if(otherObject == null) {
			return false;
		}
		
		if(getClass() != otherObject.getClass()) {
			return false;
		}
		
		LogicalConnInfo other = (LogicalConnInfo)otherObject;
		// Compares only cluster names, so different users, timeouts or debug flags on the same
		// cluster still count as equal.
		return cluster.getName().equalsIgnoreCase(other.cluster.getName());
	}
}
