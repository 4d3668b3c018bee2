/*
 * Holds one row of a query result as column values addressed from 1, together with the row's
 * metadata, and converts each stored value to the JDBC type a caller asks for. Rows come either
 * from the current ResultSet row through getRecord, which picks an engine-specific subclass, or
 * from joining two rows. addColumn inserts a value and a metadata entry at the same position so
 * the two stay aligned. The typed getters fall back on getDouble(Object) and getMillis, so SQL
 * NULL reads as 0, false or null, and text that cannot be converted raises SQLException.
 */
package com.netease.backend.db.result;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.result.dbengine.RecordMySQL;
import com.netease.backend.db.result.dbengine.RecordOracle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 结果中的一行：按列号（从 1 开始）存放的值和这一行的元数据。
 * 取值时按请求的类型转换存放的对象，NULL 取成 0、false 或 null。
 */
public class Record implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every getter reads this by a 1-based index, and a null element stands for SQL NULL.
	 */
	protected OneBasedArray<Object> values;
	protected DBResultSetMetaData metadata;

	protected Record() {
	}

	public Record(DBResultSetMetaData metadata, OneBasedArray<Object> values) {
		this.metadata = metadata;
		this.values = values;
	}

	/** 联接后的一行：first 的列在前，second 的列在后 */
	public Record(Record first, Record second) {
		// The joined row gets its own list, so appending second's values leaves first's list
		// unchanged.
		this.values = new OneBasedArray<Object>();
		this.values.addAll(first.values);
		if (second != null) {
			this.values.addAll(second.values);
		}
		// When second is null the row holds only first's values, and null is passed on as the
		// second metadata.
		this.metadata = new DBResultSetMetaData(first.metadata, second == null ? null : second.metadata);
	}

	/** 读出结果集当前行，按数据库节点类型 */
	public static Record getRecord(ResultSet rs, DBResultSetMetaData md, DbnType dbnType) {
		// Only Oracle gets RecordOracle; every other node type, and a null dbnType, reads the row
		// as MySQL.
		if (dbnType == DbnType.Oracle) {
			return new RecordOracle(rs, md);
		}
		return new RecordMySQL(rs, md);
	}

	public DBResultSetMetaData getMetaData() {
		return metadata;
	}

	public void setMetaData(DBResultSetMetaData metadata) {
		this.metadata = metadata;
	}

	public OneBasedArray<Object> getValues() {
		return values;
	}

	public void setColumnValue(int columnIndex, Object value) {
		values.set(columnIndex, value);
	}

	/** 在 columnIndex 处插入一列；元数据复制一份再改，不影响共用它的其他行 */
	public void addColumn(int columnIndex, ColumnMetadata column, Object value) {
		// Columns from columnIndex onward shift one place right, so the metadata must gain its new
		// column at the same index.
		values.add(columnIndex, value);
		DBResultSetMetaData md = (DBResultSetMetaData) metadata.clone();
		md.addColumn(columnIndex, column);
		metadata = md;
	}

	public int getIndexByColumnName(String columnName) throws SQLException {
		return metadata.getColumnIndexWithAgg("", columnName);
	}

	public boolean wasNull(int columnIndex) {
		// Tests the stored value itself, not the last value read as ResultSet.wasNull does.
		return values.get(columnIndex) == null;
	}

	public Object getObject(int columnIndex) {
		return values.get(columnIndex);
	}

	public Object getObject(String columnName) throws SQLException {
		return values.get(getIndexByColumnName(columnName));
	}

	public Object getObject(String tableName, String columnName) throws SQLException {
		return values.get(metadata.getColumnIndex(tableName, columnName));
	}

	public String getString(int columnIndex) {
		Object o = values.get(columnIndex);
		if (o == null) {
			return null;
		} else if (o instanceof byte[]) {
			// A byte[] is decoded with the platform default charset.
			return new String((byte[]) o);
		} else if (o instanceof BigDecimal) {
			// toPlainString avoids exponent notation, e.g. a value of 1E+3 reads as "1000".
			return ((BigDecimal) o).toPlainString();
		}
		return o.toString();
	}

	public byte[] getBytes(int columnIndex) {
		Object o = values.get(columnIndex);
		if (o == null || o instanceof byte[]) {
			return (byte[]) o;
		}
		// Other types go through getString and are encoded with the platform default charset, e.g.
		// Integer 12 gives the bytes of "12".
		return getString(columnIndex).getBytes();
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o == null) {
			return false;
		} else if (o instanceof Boolean) {
			return (Boolean) o;
		} else if (o instanceof String && ((String) o).trim().equalsIgnoreCase("true")) {
			return true;
		} else if (o instanceof String && ((String) o).trim().equalsIgnoreCase("false")) {
			return false;
		}
		// Anything else is true when its numeric value is non-zero: "1" and 2.5 give true, "0.0"
		// gives false, and text such as "yes" throws SQLException.
		return getDouble(o) != 0;
	}

	public byte getByte(int columnIndex) throws SQLException {
		// The narrowing cast keeps the low bits, so out-of-range values wrap instead of failing,
		// e.g. 300 reads as the byte 44.
		return (byte) getLong(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException {
		return (short) getLong(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException {
		return (int) getLong(columnIndex);
	}

	/** 整数取其值，日期时间取毫秒数，其他数值截去小数 */
	public long getLong(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte
				|| o instanceof BigInteger) {
			return ((Number) o).longValue();
		} else if (o instanceof BigDecimal) {
			// longValue drops the fraction, e.g. -2.7 gives -2.
			return ((BigDecimal) o).longValue();
		} else if (o instanceof String) {
			try {
				// Text is parsed as BigDecimal rather than double, so large integers such as
				// 9007199254740993 stay exact, and " 12.9 " gives 12.
				return new BigDecimal(((String) o).trim()).longValue();
			} catch (NumberFormatException e) {
				throw new SQLException("Cannot convert '" + o + "' to a number");
			}
		}
		// Double, Float, Boolean, dates and null go through getDouble and are truncated toward
		// zero, e.g. 3.9 gives 3 and NULL gives 0.
		return (long) getDouble(o);
	}

	public float getFloat(int columnIndex) throws SQLException {
		return (float) getDouble(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException {
		return getDouble(values.get(columnIndex));
	}

	/** 把一个值转为 double：NULL 为 0，布尔为 1/0，日期时间为毫秒数 */
	public static double getDouble(Object o) throws SQLException {
		if (o == null) {
			return 0;
		} else if (o instanceof Number) {
			return ((Number) o).doubleValue();
		} else if (o instanceof Boolean) {
			return ((Boolean) o) ? 1 : 0;
		} else if (o instanceof java.util.Date) {
			return ((java.util.Date) o).getTime();
		}
		try {
			// Any other object is parsed from its trimmed toString, and a parse failure becomes
			// SQLException with the value in the message.
			return Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Cannot convert '" + o + "' to a number");
		}
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o == null || o instanceof BigDecimal) {
			return (BigDecimal) o;
		} else if (o instanceof BigInteger) {
			return new BigDecimal((BigInteger) o);
		} else if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) {
			// Integral boxes convert exactly through their long value.
			return BigDecimal.valueOf(((Number) o).longValue());
		} else if (o instanceof Number) {
			// Other numbers such as Double use their decimal text, so 0.1 gives exactly 0.1 rather
			// than the binary expansion that new BigDecimal(double) would give.
			return new BigDecimal(o.toString());
		}
		try {
			// Text is parsed after trimming; Boolean and dates fall through to getDouble and are
			// cut to a whole number, e.g. true gives 1 and a date gives its milliseconds.
			return new BigDecimal(o instanceof String ? ((String) o).trim() : String.valueOf((long) getDouble(o)));
		} catch (NumberFormatException e) {
			throw new SQLException("Cannot convert '" + o + "' to a number");
		}
	}

	public Date getDate(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o == null || o instanceof Date) {
			return (Date) o;
		} else if (o instanceof String) {
			// Keeps only the text before the first space, so a date-time string yields its date
			// part; that part must be in yyyy-mm-dd form, otherwise Date.valueOf throws
			// IllegalArgumentException.
			return Date.valueOf(((String) o).trim().split(" ")[0]);
		}
		// Other dates and numbers are taken as epoch milliseconds through getMillis.
		return new Date(getMillis(o));
	}

	public Time getTime(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o == null || o instanceof Time) {
			return (Time) o;
		} else if (o instanceof String) {
			String s = ((String) o).trim();
			// Keeps the text after the last space; with no space, lastIndexOf gives -1 and the
			// whole string is used. The result must be in hh:mm:ss form.
			return Time.valueOf(s.substring(s.lastIndexOf(' ') + 1));
		}
		return new Time(getMillis(o));
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		Object o = values.get(columnIndex);
		if (o == null || o instanceof Timestamp) {
			return (Timestamp) o;
		} else if (o instanceof String) {
			// The whole trimmed string must be in yyyy-mm-dd hh:mm:ss[.f...] form.
			return Timestamp.valueOf(((String) o).trim());
		}
		return new Timestamp(getMillis(o));
	}

	private static long getMillis(Object o) throws SQLException {
		// Only java.util.Date subclasses and numbers are accepted; a Number is truncated to whole
		// milliseconds, and anything else, Boolean included, throws SQLException.
		if (o instanceof java.util.Date) {
			return ((java.util.Date) o).getTime();
		} else if (o instanceof Number) {
			return ((Number) o).longValue();
		}
		throw new SQLException("Cannot convert '" + o + "' to a date or time");
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
