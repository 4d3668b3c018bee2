/*
 * A forward-only, read-only ResultSet whose rows come from one of two sources: the plan performer,
 * pulled one row per next, or records added beforehand through addRecord. The list is used when no
 * performer is set or generateKeys is true. Getters validate the row and the 1-based column in
 * currentRecord, record the null flag, and hand value conversion to the Record. Label getters
 * first map the label to an index through the metadata. close can be called more than once; it
 * drops the rows, submits statement statistics with a data-node count, and clears the performer's
 * results.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.exec.stat.StmtStatCollector;
import com.netease.backend.db.plan.performer.QueryPlanPerformer;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * DDB 驱动返回的结果集，只能向前读。查询的结果逐行取自执行计划（QueryPlanPerformer），
 * 自增主键等结果则是事先加入的记录。关闭时释放计划占用的节点结果集，并提交语句统计。
 */
public class DBResultSet implements ResultSet {

	/**
	 * Column metadata given at construction; findColumn resolves labels through it and getMetaData
	 * returns it.
	 */
	private DBResultSetMetaData metaData;
	/**
	 * Row source for query results; close calls clearResult on it and then drops it.
	 */
	private QueryPlanPerformer planPerformer;
	/**
	 * Rows appended by addRecord and read in insertion order; set to null on close.
	 */
	private List<Record> records = new ArrayList<Record>();
	/**
	 * Index of the next list entry that next returns; it only grows, so the list is read once.
	 */
	private int nextRecord = 0;
	/**
	 * The row the getters read: null before the first next, after the rows run out, and after
	 * close.
	 */
	private Record current;
	/**
	 * Number of rows next has returned, so the first row is 1; it is not reset when the end is
	 * reached.
	 */
	private int row = 0;
	/**
	 * Set once next finds no row; after that next returns false without asking either source
	 * again.
	 */
	private boolean afterLast = false;
	/**
	 * Null flag of the column read most recently through currentRecord, reported by wasNull.
	 */
	private boolean lastWasNull = false;
	private boolean closed = false;
	/**
	 * When true, next reads the added records even if a plan performer is set.
	 */
	private boolean generateKeys = false;
	/**
	 * Stored only to be returned by getFetchSize; it does not change how rows are read.
	 */
	private int fetchSize = 0;
	private Statement statement;
	/**
	 * Statistics to submit on close; null when none were attached.
	 */
	private DDBSsObject ssObj;

	public DBResultSet(DBResultSetMetaData metaData) {
		this.metaData = metaData;
	}

	/**
	 * next checks this field on every call, so the source in use is whatever is set when next
	 * runs.
	 */
	public void setQueryPlanPerformer(QueryPlanPerformer planPerformer) {
		this.planPerformer = planPerformer;
	}

	/**
	 * Records added after next has reached the end are never read, because afterLast stops further
	 * reads.
	 */
	public void addRecord(Record record) {
		records.add(record);
	}

	public void setGenerateKeys(boolean generateKeys) {
		this.generateKeys = generateKeys;
	}

	public void setStatement(Statement statement) {
		this.statement = statement;
	}

	public void setSsObj(DDBSsObject ssObj) {
		this.ssObj = ssObj;
	}

	public boolean next() throws SQLException {
		// Calling next after close throws instead of returning false.
		checkClosed();
		if (afterLast) {
			return false;
		}
		// The performer is used only when one is set and generateKeys is false; every other case
		// reads the list.
		if (planPerformer != null && !generateKeys) {
			current = planPerformer.getNextTuple();
		} else {
			// The list path returns null past the last entry, the same end signal the performer
			// gives.
			current = nextRecord < records.size() ? records.get(nextRecord++) : null;
		}
		if (current == null) {
			afterLast = true;
			return false;
		}
		// Example with three rows: next returns true with row 1, 2 and 3, then false. row stays 3,
		// but getRow reports 0 from then on.
		row++;
		return true;
	}

