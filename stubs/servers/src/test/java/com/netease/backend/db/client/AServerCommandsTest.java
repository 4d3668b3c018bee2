package com.netease.backend.db.client;

import static com.netease.backend.db.client.AgentFixture.answer;
import static com.netease.backend.db.client.AgentFixture.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.DbnCluster;
import com.netease.backend.db.common.schema.Hash;
import com.netease.backend.db.common.schema.HashFunction;
import com.netease.backend.db.common.schema.MigTaskInfo;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.Routine;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.stubs.ddb.DdbMaster;
import com.netease.cli.StringTable;

import java.io.File;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The agent started by AServerLauncher.main serves the commands a master pushes to its service port */
public class AServerCommandsTest {
	private static DdbMaster master;

	private static Connection conn;

	private static DBIContext ctx;

	private static Thread agentMain;

	/** A hash function the master ships as class bytes */
	public static class ModHash extends Hash {
		public int getBucketNo(long key) {
			return (int) ((key + 1) % bucketCount);
		}

		public int getBucketNo(String key) {
			return getBucketNo(Long.parseLong(key));
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		master = AgentFixture.startMaster("ddbcmd");
		agentMain = AgentFixture.startAgent(Files.createTempDirectory("agent").toFile());
		conn = AgentFixture.connect(master);
		ctx = AServer.getInstance().getContext().getDBIContext("ddbcmd");
	}

	@AfterClass
	public static void stop() throws Exception {
		conn.close();
		AgentFixture.stopAgent();
		agentMain.join(10000);
		master.stop();
	}

	private static Cluster cluster() {
		return ctx.getCluster();
	}

	private static Database node(int i) {
		return cluster().getDbInfoById(i);
	}

	@Test
	public void launcherBindsPortAndRejectsWrongIdAndUnknownCommand() throws Exception {
		AServer server = AServer.getInstance();
		assertTrue(server.isRunning());
		int port = server.getConfig().getServicePort();
		String saved = new String(Files.readAllBytes(new File(System.getProperty("logdir"), "aserver.properties")
				.toPath()), "ISO-8859-1");
		assertTrue(saved, saved.contains("service.port=" + port));
		boolean diagnosing = false; // the DBI's master is watched (MServerDiagnoseProc)
		for (Thread t : Thread.getAllStackTraces().keySet())
			diagnosing |= t.getName().startsWith("MServer[ddbcmd]");
		assertTrue(diagnosing);

		CmdConnection c = push(ctx, "NOT_CMD");
		assertEquals("IVD_CMD", answer(c));
		c.close();

		c = new CmdConnection(new Socket("127.0.0.1", port));
		c.writeLong(ctx.getId() + 1);
		c.writeInt(ctx.getMasterURL().getPort());
		assertEquals("INVD_ID", c.readChars());
		c.close();
	}

