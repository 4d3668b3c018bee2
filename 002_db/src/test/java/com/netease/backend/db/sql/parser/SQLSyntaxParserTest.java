/*
 * Checks SQLSyntaxParser end to end, from SQL text to Select, Insert, Update and Delete trees.
 * startServer builds a one-database cluster with table t(id, name, age) hashed on id, and wraps it
 * in a DBIContext. It then starts an in-process server for parsing to run against, and stopServer
 * shuts it down after the class. Each test parses with the cluster name ddb and compares the
 * getSQL text of the parts it reads, or the SQL state of the error.
 */
package com.netease.backend.db.sql.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.netease.backend.db.client.InProcessAServer;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBConfig;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;
import com.netease.backend.db.sql.Delete;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.Update;
import com.netease.backend.db.sql.expression.Expression;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The lexer and the parser together: statements of each kind become the parse trees of the DDB */
public class SQLSyntaxParserTest {
	private static InProcessAServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		Database db = new MysqlDatabase(1, "127.0.0.1", 3306, "ddb_p1");
		Cluster cluster = new Cluster("ddb", "127.0.0.1", 8888, new DDBConfig(DbnType.MySQL), new DBIConfig("ddb", null));
		cluster.getDbMap().put(db.getURL(), db);
		// Both buckets of the policy sit on the one database, so every row of t routes there.
		Policy policy = new Policy("p", "DBHash", new Database[] { db, db });
		cluster.getPolicyMap().put(policy.getName(), policy);
		// The parser only knows these three columns of t.
		cluster.getTableMap().put("t", new TableInfo("t", "TABLE", "id", TableInfo.BF_NUMERIC, policy,
				Arrays.asList(new ColumnInfo("id", Types.BIGINT, false, DbnType.MySQL),
						new ColumnInfo("name", Types.VARCHAR, false, DbnType.MySQL),
						new ColumnInfo("age", Types.INTEGER, false, DbnType.MySQL))));
		cluster.recoverContextOnDBI();
		// The context's name, host and port are the same as the cluster's.
		DBIContext ctx = new DBIContext(new DBIConfig("ddb", null), new DDBURL("127.0.0.1", 8888, "ddb"));
		ctx.setCluster(cluster);
		// The server stays up for all tests in the class and is stopped in stopServer.
		server = InProcessAServer.start(ctx);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private static ParsedSQL parse(String sql) throws SQLException {
		// A new parser for each statement, always in the database named ddb.
		return new SQLSyntaxParser().parseCommand("ddb", sql);
	}

	private static String sqls(java.util.List<? extends Expression> exprs) throws SQLException {
		StringBuilder sb = new StringBuilder("[");
		for (Expression e : exprs)
			sb.append(sb.length() > 1 ? ", " : "").append(e.getSQL());
		return sb.append(']').toString();
	}

	@Test
	public void selectWithWhereGroupOrderLimit() throws SQLException {
		Select s = (Select) parse("SELECT name, COUNT(*) FROM t WHERE age >= 18 AND name LIKE 'a%' "
				+ "GROUP BY name ORDER BY name DESC LIMIT 10 OFFSET ?");
		// The expected text shows that AND is written with parentheses around each side, that DESC
		// is read as isDescending true, and that the one ? in OFFSET is the only parameter
		// counted.
		assertEquals("[name, COUNT(*)] WHERE ((age >= 18) AND (name LIKE 'a%')) GROUP [name] ORDER name true LIMIT 10"
				+ " OFFSET ? PARAMS 1", sqls(s.getColumns()) + " WHERE " + s.getCondition().getSQL() + " GROUP " + sqls(s.getGroupList())
				+ " ORDER " + s.getOrderList().get(0).getExpression().getSQL() + " " + s.getOrderList().get(0).isDescending()
				+ " LIMIT " + s.getLimit().getSQL() + " OFFSET " + s.getOffset().getSQL() + " PARAMS " + s.getOriginalParams().size());
	}

	@Test
	public void insertUpdateDelete() throws SQLException {
		Insert i = (Insert) parse("INSERT INTO t (id, name) VALUES (1, 'it''s'), (2, ?)");
		Update u = (Update) parse("UPDATE t SET age = age + 1 WHERE id IN (1, 2)");
		Delete d = (Delete) parse("DELETE FROM t WHERE id = -5 LIMIT 1");
		// The doubled quote in 'it''s' is written back with a backslash, and IN (1, 2) becomes an
		// OR of two equalities.
		assertEquals("2 [1, 'it\\'s'][2, ?] | ((id = 1) OR (id = 2)) | (id = -5) LIMIT 1", i.getRows().size() + " " + sqls(i.getRows().get(0)) + sqls(i.getRows().get(1)) + " | "
				+ u.getCondition().getSQL() + " | " + d.getCondition().getSQL() + " LIMIT " + d.getLimit().getSQL());
	}

	@Test
	public void syntaxErrors() {
		// One misspelled keyword, one WHERE with nothing after it and one trailing word after a
		// complete statement.
		for (String sql : new String[] { "SELEC 1", "SELECT id FROM t WHERE", "DELETE FROM t WHERE id = 1 junk" }) {
			try {
				parse(sql);
				fail(sql);
			} catch (SQLException e) {
				// The statement is the assertion message, so a failure shows which one was
				// accepted or gave the wrong state.
				assertEquals(sql, "42000", e.getSQLState());
			}
		}
	}
}
