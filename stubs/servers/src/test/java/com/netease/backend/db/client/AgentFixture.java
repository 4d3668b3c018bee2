package com.netease.backend.db.client;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Test support for the agent's jobs: the DDB master stand-in serving a DDB of the given name over the nodes of
 * 002_db's ddb_nodes.sql and ddb_plan_card.sql, the agent started by AServerLauncher.main, and the master's side of
 * a pushed command (AServer id, master port, 7-character command).
 */
public class AgentFixture {
	public static final String KEY = new File("conf/ddb.key").getAbsolutePath();

	public static DdbMaster startMaster(String ddbName) throws Exception {
		File dir = Files.createTempDirectory("ddb-master").toFile();
		Files.copy(new File(KEY).toPath(), new File(dir, "ddb.key").toPath());
		write(new File(dir, "master.properties"), "name=" + ddbName + "\nkey=ddb.key\n"
				+ "node.1=127.0.0.1:3306/ddb_node1\nnode.2=127.0.0.1:3306/ddb_node2\n"
				+ "policy.ply_account=DBHash:8:1,2\ntable.t_account=ply_account:id\n"
				+ "table.S=ply_account:ID\ntable.C=ply_account:ID\ntable.SC=ply_account:ID\n"
				+ "table.nmmc_cards=ply_account:copartner\ntable.nmmc_charged_cards=ply_account:copartner\n"
				+ "table.nmmc_card_stats=ply_account:copartner\nuser.ddbuser=ddbpass\n");
		return new DdbMaster(new File(dir, "master.properties")).start(0);
	}

	/** Stops a running agent, then starts one by AServerLauncher.main on 127.0.0.1 with its config in logDir */
	public static Thread startAgent(File logDir) throws Exception {
		AServerManager.getInstance().stopServer(true);
		write(new File(logDir, "aserver.properties"), "service.host=127.0.0.1\nservice.port=0\n");
		System.setProperty("logdir", logDir.getPath());
		Thread main = new Thread(new Runnable() {
			public void run() {
				AServerLauncher.main(new String[0]);
			}
		}, "AServerLauncher.main");
		main.setDaemon(true);
		main.start();
		for (int i = 0; i < 100 && (AServer.getInstance() == null || !AServer.getInstance().isRunning()); i++)
			Thread.sleep(100);
		return main;
	}

	public static void stopAgent() throws InterruptedException {
		AServerManager.getInstance().stopServer(true);
		System.clearProperty("logdir");
	}

	public static Connection connect(DdbMaster master) throws SQLException {
		try {
			Class.forName("com.netease.backend.db.DBDriver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection("127.0.0.1:" + master.getPort()
				+ "?user=ddbuser&password=ddbpass&timeout=60&key=" + KEY);
	}

	/** Opens a connection to the agent as the master of ctx and sends cmd */
	public static CmdConnection push(DBIContext ctx, String cmd) throws IOException {
		Socket s = new Socket("127.0.0.1", AServer.getInstance().getConfig().getServicePort());
		s.setSoTimeout(10000);
		CmdConnection c = new CmdConnection(s);
		c.writeLong(ctx.getId());
		c.writeInt(ctx.getMasterURL().getPort());
		c.getOutputStream().writeChars(cmd);
		c.flush();
		return c;
	}

	/** Reads a 7-character answer */
	public static String answer(CmdConnection c) throws IOException {
		c.flush();
		char[] chars = new char[7];
		for (int i = 0; i < 7; i++)
			chars[i] = c.getInputStream().readChar();
		return new String(chars);
	}

	private static void write(File f, String text) throws IOException {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
