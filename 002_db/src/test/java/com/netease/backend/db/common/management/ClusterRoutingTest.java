/*
 * Checks how Cluster.getOptDBList spreads a statement's key values over databases. setUp builds a
 * fresh cluster by filling its maps directly. It holds two databases, a numeric-hash policy and a
 * string-hash policy that each place four buckets on the two databases in turn, and tables t and s
 * bound to those policies. It calls recoverContextOnDBI only after all maps are filled. Each test
 * routes through route or calls getOptDBList directly, then reads the returned map from database
 * URL to the key values sent there.
 */
package com.netease.backend.db.common.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.exceptions.LoadBalanceException;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** Cluster.getOptDBList: which databases a statement on a table goes to */
public class ClusterRoutingTest {
    /**
     * The tests look results up by these strings, so they must equal the URLs MysqlDatabase builds
     * from host, port and schema name for db1 and db2.
     */
    private static final String DB1 = "jdbc:mysql://127.0.0.1:3306/ddb_r1";
    private static final String DB2 = "jdbc:mysql://127.0.0.1:3306/ddb_r2";

    /**
     * setUp replaces this before every test, so a slave added in one test does not reach the
     * others.
     */
    private Cluster cluster;

    @Before
    public void setUp() throws Exception {
        Database db1 = new MysqlDatabase(1, "127.0.0.1", 3306, "ddb_r1");
        Database db2 = new MysqlDatabase(2, "127.0.0.1", 3306, "ddb_r2");
        // The cluster starts with empty database, policy and table maps; the lines below fill them
        // by hand.
        cluster = new Cluster("ddb", "127.0.0.1", 8888, new DDBConfig(DbnType.MySQL), new DBIConfig("ddb", null));
        cluster.getDbMap().put(db1.getURL(), db1);
        cluster.getDbMap().put(db2.getURL(), db2);
        // buckets 0..3 on db1, db2, db1, db2
        Policy num = new Policy("p_num", "DBHash", new Database[] { db1, db2, db1, db2 });
        Policy str = new Policy("p_str", "DBStringHash", new Database[] { db1, db2, db1, db2 });
        cluster.getPolicyMap().put(num.getName(), num);
        cluster.getPolicyMap().put(str.getName(), str);
        // Both tables share this one-column list; the routing column id is a BIGINT.
        List<ColumnInfo> cols = Arrays.asList(new ColumnInfo("id", Types.BIGINT, false, DbnType.MySQL));
        // Table t hashes its key as a number under p_num, while table s hashes it as a string
        // under p_str.
        cluster.getTableMap().put("t", new TableInfo("t", "TABLE", "id", TableInfo.BF_NUMERIC, num, cols));
        cluster.getTableMap().put("s", new TableInfo("s", "TABLE", "id", TableInfo.BF_STRING, str, cols));
        // Routing is built from the maps here, so the maps are filled first;
        // readsGoToSlavesByLoadBalanceTypeWritesToMaster repeats this call after it adds a
        // database.
        cluster.recoverContextOnDBI();
    }

    private HashMap<String, List<Object>> route(Cluster c, String table, List<Object> keys, SQLType type)
            throws Exception {
        // Master-only routing, an empty per-bucket map and Integer.MAX_VALUE as the last argument,
        // so only bucket placement decides the result.
        return c.getOptDBList(table, keys, type, false, LoadBalanceType.MASTER_ONLY,
                new HashMap<Integer, List<Database>>(), false, Integer.MAX_VALUE);
    }

    @Test
    public void keyValueLandsOnTheDatabaseOfItsBucket() throws Exception {
        // abs(key) % 4: 5 -> bucket 1 (db2), 6 -> 2 (db1), -9 -> 1 (db2), "12" -> 0 (db1)
        Map<String, List<Object>> m = route(cluster, "t", Arrays.<Object> asList(5L, 6L, -9L, "12"), SQLType.INSERT);
        // Keys keep their input order inside each database's list, and -9 lands in the same bucket
        // as 5 because the absolute value is taken.
        assertEquals(Arrays.<Object> asList(5L, -9L), m.get(DB2));
        assertEquals(Arrays.<Object> asList(6L, "12"), m.get(DB1));
        assertEquals(2, m.size());
        // string hash: abs(String.hashCode() % 4)
        String key = "user-42";
        // Buckets 0 and 2 sit on db1 and buckets 1 and 3 on db2, so the parity of the bucket
        // number picks the expected URL.
        String expected = Math.abs(key.hashCode() % 4) % 2 == 0 ? DB1 : DB2;
        assertEquals(Collections.singleton(expected), route(cluster, "s", Arrays.<Object> asList(key), SQLType.SELECT).keySet());
    }

