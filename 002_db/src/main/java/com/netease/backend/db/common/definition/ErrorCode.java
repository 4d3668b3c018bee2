/*
 * Maps vendor error codes of each node type into the categories named by the constants. contains
 * chooses the Oracle table for Oracle and the MySQL table for every other value, including null.
 * It then checks that the category is a row that exists and is filled, and scans that row for the
 * code. For example, contains(MySQL, DEAD_LOCK, 1213) is true, while contains(Oracle, DEAD_LOCK,
 * 1213) is false.
 */
package com.netease.backend.db.common.definition;

/**
 * 各类数据库节点的错误码分类。
 */
public class ErrorCode {
	/** 认证失败、权限不足 */
	public static final int AUTH_ERROR = 6;
	/** 主键/唯一键冲突 */
	public static final int DUPLICATE_KEY = 7;
	/** 死锁 */
	public static final int DEAD_LOCK = 8;
	/** 锁等待超时 */
	public static final int LOCK_TIMEOUT = 9;

	/**
	 * Ten rows, so the category indexes 6 to 9 fit; rows 0 to 5 stay null and always answer false.
	 */
	private static final int[][] MYSQL = new int[10][];
	private static final int[][] ORACLE = new int[10][];
	static {
		MYSQL[AUTH_ERROR] = new int[] { 1044, 1045, 1142, 1227 };
		MYSQL[DUPLICATE_KEY] = new int[] { 1022, 1062, 1586 };
		MYSQL[DEAD_LOCK] = new int[] { 1213 };
		MYSQL[LOCK_TIMEOUT] = new int[] { 1205 };
		ORACLE[AUTH_ERROR] = new int[] { 1017, 1031, 1045, 28000 };
		ORACLE[DUPLICATE_KEY] = new int[] { 1 };
		ORACLE[DEAD_LOCK] = new int[] { 60 };
		ORACLE[LOCK_TIMEOUT] = new int[] { 54, 30006 };
	}

	/** 判断错误码 code 是否属于 type 类型节点的 category 类错误 */
	public static boolean contains(DbnType type, int category, int code) {
		int[][] table = type == DbnType.Oracle ? ORACLE : MYSQL;
		// An out-of-range category such as -1 or 10, or an unfilled row, returns false instead of
		// throwing.
		if (category < 0 || category >= table.length || table[category] == null)
			return false;
		for (int c : table[category])
			if (c == code)
				return true;
		return false;
	}
}
