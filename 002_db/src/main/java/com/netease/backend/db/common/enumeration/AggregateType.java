package com.netease.backend.db.common.enumeration;

/** 聚集函数类型 */
public enum AggregateType {
	COUNT_ALL, COUNT, SUM, AVG, MAX, MIN
}
