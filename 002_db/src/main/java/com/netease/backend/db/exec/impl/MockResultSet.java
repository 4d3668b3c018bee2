/*
 * Passes the given column metadata to DBResultSet; no rows or other state are added here.
 */
package com.netease.backend.db.exec.impl;

import com.netease.backend.db.DBResultSet;
import com.netease.backend.db.result.DBResultSetMetaData;

/**
 * 模拟模式（系统属性 ENABLE_MOCK）下代替节点返回的结果集：有查询各列的元数据，没有行。
 */
public class MockResultSet extends DBResultSet {

	public MockResultSet(DBResultSetMetaData metaData) {
		super(metaData);
	}
}