	public void close() throws SQLException {
		// A second close returns at once, so statistics are submitted and results cleared only
		// once.
		if (closed) {
			return;
		}
		closed = true;
		current = null;
		// Dropping the rows and setting closed make any later getter fail in checkClosed.
		records = null;
		if (ssObj != null) {
			DDBStmtStat s = ssObj.getStmtStat();
			// The node count is the size of the data-node set at close time, written into the
			// statistics just before they are submitted.
			s.setDbnCount(ssObj.getDbnSet().size());
			StmtStatCollector.addDDBStmtStat(s);
			ssObj = null;
		}
		if (planPerformer != null) {
			planPerformer.clearResult();
			planPerformer = null;
		}
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	private void checkClosed() throws SQLException {
		if (closed) {
			throw new SQLException("ResultSet is already closed!");
		}
	}

	/** 当前行，并记下取的值是否为 NULL */
	private Record currentRecord(int columnIndex) throws SQLException {
		// Checks run in order: closed, then no current row, then index range, so a closed set
		// reports closed even with a bad index.
		checkClosed();
		if (current == null) {
			throw new SQLException("No current row in the ResultSet!");
		}
		// Columns are 1-based and bounded by the current row's value count; with 3 values, index 0
		// and 4 are rejected.
		if (columnIndex < 1 || columnIndex > current.getValues().size()) {
			throw new SQLException("Column index out of range: " + columnIndex);
		}
		// The flag is set before the typed getter converts the value, so wasNull reflects this
		// column even if the conversion then throws.
		lastWasNull = current.wasNull(columnIndex);
		return current;
	}

	public boolean wasNull() throws SQLException {
		// Returns false before any column has been read; it does not check whether the set is
		// closed.
		return lastWasNull;
	}

	public int findColumn(String columnLabel) throws SQLException {
		checkClosed();
		// Only the last dot splits the label: "t.c" gives table "t" and column "c", while "db.t.c"
		// gives "db.t" and "c".
		int dot = columnLabel.lastIndexOf('.');
		// A label that starts with a dot, such as ".c", has dot 0, so it is not split and is
		// looked up whole.
		if (dot > 0) {
			return metaData.getColumnIndex(columnLabel.substring(0, dot), columnLabel.substring(dot + 1));
		}
		// A label without a table part is looked up with an empty table name through the
		// aggregate-aware lookup.
		return metaData.getColumnIndexWithAgg("", columnLabel);
	}

	public ResultSetMetaData getMetaData() throws SQLException {
		return metaData;
	}

	public Object getObject(int columnIndex) throws SQLException {
		// Each typed getter validates through currentRecord and then passes the same 1-based index
		// to the Record for conversion.
		return currentRecord(columnIndex).getObject(columnIndex);
	}

	public String getString(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getString(columnIndex);
	}

	public boolean getBoolean(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getBoolean(columnIndex);
	}

	public byte getByte(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getByte(columnIndex);
	}

	public short getShort(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getShort(columnIndex);
	}

	public int getInt(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getInt(columnIndex);
	}

	public long getLong(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getLong(columnIndex);
	}

	public float getFloat(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getFloat(columnIndex);
	}

	public double getDouble(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getDouble(columnIndex);
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getBigDecimal(columnIndex);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getBytes(columnIndex);
	}

	public Date getDate(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getDate(columnIndex);
	}

	public Time getTime(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getTime(columnIndex);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return currentRecord(columnIndex).getTimestamp(columnIndex);
	}

	public Object getObject(String columnLabel) throws SQLException {
		// Label getters resolve the index with findColumn and then call the index overload, so the
		// same row and range checks apply.
		return getObject(findColumn(columnLabel));
	}

	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	public boolean getBoolean(String columnLabel) throws SQLException {
		return getBoolean(findColumn(columnLabel));
	}

	public byte getByte(String columnLabel) throws SQLException {
		return getByte(findColumn(columnLabel));
	}

	public short getShort(String columnLabel) throws SQLException {
		return getShort(findColumn(columnLabel));
	}

	public int getInt(String columnLabel) throws SQLException {
		return getInt(findColumn(columnLabel));
	}

	public long getLong(String columnLabel) throws SQLException {
		return getLong(findColumn(columnLabel));
	}

	public float getFloat(String columnLabel) throws SQLException {
		return getFloat(findColumn(columnLabel));
	}

	public double getDouble(String columnLabel) throws SQLException {
		return getDouble(findColumn(columnLabel));
	}

	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		return getBigDecimal(findColumn(columnLabel));
	}

	public byte[] getBytes(String columnLabel) throws SQLException {
		return getBytes(findColumn(columnLabel));
	}

	public Date getDate(String columnLabel) throws SQLException {
		return getDate(findColumn(columnLabel));
	}

