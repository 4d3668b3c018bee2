/*
 * Keeps a fixed set of MySQL built-in scalar function names and tests a name against it regardless
 * of letter case. The set is filled once by the static initializer when the class loads, and after
 * that it is only read. ScalarFunctions queries it on its own for the MySQL engine type, and first
 * when no engine type is given.
 */
package com.netease.backend.db.sql.parser.dbengine;

import java.util.HashSet;
import java.util.Set;

/**
 * 标量函数提取 MySQL
 * @see com.netease.backend.db.sql.parser.ScalarFunctions
 */
public class ScalarFunctionsMySQL {
	/**
	 * Every entry is stored in upper case, so a lookup has to upper-case the name before testing
	 * membership.
	 */
	private static Set<String> scalarFunctions = new HashSet<String>();

	static {
		// The entries are grouped as numeric functions, then string functions, then date and time
		// functions, then the database, user and conversion functions after the blank line.
		scalarFunctions.add("ABS");
		scalarFunctions.add("ACOS");
		scalarFunctions.add("ASIN");
		scalarFunctions.add("ATAN");
		scalarFunctions.add("ATAN2");
		scalarFunctions.add("CEILING");
		scalarFunctions.add("COS");
		scalarFunctions.add("COT");
		scalarFunctions.add("DEGREES");
		scalarFunctions.add("EXP");
		scalarFunctions.add("FLOOR");
		scalarFunctions.add("LOG");
		scalarFunctions.add("LOG10");
		scalarFunctions.add("MOD");
		scalarFunctions.add("PI");
		scalarFunctions.add("POWER");
		scalarFunctions.add("RADIANS");
		scalarFunctions.add("RAND");
		scalarFunctions.add("ROUND");
		scalarFunctions.add("SIGN");
		scalarFunctions.add("SIN");
		scalarFunctions.add("SQRT");
		scalarFunctions.add("TAN");
		scalarFunctions.add("TRUNCATE");
		scalarFunctions.add("ASCII");
		scalarFunctions.add("CHAR");
		scalarFunctions.add("CONCAT");
		scalarFunctions.add("DIFFERENCE");
		scalarFunctions.add("INSERT");	
		scalarFunctions.add("LCASE");
		scalarFunctions.add("LEFT");
		scalarFunctions.add("LENGTH");
		scalarFunctions.add("LOCATE");
		scalarFunctions.add("LTRIM");
		scalarFunctions.add("REPEAT");
		scalarFunctions.add("REPLACE");
		scalarFunctions.add("RIGHT");
		scalarFunctions.add("RTRIM");
		scalarFunctions.add("SOUNDEX");
		scalarFunctions.add("SPACE");
		scalarFunctions.add("SUBSTRING");
		scalarFunctions.add("UCASE");
		scalarFunctions.add("CURDATE");
		scalarFunctions.add("CURTIME");
		scalarFunctions.add("DAYNAME");
		scalarFunctions.add("DAYOFMONTH");
		scalarFunctions.add("DAYOFWEEK");
		scalarFunctions.add("DAYOFYEAR");
		scalarFunctions.add("HOUR");
		scalarFunctions.add("MINUTE");
		scalarFunctions.add("MONTH");
		scalarFunctions.add("MONTHNAME");
		scalarFunctions.add("NOW");
		scalarFunctions.add("QUARTER");
		scalarFunctions.add("SECOND");
		scalarFunctions.add("TIMESTAMPADD");
		scalarFunctions.add("TIMESTAMPDIFF");
		scalarFunctions.add("WEEK");
		scalarFunctions.add("YEAR");

		scalarFunctions.add("DATABASE");
		scalarFunctions.add("IFNULL");
		scalarFunctions.add("USER");
		scalarFunctions.add("CONVERT");
		//空函数名也视为标量函数
		scalarFunctions.add("");
	}

	/**
	 * The name is upper-cased before the test, so "now", "Now" and "NOW" all match the NOW entry.
	 * A null name throws NullPointerException from toUpperCase. A name such as "SYSDATE" is not in
	 * this set and returns false.
	 */
	public static boolean isScalarFunction(String functionName) {

		//函数名不区分大小写
		if (scalarFunctions.contains(functionName.toUpperCase()))
			return true;
		else
			return false;
	}
}
