/*
 * Routes a column type code to the MySQL or Oracle converter chosen by the database type; any
 * other DbnType raises IllegalArgumentException.
 */
package com.netease.backend.db.result.dbengine;

import com.netease.backend.db.common.definition.DbnType;

public class DataTypeConvert {
	public static int convertType(int type, DbnType dbntype) {
		if(dbntype == DbnType.MySQL)
			return DataTypeConvertMySQL.convertType(type);
		else if(dbntype == DbnType.Oracle)
			return DataTypeConvertOracle.convertType(type);
		else
			throw new IllegalArgumentException("illegal dbn type in DataTypeConvert:"+dbntype);
	}
}
