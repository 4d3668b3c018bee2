/*
 * Pool resource wrapping a NodeConnection, plus an untyped slot where ConnResManager stores the
 * sub pool's generation.
 */
package com.netease.backend.db.exec.conn;

import com.netease.pool.Pool;
import com.netease.pool.Resource;

public class ConnRes extends Resource<NodeConnection> {
	private Object userData;

	public ConnRes(String name, NodeConnection v, Pool<?, ?> pool) {
		super(name, v, pool);
	}

	public void setUserData(Object ud) {
		this.userData = ud;
	}

	public Object getUserData() {
		return userData;
	}
}
