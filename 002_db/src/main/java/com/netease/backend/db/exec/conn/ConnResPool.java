/*
 * AutoGCPool bound to one Database, serving both as a per-database top pool and as a per-user sub
 * pool. cancelAll cancels the active statement of each busy connection, then recurses into sub
 * pools, so calling it on a top pool reaches the whole tree.
 */
package com.netease.backend.db.exec.conn;

import com.netease.backend.db.common.schema.Database;
import com.netease.pool.AutoGCPool;
import com.netease.pool.AutoGCPoolSetting;
import com.netease.pool.Pool;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;

public class ConnResPool extends AutoGCPool<ConnRes, CreateConnArg> {
	private Database db;

	public ConnResPool(Pool<ConnRes, CreateConnArg> parent, Database db, String name,
			AutoGCPoolSetting<ConnRes, CreateConnArg> setting) {
		super(parent, name, setting);
		this.db = db;
	}

	public String getUrl() {
		return db.getURL();
	}

	public Database getDb() {
		return db;
	}

	public void cancelAll() {
		Collection<ConnRes> conns = enumrateResources(true, false);
		for (ConnRes connRes : conns) {
			Statement activeStatement = connRes.get().getActiveStatement();
			if (activeStatement != null) {
				try {
					activeStatement.cancel();
				} catch (SQLException e) {
					// A failed cancel is printed and skipped, so the remaining statements are
					// still cancelled.
					e.printStackTrace();
				}
			}
		}
		for (Pool<ConnRes, CreateConnArg> subPool : subPools.values()) {
			((ConnResPool) subPool).cancelAll();
		}
	}
}