    @Test
    public void noKeyOrRangeGivesEveryDatabaseOfThePolicy() throws Exception {
        // With a null key list the statement cannot be narrowed, so it goes to both databases the
        // policy uses.
        Map<String, List<Object>> m = route(cluster, "t", null, SQLType.SELECT);
        assertEquals(2, m.size());
        assertTrue(m.containsKey(DB1) && m.containsKey(DB2));
        // Each database then maps to an empty key list rather than to null.
        assertTrue(m.get(DB1).isEmpty());
    }

    @Test
    public void unknownTableAndBadKeyAreRefused() throws Exception {
        try {
            // A table missing from the table map must raise SQLException.
            route(cluster, "nope", Arrays.<Object> asList(1L), SQLType.SELECT);
            fail();
        } catch (SQLException expected) {
        }
        try {
            // "abc" is refused on the numeric-key table, while "12" was accepted in the first test
            // and routed as the number 12.
            route(cluster, "t", Arrays.<Object> asList("abc"), SQLType.SELECT);
            fail();
        } catch (SQLException expected) {
        }
    }

    @Test
    public void readsGoToSlavesByLoadBalanceTypeWritesToMaster() throws Exception {
        // The slave listens on another port, so its URL differs from DB1 even though the schema
        // name is the same.
        Database slave = new MysqlDatabase(3, "127.0.0.1", 3307, "ddb_r1");
        slave.setMaster(false);
        // setMasterDb(1) ties the slave to db1, whose id is 1.
        slave.setMasterDb(1);
        cluster.getDbMap().put(slave.getURL(), slave);
        // The slave only takes part in routing after the context is rebuilt from the changed
        // database map.
        cluster.recoverContextOnDBI();
        List<Object> key = Arrays.<Object> asList(6L); // bucket 2 on db1
        // Key 6 falls in bucket 2 on db1, so a SELECT under SLAVE_ONLY goes to db1's slave.
        assertEquals(Collections.singleton(slave.getURL()), cluster.getOptDBList("t", key, SQLType.SELECT, false,
                LoadBalanceType.SLAVE_ONLY, null, false, 10).keySet());
        // An UPDATE with the same key and the same load balance type still goes to the master db1.
        assertEquals(Collections.singleton(DB1), cluster.getOptDBList("t", key, SQLType.UPDATE, false,
                LoadBalanceType.SLAVE_ONLY, null, false, 10).keySet());
        slave.setRepDelay(60); // lags more than allowed
        try {
            // With a delay of 60 against the bound of 10 passed as the last argument, SLAVE_ONLY
            // has no usable slave and throws.
            cluster.getOptDBList("t", key, SQLType.SELECT, false, LoadBalanceType.SLAVE_ONLY, null, false, 10);
            fail();
        } catch (LoadBalanceException expected) {
        }
        // SLAVE_PREFER falls back to the master when the slave is rejected, instead of throwing.
        assertEquals(Collections.singleton(DB1), cluster.getOptDBList("t", key, SQLType.SELECT, false,
                LoadBalanceType.SLAVE_PREFER, null, false, 10).keySet());
    }

    @Test
    public void routingSurvivesSerializationFromTheMaster() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The whole cluster, with its maps, policies and tables, goes through standard Java
        // serialization.
        out.writeObject(cluster);
        out.close();
        Cluster copy = (Cluster) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The copy gets its routing context rebuilt before it is used, the same way setUp prepares
        // the original.
        copy.recoverContextOnDBI();
        // Key 7 gives 7 % 4 = 3, and bucket 3 is on db2.
        assertEquals(Collections.singleton(DB2), route(copy, "t", Arrays.<Object> asList(7L), SQLType.SELECT).keySet());
        // The policy found by name and the one reached through table t must still compare equal
        // after the round trip.
        assertEquals(copy.getPolicy("p_num"), copy.getTablePolicy("t"));
    }
}
