/*
 * The statement kinds used for routing decisions and per-bucket counting.
 */
package com.netease.backend.db.common.enumeration;

/** SQL 语句类型 */
public enum SQLType {
	SELECT, INSERT, UPDATE, DELETE, STOREDPROCEDURE, OTHER
}
