package com.netease.backend.db.common.enumeration;

/** 表达式类型 */
public enum ExpressionType {
	VALUE, COLUMN, PARAMETER, OPERATION, AGGREGATE, SCALARFUNCTION, CONDITION, WILDCARD, SEQUENCE, DEFAULT,
	MULTITUPLES, ORDERBY
}
