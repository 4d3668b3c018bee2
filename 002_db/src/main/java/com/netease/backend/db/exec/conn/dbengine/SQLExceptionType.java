package com.netease.backend.db.exec.conn.dbengine;

/**
 * NodeConnection marks a connection unhealthy for NON_SQL, DBN_DEAD and CONN_FULL.
 */
public enum SQLExceptionType {
    NON_SQL,
    DBN_DEAD,	// need to re-create connection
    CONN_FULL,	// need to re-create connection
    AUTH_ERROR,    // 授权错误
    OTHER
}
