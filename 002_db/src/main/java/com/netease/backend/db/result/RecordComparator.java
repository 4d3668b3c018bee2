/*
 * Orders Records for java.util sorting by a list of ORDER BY items, checking the items in turn
 * until one differs. Null records and null column values are settled first. Non-null values are
 * then compared by JDBC column type, and strings and all unlisted types use GBK byte order.
 */
package com.netease.backend.db.result;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.List;

public class RecordComparator implements java.util.Comparator<Record> {
	private List<OrderBy> orderbyList;
	public RecordComparator(List<OrderBy> orderbyList){
		this.orderbyList = orderbyList;
	}
	@Override
	public int compare(Record r1, Record r2) {
		// A null record sorts before a non-null one. Because r1 is checked first, two null records
		// give -1.
		if (r1 == null)
			return -1;
		else if (r2 == null)
			return 1;
		OrderBy so = null;
		int columnIndex = 0;
		try {
			DBResultSetMetaData md = r1.getMetaData();
			for (int i = 0; i < orderbyList.size(); i++) {
				so = orderbyList.get(i);
				Expression exp = so.getExpression();
				// Aggregate and scalar-function items are located by their SQL text through
				// getFunctionColumnIndex. All other items are located by table and column name.
				if (ExpressionType.AGGREGATE == exp.getExpressionType()
						|| ExpressionType.SCALARFUNCTION == exp.getExpressionType())
					columnIndex = md.getFunctionColumnIndex(exp.getSQL());
				else
					columnIndex = md.getColumnIndex(so.getExpression().getTableName(),
							so.getExpression().getColumnName());
				boolean descending = so.isDescending();
				//null值排在最前(升序)或最后(降序)
				boolean valueNull1 = r1.wasNull(columnIndex);
				boolean valueNull2 = r2.wasNull(columnIndex);
				if ( valueNull1 && valueNull2 )
					continue;
				
				if ( valueNull1 && !valueNull2 ){
					if ( descending ) return 1;
					else return -1;
				}
				
				if ( !valueNull1 && valueNull2 ){
					if ( descending ) return -1;
					else return 1;
				}
				int type = md.getColumnType(columnIndex);
				switch (type) {
				case Types.BIGINT:
				case Types.SMALLINT:
				case Types.BIT:
				case Types.DATE:
				case Types.INTEGER:
				case Types.TIME:
				case Types.TIMESTAMP:
				case Types.TINYINT: {
					long l1 = 0, l2 = 0;
					if (Types.DATE == type) {
						l1 = r1.getDate(columnIndex).getTime();
						l2 = r2.getDate(columnIndex).getTime();
					} else if (Types.TIME == type) {
						l1 = r1.getTime(columnIndex).getTime();
						l2 = r2.getTime(columnIndex).getTime();
					} else if (Types.TIMESTAMP == type) {
						l1 = r1.getTimestamp(columnIndex).getTime();
						l2 = r2.getTimestamp(columnIndex).getTime();
					} else {
						l1 = r1.getLong(columnIndex);
						l2 = r2.getLong(columnIndex);
					}
					if ((l1 > l2 && descending) || (l1 < l2 && !descending)) {
						return -1;
					} else if ((l1 > l2 && !descending)
							|| (l1 < l2 && descending)) {
						return 1;
					}
					break;
				}
				case Types.DECIMAL:
				case Types.NUMERIC: {
					BigDecimal bd1, bd2;
					bd1 = r1.getBigDecimal(columnIndex);
					bd2 = r2.getBigDecimal(columnIndex);
					if ((bd1.compareTo(bd2) > 0 && descending)
							|| (bd1.compareTo(bd2) < 0 && !descending)) {
						return -1;
					} else if ((bd1.compareTo(bd2) > 0 && !descending)
							|| (bd1.compareTo(bd2) < 0 && descending)) {
						return 1;
					}
					break;
				}
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE: {
					double dd1 = r1.getDouble(columnIndex);
					double dd2 = r2.getDouble(columnIndex);
					if ((dd1 > dd2 && descending) || (dd1 < dd2 && !descending)) {
						return -1;
					} else if ((dd1 > dd2 && !descending)
							|| (dd1 < dd2 && descending)) {
						return 1;
					}
					break;
				}
				case Types.BOOLEAN: {
					boolean b1 = r1.getBoolean(columnIndex);
					boolean b2 = r2.getBoolean(columnIndex);
					if ((!b1 && b2 && !descending) || (b1 && !b2 && descending)) {
						return -1;
					} else if ((!b1 && b2 && descending)
							|| (b1 && !b2 && !descending)) {
						return 1;
					}
					break;
				}
				// VARCHAR, CHAR and every other unlisted type land here. Their GBK bytes are
				// re-read as ISO-8859-1, which orders them by unsigned byte value.
				default: {
					String str1 = null;
					String str2 = null;
					str1 = r1.getString(columnIndex);
					str2 = r2.getString(columnIndex);
					//按GBK编码的字节顺序比较
					str1 = new String(str1.getBytes("GBK"), "ISO-8859-1");
					str2 = new String(str2.getBytes("GBK"), "ISO-8859-1");
					int com = str1.compareTo(str2);
					if ((com > 0 && descending) || (com < 0 && !descending)) {
						return -1;
					} else if ((com > 0 && !descending)
							|| (com < 0 && descending)) {
						return 1;
					}
					break;
				}
				}
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
