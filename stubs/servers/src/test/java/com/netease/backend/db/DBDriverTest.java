package com.netease.backend.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.stubs.ddb.DdbMaster;

/**
 * The JDBC driver's jobs as a user runs them, against the DDB master stand-in (in-process, conf/ddb-master.properties)
 * and the MariaDB nodes ddb_node1/ddb_node2 of 002_db's ddb_nodes.sql. Policy ply_account: DBHash over 8 buckets,
 * bucket i on node (i mod 2) + 1, so an even balance-field value lands on ddb_node1 and an odd one on ddb_node2.
 */
public class DBDriverTest {
    static final String NODE = "jdbc:mysql://127.0.0.1:3306/ddb_node%d?useSSL=false&user=ddbuser&password=ddbpass";

    static DdbMaster master;
    static File logDir;
    static String url;
    Connection conn;

    @BeforeClass
    public static void startMaster() throws Exception {
        master = new DdbMaster(new File("conf/ddb-master.properties")).start(0);
        logDir = Files.createTempDirectory("ddb-log").toFile();
        url = "127.0.0.1:" + master.getPort() + "?user=ddbuser&password=ddbpass&key="
                + new File("conf/ddb.key").getAbsolutePath() + "&logdir=" + logDir.getPath();
        Class.forName("com.netease.backend.db.DBDriver");
    }

    @AfterClass
    public static void stopAll() throws Exception {
        // the end of a user's run: the service stops and refuses new connections to this DDB
        DBDriver.stopService();
        try {
            DriverManager.getConnection(url);
            fail("connected to a stopped service");
        } catch (SQLException expected) {
        } finally {
            DBDriver.startService(); // the AServer of this JVM serves the other test classes' DDBs
            master.stop();
        }
        for (File f : logDir.listFiles())
            f.delete();
        logDir.delete();
    }

    @Before
    public void connect() throws Exception {
        for (int n = 1; n <= 2; n++) {
            nodeUpdate(n, "DELETE FROM t_account");
            nodeUpdate(n, "DELETE FROM t_log");
        }
        conn = DriverManager.getConnection(url);
    }

    @After
    public void close() throws Exception {
        conn.close();
    }

    static void nodeUpdate(int node, String sql) throws SQLException {
        Connection c = DriverManager.getConnection(String.format(NODE, node));
        try {
            c.createStatement().executeUpdate(sql);
        } finally {
            c.close();
        }
    }