	public Time getTime(String columnLabel) throws SQLException {
		return getTime(findColumn(columnLabel));
	}

	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		return getTimestamp(findColumn(columnLabel));
	}

	public boolean isBeforeFirst() throws SQLException {
		// Also true for an empty set until next first returns false; after that, row 0 with
		// afterLast set gives false.
		return row == 0 && !afterLast;
	}

	public boolean isAfterLast() throws SQLException {
		// Requiring row > 0 makes an empty set never report after-last, even once next has
		// returned false.
		return afterLast && row > 0;
	}

	public boolean isFirst() throws SQLException {
		// True only while on the first row; reaching the end makes it false even though row stays
		// 1.
		return row == 1 && !afterLast;
	}

	public int getRow() throws SQLException {
		return afterLast ? 0 : row;
	}

	public void setFetchDirection(int direction) throws SQLException {
		// Only FETCH_FORWARD is accepted, matching the forward-only type reported by getType.
		if (direction != FETCH_FORWARD) {
			throw new SQLException("Only FETCH_FORWARD is supported!");
		}
	}

	public int getFetchDirection() throws SQLException {
		return FETCH_FORWARD;
	}

	public void setFetchSize(int rows) throws SQLException {
		// Any value is stored without checks, including negatives.
		this.fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	public int getType() throws SQLException {
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		return HOLD_CURSORS_OVER_COMMIT;
	}

	public Statement getStatement() throws SQLException {
		// Null unless setStatement was called.
		return statement;
	}

	public SQLWarning getWarnings() throws SQLException {
		// No warnings are ever recorded, so this is always null and clearWarnings has nothing to
		// clear.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		// The scale-taking variant throws; getBigDecimal(int) without scale goes through the
		// Record.
		throw new SQLException("Not supported function!");
	}

	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public String getCursorName() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Column streams and readers throw; values are available only through the typed getters on the
	 * current row.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isLast() throws SQLException {
		// isLast throws instead of reading ahead; the end shows up when next returns false.
		throw new SQLException("Not supported function!");
	}

	public void beforeFirst() throws SQLException {
		// beforeFirst, afterLast, first, last, absolute, relative and previous all throw, so next
		// is the only way to move.
		throw new SQLException("Not supported function!");
	}

	public void afterLast() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean first() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean last() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean absolute(int row) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean relative(int rows) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean previous() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean rowUpdated() throws SQLException {
		// Row-change detection throws; the set reports CONCUR_READ_ONLY and never changes rows.
		throw new SQLException("Not supported function!");
	}

	public boolean rowInserted() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean rowDeleted() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNull(int columnIndex) throws SQLException {
		// Every update method in this class throws, in line with the read-only concurrency it
		// reports.
		throw new SQLException("Not supported function!");
	}

	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNull(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateString(String columnLabel, String x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void insertRow() throws SQLException {
		// insertRow, updateRow, deleteRow, refreshRow, cancelRowUpdates, moveToInsertRow and
		// moveToCurrentRow all throw, since there is no insert row or row refresh.
		throw new SQLException("Not supported function!");
	}

	public void updateRow() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void deleteRow() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void refreshRow() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void cancelRowUpdates() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void moveToInsertRow() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void moveToCurrentRow() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		// Type-map lookup throws; getObject(int) without a map returns the Record's own value.
		throw new SQLException("Not supported function!");
	}

	public Ref getRef(int columnIndex) throws SQLException {
		// Ref, Blob, Clob and Array getters throw; binary data is read through getBytes.
		throw new SQLException("Not supported function!");
	}

	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Ref getRef(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Blob getBlob(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Clob getClob(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Array getArray(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Date getDate(int columnIndex, Calendar x) throws SQLException {
		// Calendar variants throw; the plain date, time and timestamp getters convert through the
		// Record without a calendar.
		throw new SQLException("Not supported function!");
	}

	public Date getDate(String columnLabel, Calendar x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Time getTime(int columnIndex, Calendar x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Time getTime(String columnLabel, Calendar x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Timestamp getTimestamp(int columnIndex, Calendar x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Timestamp getTimestamp(String columnLabel, Calendar x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public URL getURL(int columnIndex) throws SQLException {
		// URL getters throw; getString returns the raw text instead.
		throw new SQLException("Not supported function!");
	}

	public URL getURL(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public RowId getRowId(int columnIndex) throws SQLException {
		// Row ids are not supported for reading or writing.
		throw new SQLException("Not supported function!");
	}

	public RowId getRowId(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNString(String columnLabel, String x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public NClob getNClob(int columnIndex) throws SQLException {
		// NClob and SQLXML getters throw, as do their update counterparts.
		throw new SQLException("Not supported function!");
	}

	public NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public String getNString(int columnIndex) throws SQLException {
		// getNString throws even though getString works for the same column.
		throw new SQLException("Not supported function!");
	}

	public String getNString(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		// National character streams throw, like the other readers.
		throw new SQLException("Not supported function!");
	}

	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		// The long-length stream updates throw like the int-length ones above.
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		// The length-free stream and LOB updates also throw.
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(int columnIndex, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void updateNClob(String columnLabel, Reader x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		// Typed getObject throws; callers convert with the typed getters instead.
		throw new SQLException("Not supported function!");
	}

	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// unwrap and isWrapperFor both throw instead of returning a result, so code that probes
		// for wrappers must catch SQLException.
		throw new SQLException("Not supported function!");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}
}
