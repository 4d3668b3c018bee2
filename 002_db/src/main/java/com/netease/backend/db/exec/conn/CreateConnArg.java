/*
 * Arguments a sub pool hands to ConnResFactory: cluster, DDB user name, target database and
 * whether the connection is XA. getUrl reads the URL from the Database on each call.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.schema.Database;

public class CreateConnArg {
	private Cluster cluster;
	private String ddbUser;
	private Database db;
	private boolean isXA;

	public CreateConnArg(Cluster cluster, String ddbUser, Database db, boolean isXA) {
		this.cluster = cluster;
		this.ddbUser = ddbUser;
		this.db = db;
		this.isXA = isXA;
	}

	public String getDdbUser() {
		return ddbUser;
	}

	public boolean isXA() {
		return isXA;
	}

	public String getUrl() {
		return db.getURL();
	}

	public Database getDb() {
		return db;
	}

	public Cluster getCluster() {
		return cluster;
	}
}
