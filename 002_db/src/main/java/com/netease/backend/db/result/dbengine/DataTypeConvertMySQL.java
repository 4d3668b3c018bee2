/*
 * Returns MySQL column type codes unchanged, with no mapping applied.
 */
package com.netease.backend.db.result.dbengine;

public class DataTypeConvertMySQL {
	public static int convertType(int type) {		
		return type;
	}
}
