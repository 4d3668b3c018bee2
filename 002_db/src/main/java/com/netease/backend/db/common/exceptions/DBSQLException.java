package com.netease.backend.db.common.exceptions;

import java.sql.SQLException;

/** DDB 自身（而非数据库节点）检查出的 SQL 错误 */
public class DBSQLException extends SQLException {
	private static final long serialVersionUID = 1L;
}
