package com.netease.backend.db.common.enumeration;

/** LIKE 类比较的类型 */
public enum ComparisonLikeType {
	LIKE, RLIKE
}
