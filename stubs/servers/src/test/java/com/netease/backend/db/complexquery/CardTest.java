package com.netease.backend.db.complexquery;

import static org.junit.Assert.assertEquals;

import com.netease.backend.db.client.AgentFixture;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

/** Card.getStatistic fills nmmc_card_stats from nmmc_cards and nmmc_charged_cards */
public class CardTest {

	@Test
	public void statisticPerCopartnerAndPoints() throws Exception {
		DdbMaster master = AgentFixture.startMaster("ddbcard");
		AgentFixture.startAgent(Files.createTempDirectory("agent").toFile());
		Connection con = AgentFixture.connect(master);
		try {
			Statement st = con.createStatement();
			for (String t : new String[] { "nmmc_cards", "nmmc_charged_cards", "nmmc_card_stats" })
				st.executeUpdate("delete from " + t);
			st.executeUpdate("insert into nmmc_cards (id, copartner, points, create_time) values (1, 1, 10, '2026-12-10 08:00:00')");
			st.executeUpdate("insert into nmmc_cards (id, copartner, points, create_time) values (2, 1, 10, '2026-12-10 09:00:00')");
			st.executeUpdate("insert into nmmc_cards (id, copartner, points, create_time) values (3, 2, 30, '2026-12-10 09:00:00')");
			st.executeUpdate("insert into nmmc_cards (id, copartner, points, create_time) values (5, 2, 30, '2026-12-09 09:00:00')");
			st.executeUpdate("insert into nmmc_charged_cards (id, copartner, points, create_time) values (4, 1, 10, '2026-12-10 10:00:00')");
			assertEquals(2, Card.getStatistic(con, st, "2026-12-10"));
			ResultSet rs = st.executeQuery(
					"select days, copartner, specs, nmmc_count, nmmc_points from nmmc_card_stats order by copartner");
			StringBuilder rows = new StringBuilder();
			while (rs.next())
				rows.append(rs.getString(1) + " " + rs.getInt(2) + " " + rs.getInt(3) + " " + rs.getLong(4) + " "
						+ rs.getLong(5) + ";");
			// copartner 1: two cards and one charged card of 10 points; copartner 2: one card of 30 that day
			assertEquals("2026-12-10 1 10 3 30;2026-12-10 2 30 1 30;", rows.toString());
			assertEquals(0, Card.getStatistic(con, st, "2026-12-08")); // a day without cards inserts no row
			for (String t : new String[] { "nmmc_cards", "nmmc_charged_cards", "nmmc_card_stats" })
				st.executeUpdate("delete from " + t);
		} finally {
			con.close();
			AgentFixture.stopAgent();
			master.stop();
		}
	}
}
