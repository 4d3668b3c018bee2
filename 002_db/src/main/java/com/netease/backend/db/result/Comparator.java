/*
 * Compares rows for sorting and grouping across several columns. CompareResultSet and
 * CompareRecord order two rows by a list of ORDER BY items. Each one first picks a NullComparator
 * for the given DbnType and lets it settle nulls. It then compares the remaining values by their
 * JDBC column type, and the first column that differs decides the result. sameValueAtIndex tests
 * one column for equality. isInSameGroup tests every GROUP BY column, so callers can tell whether
 * two records fall into the same group.
 */
package com.netease.backend.db.result;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.result.dbengine.NullComparatorMySQL;
import com.netease.backend.db.result.dbengine.NullComparatorOracle;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.OrderBy;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.Collator;
import java.util.List;
import java.util.Locale;

public class Comparator {
	
	/**
	 * Returns -1 when r1 comes first, 1 when r2 comes first and 0 when every ORDER BY column ties.
	 * Each column index is resolved through ddbmd by table and column name, while the column type
	 * is read from r1's own metadata. Any DbnType other than MySQL or Oracle throws
	 * IllegalArgumentException before any row is read.
	 */
	public static int CompareResultSet(ResultSet r1, ResultSet r2,
			List<OrderBy> cond, DBResultSetMetaData ddbmd , DbnType dbnType) {
		OrderBy so = null;
		int columnIndex = 0;
		NullComparator nullComparator = null;
		if ( dbnType == DbnType.MySQL ){
			nullComparator = new NullComparatorMySQL();
		}
		else if ( dbnType == DbnType.Oracle ){
			nullComparator = new NullComparatorOracle();
		}
		else throw new IllegalArgumentException("error dbn type:" + dbnType);
		// Any exception inside this block, including one from a getter or the charset lookup, is
		// printed and the method returns 0, so the two rows are treated as equal.
		try {
			ResultSetMetaData md = r1.getMetaData();
			for (int i = 0; i < cond.size(); i++) {
				so = cond.get(i);
				columnIndex = ddbmd
						.getColumnIndex(so.getExpression().getTableName() ,
								so.getExpression().getColumnName() );
				boolean descending = so.isDescending();
				// Nulls are settled before any typed getter runs. A result of 2 skips this column
				// and a nonzero result is returned as the order, so only a 0 reaches the typed
				// comparison below.
				int nullRes = nullComparator.CompareResultSet(r1, r2, columnIndex, descending);
				if ( nullRes == 2 ) //返回2 , 继续执行下一个orderby
					continue;
				if ( nullRes != 0 ) //如果由于null产生了序的关系 , 返回在两个result中的顺序
					return nullRes;
				// A column type not listed in this switch falls to default and counts as a tie, so
				// the loop moves on to the next ORDER BY item.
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
					// DATE, TIME and TIMESTAMP values are compared as epoch milliseconds through
					// getTime. The other integer types are compared through getLong.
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
					// Descending order puts the larger value first. For example, ascending with
					// l1=3 and l2=5 returns -1, while descending returns 1. Equal values fall
					// through to break and the next ORDER BY item.
					if ((l1 > l2 && descending) || (l1 < l2 && !descending)) {
						return -1;
					} else if ((l1 > l2 && !descending)
							|| (l1 < l2 && descending)) {
						return 1;
					}
					break;
				}
				case Types.VARCHAR:
				case Types.CHAR:
				case Types.LONGVARBINARY: {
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
				case Types.DECIMAL:
				case Types.NUMERIC: {
					BigDecimal bd1, bd2;
					bd1 = r1.getBigDecimal(columnIndex);
					bd2 = r2.getBigDecimal(columnIndex);
					// BigDecimal.compareTo ignores scale, so 1.0 and 1.00 tie here.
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
					// A NaN is neither greater nor less than any value, so a pair that involves
					// NaN falls through as a tie.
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
					// In ascending order false sorts before true; descending reverses this.
					if ((!b1 && b2 && !descending) || (b1 && !b2 && descending)) {
						return -1;
					} else if ((!b1 && b2 && descending)
							|| (b1 && !b2 && !descending)) {
						return 1;
					}
					break;
				}
				default: {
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
	
	/**
	 * Same contract as CompareResultSet, except that the column index comes from r1's own metadata
	 * and r2 is read at that same index.
	 */
	public static int CompareRecord(Record r1, Record r2, List<OrderBy> cond ,
			DbnType dbnType){
		OrderBy so = null;
		int columnIndex = 0;
		NullComparator nullComparator = null;
		if ( dbnType == DbnType.MySQL ){
			nullComparator = new NullComparatorMySQL();
		}
		else if ( dbnType == DbnType.Oracle ){
			nullComparator = new NullComparatorOracle();
		}
		else throw new IllegalArgumentException("error dbn type:" + dbnType);
		try {
			ResultSetMetaData md = r1.getMetaData();
			for (int i = 0; i < cond.size(); i++) {
				so = cond.get(i);
				columnIndex = r1.getMetaData().getColumnIndex(so.getExpression().getTableName() ,
						so.getExpression().getColumnName());
				boolean descending = so.isDescending();
				int nullRes = nullComparator.CompareResultSet(r1, r2, columnIndex, descending);
				if ( nullRes == 2 ) //返回2 , 继续执行下一个orderby
					continue;
				if ( nullRes != 0 ) //如果由于null产生了序的关系 , 返回在两个record中的顺序
					return nullRes;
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
				case Types.VARCHAR:
				case Types.CHAR:
				case Types.LONGVARBINARY: {
					String str1 = null;
					String str2 = null;
					str1 = r1.getString(columnIndex);
					str2 = r2.getString(columnIndex);
					// Strings here are ordered by Collator rules for Locale.CHINA rather than by
					// GBK byte order, so the same two strings can be ordered differently than in
					// CompareResultSet.
					Collator c = Collator.getInstance(Locale.CHINA);
					int com = c.compare(str1, str2);
					if ((com > 0 && descending) || (com < 0 && !descending)) {
						return -1;
					} else if ((com > 0 && !descending)
							|| (com < 0 && descending)) {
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
				default: {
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
	
	/**
	 * Returns true when both records hold equal values at index. Two nulls count as equal and one
	 * null as different. Strings are compared ignoring case, so "abc" equals "ABC". Unlisted types
	 * and any SQLException yield true.
	 */
	public static boolean sameValueAtIndex(Record r1, Record r2, int index) {
		try {
			ResultSetMetaData md = r1.getMetaData();
			int type = md.getColumnType(index);
			long l1 = 0, l2 = 0;
			switch (type) {
			case Types.BIGINT:
			case Types.SMALLINT:
			case Types.BIT:
			case Types.DATE:
			case Types.INTEGER:
			case Types.TIME:
			case Types.TIMESTAMP:
			case Types.TINYINT: {
				if (Types.DATE == type) {
					Date d1 = r1.getDate(index);
					Date d2 = r2.getDate(index);
					if (d1 == null && d2 == null)
						return true;
					else if ((d1 == null && d2 != null)
							|| (d1 != null && d2 == null))
						return false;
					l1 = d1.getTime();
					l2 = d2.getTime();
				} else if (Types.TIME == type) {
					Time t1 = r1.getTime(index);
					Time t2 = r2.getTime(index);
					if (t1 == null && t2 == null)
						return true;
					else if ((t1 == null && t2 != null)
							|| (t1 != null && t2 == null))
						return false;
					l1 = t1.getTime();
					l2 = t2.getTime();
				} else if (Types.TIMESTAMP == type) {
					Timestamp t1 = r1.getTimestamp(index);
					Timestamp t2 = r2.getTimestamp(index);
					if (t1 == null && t2 == null)
						return true;
					else if ((t1 == null && t2 != null)
							|| (t1 != null && t2 == null))
						return false;
					l1 = t1.getTime();
					l2 = t2.getTime();
				} else {
					l1 = r1.getLong(index);
					l2 = r2.getLong(index);
				}
				return l1 == l2;
			}
			case Types.VARCHAR:
			case Types.CHAR:
			case Types.LONGVARBINARY: {
				String str1 = r1.getString(index);
				String str2 = r2.getString(index);
				if (str1 == null && str2 == null)
					return true;
				else if ((str1 == null && str2 != null)
						|| (str1 != null && str2 == null))
					return false;

				return (str1.compareToIgnoreCase(str2) == 0);
			}
			case Types.DECIMAL:
			case Types.NUMERIC: {
				BigDecimal bd1, bd2;
				bd1 = r1.getBigDecimal(index);
				bd2 = r2.getBigDecimal(index);
				if (bd1 == null && bd2 == null)
					return true;
				else if ((bd1 == null && bd2 != null)
						|| (bd1 != null && bd2 == null))
					return false;
				return (bd1.compareTo(bd2) == 0);
			}
			case Types.REAL:
			case Types.FLOAT:
			case Types.DOUBLE: {
				double d1 = r1.getDouble(index);
				double d2 = r2.getDouble(index);
				return d1 == d2;
			}
			case Types.BOOLEAN: {
				boolean b1 = r1.getBoolean(index);
				boolean b2 = r2.getBoolean(index);
				// The negated XOR is true only when both booleans hold the same value.
				return !(b1 ^ b2);
			}
			default: {
				return true;
			}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return true;
		}

	}

	/**
	 * Returns true only when every GROUP BY column matches, and an empty list gives true. Indexes
	 * are resolved with getColumnIndexWithAgg. A mismatch returns false at once, and two nulls in
	 * a column count as the same group.
	 */
	public static boolean isInSameGroup(Record r1, Record r2,
			List<Expression> groupbyColumns) {
		if (groupbyColumns.size() == 0)
			return true;
		Expression exp = null;
		int columnIndex = 0;
		try {
			DBResultSetMetaData md = r1.getMetaData();
			for (int i = 0; i < groupbyColumns.size(); i++) {
				exp = groupbyColumns.get(i);
				columnIndex = md.getColumnIndexWithAgg(
							exp.getTableName(), exp.getColumnName());
				int type = md.getColumnType(columnIndex);
				long l1 = 0, l2 = 0;
				switch (type) {
				case Types.BIGINT:
				case Types.SMALLINT:
				case Types.BIT:
				case Types.DATE:
				case Types.INTEGER:
				case Types.TIME:
				case Types.TIMESTAMP:
				case Types.TINYINT:
					if (Types.DATE == type) {
						Date d1 = r1.getDate(columnIndex);
						Date d2 = r2.getDate(columnIndex);
						// This break leaves only the switch, so two nulls move on to the next
						// grouping column without comparing l1 and l2.
						if (d1 == null && d2 == null)
							break;
						else if (d1 == null ^ d2 == null)
							return false;
						l1 = d1.getTime();
						l2 = d2.getTime();
					} else if (Types.TIME == type) {
						Time t1 = r1.getTime(columnIndex);
						Time t2 = r2.getTime(columnIndex);
						if (t1 == null && t2 == null)
							break;
						else if (t1 == null ^ t2 == null)
							return false;
						l1 = t1.getTime();
						l2 = t2.getTime();
					} else if (Types.TIMESTAMP == type) {
						Timestamp t1 = r1.getTimestamp(columnIndex);
						Timestamp t2 = r2.getTimestamp(columnIndex);
						if (t1 == null && t2 == null)
							break;
						else if (t1 == null ^ t2 == null)
							return false;
						l1 = t1.getTime();
						l2 = t2.getTime();
					} else {
						l1 = r1.getLong(columnIndex);
						l2 = r2.getLong(columnIndex);
					}
					if (l1 != l2)
						return false;

					break;
				case Types.DECIMAL:
				case Types.NUMERIC:
					BigDecimal bd1, bd2;
					bd1 = r1.getBigDecimal(columnIndex);
					bd2 = r2.getBigDecimal(columnIndex);
					if (bd1 == null && bd2 == null)
						break;
					else if (bd1 == null ^ bd2 == null)
						return false;
					if (bd1.compareTo(bd2) != 0)
						return false;
					break;
				case Types.REAL:
				case Types.FLOAT:
				case Types.DOUBLE:
					double d1 = r1.getDouble(columnIndex);
					double d2 = r2.getDouble(columnIndex);
					if (d1 != d2)
						return false;
					break;
				case Types.BOOLEAN:
					boolean b1 = r1.getBoolean(columnIndex);
					boolean b2 = r2.getBoolean(columnIndex);
					if (b1 ^ b2)
						return false;
					break;
				// Every type not listed above, strings included, is compared through getString
				// ignoring case, with two nulls treated as equal.
				default:
					String str1 = r1.getString(columnIndex);
					String str2 = r2.getString(columnIndex);
					if (str1 == null & str2 == null)
						break;
					else if (str1 == null ^ str2 == null)
						return false;
					if (str1.compareToIgnoreCase(str2) != 0)
						return false;
					break;
				}
			}
		} catch (SQLException e) {
			// A SQLException is printed and the records are treated as belonging to the same
			// group.
			e.printStackTrace();
			return true;
		}

		return true;
	}
}
