/*
 * Rewrites the listed column type codes into VARCHAR, TIMESTAMP, FLOAT, DOUBLE or CHAR from
 * java.sql.Types.
 */
package com.netease.backend.db.result.dbengine;

import java.sql.Types;

public class DataTypeConvertOracle {
	// Maps Oracle-specific type codes to standard JDBC types
	public static int convertType(int type) {
		switch (type) {
		case -8:
		case -10:
		case -13:
		case -14:
		case 2008:
		case -104:
		case -103:
		case 2007:
			return Types.VARCHAR;
		case -102:
		case -101:
			return Types.TIMESTAMP;
		case 100:
			return Types.FLOAT;
		case 101:
			return Types.DOUBLE;
		case 999:
			return Types.CHAR;
		// Any code not listed above is returned unchanged.
		default:
			return type;
		}
	}
}
