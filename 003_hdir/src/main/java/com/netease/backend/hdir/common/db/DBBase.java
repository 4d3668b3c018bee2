/*
 * Gives database-manager subclasses close helpers that tolerate null, log a warning and swallow
 * SQLException. It also declares index-query entry points that by default reject the call with an
 * HDirException carrying code 415; a subclass has to override them.
 */
package com.netease.backend.hdir.common.db;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDField;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 数据库管理类的基类: 关闭资源, 以及索引库的查询接口(由DBManager实现)
 */
public abstract class DBBase {
	private static final Logger logger = Logger.getLogger(DBBase.class);

	/**
	 * Each close helper handles only its own resource, so a failure closing one does not stop the
	 * caller from closing the next; null means nothing was opened.
	 */
	protected void closeConnection(Connection connection) {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			logger.warn("close connection failed.", e);
		}
	}

	protected void closeStatement(Statement statement) {
		try {
			if (statement != null)
				statement.close();
		} catch (SQLException e) {
			logger.warn("close statement failed.", e);
		}
	}

	protected void closePreparedStatement(PreparedStatement ps) {
		// PreparedStatement is a Statement, so it takes the same close path and logs the same
		// warning.
		closeStatement(ps);
	}

	protected void closeResultSet(ResultSet rs) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
			logger.warn("close result set failed.", e);
		}
	}

	public long getIndexCount(String appName) throws HDirException {
		throw new HDirException("index count is not supported here.", 415);
	}

	public DocumentResultSet getResult(String appName) throws HDirException {
		throw new HDirException("query is not supported here.", 415);
	}

	public DocumentResultSet getResult(String appName, HDField key) throws HDirException {
		throw new HDirException("query is not supported here.", 415);
	}

	/**
	 * Varargs overload; a call passing a single HDField binds to the one-key overload above, not
	 * to this one.
	 */
	public DocumentResultSet getResult(String appName, HDField... fields) throws HDirException {
		throw new HDirException("query is not supported here.", 415);
	}
}
