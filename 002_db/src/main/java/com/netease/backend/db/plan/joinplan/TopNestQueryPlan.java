/*
 * Top-level nested-loop plan that adds transaction handling and count handling to the base join.
 * open records whether the connection was already in a transaction; if it was not, autocommit
 * stays off until close, which commits (or rolls back and rethrows) and then turns autocommit back
 * on. optimize scans the select list for aggregates and chooses one of two modes: skip rows whose
 * aggregate value is zero, or remove the aggregate and append a constant COUNT(*) of 1 to each
 * row. getNextTuple applies whichever mode was chosen. setConvertedAggColumnIndex must be called
 * before optimize, which reads it.
 */
package com.netease.backend.db.plan.joinplan;

import com.netease.backend.db.DBResultSet;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.result.ColumnMetadata;
import com.netease.backend.db.result.DBResultSetMetaData;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.table.Table;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TopNestQueryPlan extends NestQueryPlan {
	List<Expression> groupbyColumns;

	/*
	 * indexes of the aggregate columns converted from the original query,
	 * handed to the result set meta data on open
	 */
	List<Integer> convertedAggColumnIndex = new Vector<Integer>();
	/**
	 * -1 until set and handed to the result metadata on open.
	 */
	int distinctAggIndex = -1;

	DBResultSet dbRS = null;
	boolean hasReturnedZeroCount = false;
	/*
	 * true when a selected column holds an aggregate; records whose value in
	 * that column is zero are then skipped
	 */
	boolean hasCountAll = false;
	/*
	 * when true, a "COUNT(*)" column with value 1 is appended to each returned
	 * record
	 */
	boolean manualAppendCountAll = false;
	/**
	 * 1-based position of the last aggregate column found by optimize. Example: columns (name,
	 * COUNT(*)) give 2.
	 */
	int countAllIndex = -1;

	private boolean originalInTransaction = false;

	public TopNestQueryPlan(Connection con, Statement stmt, Select query,
			Map<ExpressionColumn, List<Parameter>> inputColumns)
			throws SQLException {
		super(con, stmt, query, inputColumns);
	}

	/**
	 * Selects the first column of the first table, so that a select list that is empty, or holds
	 * only the aggregate removed at open, still selects something.
	 */
	private List<Expression> getArbitraryQueryColumn() throws SQLException {
		List<Expression> queryField = new Vector<Expression>(1);
		String tableName = (String) parsedSQL.getAllTableName().get(0);
		String arbitraryColumnName = ((ColumnInfo) ((TableInfo) parsedSQL.getAllTableInfos().get(0)).getColumns().get(0)).getName();
		queryField.add(new ExpressionColumn(tableName,
				arbitraryColumnName, parsedSQL.getDbnType()));
		return queryField;
	}

	public void setConvertedAggColumnIndex(
			List<Integer> convertedAggColumnIndex) {
		this.convertedAggColumnIndex = convertedAggColumnIndex;
	}

	/**
	 * Autocommit is disabled only when the caller is not already in a transaction, so the caller's
	 * own transaction is left untouched.
	 */
	private void xaAssurance() throws SQLException {
		if (!originalInTransaction) {
			con.setAutoCommit(false);
		}
	}

	/**
	 * Only a transaction this plan started is finished here: it commits if autocommit is still
	 * off, rolls back and rethrows on failure, and always turns autocommit back on.
	 */
	private void restoreAutoCommit() throws SQLException {
		if (!originalInTransaction) {
			try {
				if (!con.getAutoCommit()) {
					con.commit();
				}
			} catch (SQLException e) {
				con.rollback();
				throw e;
			} finally {
				con.setAutoCommit(true);
			}
		}
	}

	@Override
	public DBResultSetMetaData open(DDBSsObject ssObj) throws SQLException {
		// This must be captured before xaAssurance changes autocommit.
		originalInTransaction = con.inTransaction();
		xaAssurance();

		DBResultSetMetaData rsMD = null;
		try {
			rsMD = super.open(ssObj);
			// The metadata is built with the aggregate column present. The column is then dropped
			// so inner queries run without it, and getNextTuple reinserts it at countAllIndex; the
			// index is 1-based, hence the -1.
			if (manualAppendCountAll)
				parsedSQL.getColumns().remove(countAllIndex - 1);
		} catch (SQLException e) {
			// Failure rolls back, turns autocommit back on only if this plan turned it off, and
			// rethrows.
			try {
				con.rollback();
				throw e;
			} finally {
				if (!originalInTransaction) {
					con.setAutoCommit(true);
				}
			}
		}
		/*
		 * pass the converted aggregate column indexes to the result set
		 * metadata
		 */
		rsMD.setConvertedAggIndex(convertedAggColumnIndex);
		rsMD.setDistinctAggIndex(distinctAggIndex);
		return rsMD;
	}

	@Override
	public Record getNextTuple() throws SQLException {
		Record rec = super.getNextTuple();
		/* if manualAppendCountAll is true, append a long "1" into the result set */
		if (manualAppendCountAll) {
			if (rec != null) {
				// Stays empty when the first table is null.
				String schemaName = "";
				if (parsedSQL.getTables().get(0) != null) {
					schemaName = ((Table) parsedSQL.getTables().get(0))
							.getDDBName();
				}
				ColumnMetadata countAllMetaData = new ColumnMetadata(
						"COUNT(*)", Types.BIGINT, "BIGINT", "", schemaName);
				// Each joined row counts as one, inserted at its original position.
				rec.addColumn(countAllIndex, countAllMetaData, 1);
			}
			return rec;
		} else {
			if (!hasCountAll)
				return rec;
			else {
				/*
				 * if hasCountAll is true, check the count(*) column of the
				 * record, and only return the record whose count(*) is not
				 * zero.
				 */
				while (rec != null) {
					// Rows whose aggregate is zero are skipped, for example a count over no
					// matching inner rows.
					if (rec.getLong(countAllIndex) != 0) {
						return rec;
					} else
						rec = super.getNextTuple();
				}
			}
			return null;
		}
	}

	@Override
	public void optimize() throws SQLException {
		// The base optimization runs first: grouping and the quota and index check.
		super.optimize();
		if (parsedSQL.getColumns() != null) {

			for (int i = 0; i < parsedSQL.getColumns().size(); i++) {
				// Each matching aggregate overwrites countAllIndex, so the last aggregate wins.
				if (((Expression) parsedSQL.getColumns().get(i)).hasAgg()) {
					hasCountAll = true;
					countAllIndex = i + 1;

					// When converted aggregate indexes were supplied, the group-by list is cleared
					// and the count is appended manually.
					if (convertedAggColumnIndex.size() > 0) {
						if (parsedSQL.hasGroupBy())
							parsedSQL.getGroupList().clear();
						manualAppendCountAll = true;
					} else if (parsedSQL.getColumns().size() == 1
							|| parsedSQL.hasGroupBy())
						manualAppendCountAll = false;
					else
						manualAppendCountAll = true;
				}
			}
		}

		if (parsedSQL.getColumns() == null
				|| parsedSQL.getColumns().size() == 0) {
			parsedSQL.setColumns(getArbitraryQueryColumn());
		} else if (manualAppendCountAll && parsedSQL.getColumns().size() == 1) {
			parsedSQL.getColumns().addAll(getArbitraryQueryColumn());
		}

		if (getChildPlan() != null)
			getChildPlan().optimize();
	}

	@Override
	public void close() throws SQLException {
		try {
			dbRS = null;
			super.close();
		} catch (SQLException e) {
			throw e;
		} finally {
			// The transaction started in open is finished even if super.close throws.
			restoreAutoCommit();
		}
	}

	@Override
	public List<String> getPlanDesc() throws SQLException {
		List<String> info = new Vector<String>();
		info.add("TOP-INNER-QUERY");
		info.add("  SQL:" + parsedSQL.getSQL());
		info.add("  Input columns from outer query:");
		for (ExpressionColumn exp : columns4Replaced.keySet()) {
			info.add(exp.getSQL());
		}
		if (manualAppendCountAll)
			info.add("  Manually add \"count(*)\" for output of this plan, and set it's value with \"1\"");
		return info;
	}
	

	public int getDistinctAggIndex() {
		return distinctAggIndex;
	}

	public void setDistinctAggIndex(int distinctAggIndex) {
		this.distinctAggIndex = distinctAggIndex;
	}
	
	

}
