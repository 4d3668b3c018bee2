package com.netease.backend.db.exec.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.netease.backend.db.client.AgentFixture;
import com.netease.backend.stubs.ddb.DdbMaster;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.junit.Test;

/** With -Denable_mock prepared and plain statements are answered from the table metadata, the nodes untouched */
public class MockModeTest {

	@Test
	public void preparedStatementsAnsweredFromMetadata() throws Exception {
		DdbMaster master = AgentFixture.startMaster("ddbmock");
		AgentFixture.startAgent(Files.createTempDirectory("agent").toFile());
		Connection con = AgentFixture.connect(master);
		try {
			Statement st = con.createStatement();
			st.executeUpdate("delete from S where ID = 917");
			st.executeUpdate("insert into S (ID, Sname) values (917, 'real')");
			System.setProperty(Task.ENABLE_MOCK, "true");
			PreparedStatement ps = con.prepareStatement("select ID, Sname from S where ID = ?");
			ps.setInt(1, 917);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(2, md.getColumnCount());
			assertEquals("Sname", md.getColumnName(2));
			assertFalse(rs.next());
			PreparedStatement up = con.prepareStatement("update S set Sname = ? where ID = ?");
			up.setString(1, "mock");
			up.setInt(2, 917);
			assertEquals(0, up.executeUpdate());
			rs = st.executeQuery("select ID, Sname from S where ID = 917"); // plain statements are mocked alike
			assertEquals(2, rs.getMetaData().getColumnCount());
			assertFalse(rs.next());
			assertEquals(0, st.executeUpdate("update S set Sname = 'mock' where ID = 917"));
			System.clearProperty(Task.ENABLE_MOCK);
			rs = st.executeQuery("select Sname from S where ID = 917");
			assertTrue(rs.next());
			assertEquals("real", rs.getString(1));
			st.executeUpdate("delete from S where ID = 917");
		} finally {
			System.clearProperty(Task.ENABLE_MOCK);
			con.close();
			AgentFixture.stopAgent();
			master.stop();
		}
	}
}
