/*
 * Stand-in for the DDB master, the server that commands the DDB drivers (AServers) and database nodes and whose code
 * cannot be had. It is a plain stand-in, not a rebuild: it speaks the master side of the command protocol that
 * 002_db's client.cmd classes use, with the project's own common.cmd.CmdConnection, and serves one DDB read from a
 * small properties file (see stubs/servers/conf/ddb-master.properties): MariaDB/MySQL database nodes, policies of
 * buckets over them, tables with a balance field (their columns read from the first node's catalog) and users
 * (a DDB user is also the MySQL user of the nodes). Every accepted connection is greeted with the DDB name; then:
 * 256 end, 257 verify user, 258 change password, 259 assign AServer id, 261 release it, 262 validate session,
 * 263 assign session, 265 the Cluster, 266 XA branch result (read), 267 recovery list (kept), 268 statistics (kept),
 * 269 a block of ids for a table (going on after the largest id on its nodes), 270 the time. It pushes nothing to
 * the AServers. The crypt key file named by "key" is the one the driver gets with key=... in its URL.
 *
 * Start: DdbMaster <port> <config file>
 */
package com.netease.backend.stubs.ddb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.transaction.xa.Xid;

import org.apache.log4j.Logger;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBError;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBConfig;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBISignature;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.schema.dbengine.MysqlDatabase;
import com.netease.backend.db.common.utils.CryptUtils;
import com.netease.backend.stubs.sdfs.LoopbackServer;

public class DdbMaster extends LoopbackServer {
    private static final Logger LOG = Logger.getLogger(DdbMaster.class);

    private final String name;
    private final String keyPath;
    private final int idBlock;
    private final Map<String, String> users = Collections.synchronizedMap(new TreeMap<String, String>());
    private final Map<Integer, Database> nodes = new TreeMap<Integer, Database>();
    private final Map<String, Policy> policies = new TreeMap<String, Policy>();
    private final Map<String, String[]> tables = new TreeMap<String, String[]>();
    private volatile Cluster cluster;

    private final AtomicInteger lastAsId = new AtomicInteger();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Long> nextIds = new TreeMap<String, Long>(String.CASE_INSENSITIVE_ORDER);
    /** the XA branches the drivers listed for recovery (267) */
    public final List<Xid> xaRecovered = Collections.synchronizedList(new ArrayList<Xid>());
    /** statistics the drivers sent (268): task id, result id, then the six lists */
    public final List<Object[]> statResults = Collections.synchronizedList(new ArrayList<Object[]>());

    /** open once the Cluster is built: a 265 that comes earlier waits for it */
    private final CountDownLatch built = new CountDownLatch(1);

