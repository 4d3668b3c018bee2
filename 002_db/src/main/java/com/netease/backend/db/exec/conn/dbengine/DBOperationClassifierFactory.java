/*
 * Picks the classifier implementation for a database engine; MySQL and Oracle are the two
 * supported types. Each overload reduces its input to a single DbnType: from a Database instance,
 * from the parsed statements of a batch, or from JDBC URLs. It throws IllegalArgumentException
 * when no type can be found, when the inputs mix engines, or when the type is unsupported.
 */
package com.netease.backend.db.exec.conn.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;
import com.netease.backend.db.common.schema.dbengine.OracleDatabase;
import com.netease.backend.db.common.utils.SQLCommonUtils;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.sql.ParsedSQL;

public class DBOperationClassifierFactory {
	public static DBOperationClassifier createOperationClassifier(Database db) {
		if (db instanceof MysqlDatabase) {
			return new DBOperationClassifierMySQL();
		} else if (db instanceof OracleDatabase) {
			return new DBOperationClassifierOracle();
		} else {
			throw new IllegalArgumentException(
					"unsupported database type");
		}
	}

	/**
	 * Entries without parsed SQL are skipped, and all remaining entries must share one engine
	 * type. An empty array, or one whose entries all lack parsed SQL, ends with the "can not get
	 * dbn type" error.
	 */
	public static DBOperationClassifier createOperationClassifier(SQLInfo[] sqls) {
		DbnType type = null;

		for (int i = 0; i < sqls.length; ++i) {
			ParsedSQL psql = sqls[i].getParsedSql();
			if (psql != null)  {
				DbnType temptype = psql.getDbnType();
				if (type == null) {
					type = temptype;
				} else if (!type.equals(temptype)) {
					throw new IllegalArgumentException("can not execute more than one dbn engine type");
				}
			}
		}

		if (type == null) {
			throw new IllegalArgumentException("can not get dbn type");
		}

		return createOperationClassifier(type);
	}
	
	/**
	 * Same rule as the SQLInfo overload, except that URLs from which no type can be derived are
	 * ignored rather than rejected.
	 */
	public static DBOperationClassifier createOperationClassifier(String[] urls) {
		DbnType type = null;

		for (int i = 0; i < urls.length; ++i) {
			String url = urls[i];
			DbnType temptype = SQLCommonUtils.getDbnTypeByUrl(url);
			if (temptype != null) {
				if (type == null) {
					type = temptype;
				} else if (!type.equals(temptype)) {
					throw new IllegalArgumentException("can not execute more than one dbn engine type");
				}
			}
		}

		if (type == null) {
			throw new IllegalArgumentException("can not get dbn type");
		}

		return createOperationClassifier(type);
	}

	public static DBOperationClassifier createOperationClassifier(DbnType dbntype) {
		if (dbntype.equals(DbnType.MySQL)) {
			return new DBOperationClassifierMySQL();
		} else if (dbntype.equals(DbnType.Oracle)) {
			return new DBOperationClassifierOracle();
		} else {
			throw new IllegalArgumentException("unsupported database type:"
					+ dbntype);
		}
	}
}
