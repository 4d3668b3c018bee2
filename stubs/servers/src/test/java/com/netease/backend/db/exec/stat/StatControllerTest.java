package com.netease.backend.db.exec.stat;

import static com.netease.backend.db.client.AgentFixture.answer;
import static com.netease.backend.db.client.AgentFixture.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.client.AgentFixture;
import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.stat.MySQLStmtStat;
import com.netease.backend.db.common.stat.StatTask;
import com.netease.backend.db.common.stat.StmtStat;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

/**
 * Statement statistics: the master's STA_STA starts a task, the agent collects the DDB statements, the MySQL
 * statements with EXPLAIN and handler counts and the buckets read, STA_RST sends them to the master (268),
 * STP_STA stops the collection.
 */
public class StatControllerTest {

	private static CmdConnection command(DBIContext ctx, String cmd) throws Exception {
		CmdConnection c = push(ctx, cmd);
		assertEquals("REQ_CNF", answer(c));
		return c;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void startCollectSendAndStop() throws Exception {
		DdbMaster master = AgentFixture.startMaster("ddbstat");
		AgentFixture.startAgent(Files.createTempDirectory("agent").toFile());
		Connection con = AgentFixture.connect(master);
		try {
			DBIContext ctx = AServer.getInstance().getContext().getDBIContext("ddbstat");
			StatTask task = new StatTask(7);
			task.setStatDBStmt(true);
			task.setStatMysqlStmt(true);
			task.setStatBucket(true);
			task.setMysqlExplainPly(StmtStatCollector.MYSQL_EXPLAIN_EACH);
			task.setMysqlHandlerPly(StmtStatCollector.MYSQL_HS_EACH);
			CmdConnection c = command(ctx, "STA_STA");
			IOUtils.writeObjByteArray(c.getOutputStream(), task);
			assertEquals("OPT_SUC", answer(c));
			c.close();
			assertTrue(StatController.isStatEnable() && StmtStatCollector.isMysqlEnabled());

			Statement st = con.createStatement();
			st.executeUpdate("delete from S where ID = 918");
			st.executeUpdate("insert into S (ID, Sname) values (918, 'stat')");
			PreparedStatement ps = con.prepareStatement("select Sname from S where ID = ?");
			for (int i = 0; i < 3; i++) {
				ps.setInt(1, 918);
				ResultSet rs = ps.executeQuery();
				assertTrue(rs.next());
				rs.close(); // a query's statistics are taken when its result set closes
			}

			c = command(ctx, "STA_RST");
			c.getOutputStream().writeInt(7);
			c.getOutputStream().writeInt(1);
			assertEquals("OPT_SUC", answer(c));
			c.close();
			Object[] sent = master.statResults.get(0);
			assertEquals(7, sent[0]);
			assertEquals(1, sent[1]);
			boolean select = false;
			for (StmtStat s : (List<StmtStat>) sent[3])
				select |= ((DDBStmtStat) s).getSql().equals("SELECT Sname FROM S WHERE ID = ?") && s.getCount() == 3;
			assertTrue(select);
			boolean nodeSelect = false; // the node statement with the handler counts MariaDB gave for it
			for (StmtStat s : (List<StmtStat>) sent[4])
				nodeSelect |= s.getSignature().getSql().equals("SELECT Sname FROM S WHERE ID = ?") && s.getCount() == 3
						&& ((MySQLStmtStat) s).getKey() == 3;
			assertTrue(nodeSelect);
			assertFalse(((List<?>) sent[5]).isEmpty()); // buckets read and written

			c = command(ctx, "STP_STA");
			c.getOutputStream().writeInt(7);
			assertEquals("OPT_SUC", answer(c));
			c.close();
			assertFalse(StatController.isStatEnable() || StmtStatCollector.isEnabled());
			st.executeUpdate("delete from S where ID = 918");
		} finally {
			con.close();
			AgentFixture.stopAgent();
			master.stop();
		}
	}
}
