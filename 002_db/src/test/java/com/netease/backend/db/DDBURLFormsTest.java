package com.netease.backend.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.db.common.management.dbi.DBIConfig;

import java.sql.SQLException;
import java.util.Properties;

import org.junit.Test;

/** The driver's URL forms: master address, parameters, and the settings they give a DBI */
public class DDBURLFormsTest {

    private static Properties params(String url, String[] master) throws SQLException {
        Properties info = new Properties();
        master[0] = DBDriver.transformUrl(new String[] { url }, new Properties[] { info })[0];
        return info;
    }

    @Test
    public void parametersBecomePropertiesAndDbiSettings() throws Exception {
        String[] master = new String[1];
        Properties p = params(" 127.0.0.1:8888?USER=u&password=p&timeout=30&maxconn=7&logsql=1&chkdupkey=true ", master);
        assertEquals("127.0.0.1:8888", master[0]);
        assertEquals("u", p.getProperty("user"));
        assertEquals("p", p.getProperty("password"));
        assertNull(p.getProperty("USER"));

        DBIConfig cfg = new DBIConfig("ddb", null);
        cfg.update(p);
        assertEquals(30, cfg.getExecTimeout());
        assertEquals(7, cfg.getMaxConn());
        assertTrue(cfg.isLogSql());
        assertTrue(cfg.isCheckDupKey());
        assertFalse(cfg.isDebug());

        assertTrue(params("127.0.0.1:8888/x", master).isEmpty());
        assertEquals("127.0.0.1:8888/x", master[0]);
    }

    @Test
    public void malformedOrUnknownParametersAreRefused() {
        for (String url : new String[] { "h:1?user", "h:1?user=", "h:1?=u", "h:1?user=u&bogus=1" }) {
            try {
                params(url, new String[1]);
                fail(url);
            } catch (SQLException expected) {
            }
        }
    }

    @Test
    public void acceptedForms() throws Exception {
        DBDriver d = new DBDriver();
        assertTrue(d.acceptsURL("127.0.0.1:8888"));
        assertTrue(d.acceptsURL("db-a.local:8888/ddb_1;127.0.0.2:8889?user=u&password=p"));
        assertTrue(d.acceptsURL("zookeeper://127.0.0.1:2181/ddb?user=u&password=p"));
        assertFalse(d.acceptsURL("jdbc:mysql://127.0.0.1:3306/x"));
        assertFalse(d.acceptsURL("127.0.0.1 8888"));
        try {
            d.acceptsURL("  ");
            fail();
        } catch (SQLException expected) {
        }
    }
}
