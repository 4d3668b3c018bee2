/*
 * Holds the settings of one driver-side connection to a DDB, starting from built-in defaults.
 * update(DBIConfig) copies another config's values in bulk, while update(Properties) overrides a
 * small set of keys taken from the driver URL; both are synchronized on this config. Apart from
 * the id, signature and log directory setters, these two methods are the only way values change.
 * DBIContext reads the name, id and host from here and writes the id back through setId.
 */
package com.netease.backend.db.common.management.dbi;

import com.netease.backend.db.common.management.PIDConfig;
import com.netease.backend.db.common.management.as.ASSignature;

import java.io.Serializable;
import java.util.Properties;

/**
 * 一个 DBI（连到一个 DDB 的驱动端）的配置。主控下发全局配置，驱动 URL 的参数可覆盖其中一部分（{@link #update(Properties)}）。
 * 时间单位：execTimeout、asyncInterval 为秒，其余超时与间隔为毫秒。
 */
public class DBIConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Final and not copied by update(DBIConfig), so a config keeps the name it was built with.
     */
    private final String name;
    private DBISignature signature;
    /**
     * 0 until the master assigns one; DBIContext treats any value above 0 as identified.
     */
    private int id = 0;

    private long execTimeout = 60;
    private long connTimeout = 60 * 1000;
    private long connIdleTimeout = 10 * 60 * 1000;
    private long connGcInterval = 60 * 1000;
    private int nodeConnTimeout = 3000;
    private int socketTimeout = 0;
    private int maxConn = 1024;
    private int maxConnsPerPool = 50;
    private int maxConnsPerXAPool = 50;
    private int maxPendingConnections = 20;
    private int maxPSTPerConn = 100;
    private int prepareParamLimit = 10;
    private int cacheSqlSizeLimit = 256;
    private int parseTreeCacheSize = 1024;
    private int maxConditions = Integer.MAX_VALUE;
    private int maxOffset = 0;
    private boolean checkDupKey = false;
    private boolean debug = false;
    private boolean useDaemon = true;
    private int asyncThreadInterval = 5000;
    private int asyncInterval = 5;
    private long asyncTimeout = 600;

    private boolean logSql = false;
    private boolean logReadOnly = false;
    private boolean logAutoCommit = false;
    /**
     * Computed from the user.dir system property when the object is created; update(DBIConfig)
     * leaves it untouched, so only setLogDir changes it later.
     */
    private String logDir = DBISignature.getDefaultLogDir();
    private String logFileExt = "log";
    private int logFilesNumLimit = 2;
    private int logFileBlocks = 1024;
    private int logBufferSize = 4;
    private int logFlushInterval = 50;
    private boolean logChecksumEnabled = false;
    private boolean logChecksumAdler32 = false;
    private boolean logFlushImmediate = false;

    private PIDConfig tablePIDConfig = new PIDConfig();

    public DBIConfig(String name, DBISignature signature) {
        this.name = name;
        // signature may be null here; getHost returns null in that case instead of throwing.
        this.signature = signature;
    }

    /** 用另一个配置的所有取值（包括 ID 和签名，日志目录除外：它是本地的）就地更新本配置 */
    public synchronized void update(DBIConfig c) {
        // Copies the reference, not a new object, so after this both configs share one
        // DBISignature.
        this.signature = c.signature;
        // The id is copied too, so this config takes on the other config's master-assigned id.
        this.id = c.id;
        this.execTimeout = c.execTimeout;
        this.connTimeout = c.connTimeout;
        this.connIdleTimeout = c.connIdleTimeout;
        this.connGcInterval = c.connGcInterval;
        this.nodeConnTimeout = c.nodeConnTimeout;
        this.socketTimeout = c.socketTimeout;
        this.maxConn = c.maxConn;
        this.maxConnsPerPool = c.maxConnsPerPool;
        this.maxConnsPerXAPool = c.maxConnsPerXAPool;
        this.maxPendingConnections = c.maxPendingConnections;
        this.maxPSTPerConn = c.maxPSTPerConn;
        this.prepareParamLimit = c.prepareParamLimit;
        this.cacheSqlSizeLimit = c.cacheSqlSizeLimit;
        this.parseTreeCacheSize = c.parseTreeCacheSize;
        this.maxConditions = c.maxConditions;
        this.maxOffset = c.maxOffset;
        this.checkDupKey = c.checkDupKey;
        this.debug = c.debug;
        this.useDaemon = c.useDaemon;
        this.asyncThreadInterval = c.asyncThreadInterval;
        this.asyncInterval = c.asyncInterval;
        this.asyncTimeout = c.asyncTimeout;
        this.logSql = c.logSql;
        this.logReadOnly = c.logReadOnly;
        this.logAutoCommit = c.logAutoCommit;
        this.logFileExt = c.logFileExt;
        this.logFilesNumLimit = c.logFilesNumLimit;
        this.logFileBlocks = c.logFileBlocks;
        this.logBufferSize = c.logBufferSize;
        this.logFlushInterval = c.logFlushInterval;
        this.logChecksumEnabled = c.logChecksumEnabled;
        this.logChecksumAdler32 = c.logChecksumAdler32;
        this.logFlushImmediate = c.logFlushImmediate;
        // Also shared by reference, so changes to the PIDConfig object are seen through both
        // configs.
        this.tablePIDConfig = c.tablePIDConfig;
    }

    /**
     * 按驱动 URL 参数覆盖配置：timeout（秒）、readtimeout（毫秒）、chkdupkey、debug、maxconn、pspoolsize、
     * connpoolsize、xapoolsize、logsql、logreadonly、logautocommit、cachesqlsize、parsetreecachesize、
     * maxconditions、maxoffset。没有给出的参数不变；取值不是数字时抛出 NumberFormatException。
     */
    public synchronized void update(Properties p) {
        // A null table is ignored and leaves every value unchanged.
        if (p == null)
            return;
        String v;
        // Keys are handled in the order shown. If one value fails to parse, the keys above it are
        // already applied and those below it are not: timeout=30 with maxconn=abc sets execTimeout
        // to 30 and then throws. Whitespace around numbers is trimmed, so " 30 " parses as 30.
        if ((v = p.getProperty("timeout")) != null)
            execTimeout = Long.parseLong(v.trim());
        // Several keys land in fields with other names: readtimeout goes to socketTimeout,
        // pspoolsize to maxPSTPerConn, connpoolsize to maxConnsPerPool, xapoolsize to
        // maxConnsPerXAPool, cachesqlsize to cacheSqlSizeLimit.
        if ((v = p.getProperty("readtimeout")) != null)
            socketTimeout = Integer.parseInt(v.trim());
        if ((v = p.getProperty("chkdupkey")) != null)
            checkDupKey = toBoolean(v);
        if ((v = p.getProperty("debug")) != null)
            debug = toBoolean(v);
        if ((v = p.getProperty("maxconn")) != null)
            maxConn = Integer.parseInt(v.trim());
        if ((v = p.getProperty("pspoolsize")) != null)
            maxPSTPerConn = Integer.parseInt(v.trim());
        if ((v = p.getProperty("connpoolsize")) != null)
            maxConnsPerPool = Integer.parseInt(v.trim());
        if ((v = p.getProperty("xapoolsize")) != null)
            maxConnsPerXAPool = Integer.parseInt(v.trim());
        if ((v = p.getProperty("logsql")) != null)
            logSql = toBoolean(v);
        if ((v = p.getProperty("logreadonly")) != null)
            logReadOnly = toBoolean(v);
        if ((v = p.getProperty("logautocommit")) != null)
            logAutoCommit = toBoolean(v);
        if ((v = p.getProperty("cachesqlsize")) != null)
            cacheSqlSizeLimit = Integer.parseInt(v.trim());
        if ((v = p.getProperty("parsetreecachesize")) != null)
            parseTreeCacheSize = Integer.parseInt(v.trim());
        if ((v = p.getProperty("maxconditions")) != null)
            maxConditions = Integer.parseInt(v.trim());
        if ((v = p.getProperty("maxoffset")) != null)
            maxOffset = Integer.parseInt(v.trim());
    }

    /**
     * Callers pass only non-null values. After trimming, true in any letter case or 1 gives true
     * and anything else gives false: " TRUE " is true, while "yes" and "0" are false.
     */
    private static boolean toBoolean(String v) {
        v = v.trim();
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    public String getName() {
        return name;
    }

    public DBISignature getSignature() {
        return signature;
    }

    public void setSignature(DBISignature signature) {
        this.signature = signature;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** 所在 AServer 的服务地址 */
    public String getHost() {
        // Walks from the signature to its server signature and returns null if either is missing.
        ASSignature s = signature == null ? null : signature.getServerSignature();
        return s == null ? null : s.getServiceHost();
    }

    public long getExecTimeout() {
        return execTimeout;
    }

    public long getConnTimeout() {
        return connTimeout;
    }

    public long getConnIdleTimeout() {
        return connIdleTimeout;
    }

    public long getConnGcInterval() {
        return connGcInterval;
    }

    public int getNodeConnTimeout() {
        return nodeConnTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConn() {
        return maxConn;
    }

    public int getMaxConnsPerPool() {
        return maxConnsPerPool;
    }

    public int getMaxConnsPerXAPool() {
        return maxConnsPerXAPool;
    }

    public int getMaxPendingConnections() {
        return maxPendingConnections;
    }

    public int getMaxPSTPerConn() {
        return maxPSTPerConn;
    }

    public int getPrepareParamLimit() {
        return prepareParamLimit;
    }

    public int getCacheSqlSizeLimit() {
        return cacheSqlSizeLimit;
    }

    public int getParseTreeCacheSize() {
        return parseTreeCacheSize;
    }

    public int getMaxConditions() {
        return maxConditions;
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    public boolean isCheckDupKey() {
        return checkDupKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseDaemon() {
        return useDaemon;
    }

    public int getAsyncThreadInterval() {
        return asyncThreadInterval;
    }

    public int getAsyncInterval() {
        return asyncInterval;
    }

    public long getAsyncTimeout() {
        return asyncTimeout;
    }

    public boolean isLogSql() {
        return logSql;
    }

    public boolean isLogReadOnly() {
        return logReadOnly;
    }

    public boolean isLogAutoCommit() {
        return logAutoCommit;
    }

    public String getLogDir() {
        return logDir;
    }

    public void setLogDir(String logDir) {
        // The only way to change logDir after construction, since update(DBIConfig) skips this
        // field.
        this.logDir = logDir;
    }

    public String getLogFileExt() {
        return logFileExt;
    }

    public int getLogFilesNumLimit() {
        return logFilesNumLimit;
    }

    public int getLogFileBlocks() {
        return logFileBlocks;
    }

    public int getLogBufferSize() {
        return logBufferSize;
    }

    public int getLogFlushInterval() {
        return logFlushInterval;
    }

    public boolean isLogChecksumEnabled() {
        return logChecksumEnabled;
    }

    public boolean isLogChecksumAdler32() {
        return logChecksumAdler32;
    }

    public boolean isLogFlushImmediate() {
        return logFlushImmediate;
    }

    public PIDConfig getTablePIDConfig() {
        return tablePIDConfig;
    }
}
