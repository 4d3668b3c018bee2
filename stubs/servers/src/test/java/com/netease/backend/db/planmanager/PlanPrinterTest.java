package com.netease.backend.db.planmanager;

import static org.junit.Assert.assertTrue;

import com.netease.backend.db.client.AgentFixture;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** PlanPrinter.main prints the plan of its three-table join, its URL given by -Dplanprinter.url */
public class PlanPrinterTest {

	@Test
	public void mainPrintsThePlanOfItsJoin() throws Exception {
		DdbMaster master = AgentFixture.startMaster("ddbplan");
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("planprinter.url", "127.0.0.1:" + master.getPort()
				+ "?user=ddbuser&password=ddbpass&timeout=60&key=" + AgentFixture.KEY + "&logdir="
				+ Files.createTempDirectory("agent").toFile().getPath());
		try {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			PlanPrinter.main(new String[0]);
		} finally {
			System.setOut(stdout);
			System.clearProperty("planprinter.url");
			master.stop();
		}
		String plan = printed.toString("UTF-8");
		assertTrue(plan, plan.contains("Plan Explaination") && plan.contains("SORT") && plan.contains("TOP-INNER-QUERY")
				&& plan.matches("(?s).*SIMPLE-SELECT.*FROM S, C WHERE.*ddb_node1.*ddb_node2.*"));
	}
}