    /**
     * Config keys: name (the DDB), key (crypt key file, relative to the config file), idblock (ids a 269 hands out),
     * node.&lt;id&gt;=host:port/database, policy.&lt;name&gt;=hash:buckets:nodeId,nodeId... (bucket i on the
     * (i mod n)-th node), table.&lt;name&gt;=policy:balanceField, user.&lt;name&gt;=password.
     */
    public DdbMaster(File config) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(config);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        name = p.getProperty("name", "ddb");
        String key = p.getProperty("key");
        keyPath = key == null ? null : new File(config.getAbsoluteFile().getParentFile(), key).getPath();
        idBlock = Integer.parseInt(p.getProperty("idblock", "100"));
        for (String k : new TreeSet<String>(p.stringPropertyNames())) {
            String v = p.getProperty(k).trim();
            if (k.startsWith("node.")) {
                int id = Integer.parseInt(k.substring(5));
                String[] hp = v.split("[:/]");
                nodes.put(id, new MysqlDatabase(id, hp[0], Integer.parseInt(hp[1]), hp[2]));
            } else if (k.startsWith("user.")) {
                users.put(k.substring(5), v);
            } else if (k.startsWith("table.")) {
                tables.put(k.substring(6), v.split(":"));
            }
        }
        for (String k : p.stringPropertyNames()) {
            if (!k.startsWith("policy."))
                continue;
            String[] f = p.getProperty(k).trim().split(":");
            String[] ids = f[2].split(",");
            Database[] buckets = new Database[Integer.parseInt(f[1])];
            for (int i = 0; i < buckets.length; i++)
                buckets[i] = nodes.get(Integer.parseInt(ids[i % ids.length].trim()));
            policies.put(k.substring(7), new Policy(k.substring(7), f[0], buckets));
        }
    }

    /** Listens on 127.0.0.1 and builds the Cluster (table columns from the first node of each table's policy). */
    public DdbMaster start(int port) throws IOException, SQLException {
        listen(port, null, "ddb-master");
        try {
            cluster = buildCluster();
        } catch (SQLException e) {
            stop();
            throw e;
        } finally {
            built.countDown();
        }
        LOG.info("DDB master stand-in for '" + name + "' on 127.0.0.1:" + getPort());
        return this;
    }

    private Cluster buildCluster() throws SQLException {
        Cluster c = new Cluster(name, "127.0.0.1", getPort(), new DDBConfig(DbnType.MySQL),
                new DBIConfig(name, new DBISignature()));
        for (Database db : nodes.values())
            c.getDbMap().put(db.getURL(), db);
        c.getPolicyMap().putAll(policies);
        String user = users.keySet().iterator().next();
        for (Map.Entry<String, String[]> e : tables.entrySet()) {
            Policy policy = policies.get(e.getValue()[0]);
            String bf = e.getValue()[1];
            Database db = policy.getDbList().get(0);
            List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
            String sequence = null;
            byte bfType = TableInfo.BF_STRING;
            Connection conn = DriverManager.getConnection(db.getURL() + "?useSSL=false", user, users.get(user));
            try {
                ResultSet rs = conn.getMetaData().getColumns(db.getName(), null, e.getKey(), "%");
                while (rs.next()) {
                    int type = rs.getInt("DATA_TYPE");
                    String col = rs.getString("COLUMN_NAME");
                    boolean autoIncrement = "YES".equals(rs.getString("IS_AUTOINCREMENT"));
                    columns.add(new ColumnInfo(col, type, autoIncrement, DbnType.MySQL));
                    if (autoIncrement)
                        sequence = col;
                    if (col.equalsIgnoreCase(bf) && type != java.sql.Types.CHAR && type != java.sql.Types.VARCHAR)
                        bfType = TableInfo.BF_NUMERIC;
                }
            } finally {
                conn.close();
            }
            if (columns.isEmpty())
                throw new SQLException("table " + e.getKey() + " not found in " + db.getURL());
            if (sequence != null) // ids handed out go on after the largest one on the nodes
                nextIds.put(e.getKey(), maxId(policy, e.getKey(), sequence, user) + 1);
            TableInfo t = new TableInfo(e.getKey(), "TABLE", bf, bfType, policy, columns);
            c.getTableMap().put(t.getName(), t);
            policy.addTableInfo(t);
        }
        return c;
    }

    private long maxId(Policy policy, String table, String column, String user) throws SQLException {
        long max = 0;
        for (Database db : new HashSet<Database>(policy.getDbList())) {
            Connection conn = DriverManager.getConnection(db.getURL() + "?useSSL=false", user, users.get(user));
            try {
                ResultSet rs = conn.createStatement().executeQuery("SELECT MAX(" + column + ") FROM " + table);
                rs.next();
                max = Math.max(max, rs.getLong(1));
            } finally {
                conn.close();
            }
        }
        return max;
    }

    @Override
    protected void serve(Socket s) {
        CmdConnection conn = null;
        try {
            conn = new CmdConnection(s);
            conn.writeChars(name);
            conn.flush();
            User user = null;
            while (true) {
                int code = conn.readInt();
                switch (code) {
                case 256: // end
                    return;
                case 257:
                    user = verifyUser(conn);
                    break;
                case 258: {
                    CryptUtils.setKeyPath(keyPath);
                    String pw = conn.readString(true);
                    if (user == null) {
                        conn.writeResponse(DDBError.UserVerifyErr.code, "not verified");
                    } else {
                        users.put(user.getName(), pw);
                        conn.writeResponse(DDBError.Success.code, null);
                        conn.waitConfirm();
                    }
                    break;
                }
                case 259: {
                    int id = conn.readInt();
                    conn.read(); // DBISignature
                    if (id <= 0)
                        id = lastAsId.incrementAndGet();
                    conn.writeResponse(DDBError.Success.code, null);
                    conn.writeInt(id);
                    conn.waitConfirm();
                    break;
                }
                case 261:
                    conn.writeResponse(DDBError.Success.code, null);
                    break;
                case 262: {
                    conn.readInt();
                    String sid = conn.readChars();
                    if (sessions.contains(sid))
                        conn.writeResponse(DDBError.Success.code, null);
                    else
                        conn.writeResponse(DDBError.SessionValidateErr.code, "unknown session " + sid);
                    break;
                }
                case 263: {
                    String sid = UUID.randomUUID().toString();
                    sessions.add(sid);
                    conn.writeResponse(DDBError.Success.code, null);
                    conn.writeChars(sid);
                    conn.waitConfirm();
                    break;
                }
                case 265:
                    built.await();
                    conn.writeResponse(DDBError.Success.code, null);
                    conn.write(cluster, true);
                    conn.waitConfirm();
                    break;
                case 266: // operation, commit, result, node, Xid
                    conn.readInt();
                    conn.readBoolean();
                    conn.readBoolean();
                    conn.readChars();
                    conn.read();
                    conn.writeResponse(DDBError.Success.code, null);
                    break;
                case 267: {
                    @SuppressWarnings("unchecked")
                    List<Xid> xids = (List<Xid>) conn.read();
                    if (xids != null)
                        xaRecovered.addAll(xids);
                    conn.writeResponse(DDBError.Success.code, null);
                    break;
                }
                case 268: {
                    Object[] stat = new Object[8];
                    stat[0] = conn.readInt();
                    stat[1] = conn.readInt();
                    for (int i = 2; i < 8; i++)
                        stat[i] = conn.read(true);
                    statResults.add(stat);
                    conn.writeResponse(DDBError.Success.code, null);
                    break;
                }
                case 269: {
                    String table = conn.readChars();
                    long start;
                    synchronized (nextIds) {
                        Long next = nextIds.get(table);
                        start = next == null ? 1 : next;
                        nextIds.put(table, start + idBlock);
                    }
                    conn.writeResponse(DDBError.Success.code, null);
                    conn.writeLong(start);
                    conn.writeInt(idBlock);
                    conn.waitConfirm();
                    break;
                }
                case 270:
                    conn.writeResponse(DDBError.Success.code, null);
                    conn.writeLong(System.currentTimeMillis());
                    conn.waitConfirm();
                    break;
                default:
                    conn.writeResponse(DDBError.UnknownRequestErr.code, "request " + code);
                    return;
                }
            }
        } catch (IOException e) {
            // the driver closed the connection
        } catch (Exception e) {
            LOG.warn("DDB master stand-in: " + e, e);
        } finally {
            try {
                if (conn != null)
                    conn.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /** 257: user and password (encrypted with the key), QS or client fields, noreply; the User unless noreply. */
    private User verifyUser(CmdConnection conn) throws Exception {
        CryptUtils.setKeyPath(keyPath);
        String userName = conn.readString(true);
        String password = conn.readString(true);
        boolean qs = conn.readBoolean();
        for (int i = 0; i < (qs ? 4 : 3); i++)
            conn.readString(true);
        boolean noreply = conn.readBoolean();
        String expected = users.get(userName);
        if (expected == null || !expected.equals(password)) {
            conn.writeResponse(DDBError.UserVerifyErr.code, "Access denied for user " + userName);
            return null;
        }
        User user = new User(userName, null, Long.MAX_VALUE, Long.MAX_VALUE);
        user.setEncryptedPassword(CryptUtils.encrypt(expected));
        conn.writeResponse(DDBError.Success.code, null);
        if (!noreply)
            conn.write(user);
        conn.waitConfirm();
        return user;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.err.println("usage: DdbMaster <port> <config file>");
            System.exit(2);
        }
        DdbMaster m = new DdbMaster(new File(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("DDB master stand-in for '" + m.name + "' on 127.0.0.1:" + m.getPort());
        Thread.currentThread().join();
    }
}
