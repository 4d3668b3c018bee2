/*
 * Maps a JDBC URL prefix to a node type, checked case-insensitively.
 */
package com.netease.backend.db.common.utils;

import com.netease.backend.db.common.definition.DbnType;

public class SQLCommonUtils {
	/** 由 JDBC URL 判断数据库节点类型，不认识时返回 null */
	public static DbnType getDbnTypeByUrl(String url) {
		if (url == null)
			return null;
		// Lowercasing lets JDBC:MySQL: match too; MariaDB URLs count as MySQL.
		String u = url.toLowerCase();
		if (u.startsWith("jdbc:mysql:") || u.startsWith("jdbc:mariadb:"))
			return DbnType.MySQL;
		if (u.startsWith("jdbc:oracle:"))
			return DbnType.Oracle;
		return null;
	}
}
