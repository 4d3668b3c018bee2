/*
 * Manages one server-side cluster instance: it holds the configuration directory, the loaded
 * server configuration and a thread-safe registry of DBI contexts keyed by name. Construction only
 * records the directory, and init() must then build the registry, the two config loaders, the
 * configuration and the MX exporter, in that order, before any checked getter works. Contexts are
 * created on demand by initDBIContext, which connects through the shared ASDriver commanders,
 * persists configuration and registers the result. The *Fused methods merge per-DBI settings into
 * one server-wide value, and dispose() tears everything down while printing rather than throwing
 * errors.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.DBDriver;
import com.netease.backend.db.DBIContextLoader;
import com.netease.backend.db.client.conf.ASConfigLoader;
import com.netease.backend.db.client.conf.AServerConfig;
import com.netease.backend.db.client.conf.DBIConfigLoader;
import com.netease.backend.db.client.diag.MServerDiagnoseProc;
import com.netease.backend.db.common.Disposable;
import com.netease.backend.db.common.config.ConfigException;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.as.ASSignature;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.utils.InitHelper;
import com.netease.backend.db.exec.LogicalDriver;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.mx.ServiceMXExporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ASCluster implements Disposable {

    /**
     * AServer 配置目录
     */
    private final String cfgDir;
    /**
     * AServer 配置
     */
    private AServerConfig config = null;
    /**
     * AServer 活动状态
     */
    private volatile boolean active = false;
    /**
     * DBI 上下文映射表 <DBI 名称, DBI 上下文>
     * 注：该映射表必须多线程安全
     */
    private Map<String, DBIContext> contexts = null;
    /**
     * AServer 配置装载器
     */
    private ASConfigLoader configLoader = null;
    /**
     * AServer 管理的 DBI 配置装载器
     */
    private DBIConfigLoader dBIConfigLoader = null;

    /**
     * Created and exported during init() and null until then, so dispose() checks it before
     * disposing.
     */
    private ServiceMXExporter servieMXExporter = null;

    /**
     * Only stores the directory and loads nothing, because the loaders and contexts need a
     * reference to this object first. A null directory is rejected at once with
     * NullPointerException.
     */
    public ASCluster(String cfgDir) {
        if (cfgDir == null) {
            throw new java.lang.NullPointerException("AServer config dir must not be null!");
        }
        this.cfgDir = cfgDir;
    }

    public String getCfgDir() {
        return this.cfgDir;
    }

    public AServerConfig getConfig() {
        // Throws IllegalStateException until init() has fully finished.
        checkState(this);
        return this.config;
    }

    /**
     * Persists the current server configuration through the ASConfigLoader and wraps a
     * ConfigException in an ASException naming the directory. Both getters are checked, so this
     * throws before init() completes.
     */
    public void saveConfig() throws ASException {
        try {
            getConfigLoader().saveConfig(getConfig());
        } catch (ConfigException ex) {
            throw new ASException("持久化配置到[" + getCfgDir() + "]失败！", ex);
        }
    }

    /**
     * Tracks initialization progress; checkState reads it so that checked getters refuse calls
     * until init() marks it done as its last step.
     */
    private final InitHelper initHelper = new InitHelper();

    /**
     * Tests only the initd flag, so it also throws while init() itself is still running; this is
     * why the init steps use the fields directly rather than the checked getters.
     */
    protected static void checkState(final ASCluster target) {
        if (!target.initHelper.isInitd()) {
            throw new IllegalStateException("AServer context NOT already initd!");
        }
    }

    /**
     * 由于 DBI 和 ASConfigLoader 等的初始化需要使用 ASCluster 的引用，
     * 因此需要分两步进行初始化工作，即先 new ASCluster ()，
     * 再 new ASCluster ().init () 完成，
     * 即在 init () 方法中执行 initDBIContexts () 和 initConfigLoaders ()。
     */
    public void init() throws ASException {

        InitHelper h = this.initHelper;
        // When tryInit() returns false the method returns at once without doing any setup.
        if (!h.tryInit()) {
            return;
        }

        // Order matters: the registry must exist before activate() reads it, the ASConfigLoader
        // must exist before the DBIConfigLoader built on it, and the config can only be loaded
        // once its loader exists.
        initDBIContexts();
        initConfigLoaders();
        initConfig();
        //添加MX management for MX export 的Service
        initServiceMXExporter();

        // The registry is still empty here, so activating all DBIs only sets the active flag.
        // Because initd() runs last, a failure in any step above leaves the checked getters
        // unusable.
        activate(true);
        h.initd();
    }

    private void initConfig() throws ASException {
        // Uses the configLoader field directly because getConfigLoader() would throw before init()
        // marks completion.
        this.config = loadConfig(this.configLoader, this.cfgDir);
    }

    private static AServerConfig loadConfig(final ASConfigLoader loader, final String cfgDir)
            throws ASException {

        try {
            return loader.loadConfig();
        } catch (ConfigException ex) {
            throw new ASException("从[" + cfgDir + "]加载AServer配置失败！", ex);
        }
    }

    public void initDBIContexts() {
        // The map from Collections.synchronizedMap locks on itself, so the synchronized(contexts)
        // blocks elsewhere share that lock and make multi-step lookups and iterations atomic with
        // single get and put calls. Calling this again replaces the registry with an empty one.
        this.contexts = Collections.synchronizedMap(new HashMap<String, DBIContext>());
    }

    private void initConfigLoaders() throws ASException {

        try {
            // The DBI loader wraps the server loader, so the server loader must be created and
            // initialized first; a ConfigException from either one is wrapped in a single
            // ASException.
            this.configLoader = new ASConfigLoader(getCfgDir());
            this.configLoader.init();

            this.dBIConfigLoader = new DBIConfigLoader(this.configLoader);
            this.dBIConfigLoader.init();
        } catch (ConfigException ex) {
            throw new ASException("AServer配置（包括DBI配置）管理服务初始化失败！", ex);
        }
    }

    private void initServiceMXExporter() throws ASException{
    	// The exporter is assigned before exporting, so if exportServices fails, dispose() can
    	// still find and dispose it.
    	servieMXExporter = new ServiceMXExporter();
    	servieMXExporter.exportServices();
    }

    public ServiceMXExporter getServieMXExporter() {
        checkState(this);
        return this.servieMXExporter;
    }

    public DBIConfigLoader getDBIConfigLoader() {
        checkState(this);
        return this.dBIConfigLoader;
    }

    public ASConfigLoader getConfigLoader() {
        checkState(this);
        return this.configLoader;
    }

    /**
     * Deactivates every DBI without disconnecting or releasing IDs and clears the registry. It
     * then disposes whichever loaders and exporter were created and resets the global OpStat
     * counters. Every exception, including an ASException from deactivation, is printed rather
     * than thrown, so callers never see a failure here.
     */
    public void dispose() {
        try {
            try {
                deactivate(true);
            } catch (ASException ex) {
                ex.printStackTrace();
            }

            synchronized (this.contexts) {
                this.contexts.clear();
            }

            ASConfigLoader cl = this.configLoader;
            if (cl != null) {
                cl.dispose();
            }

            DBIConfigLoader il = this.dBIConfigLoader;
            if (il != null) {
                il.dispose();
            }
            ServiceMXExporter se =this.servieMXExporter;
            if(se != null){
            	se.dispose();
            }

            OpStat.reset();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 连接指定 DDB
     */
    public boolean connectDDB(final String ddbName, final boolean force)
            throws ASException {

        // Returns true only when the context exists and either force is set or it is not yet
        // connected. For example, an already connected DBI with force false returns false without
        // connecting. Any error during connect is wrapped in ASException.
        DBIContext c = getDBIContext(ddbName);
        if ((c != null) && (force || !c.isConnected())) {

            try {
                ASDriver.getConnCommander().connect(c);
                return true;
            } catch (Exception ex) {
                throw new ASException("连接DDB出错！", ex);
            }
        }
        return false;
    }

    /**
     * 从指定的 DDB 断开连接。
     *
     * @param ddbName
     *            要断开连接的 DDB 的名字。
     * @return true - 如果指定 DDB 已经成功断开连接； <br>
     *         false - 否则。
     */
    public boolean disconnectDDB(final String ddbName, final boolean releaseId)
            throws ASException {
        DBIContext c = getDBIContext(ddbName);
        // An unknown or unconnected DBI returns false without touching the session.
        if ((c == null) || !c.isConnected()) {
            return false;
        }

        try {
           // The remote ID release happens only when it is requested and the context already holds
           // an ID.
           if (releaseId && c.isIdentified()) {

                try {
                    ASDriver.getIDCommander().releaseId(c.getId(),
                            c.getSignature(), c.getMasterURL());

                } catch (Exception ex) {
                    throw new ASException("释放ID失败！", ex);
                }
            }
            return true;
        } finally {

            // Runs even when the remote release threw, so the local session is always invalidated
            // and, if requested, the local ID is dropped, even though the caller still gets the
            // ASException.
            c.invalidateSession();
            if (releaseId) {
                c.releaseId();
            }
        }
    }

    /**
     * 初始化并启动一个 DBI，不连接 DDB。
     */
    public DBIContext initDBIContext(DDBURL  url)
            throws ASException {

        // The whole lookup-or-create runs under the registry lock, so two concurrent callers with
        // the same URL cannot both load and register a new context.
        synchronized (this.contexts) {

            DBIContext c = null;

            String name;
            // 根据名字查找
            if (((name = url.getName()) != null) && (name.length() > 0)) {
                c = getDBIContext(name);
            } else {
                c = getDBIContextByHost(url.getHost(), url.getPort());
            }
            // 新建
            if (c == null) {

                // For a new context the steps are: load and connect it, start its diagnose thread,
                // recover, register its own user, and record the optional clientuser parameter.
                // Only then is it made visible in the registry.
                c = loadDBIContext(url);
                initDBIDaemonTasks(c);
                LogicalDriver.recover(c);
                c.getClientUserManager().addUser(c.getUser(), "", c.getConfig().getHost());
                if (url.getParams().getProperty("clientuser") != null && url.getParams().getProperty("clientuser").length() > 0) {
                    c.getClientUserManager().addClientUser(url.getParams().getProperty("clientuser"));
                }
                putDBIContext(c);
            } else {
                // For an existing context the URL is rewritten with that context's name and
                // service host, so later code sees the resolved values.
                url.setName(c.getName());
                url.getParams().setProperty("localHost", c.getServiceHost());
                // True when the URL gives a non-empty clientuser that the context does not yet
                // know. For example, a clientuser "x" that is not yet registered makes this true
                // and forces the verifyUser call below.
                boolean verified = url.getParams().getProperty("clientuser") != null && url.getParams().getProperty("clientuser").length() > 0
                        && !c.getClientUserManager().containClientUser(url.getParams().getProperty("clientuser"));

                // Remote verification runs only if the user name is new to this context or a new
                // client user must be added. The verified User is added only in the first case,
                // and the client user only in the second.
                if (!c.existClientUser(url.getUserName()) || verified) {

                    User u = verifyUser(url);
                    if (!c.existClientUser(url.getUserName())) {
                        c.getClientUserManager().addUser(u, "", c.getHost());
                    }
                    if (verified) {
                        c.getClientUserManager().addClientUser(url.getParams().getProperty("clientuser"));
                    }
                }
            }
            return c;
        }
    }

    /**
     * 加载一个 DBI
     */
    public DBIContext loadDBIContext(DDBURL url)
            throws ASException {

        try {
            // The steps run in order: connect the URL, update and save the server signature, and
            // load the DBI config with that signature attached. Then build the context, save the
            // cluster client config globally, and reload the stored config, merging it back while
            // keeping the ID and signature the context was built with. Any failure is wrapped in
            // ASException carrying the cause's message.
            ASDriver.getConnCommander().connect(url);
            updateConfig(url);
            DBIConfig config = loadAndRefactorDBIConfig(url.getName());
            DBIContext c = DBIContextLoader.loadDBIContext(config, url);

            saveDBIConfig(c.getCluster().getClientConfig(), true);

            DBIConfig loaded = loadDBIConfig(config.getName());
            // 保留原有的 ID 和 signature
            loaded.setId(config.getId());
            loaded.setSignature(config.getSignature());
            // 就地更新 DBI 所使用的 config 对象，而不替换它
            config.update(loaded);
            // Saved non-globally after the merge, so the stored DBI config carries the retained ID
            // and signature.
            saveDBIConfig(config);
            return c;
        } catch (Exception ex) {
            throw new ASException("DBI上下文加载错误, " + ex.getMessage(), ex);
        }
    }

    private void updateConfig(DDBURL url) throws ASException {

        // Changes the signature of the loaded server configuration, using the localHost URL
        // parameter as service host and the build version string, before saveConfig() persists it.
        getSignature().setServiceHost(url.getParams().getProperty("localHost"));

        if (DBDriver.isQServer(url)) {
            getSignature().setType(1);
        }
        getSignature().setVersion(getDdbVersion());
        saveConfig();
    }

    public DBIConfig loadAndRefactorDBIConfig(String name)
            throws ASException {

        // Attaches the current server signature and uses the server config directory as the log
        // directory, so updateConfig must run first for the signature to be current.
        DBIConfig config = loadDBIConfig(name);
        config.getSignature().setServerSignature(getSignature());
        config.setLogDir(getCfgDir());
        return config;
    }

    public DBIConfig loadDBIConfig(final String dbiName)
            throws ASException {

        try {
            // Any ConfigException is wrapped in ASException, and the checked getter makes this
            // throw before init() completes.
            return getDBIConfigLoader().loadConfig(dbiName, dbiName);
        } catch (ConfigException ex) {
            throw new ASException("DBI配置加载错误！", ex);
        }
    }

    public void saveDBIConfig(final DBIConfig config)
            throws ASException {
        saveDBIConfig(config, false);
    }

    public void saveDBIConfig(final DBIConfig config, boolean global)
            throws ASException {

        try {
            // The global flag is passed through unchanged, and any ConfigException is wrapped in
            // ASException.
            getDBIConfigLoader().saveConfig(config, global, config.getName());
        } catch (ConfigException ex) {
            throw new ASException("DBI配置保存错误！", ex);
        }
    }

    public User verifyUser(DDBURL url)
            throws ASException {

        try {
            // Any exception from the remote verification is wrapped in ASException.
            return ASDriver.getCertCommander().verifyUser(url);
        } catch (Exception ex) {
            throw new ASException("DBI用户验证错误！", ex);
        }

    }

    private void initDBIDaemonTasks(final DBIContext context) {
        setupDiagnose(context);
    }

    private void setupDiagnose(DBIContext context) {
        // Starts a new diagnose thread; initDBIContext calls this once each time it creates a
        // context.
        new MServerDiagnoseProc(context).start();
    }

    @Override
    public String toString() {

        return "[signature=" + "\"" + getSignature() + "\"" + "]";
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Synchronized with deactivate, so the flag and the per-DBI state change together. It iterates
     * a snapshot of the registry and activates each DBI without connecting. The flag is set only
     * after every activation succeeds, so an exception leaves it unchanged.
     */
    public synchronized void activate(boolean activateDBI) throws ASException {

//     激活 DBI
        if (activateDBI) {
            for (String ddbName : getDBIContexts().keySet()) {
                activateDBI(ddbName, false, false);
            }
        }

        setActive(true);
    }

    public synchronized void deactivate(boolean deactivateDBI)
            throws ASException {

        // The flag drops before any DBI is deactivated. A null registry ends the method here with
        // only the flag changed.
        setActive(false);


//     钝化 DBI
        if (deactivateDBI) {
            Map<String, DBIContext> cs = getDBIContexts();
            if (cs == null) {
                return;
            }

            // Each DBI is deactivated without disconnecting or releasing its ID.
            for (String name : getDBIContexts().keySet()) {
                deactivateDBI(name, false, false);
            }
        }
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 激活一个 DBI (定时处理指定 DBI 的异步任务、监控其状态等)，如果需要还要连接上 DBI 所指向的 DDB。
     */
    public boolean activateDBI(final String ddbName, boolean connect, boolean force)
            throws ASException {

        DBIContext c;
        // An unknown name returns false. When connect is set, connectDDB's result is ignored but
        // its exception propagates, which skips c.activate().
        if ((c = getDBIContext(ddbName)) != null) {

            if (connect) {
                connectDDB(ddbName, force);
            }
            c.activate();
            return true;
        }
        return false;
    }

    /**
     * 钝化一个 DBI (取消定时处理指定 DBI 的异步任务、停止监控其状态等)，如果需要还要断开 DBI 所指向的 DDB。
     */
    public boolean deactivateDBI(final String ddbName, boolean disconnect, boolean releaseId)
            throws ASException {

        DBIContext c;
        // An unknown name returns false.
        if ((c = getDBIContext(ddbName)) == null) {
            return false;
        }

        try {

            if (disconnect) {
                disconnectDDB(ddbName, releaseId);
            }

            return true;
        } finally {
            // Runs in finally, so the context is deactivated even when disconnecting throws.
            c.deactivate();
        }
    }

    /**
     * 返回所有 DBI 的上下文
     */
    public Map<String, DBIContext> getDBIContexts() {
        // Returns null before initDBIContexts() runs. Otherwise it returns a copy taken under the
        // registry lock, so callers can iterate or modify it without affecting the registry.
        if (this.contexts == null) {
            return null;
        }
        synchronized (this.contexts) {
            Map<String, DBIContext> result = new HashMap<String, DBIContext>();
            result.putAll(this.contexts);
            return result;
        }
    }

    /**
     * 根据 AS 中的 DDB 名字从已经添加进来的 DDB 列表中找到指定的那个 DDB 并返回。
     *
     * @param ddbName
     *            指定要查找的 DDB 的名字。
     * @return 如果指定的 DDB 已经添加进来，则返回该 DDB；<br>
     *         null - 否则。
     */
    public DBIContext getDBIContext(final String ddbName) {
        // A direct lookup on the synchronized map that returns null for unknown names.
        return this.contexts.get(ddbName);
    }

    /**
     * 返回当前的 DDB 个数。
     *
     * @return 当前的 DDB 个数。
     */
    public int countDDB() {
        return this.contexts.size();
    }

    /**
     * 根据主控地址获取相应的 DDB。
     */
    public DBIContext getDBIContextByHost(final String host, final int port) {
        // The host is first resolved to a numeric address string, and null is returned if
        // resolution fails. A match compares "address:port" with each master URL's host-only
        // address, under the registry lock.
        String hp = resolveAddress(host);
        if (hp != null) {
            synchronized (this.contexts) {

                for (DBIContext c : this.contexts.values()) {
                    if ((hp + ':' + port).equals(c.getMasterURL().getAddressHostOnly())) {
                        return c;
                    }
                }

                return null;
            }
        }
        return null;
    }
    /**
     * 添加一个 DBI 到 AServer 中管理。
     */
    public void putDBIContext(final DBIContext context) {
        // Keyed by the context's own name, so a second context with the same name replaces the
        // first.
        this.contexts.put(context.getName(), context);
    }

    /**
     * 根据表名和指定的 DDB，获取该表的下一个唯一 ID。
     *
     * @param ddbName
     *            指定的 DDB 的名字。
     * @param tableName
     *            表名。
     * @return 计算得到的唯一 ID。
     * @throws IllegalStateException
     *             如果指定的 DDB 不存在，则抛出此异常。
     */
    public long getNextPID(String ddbName, String tableName)
            throws SQLException {

        DBIContext ctx = getDBIContext(ddbName);

        // An absent DDB throws IllegalStateException; a SQLException can only come from the
        // context's own PID generation.
        if (ctx == null) {
            throw new IllegalStateException("DDB[" + ddbName + "] NOT available!");
        }
        return ctx.getNextPID(tableName);
    }

    public static String resolveAddress(String host) {
        try {
            // Returns the textual IP address; for an unknown host it prints the stack trace and
            // returns null.
            InetAddress addr = InetAddress.getByName(host);
            return addr.getHostAddress();
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getDdbVersion() {
        String verString = "";
        try {
            // Reads the first line of the classpath resource, and returns an empty string if the
            // resource is missing or cannot be read.
            InputStream is = ASCluster.class.getResourceAsStream("/db-build-ver.txt");
            if (is == null) {
                throw new IOException("db-build-ver.txt not found");
            }
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            verString = r.readLine();
            r.close();
        } catch (IOException e) {
            return "";
        }
        // When the line contains "DDB", its first four characters are removed, so a line made of
        // that marker, one separator and the version yields just the version.
        int index = verString.indexOf("DDB");
        if (index >= 0) {
            verString = verString.substring(4);
        }
        return verString;
    }

    public ASSignature getSignature() {
        // Reads through the loaded config, so it needs initConfig() to have run.
        return config.getSignature();
    }

    public int getSocketTimeoutFused() {
        // Most fused numeric settings take the largest per-DBI value, with 0 meaning none set. For
        // example, socket timeouts of 3000 and 8000 give 8000, and no contexts or all zeros give
        // the 5000 default.
        int maxTimeout = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getSocketTimeout() > maxTimeout) {
                maxTimeout = c.getConfig().getSocketTimeout();
            }
        }
        return maxTimeout == 0? 5 * 1000 : maxTimeout;
    }

    public boolean isLogSqlFused() {
        // Boolean fused settings are true if any DBI enables them, and false when there are no
        // contexts.
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().isLogSql()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogReadOnly() {
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().isLogReadOnly()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLogAutoCommit() {
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().isLogAutoCommit()) {
                return true;
            }
        }
        return false;
    }

    public int getMaxConnFused() {
        int maxConn = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getMaxConn() > maxConn) {
                maxConn = c.getConfig().getMaxConn();
            }
        }
        // Falls back to 1024 when no DBI sets a positive maximum.
        return maxConn == 0? 1024 : maxConn;
    }

    public int getPrepareParamLimitFused() {
        int maxPrepareParam = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getPrepareParamLimit() > maxPrepareParam) {
                maxPrepareParam = c.getConfig().getPrepareParamLimit();
            }
        }
        // Falls back to 10 when no DBI sets a positive limit.
        return maxPrepareParam == 0? 10 : maxPrepareParam;
    }

    public int getCacheSqlSizeLimit() {
        int maxCacheSqlSize = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getCacheSqlSizeLimit() > maxCacheSqlSize) {
                maxCacheSqlSize = c.getConfig().getCacheSqlSizeLimit();
            }
        }
        return maxCacheSqlSize == 0? 256 : maxCacheSqlSize;
    }

    public int getParseTreeCacheSize() {
        int maxParseTreeCacheSize = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getParseTreeCacheSize() > maxParseTreeCacheSize) {
                maxParseTreeCacheSize = c.getConfig().getParseTreeCacheSize();
            }
        }
        // Falls back to 1024 entries when no DBI sets a positive size.
        return maxParseTreeCacheSize == 0? 1 * 1024 : maxParseTreeCacheSize;
    }

    public int getMaxConnPoolSizeFused() {
        int maxConnPoolSize = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getMaxConnsPerPool() > maxConnPoolSize) {
                maxConnPoolSize = c.getConfig().getMaxConnsPerPool();
            }
        }
        // Falls back to 50 when no DBI sets a positive pool size.
        return maxConnPoolSize == 0? 50 : maxConnPoolSize;
    }

    public int getMaxConnXaPoolSizeFused() {
        int maxConnXaPoolSize = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getMaxConnsPerXAPool() > maxConnXaPoolSize) {
                maxConnXaPoolSize = c.getConfig().getMaxConnsPerXAPool();
            }
        }
        return maxConnXaPoolSize == 0? 50 : maxConnXaPoolSize;
    }

    public int getMaxPendingConnFused() {
        int maxPendingConn = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getMaxPendingConnections() > maxPendingConn) {
                maxPendingConn = c.getConfig().getMaxPendingConnections();
            }
        }
        // Falls back to 20 when no DBI sets a positive value.
        return maxPendingConn == 0? 20 : maxPendingConn;
    }

    public long getWaitConnTimeoutFused() {
        long waitConnTimeout = 0;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getConnTimeout() > waitConnTimeout) {
                waitConnTimeout = c.getConfig().getConnTimeout();
            }
        }
        // Falls back to 60000 when unset; this value is also the base of getConnIdleTimeoutFused.
        return  waitConnTimeout == 0L? 60 * 1000 : waitConnTimeout;
    }

    public long getConnGcInterval() {
        //连接检查（GC）间隔取各 DBI 中最小的空闲连接超时
        long minConnIdleTimeout = Long.MAX_VALUE;
        // Takes the smallest idle timeout. Long.MAX_VALUE remains only when there are no contexts,
        // giving the 600000 default, and a context reporting 0 makes the result 0.
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getConnIdleTimeout() < minConnIdleTimeout) {
                minConnIdleTimeout = c.getConfig().getConnIdleTimeout();
            }
        }
        return  minConnIdleTimeout == Long.MAX_VALUE? 10 * 60 * 1000 : minConnIdleTimeout;
    }

    /**
     * With the default 60000 wait timeout this gives 60000 / 4 + 1 = 15001; the +1 keeps the
     * result positive even when the wait timeout is below 4.
     */
    public long getConnIdleTimeoutFused() {
        //空闲连接的超时为等待连接的超时的四分之一
        return getWaitConnTimeoutFused() / 4 + 1;
    }

    public boolean isUseDaemonFused() {
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().isUseDaemon()) {
                return true;
            }
        }
        return false;
    }

    public int getAsyncThreadIntervalFused() {
        // Works by minimum like getConnGcInterval; with no contexts the result is 5000.
        int minAysncThreadInterval = Integer.MAX_VALUE;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getAsyncThreadInterval() < minAysncThreadInterval) {
                minAysncThreadInterval = c.getConfig().getAsyncThreadInterval();
            }
        }
        return minAysncThreadInterval == Integer.MAX_VALUE? 5000 : minAysncThreadInterval;
    }

    public int getNodeConnTimeoutFused() {
        // Takes the smallest value; with no contexts the result is 3000.
        int minNodeConnTimeout = Integer.MAX_VALUE;
        for (DBIContext c : getDBIContexts().values()) {
            if (c.getConfig().getNodeConnTimeout() < minNodeConnTimeout) {
                minNodeConnTimeout = c.getConfig().getNodeConnTimeout();
            }
        }
        return minNodeConnTimeout == Integer.MAX_VALUE? 3000 : minNodeConnTimeout;
    }
}