	@Test
	public void schemaCommandsChangeTheAgentsCluster() throws Exception {
		// ADD_TAB: t_log (on the nodes, not served by the master) becomes usable through the driver
		CmdConnection c = push(ctx, "ADD_TAB");
		assertEquals("REQ_CNF", answer(c));
		ObjectOutputStream out = c.getOutputStream();
		out.writeInt("ply_account".length());
		out.writeChars("ply_account");
		out.writeObject(new TableInfo("t_log", "TABLE", "acc_id", TableInfo.BF_NUMERIC, cluster().getPolicy("ply_account"),
				Arrays.asList(new ColumnInfo("log_id", Types.BIGINT, false, DbnType.MySQL),
						new ColumnInfo("acc_id", Types.BIGINT, false, DbnType.MySQL),
						new ColumnInfo("note", Types.VARCHAR, false, DbnType.MySQL))));
		assertEquals("TAB_SUC", answer(c));
		c.close();
		Statement st = conn.createStatement();
		st.executeUpdate("delete from t_log where note = 'pushed'");
		assertEquals(1, st.executeUpdate("insert into t_log (log_id, acc_id, note) values (9016, 3, 'pushed')"));
		ResultSet rs = st.executeQuery("select acc_id from t_log where note = 'pushed'");
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		st.executeUpdate("delete from t_log where note = 'pushed'");

		// ADD_ROU: a routine on node 1
		c = push(ctx, "ADD_ROU");
		assertEquals("REQ_CNF", answer(c));
		IOUtils.writeCompressedObject(c.getOutputStream(), new Routine("proc16", Arrays.asList(node(1))));
		assertEquals("ROU_SUC", answer(c));
		c.close();
		assertNotNull(cluster().getRoutine("proc16"));

		// ADD_DBN: a third node
		c = push(ctx, "ADD_DBN");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeObject(new MysqlDatabase(3, "127.0.0.1", 3306, "ddb_node3"));
		assertEquals("DBN_SUC", answer(c));
		c.close();
		assertEquals("ddb_node3", node(3).getName());

		// ADD_CLU: a node cluster
		c = push(ctx, "ADD_CLU");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeObject(new DbnCluster("clu16", 4));
		assertEquals("CLU_SUC", answer(c));
		c.close();
		assertNotNull(cluster().getDbnCluster("clu16"));

		// HAS_SAV: a hash function's class, loaded by the agent; ADD_PLY: a policy hashing with it
		c = push(ctx, "HAS_SAV");
		assertEquals("REQ_CNF", answer(c));
		byte[] bytes = Files.readAllBytes(Paths.get(ModHash.class.getResource("AServerCommandsTest$ModHash.class").toURI()));
		IOUtils.writeCompressedObject(c.getOutputStream(), new HashFunction("mod16", ModHash.class.getName(), bytes));
		assertEquals("HAS_SUC", answer(c));
		c.close();
		assertNotNull(cluster().getHashFunction("mod16"));
		c = push(ctx, "ADD_PLY");
		assertEquals("REQ_CNF", answer(c));
		IOUtils.writeCompressedObject(c.getOutputStream(), new Policy("ply16", "mod16", new Database[] { node(1), node(2),
				node(1), node(2) }));
		assertEquals("PLY_SUC", answer(c));
		c.close();
		assertEquals(0, cluster().getPolicy("ply16").getBucketByKey(11));
	}

	@Test
	public void controlConfigAndMigrationCommands() throws Exception {
		// STP_DBW / STR_DBW: the tables' write lock holds a prepared statement back until writes start again
		CmdConnection c = push(ctx, "STP_DBW");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeLong(0);
		assertEquals("CTL_SUC", answer(c));
		c.close();
		FutureTask<Boolean> query = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() throws SQLException {
				return conn.prepareStatement("select ID from S where ID = 916").executeQuery() != null;
			}
		});
		new Thread(query).start();
		Thread.sleep(300);
		assertFalse(query.isDone());
		c = push(ctx, "STR_DBW");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeBoolean(false);
		assertEquals("CTL_SUC", answer(c));
		c.close();
		assertTrue(query.get(10, TimeUnit.SECONDS));

		// CHG_STA: the DDB's status
		c = push(ctx, "CHG_STA");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeInt(2);
		assertEquals("CFG_SUC", answer(c));
		c.close();
		assertEquals(2, cluster().getStatus());

		// MIG_PRE: bucket 0 lies on node 1 (ready to move to node 2), bucket 1 does not
		Policy ply = cluster().getPolicy("ply_account");
		c = push(ctx, "MIG_PRE");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeObject(new MigTaskInfo(1, 1, ply.getName(), node(1).getURL(), node(2).getURL(),
				new int[] { 0 }));
		assertEquals("MIG_RDY", answer(c));
		c.close();
		c = push(ctx, "MIG_PRE");
		assertEquals("REQ_CNF", answer(c));
		c.getOutputStream().writeObject(new MigTaskInfo(2, 1, ply.getName(), node(1).getURL(), node(2).getURL(),
				new int[] { 1 }));
		assertEquals("MIG_ERR", answer(c));
		c.close();
	}

	@Test
	public void monitorCommandsAnswerWithTheAgentsState() throws Exception {
		CmdConnection c = push(ctx, "DDB_VER");
		assertEquals("REQ_CNF", answer(c));
		assertEquals("Common: 1.0-SNAPSHOT\nDriver: DDB 1.0-SNAPSHOT\nDriver-LW: Unknown", IOUtils.readString(c.getInputStream()));
		c.close();

		c = push(ctx, "GET_STU");
		assertEquals("REQ_CNF", answer(c));
		String connections = null;
		for (String[] row : ((StringTable) IOUtils.readObjByteArray(c.getInputStream())).getRows())
			if (row[0].equals("ddb_connections"))
				connections = row[1];
		assertTrue(connections, Integer.parseInt(connections) >= 1); // the test's own connection
		c.close();
	}
}