    /** rows of a query, each row its columns joined by ',' */
    static List<String> rows(Connection c, String sql) throws SQLException {
        List<String> rows = new ArrayList<String>();
        Statement st = c.createStatement();
        try {
            ResultSet rs = st.executeQuery(sql);
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder b = new StringBuilder();
                for (int i = 1; i <= n; i++)
                    b.append(i > 1 ? "," : "").append(rs.getString(i));
                rows.add(b.toString());
            }
            rs.close();
        } finally {
            st.close();
        }
        return rows;
    }

    static List<String> nodeRows(int node, String sql) throws SQLException {
        Connection c = DriverManager.getConnection(String.format(NODE, node));
        try {
            return rows(c, sql);
        } finally {
            c.close();
        }
    }

    void insertAccounts() throws SQLException {
        Statement st = conn.createStatement();
        st.executeUpdate("insert into t_account (id, name, city, amount) values (1, 'a', 'bj', 10)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (2, 'b', 'sh', 20)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (3, 'c', 'bj', 30)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (4, 'd', 'gz', 40)");
        st.close();
    }

    @Test
    public void insertIsRoutedByTheBalanceField() throws Exception {
        insertAccounts();
        assertEquals(Arrays.asList("2", "4"), nodeRows(1, "SELECT id FROM t_account ORDER BY id"));
        assertEquals(Arrays.asList("1", "3"), nodeRows(2, "SELECT id FROM t_account ORDER BY id"));
    }

    @Test
    public void selectOnOneNodeAndMergedOverBoth() throws Exception {
        insertAccounts();
        assertEquals(Arrays.asList("3,c,bj,30"), rows(conn, "select * from t_account where id = 3"));
        assertEquals(Arrays.asList("4,d", "3,c", "2,b", "1,a"), rows(conn, "select id, name from t_account order by id desc"));
        assertEquals(Arrays.asList("1", "2", "4"), rows(conn, "select id from t_account where id in (1, 4) or id = 2 order by id"));
        assertEquals(Arrays.asList("bj,2,40", "gz,1,40"), rows(conn,
                "select city, count(*), sum(amount) from t_account group by city having sum(amount) > 20 order by city"));
        assertEquals(Arrays.asList("40,10,4,100,25.000000"),
                rows(conn, "select max(amount), min(amount), count(*), sum(amount), avg(amount) from t_account"));
        assertEquals(Arrays.asList("2", "3"), rows(conn, "select id from t_account order by id limit 1, 2"));
        assertEquals(Arrays.asList("bj", "gz", "sh"), rows(conn, "select distinct city from t_account order by city"));
        Statement st = conn.createStatement();
        assertTrue(st.execute("select id from t_account where id = 3"));
        st.getResultSet().close();
        assertFalse(st.getMoreResults());
        assertEquals(-1, st.getUpdateCount()); // the end of JDBC's result loop
        st.close();
    }

    @Test(timeout = 60000)
    public void conditionsTheOptimizerMergesOrOrders() throws Exception {
        insertAccounts();
        assertEquals(Arrays.asList("1", "2", "3", "4"),
                rows(conn, "select id from t_account where city like 'b%' or city not like 'b%' order by id"));
        Statement st = conn.createStatement();
        st.executeUpdate("insert into t_account (id, name, city, amount) values (6, 'f', 'wh', 6)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (7, 'g', 'wh', 7)");
        st.close();
        assertEquals(Arrays.asList("6"), rows(conn, "select id from t_account where id >= 6 and amount <= 6 and id = amount"));
    }

    @Test
    public void updateAndDelete() throws Exception {
        insertAccounts();
        Statement st = conn.createStatement();
        assertEquals(1, st.executeUpdate("update t_account set amount = amount + 1 where id = 2"));
        assertEquals(2, st.executeUpdate("update t_account set city = 'hz' where city = 'bj'"));
        assertEquals(1, st.executeUpdate("delete from t_account where id = 3"));
        assertEquals(1, st.executeUpdate("update t_account set name = 'false' where id = 1"));
        ResultSet rs = st.executeQuery("select name from t_account where id = 1");
        assertTrue(rs.next());
        assertFalse(rs.getBoolean(1));
        st.close();
        assertEquals(Arrays.asList("1,hz,10", "2,sh,21", "4,gz,40"), rows(conn, "select id, city, amount from t_account order by id"));
    }

    @Test
    public void preparedStatementsWithParametersAndTheParseTreeCache() throws Exception {
        PreparedStatement ins = conn.prepareStatement("insert into t_account (id, name, city, amount) values (?, ?, ?, ?)");
        for (int i = 5; i <= 6; i++) {
            ins.setLong(1, i);
            ins.setString(2, "n" + i);
            ins.setString(3, "wh");
            ins.setInt(4, i * 10);
            assertEquals(1, ins.executeUpdate());
        }
        ins.close();
        String sql = "select name, amount from t_account where id = ?";
        long hits = OpStat.ddbPSCacheHit.getCount();
        for (int i = 5; i <= 6; i++) {
            PreparedStatement ps = conn.prepareStatement(sql);
            ps.setLong(1, i);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("n" + i, rs.getString(1));
            assertEquals(i * 10, rs.getInt(2));
            ps.close();
        }
        assertEquals(hits + 1, OpStat.ddbPSCacheHit.getCount());
    }

    static long xaCount(String name) throws SQLException {
        return Long.parseLong(nodeRows(1, "SHOW GLOBAL STATUS LIKE 'Com_xa_" + name + "'").get(0).split(",")[1]);
    }

    @Test
    public void transactionOverTwoNodesCommittedAndRolledBack() throws Exception {
        long commits = xaCount("commit"), rollbacks = xaCount("rollback");
        conn.setAutoCommit(false);
        Statement st = conn.createStatement();
        st.executeUpdate("insert into t_account (id, name, city, amount) values (10, 'x', 'tx', 1)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (11, 'y', 'tx', 1)");
        conn.commit();
        st.executeUpdate("insert into t_account (id, name, city, amount) values (12, 'x', 'tx', 1)");
        st.executeUpdate("insert into t_account (id, name, city, amount) values (13, 'y', 'tx', 1)");
        conn.rollback();
        conn.setAutoCommit(true);
        st.close();
        assertEquals(Arrays.asList("10"), nodeRows(1, "SELECT id FROM t_account"));
        assertEquals(Arrays.asList("11"), nodeRows(2, "SELECT id FROM t_account"));
        assertTrue("XA branches committed", xaCount("commit") - commits >= 2);
        assertTrue("XA branches rolled back", xaCount("rollback") - rollbacks >= 2);
        assertTrue("HOWL log in logdir", new File(logDir, "ddbtest_1.log").length() > 0);
    }

    @Test
    public void aHungStatementEndsAfterTheExecTimeout() throws Exception {
        insertAccounts();
        DBIConfig cfg = AServer.getInstance().getContext().getDBIContext("ddbtest").getConfig();
        long saved = cfg.getExecTimeout();
        Properties p = new Properties();
        p.setProperty("timeout", "1"); // seconds, as a URL's timeout=1 gives it
        cfg.update(p);
        Connection lock = DriverManager.getConnection(String.format(NODE, 1));
        Connection c = DriverManager.getConnection(url); // a connection takes the timeout when it opens
        try {
            lock.setAutoCommit(false);
            lock.createStatement().executeUpdate("UPDATE t_account SET amount = 0 WHERE id = 2"); // holds the row on ddb_node1
            PreparedStatement ps = c.prepareStatement("update t_account set amount = ? where id = 2");
            ps.setInt(1, 1);
            long t0 = System.currentTimeMillis();
            try {
                c.createStatement().executeUpdate("update t_account set amount = 1 where id = 2");
                fail("the update waits for the row");
            } catch (SQLException e) {
                assertEquals("Executing timeout!", e.getMessage());
            }
            try {
                ps.executeUpdate();
                fail("the prepared update waits for the row");
            } catch (SQLException e) {
                assertEquals("Executing timeout!", e.getMessage());
            }
            assertTrue(System.currentTimeMillis() - t0 < 10000);
        } finally {
            p.setProperty("timeout", String.valueOf(saved));
            cfg.update(p);
            lock.rollback();
            lock.close();
            c.close();
        }
    }

    @Test
    public void serviceStartedAgainServesNewConnections() throws Exception {
        DBDriver.stopService();
        DBDriver.startService();
        Connection c = DriverManager.getConnection(url);
        assertEquals(1, rows(c, "select count(*) from t_account").size());
        c.close();
    }

    @Test
    public void sequenceColumnGetsIdsFromTheMaster() throws Exception {
        Statement st = conn.createStatement();
        st.executeUpdate("insert into t_log (acc_id, note) values (1, 'a')");
        st.executeUpdate("insert into t_log (acc_id, note) values (2, 'b')");
        st.close();
        List<String> ids = rows(conn, "select log_id, acc_id from t_log order by acc_id");
        assertEquals(2, ids.size());
        long first = Long.parseLong(ids.get(0).split(",")[0]);
        assertEquals(Arrays.asList(first + ",1", (first + 1) + ",2"), ids);
    }

    @Test
    public void metaData() throws Exception {
        DatabaseMetaData md = conn.getMetaData();
        assertEquals("Netease Distributed Database Middleware", md.getDatabaseProductName());
        assertEquals(2, md.getDriverMajorVersion());
        insertAccounts();
        Statement st = conn.createStatement();
        ResultSet rs = st.executeQuery("select id, name from t_account where id = 1");
        ResultSetMetaData rmd = rs.getMetaData();
        assertEquals(2, rmd.getColumnCount());
        assertArrayEquals(new Object[] { "id", "name" }, new Object[] { rmd.getColumnName(1), rmd.getColumnName(2) });
        assertArrayEquals(new int[] { Types.BIGINT, Types.VARCHAR }, new int[] { rmd.getColumnType(1), rmd.getColumnType(2) });
        st.close();
    }

    @Test
    public void wrongPasswordAndUnknownTableGiveSQLExceptions() throws Exception {
        try {
            DriverManager.getConnection(url.replace("password=ddbpass", "password=wrong"));
            fail("connected with a wrong password");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("denied"));
        }
        try {
            DriverManager.getConnection(url.replace("user=ddbuser", "user=nobody"));
            fail("connected as a user the master does not know");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("DBI"));
        }
        try {
            rows(conn, "select * from t_nosuch");
            fail("selected from an unknown table");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("t_nosuch"));
        }
        assertFalse(conn.isClosed());
    }
}
