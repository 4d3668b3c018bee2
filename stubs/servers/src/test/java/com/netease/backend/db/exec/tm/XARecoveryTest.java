package com.netease.backend.db.exec.tm;

import static com.netease.backend.db.client.AgentFixture.answer;
import static com.netease.backend.db.client.AgentFixture.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.client.AgentFixture;
import com.netease.backend.db.client.conf.ASConfigLoader;
import com.netease.backend.db.client.conf.DBIConfigLoader;
import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBISignature;
import com.netease.backend.db.common.schema.XABInfo;
import com.netease.backend.db.exec.LogicalDriver;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;

import javax.transaction.xa.Xid;

import org.junit.Test;
import org.objectweb.howl.log.Configuration;
import org.objectweb.howl.log.xa.XALogger;

/**
 * XA recovery: a transaction the last run logged as committing on nodes 1 and 2 but never finished is found at the
 * next start; the agent asks the master to finish its branches (267). PendingTxStatus reads a branch's status.
 */
public class XARecoveryTest {

	@Test
	public void committingTransactionRecoveredAtNextStart() throws Exception {
		File dir = Files.createTempDirectory("agent").toFile();
		DBIConfig cfg = new DBIConfig("ddbxa", new DBISignature());
		cfg.setLogDir(dir.getPath());
		new DBIConfigLoader(new ASConfigLoader(dir.getPath())).saveConfig(cfg, false, "ddbxa");
		Xid global = new XidImpl(XidImpl.getDefaultFormatId(), "gtrid-16".getBytes(), new byte[0]);
		long txDate = 1700000000000L;
		XALogger log = new XALogger(new Configuration(LogicalDriver.getLogProp(cfg)));
		log.open(null);
		log.putCommit(new byte[][] { ByteBuffer.allocate(3 + 8 + 8 + 4 + 4 + 8 + 4 + 4 + 8).put("RR1".getBytes())
				.putLong(txDate + 5).putLong(txDate).putInt(global.getFormatId()).putInt(8)
				.put(global.getGlobalTransactionId()).putInt(0).putInt(2).putInt(1).putInt(2).array() });
		log.close(); // the run ends before the branches are committed and the DONE record written

		Xid branch1 = new XidImpl(global, 1);
		PendingTxStatus pending = PendingTxStatus.getPendingTxStatus(dir.getPath(), "ddbxa",
				branch1.getGlobalTransactionId(), branch1.getBranchQualifier(), branch1.getFormatId());
		assertEquals(PendingTxStatus.STATUS_NEED_COMMIT, pending.getStatus());
		assertEquals(txDate, pending.getTxDate());
		assertEquals(PendingTxStatus.STATUS_NEED_CHECK_MASTER, PendingTxStatus.getPendingTxStatus(dir.getPath(),
				"ddbxa", branch1.getGlobalTransactionId(), new byte[] { 9 }, branch1.getFormatId()).getStatus());

		DdbMaster master = AgentFixture.startMaster("ddbxa");
		AgentFixture.startAgent(dir);
		Connection con = AgentFixture.connect(master);
		try {
			assertEquals(Arrays.asList(branch1, new XidImpl(global, 2)), master.xaRecovered);
			// the master asks the agent about branch 1: finished now
			CmdConnection c = push(AServer.getInstance().getContext().getDBIContext("ddbxa"), "PED_STU");
			assertEquals("REQ_CNF", answer(c));
			c.getOutputStream().writeInt(branch1.getFormatId());
			c.getOutputStream().writeInt(branch1.getGlobalTransactionId().length);
			c.getOutputStream().write(branch1.getGlobalTransactionId());
			c.getOutputStream().writeInt(branch1.getBranchQualifier().length);
			c.getOutputStream().write(branch1.getBranchQualifier());
			XABInfo xab = (XABInfo) c.read();
			c.close();
			assertTrue(xab.toString(), xab.toString().contains("status=0"));
		} finally {
			con.close();
			AgentFixture.stopAgent();
			master.stop();
		}
	}
}
