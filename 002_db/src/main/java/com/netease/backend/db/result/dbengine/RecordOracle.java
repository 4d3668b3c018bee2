/*
 * Copies the ResultSet's current row into a one-based value array, one entry per column in
 * metadata order. A BIT value outside 0..1 is kept as a Byte, TIMESTAMP columns as Timestamp and
 * BLOB columns as byte arrays, and everything else comes through getObject. A SQLException is
 * printed and ends the copy early.
 */
package com.netease.backend.db.result.dbengine;

import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class RecordOracle extends Record {
	private static final long serialVersionUID = 4563656022547480283L;

	public RecordOracle(ResultSet rs, DBResultSetMetaData md) {
        this.values = new OneBasedArray<Object>();
        this.metadata = md;
        
        try {
	        int colnum = metadata.getColumnCount();
	        for(int i = 1;i <= colnum;i++) {

	        	if(this.metadata.getColumnType(i) == Types.BIT && (rs.getByte(i)<0 || rs.getByte(i)>1)) {
					values.add(rs.getByte(i));
                } else if(this.metadata.getColumnType(i) == Types.TIMESTAMP) {
                	// TIMESTAMP columns are read with getTimestamp() rather than getObject().
                	this.values.add(rs.getTimestamp(i));
				} else if(this.metadata.getColumnType(i)==Types.BLOB){
					Blob b=rs.getBlob(i);
					if(b!=null){
						// Blob positions start at 1, so this reads the whole value; the length is
						// cast to int.
						this.values.add(b.getBytes(1, (int)b.length()));
					}else{
						// A null BLOB becomes an empty array, so this slot is never null.
						byte[] bytes=new byte[0];
						this.values.add(bytes);
					}
				}else {
	                values.add(rs.getObject(i));
	            }
	        }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
