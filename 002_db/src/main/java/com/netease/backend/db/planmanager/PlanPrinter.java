/*
 * Produces a one-column text table that explains the plan chosen for a SQL string, and includes an
 * entry point that prints one. explainSQL parses the statement, optionally binds literals pulled
 * out as parameters, and builds the plan through PlanDesc. It then turns each plan's description
 * lines into rows, using convert and getArrowHead.
 */
package com.netease.backend.db.planmanager;

import com.netease.backend.db.DBConnection;
import com.netease.backend.db.plan.Plan;
import com.netease.backend.db.plan.QueryPlan;
import com.netease.backend.db.plan.UpdatePlan;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.SQLUtils;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.parser.SQLSyntaxParser;
import com.netease.backend.db.sql.utils.ValueTypeConvert;
import com.netease.backend.db.sql.value.Value;
import com.netease.cli.StringTable;
import com.netease.cli.TableFormatter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

public class PlanPrinter {
	/**
	 * The connection must be a DBConnection, since its default context supplies the database name
	 * for parsing. The plan is closed before returning, so only the table survives.
	 */
	public static StringTable explainSQL(Connection con, Statement stmt, String sql, boolean usePrepare) throws SQLException {
		Vector<Object> params = null;
	    // With usePrepare, literals are moved out of the SQL text into params, so the statement is
	    // planned as a prepared one.
	    if (usePrepare) {
			params = new Vector();    	
			sql = SQLUtils.deInlineParams(params, sql);
	    }
		
		SQLSyntaxParser parser = new SQLSyntaxParser();
		ParsedSQL prepared = parser.parseCommand(((DBConnection)con).getDefaultConnContext().getDDBName(), sql);
		
		if (params != null) {
			for (int i = 0; i < params.size(); i ++) {
				Value value = ValueTypeConvert.type2Value(params.get(i), prepared.getDbnType());
				// The original parameter list is read from index 1, so the i-th extracted value
				// binds to entry i + 1; each parameter takes the value and that value's data type.
				Parameter p = (Parameter) prepared.getOriginalParams().get(i + 1);
				p.setExpression(value);
				p.setType(value.getDataType());
			}
		}
		// init runs only after every parameter has been bound.
		prepared.init();

		Plan plan = PlanDesc.getPlanDesc(con, stmt, prepared).getPlan();
		String[] header = { "PLAN" };
		StringTable st = new StringTable("Plan Explaination", header);
		
		// A query plan chain is printed from root to leaf, with an arrow between each plan and its
		// child. For example, a two-plan chain gives the root's lines, three arrow rows, then the
		// child's lines. Any other plan is cast to an update plan.
		if (plan instanceof QueryPlan) 
			for (QueryPlan qp = (QueryPlan)plan; qp != null; qp = qp.getChildPlan()) {
				st.addRows(convert(qp.getPlanDesc()));
				if (qp.getChildPlan() != null) st.addRows(getArrowHead());
			}
		else {
			UpdatePlan up = (UpdatePlan)plan;
			st.addRows(convert(up.getPlanDesc()));
		}
		plan.close();
		return st;
	}
	
	
	/**
	 * Wraps each description line as a one-cell row to fit the single PLAN column.
	 */
	public static List<String[]> convert(List<String> infos) {
		List<String[]> converted = new Vector();
		for (String str : infos) {
			String[] strarr = new String[1];
			strarr[0] = str;
			converted.add(strarr);
		}
		
		return converted;
	}
	
	/**
	 * Three one-cell rows drawing an upward arrow, placed below a parent plan and above its child.
	 */
	public static List<String[]> getArrowHead() {
		List<String[]> ah = new Vector();
		String[] a1 = new String[1];
		a1[0] = "  /\\  ";
		String[] a2 = new String[1];
		a2[0] = " /||\\ ";
		String[] a3 = new String[1];
		a3[0] = "  ||  ";
		ah.add(a1);
		ah.add(a2);
		ah.add(a3);
		
		return ah;
	}
	
	/**
	 * Loads the driver and connects with the planprinter.url system property or the built-in
	 * default. It then prints the plan of a fixed three-table join.
	 */
	public static void main(String[] args) throws Exception {
		Class.forName("com.netease.backend.db.DBDriver");
		DBConnection ddbconnection = (DBConnection)DriverManager.getConnection(System.getProperty("planprinter.url", "127.0.0.1?user=ddb&password=PASSWORD_PLACEHOLDER&key=conf/secret.key"));
		Statement stmt = ddbconnection.createStatement();
		
		String sql = "select * from S,C,SC where S.ID = C.ID and S.ID > 5 and C.Cno > 2 and C.Clength > 15 and C.Cno < SC.ID order by SC.ID";
		
		TableFormatter tf = new TableFormatter();
		tf.print(explainSQL(ddbconnection, stmt, sql, false), System.out);
	}
}
