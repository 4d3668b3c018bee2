package com.netease.backend.db.common.enumeration;

/** 比较运算类型 */
public enum ComparisonType {
	EQUAL, NOT_EQUAL, GREATER, GREATER_EQUAL, SMALLER, SMALLER_EQUAL, IS_NULL, IS_NOT_NULL
}
