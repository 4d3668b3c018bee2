package com.netease.backend.db.common.enumeration;

/** 条件表达式类型 */
public enum ConditionType {
	AND, OR, COMPARISON, COMPARELIKE
}
