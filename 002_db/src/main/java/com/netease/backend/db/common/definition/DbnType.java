/*
 * The kinds of database node a code lookup can distinguish.
 */
package com.netease.backend.db.common.definition;

/** 数据库节点类型 */
public enum DbnType {
	MySQL, Oracle
}
