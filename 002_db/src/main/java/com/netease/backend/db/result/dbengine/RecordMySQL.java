/*
 * Copies every column of the ResultSet's current row, in metadata order, into a one-based value
 * array. Each value is read through getObject, except a BIT column whose byte lies outside 0..1,
 * which is stored as a Byte. A SQLException is printed and ends the copy early.
 */
package com.netease.backend.db.result.dbengine;

import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class RecordMySQL extends Record {
	private static final long serialVersionUID = -7583154068567959623L;

	public RecordMySQL(ResultSet rs, DBResultSetMetaData md) {
		this.values = new OneBasedArray<Object>();
		this.metadata = md;
		
		try {
			int colnum = metadata.getColumnCount();
			for(int i = 1;i <= colnum;i++) {

				if(this.metadata.getColumnType(i) == Types.BIT && (rs.getByte(i)<0 || rs.getByte(i)>1)) {
					values.add(rs.getByte(i));
				} else {
					values.add(rs.getObject(i));
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
