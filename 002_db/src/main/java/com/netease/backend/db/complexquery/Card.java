/*
 * Builds per-day card statistics by counting cards and summing points for each copartner and
 * points value across two card tables for one date, then inserting each result row into a stats
 * table. getStatistic gets the plan from generateGetStatPlan, streams its tuples into a prepared
 * insert, and wraps the run in one transaction when the connection was in auto-commit mode. The
 * plan is a chain: an aggregate plan over a group-by plan over a select that is sent to each node.
 */
package com.netease.backend.db.complexquery;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.AggregateType;
import com.netease.backend.db.plan.AggPlan;
import com.netease.backend.db.plan.GroupByPlan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.SelectPlan;
import com.netease.backend.db.result.Record;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.dbengine.SelectMySQL;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.hint.BalanceValueHint;
import com.netease.backend.db.table.Table;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class Card {
	
	/**
	 * Holds the last plan built; it is reassigned on each getStatistic call, which is synchronized
	 * on the class.
	 */
	private static QueryPlan getStatPlan;
	
	@SuppressWarnings("all")
	public static synchronized int getStatistic(Connection con, Statement stmt, String dateStr) throws SQLException {
		// Remembers the caller's auto-commit mode. Only when it was on does this method take over
		// commit, rollback and restoring it; otherwise the inserts stay in the caller's
		// transaction.
		boolean 		saveStatus = con.getAutoCommit();
		if (saveStatus)
			con.setAutoCommit(false);
		
		
		int 			insertedRowNumber = 0;
		try {
		
		getStatPlan = generateGetStatPlan(con, stmt, dateStr);
		String prepareInsert = "insert into nmmc_card_stats(days,copartner,specs,nmmc_count,nmmc_points) values(?,?,?,?,?)";
		PreparedStatement	pstmt = con.prepareStatement(prepareInsert);
		
		getStatPlan.open(null);
		Record	record = null;
		while((record = getStatPlan.getNextTuple()) != null) {
			
			pstmt.setString(1, dateStr);
			// Record columns 1 to 4 (copartner, points, count, sum) fill insert parameters 2 to 5,
			// while parameter 1 is the date string.
			pstmt.setObject(2, record.getObject(1));
			pstmt.setObject(3, record.getObject(2));
			pstmt.setObject(4, record.getObject(3));
			pstmt.setObject(5, record.getObject(4));
			// Adds each insert's update count, so with no tuples the result stays 0.
			insertedRowNumber += pstmt.executeUpdate();
		}
		getStatPlan.close();
		pstmt.close();
			
		if (saveStatus){
			con.commit();
		}
		} catch (SQLException | RuntimeException e) {
			// Rolls back only a transaction this method started, then rethrows the same exception.
			if (saveStatus)
				con.rollback();
			throw e;
		} finally {
			if (saveStatus)
				con.setAutoCommit(saveStatus);
		}
		
		return insertedRowNumber;
	}
	
	/**
	 * Assembles the plan bottom up: a select that each node runs as the SQL text below, a group-by
	 * plan on copartner and points above it, and an aggregate plan on top.
	 */
	private static QueryPlan generateGetStatPlan(Connection con, Statement stmt, String date) throws SQLException {
		ExpressionColumn gColumn1 = new ExpressionColumn(null, "copartner", DbnType.MySQL);
		ExpressionColumn gColumn2 = new ExpressionColumn(null, "points", DbnType.MySQL);
		
		ArrayList<Expression> columnList = new ArrayList<Expression>(2);
		columnList.add(gColumn1);
		columnList.add(gColumn2);
		
		GroupByPlan groupPlan = new GroupByPlan(columnList);
		
		StringBuilder 	sb = new StringBuilder();
		sb.append("select copartner,points,count(1),sum(points) from ");
		// Compares create_time cast to a 10-character string with the date text, for both tables
		// joined by union all.
		sb.append("(select copartner,points from nmmc_cards where cast(create_time as char(10)) = ");
		sb.append("'" + date + "'");
		sb.append(" union all ");
		sb.append("select copartner,points from nmmc_charged_cards where cast(create_time as char(10)) = ");
		sb.append("'" + date + "'");
		sb.append(") temptable group by copartner,points;");
		
	    Select select = new SelectMySQL();

	    String ddb = ((DBConnection) con).getDefaultConnContext().getDDBName();
	    Table table = new Table(ddb, "nmmc_cards");
	    Table table1 = new Table(ddb, "nmmc_charged_cards");
	    select.addHint(new BalanceValueHint(Arrays.asList(table, table1), null)); // sb goes to every node as is
	    select.setSQL(sb.toString());
	    ArrayList<Expression> groupList = new ArrayList<Expression>(2);
	    ExpressionColumn col1 = new ExpressionColumn(null, "copartner", DbnType.MySQL);
	    ExpressionColumn col2 = new ExpressionColumn(null, "points", DbnType.MySQL);
	    groupList.add(col1);
	    groupList.add(col2);
	    // Sets the select's group-by list to copartner and points, the same columns as the GROUP
	    // BY in the SQL text.
	    select.setGroupBy(groupList);

	    SelectPlan query = SelectPlan.buildSelectPlan(con, stmt, select, false);
	    groupPlan.appendPlan(query);
    
		// The select is the leaf of the chain, so it is given no child plan.
		query.appendPlan(null);
		
		ArrayList<Aggregate> array = new ArrayList<Aggregate>();
		
		Aggregate agg1 = new Aggregate(AggregateType.COUNT, new ExpressionColumn(null, "1", DbnType.MySQL), DbnType.MySQL);
		Aggregate agg2 = new Aggregate(AggregateType.SUM,   new ExpressionColumn(null, "points", DbnType.MySQL), DbnType.MySQL);
		
        array.add(agg1);
        array.add(agg2);
        
        // Positions 3 and 4 are the count and sum columns of each row, in the same order as agg1
        // and agg2.
        Vector<Integer>			pos = new Vector<Integer>();
        pos.add(3);
        pos.add(4);
        
        // The aggregate plan sits on top of the group-by plan and is the plan returned to
        // getStatistic.
        AggPlan		aggPlan = new AggPlan(array, pos, null, DbnType.MySQL, true);
		aggPlan.appendPlan(groupPlan);
		
		return aggPlan;
	}
}
