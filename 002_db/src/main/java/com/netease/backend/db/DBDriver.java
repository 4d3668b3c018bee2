package com.netease.backend.db;

import com.netease.backend.db.client.ASCluster;
import com.netease.backend.db.client.AServer;
import com.netease.backend.db.client.AServerLauncher;
import com.netease.backend.db.client.AServerManager;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.ha.HAException;
import com.netease.backend.db.common.ha.ZooKeeperDefinition;
import com.netease.backend.db.common.ha.ZooKeeperLeaderChangeHandler;
import com.netease.backend.db.common.ha.ZooKeeperLeaderMonitor;
import com.netease.backend.db.common.ha.ZooKeeperProvider;
import com.netease.backend.db.common.ha.ZooKeeperStatusListener;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.exec.LogicalDriver;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.cli.StringTable;
import com.netease.pool.Walker;
import com.netease.resource.ResourceMgr;
import com.netease.resource.ResourceRef;

import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class DBDriver implements Driver {

    private static Logger logger = Logger.getLogger(DBDriver.class);
    /**
     * Property names recognised by transformUrl, which matches URL parameters case-insensitively
     * and stores them under these lowercase keys; loadoracle is read only from system properties,
     * and key and logfile fall back to system properties when absent from the connection
     * Properties.
     */
    public static final String DRIVER_PROP_LOAD_ORACLE = "loadoracle";
    public static final String DRIVER_PROP_LOGDIR = "logdir";
    public static final String DRIVER_PROP_LOGFILE = "logfile";
    public static final String DRIVER_PROP_USER = "user";
    public static final String DRIVER_PROP_PASSWORD = "password";
    public static final String DRIVER_PROP_KEY = "key";
    public static final String DRIVER_PROP_NAME = "name";
    public static final String DRIVER_PROP_TIMEOUT = "timeout";
    public static final String DRIVER_PROP_CHKDUPKEY = "chkdupkey";
    public static final String DRIVER_PROP_QS_CLIENT = "qsclient";
    public static final String DRIVER_PROP_QS_SEED = "qsseed";
    public static final String DRIVER_PROP_QS_PORT = "qsport";
    public static final String DRIVER_PROP_DEBUG = "debug";
    public static final String DRIVER_PROP_MAX_CONN = "maxconn";
    public static final String DRIVER_PROP_PS_POOL_SIZE = "pspoolsize";
    public static final String DRIVER_PROP_CONN_POOL_SIZE = "connpoolsize";
    public static final String DRIVER_PROP_XA_CONN_POOL_SIZE = "xapoolsize";
    public static final String DRIVER_PROP_LOG_SQL = "logsql";
    public static final String DRIVER_PROP_LOG_READONLY = "logreadonly";
    public static final String DRIVER_PROP_LOG_AUTOCOMMIT = "logautocommit";
    public static final String DRIVER_PROP_CACHE_SQL_SIZE_LIMIT = "cachesqlsize";
    public static final String DRIVER_PROP_PARSE_TREE_CACHE_SIZE = "parsetreecachesize";
    public static final String DRIVER_PROP_SAFE_SHUTDOWN = "safelyshutdown";
    public static final String DRIVER_PROP_READ_TIMEOUT = "readtimeout";
    public static final String DRIVER_PROP_MAX_CONDITIONS = "maxconditions";
    public static final String DRIVER_PROP_MAX_OFFSET = "maxoffset";
    public static final String DRIVER_PROP_CLIENT_IP = "clientip";
    public static final String DRIVER_PROP_CLIENT_USER = "clientuser";
    public static final String DRIVER_PROP_CLIENT_PASSWORD = "clientpassword";
    public static final String DRIVER_PROP_DEFAULT_XA = "defaultxa";

    /**
     * Captured when the class loads; getStatus reports uptime as whole seconds since this moment.
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * Lock held by resolveURL around lazy creation of zkProvider and around lookup and creation of
     * leader monitors.
     */
    private final Object zkMutex;
    /**
     * Keyed by the master path from ZooKeeperDefinition.getMasterPath; resolveURL adds entries
     * while the status listener and the leader-change handler read them from callbacks.
     */
    private final Map<String, ZooKeeperLeaderMonitor> zkMonitorMap;
    private final ZooKeeperStatusListener zkStatusListener;
    private final ZkLeaderChangeHandlerImpl zkLeaderChangeHandler;
    private ZooKeeperProvider zkProvider = null;

    static {
        // Registration must succeed, otherwise class initialisation fails with a RuntimeException.
        try {
            DriverManager.registerDriver(new DBDriver());
        } catch (SQLException e) {
            throw new RuntimeException("Unable to register DDB driver");
        }
        try {
            // The MySQL driver class is required; the Oracle one is loaded only when the
            // loadoracle system property is "true" or "1", ignoring case, and a missing class
            // aborts initialisation.
            Class.forName("com.mysql.jdbc.Driver");
            String loadOracle = System.getProperty(DRIVER_PROP_LOAD_ORACLE, "false");
            if (loadOracle.equalsIgnoreCase("true") || loadOracle.equalsIgnoreCase("1")) {
                Class.forName("oracle.jdbc.driver.OracleDriver");
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Unable to load JDBC Driver: " + e.getMessage());
        }
        // Runs shutDown when the JVM exits, so the server is stopped and running work cancelled
        // even when no one calls shutDown.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                DBDriver.shutDown();
            }
        });
    }

    /**
     * Each instance gets its own mutex, monitor map and ZooKeeper callbacks; the instance
     * registered in the static block is the one DriverManager calls.
     */
    public DBDriver() {
        zkMutex = new Object();
        zkMonitorMap = new ConcurrentHashMap<String, ZooKeeperLeaderMonitor>();
        zkStatusListener = new ZKStatusListenerImpl();
        zkLeaderChangeHandler = new ZkLeaderChangeHandlerImpl();
    }

    /**
     * Returns null when resolveURL rejects the URL, which under the JDBC contract lets
     * DriverManager try other drivers. A null info becomes an empty Properties. The first master
     * uses the caller's Properties object and the others use clones, so parameters parsed from the
     * first master's URL are written into the caller's object. Throws error 19001 if the cluster
     * context is inactive after initialisation.
     */
    public Connection connect(String url, Properties info) throws SQLException {
        // Resolve give url to get multiple master urls, while normal
        // url will not be changed.
        String[] rawMasterArray = null;
        try {
            rawMasterArray = resolveURL(url);
        } catch (IOException e) {
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
        if (rawMasterArray == null) {
            return null;
        }

        if (info == null) {
            info = new Properties();
        }
        // Create or clone properties for each url.
        Properties[] infoArray = new Properties[rawMasterArray.length];
        for (int i = 0; i < rawMasterArray.length; i++) {
            // Cloning before transformUrl runs keeps one master's URL parameters out of another
            // master's Properties.
            if (i == 0) {
                infoArray[i] = info;
            } else {
                infoArray[i] = (Properties) info.clone();
            }
        }

        // Resolve extra parameters in urls and convert them
        // into properties.
        String[] masterArray = transformUrl(rawMasterArray, infoArray);
        DDBURL[] connURLs = createConnURLs(masterArray, infoArray);

        // start AServer and init DBI contexts for all master URLs.
        if (connURLs != null && connURLs.length > 0) {
            // Both the AServer and every DBI context must exist before DBConnection is built,
            // because createDBConnContexts looks contexts up by name and fails when one is
            // missing.
            startAndInitAServer(connURLs);
        }

        if (!isActive()) {
            throw Message.getSQLException(19001);
        }
        // Only the DBConnection construction is timed, in nanoseconds, under OpStat.appConnGet.
        long before = System.nanoTime();
        DBConnection conn = null;
        conn = new DBConnection(connURLs);
        OpStat.addResult(OpStat.appConnGet, (System.nanoTime() - before));
        return conn;
    }

    private static DDBURL[] createConnURLs(String[] urlArray, Properties[] optionsArray) throws SQLException {
        DDBURL[] connURLs = new DDBURL[urlArray.length];
        for (int i = 0; i < urlArray.length; i++) {
            String masterURL = urlArray[i];
            int pos = masterURL.lastIndexOf('/');
            if (pos < 0) {
                pos = masterURL.length();
            }
            int port = -1;
            // lastIndexOf with a start index searches backwards from pos, so only a ':' before the
            // path part counts.
            int pos2 = masterURL.lastIndexOf(':', pos);
            if (pos2 >= 0) {
                try {
                    port = Integer.valueOf(masterURL.substring(pos2 + 1, pos));
                } catch (NumberFormatException ex) {
                    // ignore
                }
            } else {
                pos2 = pos;
            }
            if (port < 0) {
                port = 8888;
            }
            String host = masterURL.substring(0, pos2);
            // A URL such as ":9000" leaves an empty host and is rejected here.
            if (host.length() == 0)
                throw new SQLException("DDB host not provided or illegal");
            DDBURL connURL = new DDBURL(host, port, "");
            // 判断参数, 必须包含用户名和密码参数
            Properties params = optionsArray[i];
            String userName = params.getProperty(DRIVER_PROP_USER);
            String password = params.getProperty(DRIVER_PROP_PASSWORD);
            // Both may come either from the caller's Properties or from URL parameters already
            // merged by transformUrl.
            if (userName == null || password == null) {
                throw new SQLException("User name or password should not be null");
            }
            connURL.setUserName(userName);
            connURL.setPassword(password);
            String keyPath = params.getProperty(DRIVER_PROP_KEY, System.getProperty(DRIVER_PROP_KEY));
            if (keyPath != null) {
                connURL.setKeyPath(keyPath);
            }
            String logName = params.getProperty(DRIVER_PROP_LOGFILE, System.getProperty(DRIVER_PROP_LOGFILE));
            if (logName != null) {
                connURL.setLogName(logName);
            }

            // The full property set is attached so getFirstLogDirProperty, isQServer and
            // createDBConnContexts can read it later.
            connURL.setParams(params);
            connURLs[i] = connURL;
        }
        return connURLs;
    }

    /**
     * Starts the AServer only when there is no instance or it is not running. Before launch, the
     * first logdir found among the URLs is copied into the logdir system property, so that setting
     * only matters at launch time. Each URL's DBI context is then initialised in order, and the
     * first failure stops the loop with an SQLException naming the address.
     */
    public static void startAndInitAServer(DDBURL[] connURLs) throws SQLException {
        // 启动AServer
        AServer server;
        if ((server = AServer.getInstance()) == null || !server.isRunning()) {
            String logDir = getFirstLogDirProperty(connURLs);
            if (logDir != null && logDir.length() > 0) {
                System.setProperty(DRIVER_PROP_LOGDIR, logDir);
            }

            AServerLauncher.getInstance().launch(AServerManager.getInstance().getOrCreateServer());
        }
        for (DDBURL connURL : connURLs) {
            try {
                AServer instance = AServer.getInstance();
                if (instance != null) {
                    instance.initDBIContext(connURL);
                } else {
                    throw new SQLException("DBI[" + connURL.getAddress() + "]初始化失败, AServer实例为null.");
                }
            } catch (Exception e) {
                // Only the message of the original exception is kept, not the exception itself as
                // a cause.
                throw new SQLException("DBI[" + connURL.getAddress() + "]初始化失败, " + e.getMessage());
            }
        }
    }

    /**
     * Returns the first non-null logdir in URL order, or null when no URL sets one; the assignment
     * inside the condition keeps the found value after the break.
     */
    private static String getFirstLogDirProperty(DDBURL[] connURLs) {
        String logDir = null;
        for (DDBURL connURL : connURLs) {
            if ((logDir = connURL.getParams().getProperty(DRIVER_PROP_LOGDIR)) != null) {
                break;
            }
        }
        return logDir;
    }

    /**
     * Builds one DBConnContext per URL in the same order as the input. Each needs an existing,
     * active DBIContext for the URL's name: a missing one raises IllegalStateException, an
     * inactive one raises SQLException. The user is verified with the AServer's local IP. When
     * qsclient is non-empty, qsport must also be present and numeric, and qsclient and qsseed are
     * passed to the verification.
     */
    public static DBConnContext[] createDBConnContexts(DDBURL[] connURLs) throws SQLException {
        DBConnContext[] contexts = new DBConnContext[connURLs.length];
        // 注意，因为URL有状态，此处用户角色需要按照用户输入的URL顺序逐个映射
        for (int i = 0; i < contexts.length; i++) {
            DDBURL connURL = connURLs[i];
            String name = connURL.getName();
            DBIContext ctx = AServer.getInstance().getContext().getDBIContext(name);
            if (ctx == null)
                throw new IllegalStateException("DDB[" + name + "] not connected");
            if (!ctx.isActive()) {
                throw new SQLException("DDB[" + name + "] inactive");
            }
            User user = null;
            boolean isQs = isQServer(connURL);
            String localIp = AServer.getInstance().getLocalIp();
            if (isQs) {
                // 当为QineServer用户时，需要传入qsport, qsclient, qsseed, localip
                String qsPort = connURL.getParams().getProperty(DRIVER_PROP_QS_PORT);
                if (qsPort == null) {
                    throw new SQLException("qsport must be specified.");
                }
                try {
                    // The port is parsed only to validate it; the parsed number is not used.
                    Integer.parseInt(qsPort);
                } catch (NumberFormatException nfe) {
                    throw new SQLException("Invalid qsport [" + qsPort + "]");
                }
                String qsClient = connURL.getParams().getProperty(DRIVER_PROP_QS_CLIENT);
                String qsSeed = connURL.getParams().getProperty(DRIVER_PROP_QS_SEED);
                user = ctx.getClientUserManager().verifyUser(connURL.getUserName(), connURL.getPassword(), localIp,
                        qsClient, qsSeed);
            } else {
                user = ctx.getClientUserManager().verifyUser(connURL.getUserName(), connURL.getPassword(), localIp);
            }
            // init() runs before the context is stored, so an exception from it leaves no partly
            // set up context in the result.
            DBConnContext connCtx = new DBConnContext(ctx, user);

            // init context
            connCtx.init();
            contexts[i] = connCtx;
        }
        return contexts;
    }

    /**
     * Splits each trimmed URL at its first '?'. The part before becomes the master string, and
     * each '&'-separated name=value pair after it is stored in the matching Properties. Names
     * match case-insensitively, any unknown name throws, and a later duplicate overwrites an
     * earlier one, including values the caller supplied. For example "h:9000?user=a&password=b"
     * gives master "h:9000" with user=a and password=b. Only the first '=' splits a pair, so
     * values may contain '='.
     */
    public static String[] transformUrl(String[] urlArray, Properties[] infoArray) throws SQLException {
        String[] masterArray = new String[urlArray.length];
        for (int index = 0; index < urlArray.length; index++) {
            String url = urlArray[index].trim();
            Properties info = infoArray[index];
            // no params, the url is the master itself
            int questionPos = url.indexOf('?');
            // Without '?' the trimmed URL is kept as is and its Properties are left untouched.
            if (questionPos < 0) {
                masterArray[index] = url;
                continue;
            }
            // parse params
            String master = url.substring(0, questionPos);
            String argStr = url.substring(questionPos + 1);
            // String.split drops trailing empty strings, so "?user=a&" is accepted, but an inner
            // empty pair as in "user=a&&password=b" has no '=' and throws.
            String[] argPairs = argStr.split("&");
            for (String argPair : argPairs) {
                int eq = argPair.indexOf("=");
                if (eq < 0) {
                    throw new SQLException("Wrong parameter format： " + argPair);
                }
                String name = argPair.substring(0, eq).trim();
                String value = argPair.substring(eq + 1).trim();
                // Both sides are trimmed first, so " = x" or "user= " is rejected as well.
                if (name.length() == 0 || value.length() == 0) {
                    throw new SQLException("Wrong parameter format： " + argPair);
                }
                // Each branch stores under the canonical constant, so "USER=x" is saved as "user",
                // the key that createConnURLs reads.
                if (name.equalsIgnoreCase(DRIVER_PROP_LOGDIR)) {
                    info.put(DRIVER_PROP_LOGDIR, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_LOGFILE)) {
                    info.put(DRIVER_PROP_LOGFILE, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_USER)) {
                    info.put(DRIVER_PROP_USER, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_PASSWORD)) {
                    info.put(DRIVER_PROP_PASSWORD, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_KEY)) {
                    info.put(DRIVER_PROP_KEY, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_NAME)) {
                    info.put(DRIVER_PROP_NAME, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_TIMEOUT)) {
                    info.put(DRIVER_PROP_TIMEOUT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CHKDUPKEY)) {
                    info.put(DRIVER_PROP_CHKDUPKEY, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_QS_CLIENT)) {
                    info.put(DRIVER_PROP_QS_CLIENT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_QS_SEED)) {
                    info.put(DRIVER_PROP_QS_SEED, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_QS_PORT)) {
                    info.put(DRIVER_PROP_QS_PORT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_DEBUG)) {
                    info.put(DRIVER_PROP_DEBUG, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_LOG_SQL)) {
                    info.put(DRIVER_PROP_LOG_SQL, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_LOG_READONLY)) {
                    info.put(DRIVER_PROP_LOG_READONLY, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_LOG_AUTOCOMMIT)) {
                    info.put(DRIVER_PROP_LOG_AUTOCOMMIT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_MAX_CONN)) {
                    info.put(DRIVER_PROP_MAX_CONN, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_PS_POOL_SIZE)) {
                    info.put(DRIVER_PROP_PS_POOL_SIZE, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CONN_POOL_SIZE)) {
                    info.put(DRIVER_PROP_CONN_POOL_SIZE, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_XA_CONN_POOL_SIZE)) {
                    info.put(DRIVER_PROP_XA_CONN_POOL_SIZE, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CACHE_SQL_SIZE_LIMIT)) {
                    info.put(DRIVER_PROP_CACHE_SQL_SIZE_LIMIT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_PARSE_TREE_CACHE_SIZE)) {
                    info.put(DRIVER_PROP_PARSE_TREE_CACHE_SIZE, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_READ_TIMEOUT)) {
                    info.put(DRIVER_PROP_READ_TIMEOUT, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_MAX_CONDITIONS)) {
                    info.put(DRIVER_PROP_MAX_CONDITIONS, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_MAX_OFFSET)) {
                    info.put(DRIVER_PROP_MAX_OFFSET, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CLIENT_IP)) {
                    info.put(DRIVER_PROP_CLIENT_IP, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CLIENT_USER)) {
                    info.put(DRIVER_PROP_CLIENT_USER, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_CLIENT_PASSWORD)) {
                    info.put(DRIVER_PROP_CLIENT_PASSWORD, value);
                } else if (name.equalsIgnoreCase(DRIVER_PROP_DEFAULT_XA)) {
                    info.put(DRIVER_PROP_DEFAULT_XA, value);
                } else {
                    throw new SQLException("Wrong parameter: " + name);
                }
            } // end for each args

            // assign master to array.
            masterArray[index] = master;
        }
        return masterArray;
    }

    public boolean acceptsURL(String url) throws SQLException {
        // throw exception if given url is null.
        if (url == null || ((url = url.trim()).length() == 0)) {
            throw new SQLException("URL is null.");
        }

        // If given url start with 'jdbc', return false.
        // which indicate that we CANNOT handle with this url.
        if (url.toLowerCase().startsWith("jdbc")) {
            return false;
        }
        // zookeeper urls are always accepted
        if (url.toLowerCase().startsWith("zookeeper://".toLowerCase())) {
            return true;
        }
        // otherwise, try to validate them one by one
        String[] masterArray = url.split(";");
        for (String masterString : masterArray) {
            for (int i = 0; i < masterString.length(); i++) {
                char c = masterString.charAt(i);
                // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
                if (!Character.isLetterOrDigit(c) && c != '.' && c != ':' && c != '/' && c != '_' && c != '-') {
                    if (c != '?') {
                        return false;
                    }
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Always throws; callers cannot discover properties through this method.
     */
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        throw new SQLException("Not supported function!");
    }

    /**
     * Returns {major, minor, patch}, defaulting to zeros. Only the text before the first '-' is
     * parsed, so a version string without '-' yields all zeros. For example "3.2.1-x" gives
     * [3,2,1] and "3.2-x" gives [3,2,0]. A non-numeric component stops parsing with the parts read
     * so far: "3.a.1-x" gives [3,0,0].
     */
    private Integer[] parseVersion(String versionStr) {
        Integer[] version = new Integer[3];
        version[0] = version[1] = version[2] = 0;
        if (versionStr == null || versionStr.length() == 0)
            return version;
        int index = -1;
        // 获取第一个'-'之前的版本号
        if ((index = versionStr.indexOf("-")) > -1) {
            versionStr = versionStr.substring(0, index);
        } else {
            return version;
        }
        try {
            index = -1;
            int i = 0;
            // The dot position is assigned before each test. The loop ends once no dot is left and
            // the remainder has been consumed, which the else branch does by setting it to "".
            while ((index = versionStr.indexOf(".")) > -1 || versionStr.length() > 0) {
                if (i > 2)
                    return version;
                if (index > -1) {
                    version[i++] = Integer.parseInt(versionStr.substring(0, index));
                    versionStr = versionStr.substring(index + 1);
                } else {
                    version[i++] = Integer.parseInt(versionStr);
                    versionStr = "";
                }
            }
        } catch (NumberFormatException ne) {
            return version;
        }
        return version;
    }

    public int getMajorVersion() {
        // The version comes from ASCluster.getDdbVersion and is parsed again on every call.
        Integer[] ver = parseVersion(ASCluster.getDdbVersion());
        return ver[0];
    }

    public int getMinorVersion() {
        Integer[] ver = parseVersion(ASCluster.getDdbVersion());
        return ver[1];
    }

    public boolean jdbcCompliant() {
        // The jdbcCompliant() method returns false to indicate that our driver
        // does not meet the complete requirements of the ANSI SQL 2 Entry
        // Level. (Saying that a driver is JDBC Compliant is a huge claim!)
        return false;
    }

    /**
     * Restarts the server through the manager first, then resets LogicalDriver.
     */
    public static void reset() {
        AServerManager.getInstance().restartServer();
        LogicalDriver.reset();
    }

    public static void stopService() {
        AServer.getInstance().deactivate(true);
    }

    /**
     * 判断DDB是否在关闭中
     */
    public static boolean isShutingDown() {
        // Also reports shutting down when the AServer has no cluster context.
        ASCluster cluster = AServer.getInstance().getContext();
        return cluster == null || !cluster.isActive();
    }

    public static boolean isActive() {
        // Unlike isShutingDown, this dereferences the context directly, so an AServer instance and
        // its context must already exist.
        return AServer.getInstance().getContext().isActive();
    }

    public static void startService() {
        AServer.getInstance().activate(true);
    }

    /**
     * Walks the node connection pool twice with one shared walker, filling [total, busy and idle,
     * busy and not idle]; resources that are not busy count only toward the total. For example, 5
     * resources of which 3 are busy and 1 of those idle give 5, 1 and 2. The first walk is
     * reported as plain connections and the second as XA, followed by logical connection,
     * statement and prepared statement counts, the cached prepared statement total and uptime.
     */
    public static StringTable getStatus() {
        StringTable t = new StringTable("Status", new String[] { "Name", "Value" });
        // An array is used because the anonymous walker can only capture effectively final locals,
        // and it updates the counts through this array.
        final int[] sizeArray = new int[3];
        for (int i = 0; i < sizeArray.length; i++) {
            sizeArray[i] = 0;
        }
        Walker<ConnRes> walker = new Walker<ConnRes>() {
            public boolean walk(ConnRes cr) {
                if (cr.isBusy()) {
                    if (((NodeConnection) cr.get()).isIdle()) {
                        sizeArray[1]++;
                    } else {
                        sizeArray[2]++;
                    }
                }
                sizeArray[0]++;
                return true;
            }
        };
        ConnResManager.getInstance().walk(false, true, true, true, walker);
        t.addRow(new String[] { "dbn_connections", sizeArray[0] + "" });
        t.addRow(new String[] { "dbn_connections_idle", sizeArray[1] + "" });
        t.addRow(new String[] { "dbn_connections_active", sizeArray[2] + "" });

        // The walker only ever adds to the counts, so they must be zeroed before the second walk.
        for (int i = 0; i < sizeArray.length; i++) {
            sizeArray[i] = 0;
        }
        ConnResManager.getInstance().walk(true, false, true, true, walker);
        t.addRow(new String[] { "dbn_xa_connections", sizeArray[0] + "" });
        t.addRow(new String[] { "dbn_xa_connections_idle", sizeArray[1] + "" });
        t.addRow(new String[] { "dbn_xa_connections_active", sizeArray[2] + "" });

        t.addRow(new String[] { "ddb_connections", DBConnection.getConnMgr().size() + "" });
        t.addRow(new String[] { "ddb_connections_impl_close", DBConnection.getConnMgr().getImplicitClose() + "" });
        t.addRow(new String[] { "ddb_connections_hang_close", DBConnection.getConnMgr().getHangingClose() + "" });
        t.addRow(new String[] { "ddb_statements", DBStatement.getStmtMgr().size() + "" });
        t.addRow(new String[] { "ddb_statements_impl_close", DBStatement.getStmtMgr().getImplicitClose() + "" });
        t.addRow(new String[] { "ddb_statements_hang_close", DBStatement.getStmtMgr().getHangingClose() + "" });
        t.addRow(new String[] { "ddb_prepares", DBPreparedStatement.getPsMgr().size() + "" });
        t
                .addRow(new String[] { "ddb_prepares_impl_close",
                        DBPreparedStatement.getPsMgr().getImplicitClose() + "" });
        t.addRow(new String[] { "ddb_prepares_hang_close", DBPreparedStatement.getPsMgr().getHangingClose() + "" });

        // Only slot 0 is reused here, to sum each node connection's cached prepared statement
        // count.
        sizeArray[0] = 0;
        ConnResManager.getInstance().walk(true, true, true, true, new Walker<ConnRes>() {
            public boolean walk(ConnRes r) {
                ConnRes conn = r;
                sizeArray[0] += ((NodeConnection) conn.get()).getCachedPSSize();
                return true;
            }
        });
        t.addRow(new String[] { "dbn_prepares", sizeArray[0] + "" });
        t.addRow(new String[] { "uptime", ((System.currentTimeMillis() - startTime) / 1000) + "" });
        return t;

    }

    /**
     * Dumps every live thread as "Thread <id>: <state>", followed by its frames as "
     * class.method():line", with NATIVE in place of the line for native frames; threads appear in
     * the map's iteration order.
     */
    public static String showTrace() {
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        StringBuilder s = new StringBuilder();
        for (Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            s.append("Thread ").append(entry.getKey().getId()).append(": ").append(entry.getKey().getState())
                .append('\n');
            for (StackTraceElement te : entry.getValue()) {
                s.append("  ").append(te.getClassName()).append('.').append(te.getMethodName()).append("():");
                if (te.isNativeMethod()) {
                    s.append("NATIVE");
                } else {
                    s.append(te.getLineNumber());
                }
                s.append('\n');
            }
        }
        return s.toString();
    }

    /**
     * Thread stacks are captured before the walk and indexed by thread id, so each node connection
     * is matched to the stack of the thread id it records. "Unavailable" is printed when that
     * thread was not alive at capture time. Duration is whole seconds since the resource's access
     * time.
     */
    public static String showActiveConnTrace() {
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        final Map<Long, StackTraceElement[]> traceMap = new HashMap<Long, StackTraceElement[]>();
        for (Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            traceMap.put(entry.getKey().getId(), entry.getValue());
        }
        final StringBuilder s = new StringBuilder();
        final long now = System.currentTimeMillis();
        ConnResManager.getInstance().walk(true, true, true, false, new Walker<ConnRes>() {
            public boolean walk(ConnRes r) {
                ConnRes connRes = r;
                NodeConnection conn = (NodeConnection) connRes.get();
                s.append("Thread-" + conn.getThreadId() + "; ");
                if (conn.isXA()) {
                    s.append("XAConnection ");
                } else {
                    s.append("Connection ");
                }
                s.append(conn.getId()).append("; Status: ").append(conn.isIdle() ? "IDLE" : "IN ACTION");
                s.append("; Url: ").append(conn.getUrl());
                s.append("; Duration: ").append((now - connRes.getATime()) / 1000);
                s.append("; OpInfo: ").append(conn.getLastSQL());
                s.append("; Stacktrace:").append("\n");
                StackTraceElement[] trace = traceMap.get(conn.getThreadId());
                if (trace == null) {
                    s.append(" Unavailable").append("\n");
                } else {
                    for (StackTraceElement te : trace) {
                        s.append("  ").append(te.getClassName()).append('.').append(te.getMethodName()).append("():");
                        if (te.isNativeMethod()) {
                            s.append("NATIVE");
                        } else {
                            s.append(te.getLineNumber());
                        }
                        s.append('\n');
                    }
                }
                return true;
            }
        });
        return s.toString();
    }

    /**
     * Same format as showActiveConnTrace, but limited to connections whose URL matches, ignoring
     * case, and whose id equals id. isXa picks which of the first two walk flags is set. The
     * walker always returns true, so every match is appended, and an empty result is replaced by a
     * fixed message.
     */
    public static String showNodeConnTrace(final String url, final int id, final boolean isXa) {
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        final Map<Long, StackTraceElement[]> traceMap = new HashMap<Long, StackTraceElement[]>();
        for (Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            traceMap.put(entry.getKey().getId(), entry.getValue());
        }
        final StringBuilder s = new StringBuilder();
        final long now = System.currentTimeMillis();
        ConnResManager.getInstance().walk(isXa, !isXa, true, true, new Walker<ConnRes>() {
            public boolean walk(ConnRes r) {
                ConnRes connRes = r;
                NodeConnection conn = (NodeConnection) connRes.get();
                if (conn.getUrl().equalsIgnoreCase(url) && conn.getId() == id) {
                    s.append("Thread-" + conn.getThreadId() + "; ");
                    if (conn.isXA()) {
                        s.append("XAConnection ");
                    } else {
                        s.append("Connection ");
                    }
                    s.append(conn.getId()).append("; Status: ").append(conn.isIdle() ? "IDLE" : "IN ACTION");
                    s.append("; Url: ").append(conn.getUrl());
                    s.append("; Duration: ").append((now - connRes.getATime()) / 1000);
                    s.append("; OpInfo: ").append(conn.getLastSQL());
                    s.append("; Stacktrace:").append("\n");
                    StackTraceElement[] trace = traceMap.get(conn.getThreadId());
                    if (trace == null) {
                        s.append(" Unavailable").append("\n");
                    } else {
                        for (StackTraceElement te : trace) {
                            s.append("  ").append(te.getClassName()).append('.').append(te.getMethodName()).append(
                                    "():");
                            if (te.isNativeMethod()) {
                                s.append("NATIVE");
                            } else {
                                s.append(te.getLineNumber());
                            }
                            s.append('\n');
                        }
                    }
                    return true;
                }
                return true;
            }
        });
        String msg = s.toString();
        if (msg == null || msg.equals("")) {
            msg = "No connection nod found.";
        }
        return msg;
    }

    /**
     * Looks up a logical connection by id in DBConnection's resource manager. A missing resource
     * and a resource whose connection is null both return the same message. The stack shown is the
     * one captured for the connection's thread id.
     */
    public static String showDDBConnTrace(int id) {
        Map<Thread, StackTraceElement[]> stackTraces = Thread.getAllStackTraces();
        final Map<Long, StackTraceElement[]> traceMap = new HashMap<Long, StackTraceElement[]>();
        for (Entry<Thread, StackTraceElement[]> entry : stackTraces.entrySet()) {
            traceMap.put(entry.getKey().getId(), entry.getValue());
        }
        final StringBuilder s = new StringBuilder();
        final long now = System.currentTimeMillis();
        ResourceMgr<DBConnection> resourceMgr = DBConnection.getConnMgr();
        ResourceRef<DBConnection> resource = resourceMgr.getActiveResource(id);
        if (resource == null) {
            return "No active connection found.";
        }
        DBConnection conn = resource.get();
        if (conn == null) {
            return "No active connection found.";
        }
        s.append("ID-" + id).append("; Thread-" + conn.getThreadId() + "; Status: ").append(
                resource.isIdle() ? "IDLE" : "ACTIVE");
        s.append("; Duration: ").append((now - resource.atime()) / 1000);
        s.append("; OpInfo: ").append(resource.getOpInfos(true));
        s.append("; Stacktrace:").append("\n");
        StackTraceElement[] trace = traceMap.get(conn.getThreadId());
        if (trace == null) {
            s.append(" Unavailable").append("\n");
        } else {
            for (StackTraceElement te : trace) {
                s.append("  ").append(te.getClassName()).append('.').append(te.getMethodName()).append("():");
                if (te.isNativeMethod()) {
                    s.append("NATIVE");
                } else {
                    s.append(te.getLineNumber());
                }
                s.append('\n');
            }
        }
        return s.toString();
    }

    /**
     * Builds a DBStatResult from OpStat counters. Each total time is the sum of four counters'
     * times divided by 1,000,000, and the Mysql totals are built from the dbn* counters.
     */
    public DBStatResult getStatResult() {
        DBStatResult statResult = new DBStatResult();
        statResult.setDbOpTotalTime((OpStat.appConn.getTime() + OpStat.ddbTxn.getTime() + OpStat.ddbPS.getTime() + OpStat.ddbStmt
                .getTime()) / 1000000);
        statResult.setMysqlOpTotalCount(OpStat.dbnConn.getCount() + OpStat.dbnTxn.getCount()
                + OpStat.dbnPSServerPrepare.getCount() + OpStat.dbnStmt.getCount());
        statResult.setMysqlOpTotalTime((OpStat.dbnConn.getTime() + OpStat.dbnTxn.getTime()
                + OpStat.dbnPSServerPrepare.getTime() + OpStat.dbnStmt.getTime()) / 1000000);
        statResult.setXaLogWriteCount(OpStat.ddbLogging.getCount());
        return statResult;
    }

    /**
     * Writes to standard output, not the logger. The dbn lines appear twice under the same labels,
     * first with counts and then with times.
     */
    public void printStatusDetail() {
        System.out.println("appConn:" + OpStat.appConn.getTime());
        System.out.println("ddbTxn:" + OpStat.ddbTxn.getTime());
        System.out.println("ddbPS:" + OpStat.ddbPS.getTime());
        System.out.println("ddbStmt:" + OpStat.ddbStmt.getTime());
        System.out.println("dbnConn:" + OpStat.dbnConn.getCount());
        System.out.println("dbnTxn:" + OpStat.dbnTxn.getCount());
        System.out.println("dbnPSServerPrepare:" + OpStat.dbnPSServerPrepare.getCount());
        System.out.println("dbnStmt:" + OpStat.dbnStmt.getCount());
        System.out.println("dbnConn:" + OpStat.dbnConn.getTime());
        System.out.println("dbnTxn:" + OpStat.dbnTxn.getTime());
        System.out.println("dbnPSServerPrepare:" + OpStat.dbnPSServerPrepare.getTime());
        System.out.println("dbnStmt:" + OpStat.dbnStmt.getTime());
        System.out.println("ddbLogging:" + OpStat.ddbLogging.getCount());
    }

    /**
     * Shut down the DDB.
     * 
     * First, shut down DDB servers. Then cancel possible running queries.
     */
    public static void shutDown() {
        // Stops the server before cancelling queries. An interrupt during the stop is ignored, so
        // the cancellation step still runs.
        try {
            AServerManager.getInstance().stopServer(false);
        } catch (InterruptedException never) {
        }

        // establish a thread to cancel possible runing queries.
        Thread cancelThread = new Thread() {
            public void run() {
                logger.info("Cancel possible runing queries.");
                LogicalDriver.reset();
            }
        };
        // The cancellation runs on its own thread so the join below can bound the wait, which
        // matters when this runs from the JVM shutdown hook.
        cancelThread.start();

        // wait cancel thread to finish in 30 second.
        try {
            // Waits at most 30 seconds; after that a thread still running only triggers the
            // warning below.
            cancelThread.join(30 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // check the running state of cancel thread, and write log.
        if (cancelThread.isAlive()) {
            logger
                    .warn("Cancel failed, some operations may be still running on the server, please cancel them by hand.");
        }
    }
    
    /**
     * Resolve given url string
     */
    private String[] resolveURL(String url) throws IOException, SQLException {
        url = url.trim();
        String[] masterArray = url.split(";");
        List<String> masterUrlList = new ArrayList<String>();

        // resolve ZooKeeper protocol, and other protocol as well.
        for (String masterString : masterArray) {
            // resolve zookeeper protocol firstly
            if (masterString.startsWith("zookeeper://")) {
                // resolve zkaddr
                String subUrl = masterString.substring("zookeeper://".length());
                // Requires one or more comma-separated host:port pairs with 1 to 5 digit ports,
                // then '/', then at least one character of DDB names. For example
                // "zk1:2181,zk2:2181/db1?user=a,db2" passes.
                if (!subUrl.matches("^(\\w+\\.*)*:\\d{1,5}(,(\\w+\\.*)*:\\d{1,5})*/.+(,.+)*")) {
                    throw new SQLException("invalid ZooKeeper potocol URL!");
                }
                // resolve ddb parameters
                int delimiterIndex = subUrl.indexOf("/");
                String zkAddresses = subUrl.substring(0, delimiterIndex);
                String ddbParamStr = subUrl.substring(delimiterIndex + 1);
                Map<String, String> ddbParamMap = new HashMap<String, String>();
                // Each comma-separated item is split at its first '?': "db1?user=a" maps db1 to
                // "?user=a" and "db2" maps db2 to "". A repeated name keeps its last arguments,
                // and since items are split on ',', the arguments cannot contain commas.
                for (String ddbParam : ddbParamStr.split(",")) {
                    int parameterIndex = ddbParam.indexOf("?");
                    if (parameterIndex < 0) {
                        parameterIndex = ddbParam.length();
                    }
                    String ddbName = ddbParam.substring(0, parameterIndex);
                    String ddbArgs = ddbParam.substring(parameterIndex);
                    ddbParamMap.put(ddbName, ddbArgs);
                }
                // establish ZooKeeper connection and get DDB settings
                try {
                    // The whole lookup runs under zkMutex, including the wait for a new monitor's
                    // first notification, so concurrent resolveURL calls queue behind it.
                    synchronized (zkMutex) {
                        if (null == zkProvider) {
                            ZooKeeperProvider provider = new ZooKeeperProvider(zkAddresses);
                            // The provider is stored in the field only after syncConnect returns,
                            // so a failed connect leaves zkProvider null and the next call tries
                            // again.
                            provider.syncConnect(0, null, zkStatusListener);
                            zkProvider = provider;
                        }
                        // get user specified DDBs' addresses from zookeeper
                        Collection<String> masterConnStrings = new LinkedList<String>();
                        for (String ddbName : ddbParamMap.keySet()) {
                            String parentPath = ZooKeeperDefinition.getMasterPath(ddbName);
                            ZooKeeperLeaderMonitor zkLeaderMonitor = zkMonitorMap.get(parentPath);
                            if (null == zkLeaderMonitor) {
                                zkLeaderMonitor = new ZooKeeperLeaderMonitor(zkProvider, parentPath, zkLeaderChangeHandler);
                                // The monitor is put in the map before startWatching, because
                                // notifyMonitor finds it there by parent path when the handler's
                                // first callback arrives.
                                zkMonitorMap.put(parentPath, zkLeaderMonitor);
                                zkLeaderMonitor.startWatching();
                                synchronized (zkLeaderMonitor) {
                                    // The flag is tested in a loop while holding the monitor's
                                    // lock, and notifyMonitor sets it under the same lock, so a
                                    // notification that arrives before wait() is not lost. Paths
                                    // are never removed from the set, so only a monitor's first
                                    // use waits.
                                    while (!zkLeaderChangeHandler.isNotified(parentPath)) {
                                        zkLeaderMonitor.wait();
                                    }
                                }
                            }
                            // Data is read from the monitor after the handler has run; an existing
                            // monitor is used without waiting.
                            byte[] zkData = zkLeaderMonitor.getData();
                            logger.debug("zkData: " + zkData);
                            String dbiConnStr = null;
                            try {
                                // The bytes are turned into a String with the platform default
                                // charset before ZooKeeperDefinition converts them to a connection
                                // string.
                                dbiConnStr = ZooKeeperDefinition.getDBIConnStr(new String(zkData));
                            } catch (HAException e) {
                                // wrap it with SQLException, in order to confine
                                // exception within jdbc exceptions
                                throw new SQLExceptionWithCause(e.getMessage(), e);
                            }
                            // Appends the DDB's own "?..." arguments (or "") so transformUrl later
                            // parses them like those of a plain URL.
                            dbiConnStr = dbiConnStr + ddbParamMap.get(ddbName);
                            masterConnStrings.add(dbiConnStr);
                        }
                        masterUrlList.addAll(masterConnStrings);
                    }
                } catch (InterruptedException e) {
                    // Raised when the wait for the monitor's first notification is interrupted.
                    throw new SQLExceptionWithCause("this thread was interrupted while waiting on ZooKeeper 's " +
                            "connection feedback!", e);
                }
            } else if (!acceptsURL(masterString)) {
                // return null if given url could not be accepted.
                return null;
            } else {
                masterUrlList.add(masterString);
            }
        }
        return masterUrlList.toArray(new String[0]);
    }
    
    /**
     * True only when qsclient is present and non-empty, which selects the extended user
     * verification in createDBConnContexts.
     */
    public static boolean isQServer(DDBURL ddbURL) {
        String qsclient = ddbURL.getParams().getProperty(DBDriver.DRIVER_PROP_QS_CLIENT);
        return qsclient != null && qsclient.length() > 0;
    }
    
    /**
     * Restarts watching on every registered monitor when the connection becomes available and
     * stops it when the connection is lost, so no leader events are processed while ZooKeeper is
     * unreachable.
     */
    private class ZKStatusListenerImpl implements ZooKeeperStatusListener {
        public void zkAvailable(ZooKeeperProvider zkProvider) {
            // start or restart watch
            for (ZooKeeperLeaderMonitor zkLeaderMonitor: zkMonitorMap.values()) {
                zkLeaderMonitor.startWatching();
            }
        }

        public void zkUnavailable(ZooKeeperProvider zkProvider) {
            // stop watch
            for (ZooKeeperLeaderMonitor zkLeaderMonitor: zkMonitorMap.values()) {
                zkLeaderMonitor.stopWatching();
            }
        }
    }

    private class ZkLeaderChangeHandlerImpl implements ZooKeeperLeaderChangeHandler {
        /**
         * Per leader path, records that a valid master string has been seen; it only chooses which
         * log message follows invalid data.
         */
        private final Map<String, Boolean> _prevMasterAvails = new HashMap<String, Boolean>();
        /**
         * Parent paths that have had at least one callback; resolveURL waits on this, so it is a
         * synchronized set shared across threads.
         */
        private final Set<String> _notifiedPaths = Collections.synchronizedSet(new HashSet<String>());

        private boolean isNotified(String parentPath) {
            return _notifiedPaths.contains(parentPath);
        }

        /**
         * The parent path is the leader path without its last segment, e.g. "/a/b/leader" gives
         * "/a/b", and must equal the key resolveURL used in zkMonitorMap. Sets the flag and wakes
         * all waiters under the monitor's lock.
         */
        private void notifyMonitor(String leaderPath) {
            String parentPath = leaderPath.substring(0, leaderPath.lastIndexOf('/'));
            ZooKeeperLeaderMonitor zkLeaderMonitor = zkMonitorMap.get(parentPath);
            synchronized (zkLeaderMonitor) {
                _notifiedPaths.add(parentPath);
                zkLeaderMonitor.notifyAll();
            }
        }
        
        public void gotException(String cause) {
            logger.error(cause);
        }
        
        /**
         * Expects data of the form "host:port-port". Every exit path calls notifyMonitor, so
         * threads waiting in resolveURL are released even when the data is invalid or the DDB name
         * cannot be derived, and in those cases the current master is kept. When the AServer or
         * the DBIContext does not exist yet, as at the first resolution before initDBIContext, no
         * master is changed and resolveURL reads the monitor's data itself.
         */
        public void leaderChanged(String leaderPath, byte[] newData) {
            assert(null != leaderPath && leaderPath.length() > 0);
            assert(null != newData);

            String rawURL = new String(newData).trim();
            if (!rawURL.matches("^.*:\\d{1,5}-\\d{1,5}$")) {
                logger.error("Master Leader Alternation failed, invalid new ddb master string: '" + rawURL + "'!");
                Boolean prevMasterAvail = _prevMasterAvails.get(leaderPath);
                if (null != prevMasterAvail && prevMasterAvail) {
                    logger.info("Original master info will be preserved.");
                } else {
                    logger.warn("Please contact DDB team to solve this situation.");
                }
                // release waiters without changing master info.
                notifyMonitor(leaderPath);
                return;
            }
            logger.debug("leader [" + leaderPath + "]'s Data: '" + rawURL + "'");
            _prevMasterAvails.put(leaderPath, true);

            // change master info in client, need modify DBIContext.
            String ddbName = null;
            try {
                ddbName = ZooKeeperDefinition.getDDBName(leaderPath);
            } catch (HAException e) {
                logger.error(e.getMessage());
                notifyMonitor(leaderPath);
                return;
            }
            AServer instance = AServer.getInstance();
            if (instance != null) {
                DBIContext context = instance.getContext().getDBIContext(ddbName);
                if (context != null) {
                    // refresh master info.
                    String[] segs = rawURL.split(":");
                    String ip = segs[0];
                    String[] ports = segs[1].split("-");
                    String port = ports[0];
                    // The master URL is cloned and the copy replaced through setMasterURL, so the
                    // context's current DDBURL object is not modified in place.
                    DDBURL newURL = context.getMasterURL().clone();
                    newURL.setHost(ip);
                    newURL.setPort(Integer.valueOf(port));
                    
                    context.setMasterURL(newURL);
                }
            }
            logger.info("Client side master info modification finished.");
            notifyMonitor(leaderPath);
        }
    }

    /**
     * Always throws; this driver exposes no java.util.logging parent logger.
     */
    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("Not supported function!");
    }
}
