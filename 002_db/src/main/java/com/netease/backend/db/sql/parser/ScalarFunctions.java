/*
 * Decides whether a function name is a built-in scalar function and whether a call to it takes
 * parentheses. It does this by asking the MySQL and Oracle lookup tables, either both at once or
 * only the one for a given engine type.
 */
package com.netease.backend.db.sql.parser;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.parser.dbengine.ScalarFunctionsMySQL;
import com.netease.backend.db.sql.parser.dbengine.ScalarFunctionsOracle;

/**
 * 数据库内建函数提取
 *
 */
public class ScalarFunctions {
	/**
	 * 是否是标量函数
	 * 
	 * @param functionName 函数名称
	 * @return 如果是标量函数，返回true
	 */
	public static boolean isScalarFunction(String functionName) {
		// The MySQL table is tried first, so the Oracle table is consulted only when MySQL does
		// not know the name.
		return ScalarFunctionsMySQL.isScalarFunction(functionName) || ScalarFunctionsOracle.isScalarFunction(functionName);
	}

	/**
	 * 是否是标量函数
	 * 
	 * @param functionName 函数名称
	 * @param type 数据库类型
	 * @return 是否是标量函数
	 */
	public static boolean isScalarFunction(String functionName, DbnType type) {
		if (type == DbnType.MySQL) {
			return ScalarFunctionsMySQL.isScalarFunction(functionName);
		} else if (type == DbnType.Oracle) {
			return ScalarFunctionsOracle.isScalarFunction(functionName);
		} else {
			// Any engine type other than MySQL or Oracle, null included, ends here and throws.
			throw new IllegalArgumentException("DbnType not supported");
		}
	}

	/**
	 * 查询是否有括号
	 * 
	 * @param functionName 函数名称
	 * @return 是否有括号
	 */
	public static boolean hasParentheses(String functionName) {
		// A name missing from the Oracle table returns true without calling
		// ScalarFunctionsOracle.hasParentheses, which would otherwise throw for it.
		if (ScalarFunctionsOracle.isScalarFunction(functionName)) {
			return ScalarFunctionsOracle.hasParentheses(functionName);
		} else {
			return true;
		}
	}
}
