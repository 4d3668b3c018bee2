package com.netease.backend.db.sql.parser;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * DB 引擎提取器
 * 
 * @note 提供从表信息中，获得数据库引擎信息的功能
 */
public class DBEngineExtractor {
	/**
	 * 获得数据库引擎信息
	 * 
	 * @param table 表
	 * @return 引擎类型
	 */
	public static DbnType getEngineType(Table table) {
		// Throws NullPointerException if the table, its info or its balance policy is null.
		return table.getTableInfo().getBalancePolicy().getDbnType();
	}

	/**
	 * 获得数据库实例引擎信息集合
	 * 
	 * @param tableList 表的集合
	 * @return 引擎类型序列
	 */
	public static Set<DbnType> getEngineType(List<Table> tableList) {
		// Null or empty input gives null, not an empty set, so callers must check for null.
		if (tableList == null || tableList.size() == 0) {
			return null;
		}
		// EnumSet drops duplicates, so its size is the number of distinct engines; adding a null
		// type throws NullPointerException.
		EnumSet<DbnType> typeSet = EnumSet.noneOf(DbnType.class);
		for (Table table : tableList) {
			typeSet.add(getEngineType(table));
		}
		return typeSet;
	}

	/**
	 * 获得数据库实例引擎信息。单一引擎
	 * 
	 * @param tableList 表的集合
	 * @return 唯一的引擎类型，表集合为空时返回null
	 * @throws SQLException 如果有多个引擎类型，则抛出SQLException
	 */
	public static DbnType getOneEngineType(List<Table> tableList) throws SQLException {
		if (tableList == null || tableList.size() == 0) {
			return null;
		}
		Set<DbnType> typeSet = getEngineType(tableList);
		// The list is known to be non-empty here, so the set has at least one element and next()
		// cannot fail.
		if (typeSet.size() > 1) {
			throw new SQLException("db engine type more than one");
		}
		return typeSet.iterator().next();
	}
}
