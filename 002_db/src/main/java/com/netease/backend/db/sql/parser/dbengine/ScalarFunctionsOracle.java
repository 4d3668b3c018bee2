/*
 * Maps Oracle built-in scalar function names, stored in upper case, to a flag that says whether a
 * call to the function is written with parentheses. The static initializer fills the map once when
 * the class loads, and after that it is only read. Two lookups use it: isScalarFunction checks
 * only whether the key is present, and hasParentheses returns the stored flag. Both upper-case the
 * name first, so matching ignores case. ScalarFunctions calls isScalarFunction before
 * hasParentheses, so through that path the exception thrown for unknown names is never reached.
 */
package com.netease.backend.db.sql.parser.dbengine;

import java.util.HashMap;
import java.util.Map;

/**
 * 标量函数提取 oracle
 *
 * @see com.netease.backend.db.sql.parser.ScalarFunctions
 */
public class ScalarFunctionsOracle {
	//函数名称及其后面是否有括号，如果为false，则不需要括号
	private static Map<String, Boolean> scalarFunctions = new HashMap<String, Boolean>();

	static {

		// Numeric functions; each of them is called with arguments, so each maps to true.
		scalarFunctions.put("ABS", true);
		scalarFunctions.put("ACOS", true);
		scalarFunctions.put("ASIN", true);
		scalarFunctions.put("ATAN", true);
		scalarFunctions.put("ATAN2", true);
		scalarFunctions.put("BIN_TO_NUM", true);
		scalarFunctions.put("BITAND", true);
		scalarFunctions.put("CEIL", true);
		scalarFunctions.put("COALESCE", true);
		scalarFunctions.put("CORR", true);
		scalarFunctions.put("CORR_S", true);
		scalarFunctions.put("CORR_K", true);
		scalarFunctions.put("COS", true);
		scalarFunctions.put("COSH", true);
		scalarFunctions.put("EXP", true);
		scalarFunctions.put("FLOOR", true);
		scalarFunctions.put("GREATEST", true);

		scalarFunctions.put("LN", true);
		scalarFunctions.put("LOG", true);
		scalarFunctions.put("MOD", true);

		scalarFunctions.put("POWER", true);
		scalarFunctions.put("REMAINDER", true);
		scalarFunctions.put("ROUND", true);
		scalarFunctions.put("SIGN", true);
		scalarFunctions.put("SIN", true);
		scalarFunctions.put("SINH", true);
		scalarFunctions.put("SQRT", true);
		scalarFunctions.put("TAN", true);
		scalarFunctions.put("TANH", true);
		scalarFunctions.put("TO_NUMBER", true);

		//char:
		scalarFunctions.put("ASCII", true);
		scalarFunctions.put("ASCIISTR", true);
		scalarFunctions.put("CHARTOROWID", true);
		scalarFunctions.put("CHR", true);
		scalarFunctions.put("COMPOSE", true);
		scalarFunctions.put("CONCAT", true);
		scalarFunctions.put("CONVERT", true);
		scalarFunctions.put("DECODE", true);
		scalarFunctions.put("DECOMPOSE", true);

		scalarFunctions.put("INITCAP", true);
		scalarFunctions.put("INSTR", true);
		scalarFunctions.put("LEAST", true);
		scalarFunctions.put("LENGTH", true);
		scalarFunctions.put("LENGTHB", true);
		scalarFunctions.put("LENGTHC", true);
		scalarFunctions.put("LENGTH2", true);
		scalarFunctions.put("LENGTH4", true);
		scalarFunctions.put("LOWER", true);
		scalarFunctions.put("LTRIM", true);
		scalarFunctions.put("NCHR", true);
		scalarFunctions.put("NLS_CHARSET_DECL_LEN", true);
		scalarFunctions.put("NLS_INITCAP", true);
		scalarFunctions.put("NLS_LOWER", true);
		scalarFunctions.put("NLS_UPPER", true);

		scalarFunctions.put("REPLACE", true);
		scalarFunctions.put("RTRIM", true);
		scalarFunctions.put("SUBSTR", true);
		scalarFunctions.put("SUBSTRB", true);
		scalarFunctions.put("SUBSTRC", true);
		scalarFunctions.put("SUBSTR2", true);
		scalarFunctions.put("SUBSTR4", true);
		scalarFunctions.put("TO_CHAR", true);
		scalarFunctions.put("TO_MULTI_BYTE", true);
		scalarFunctions.put("TO_NCHAR", true);
		scalarFunctions.put("TO_SINGLE_BYTE", true);
		scalarFunctions.put("UNISTR", true);
		scalarFunctions.put("UPPER", true);
		scalarFunctions.put("VSIZE", true);


		//DateTime:
		scalarFunctions.put("ADD_MONTHS", true);
		// The false entries are datetime values written without parentheses. For example,
		// hasParentheses("sysdate") returns false, while hasParentheses("add_months") returns
		// true.
		scalarFunctions.put("CURRENT_DATE", false);
		scalarFunctions.put("CURRENT_TIMESTAMP", false);
		scalarFunctions.put("DBTIMEZONE", false);
		scalarFunctions.put("LAST_DAY", true);
		scalarFunctions.put("LOCALTIMESTAMP", false);
		scalarFunctions.put("NEXT_DAY", true);
		scalarFunctions.put("SESSIONTIMEZONE", false);
		scalarFunctions.put("SYSDATE", false);
		scalarFunctions.put("SYSTIMESTAMP", false);
		scalarFunctions.put("TO_DATE", true);
		scalarFunctions.put("TO_TIMESTAMP", true);
		scalarFunctions.put("TO_TIMESTAMP_TZ", true);
		scalarFunctions.put("TRUNC", true);

		//other
		scalarFunctions.put("LNNVL", true);
		scalarFunctions.put("NANVL", true);
		scalarFunctions.put("NULLIF", true);
		scalarFunctions.put("NVL", true);
		scalarFunctions.put("NVL2", true);
		scalarFunctions.put("TO_BLOB", true);
		scalarFunctions.put("TO_CLOB", true);
		scalarFunctions.put("TO_LOB", true);
		scalarFunctions.put("TO_NCLOB", true);

		//空函数名也视为标量函数
		scalarFunctions.put("", true);

	}

	/**
	 * This checks key presence only, so a name whose flag is false, such as SYSDATE, still counts
	 * as a scalar function. A null name throws NullPointerException from toUpperCase.
	 */
	public static boolean isScalarFunction(String functionName) {

		//函数名不区分大小写
		if (scalarFunctions.containsKey(functionName.toUpperCase()))
			return true;
		else
			return false;
	}

	/**
	 * 查询是否有括号
	 * @param functionName 函数名称
	 * @return 是否有括号
	 */
	public static boolean hasParentheses(String functionName){
		// The name is upper-cased again for the get, so "Sysdate" finds the SYSDATE entry. An
		// unknown name throws IllegalArgumentException with the caller's own spelling, so "foo"
		// gives "can not find function:foo".
		if (scalarFunctions.containsKey(functionName.toUpperCase()))
			return scalarFunctions.get(functionName.toUpperCase());
		else
			throw new IllegalArgumentException("can not find function:"+functionName);
	}
}
