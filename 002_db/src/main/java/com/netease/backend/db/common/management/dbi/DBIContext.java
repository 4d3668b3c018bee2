/*
 * Keeps the live state of one driver-side DBI, next to its settings in DBIConfig. Most fields are
 * volatile, so reads see what another thread last wrote without locking. The id is mirrored into
 * the config on every set. Session state moves between setSessionInfo and invalidateSession.
 * getNextPID sends ID requests to the table ID service and wraps its failures as SQLException.
 */
package com.netease.backend.db.common.management.dbi;

import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.schema.User;

import java.sql.SQLException;
import java.util.Map;

/**
 * 驱动端连到一个 DDB 的上下文（DBI）：配置、主控地址、主控分配的 ID 与会话、
 * 从主控同步来的集群信息、已验证的用户及各表的 ID 服务。
 */
public class DBIContext {
    private final DBIConfig config;
    private volatile DDBURL masterURL;
    private volatile Cluster cluster;
    private volatile int id;
    private volatile String sid;
    private volatile User user;
    private volatile boolean connected = false;
    private volatile boolean active = false;
    private IDBIUserManager clientUserManager;
    private volatile Map<String, User> clientUsers;
    private IDBITablesPIDManager tablesPIDManager;

    public DBIContext(DBIConfig config, DDBURL masterURL) {
        this.config = config;
        this.masterURL = masterURL;
        // Starts from the config's id, which is 0 if none has been assigned.
        this.id = config.getId();
    }

    public DBIConfig getConfig() {
        return config;
    }

    public String getName() {
        return config.getName();
    }

    public DBISignature getSignature() {
        return config.getSignature();
    }

    /** 所在 AServer 的服务地址 */
    public String getHost() {
        return config.getHost();
    }

    public String getServiceHost() {
        return config.getHost();
    }

    public DDBURL getMasterURL() {
        return masterURL;
    }

    public void setMasterURL(DDBURL masterURL) {
        this.masterURL = masterURL;
    }

    public Cluster getCluster() {
        return cluster;
    }

    public void setCluster(Cluster cluster) {
        this.cluster = cluster;
    }

    public int getId() {
        return id;
    }

    /** 记下主控分配的 ID（同时存入配置，重启后向主控申请同一 ID） */
    public void setId(int id) {
        this.id = id;
        config.setId(id);
    }

    public boolean isIdentified() {
        // An id of 0 or below counts as not identified; releaseId sets 0 through setId, so the
        // config's id is cleared as well.
        return id > 0;
    }

    public void releaseId() {
        setId(0);
    }

    public String getSid() {
        return sid;
    }

    /** 验证通过并取得会话后记下 DBI 用户与会话 ID */
    public void setSessionInfo(User user, String sid) {
        this.user = user;
        this.sid = sid;
        this.connected = true;
    }

    public User getUser() {
        return user;
    }

    /**
     * Leaves user in place, so getUser still returns the last user after the session is dropped.
     */
    public void invalidateSession() {
        this.sid = null;
        this.connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void activate() {
        this.active = true;
    }

    public void deactivate() {
        this.active = false;
    }

    public boolean isActive() {
        return active;
    }

    public IDBIUserManager getClientUserManager() {
        return clientUserManager;
    }

    public void setClientUserManager(IDBIUserManager clientUserManager) {
        this.clientUserManager = clientUserManager;
    }

    public Map<String, User> getClientUsers() {
        return clientUsers;
    }

    public void setClientUsers(Map<String, User> clientUsers) {
        this.clientUsers = clientUsers;
    }

    public User getClientUser(String userName) {
        // Reads the volatile map once into a local, so the null check and the lookup use the same
        // map even if setClientUsers swaps it in between.
        Map<String, User> users = clientUsers;
        return users == null ? null : users.get(userName);
    }

    public boolean existClientUser(String userName) {
        // Same single read as getClientUser; a null map means the user does not exist.
        Map<String, User> users = clientUsers;
        return users != null && users.containsKey(userName);
    }

    public IDBITablesPIDManager getTablesPIDManager() {
        return tablesPIDManager;
    }

    public void setTablesPIDManager(IDBITablesPIDManager tablesPIDManager) {
        this.tablesPIDManager = tablesPIDManager;
    }

    /** 表的下一个唯一 ID；表没有自己的 ID 服务时用全局服务 */
    public long getNextPID(String tableName) throws SQLException {
        // Local copy for the same reason as in getClientUser. With no service set, the
        // SQLException names the DDB, e.g. PID service of DDB[d1] is not available.
        IDBITablesPIDManager m = tablesPIDManager;
        if (m == null)
            throw new SQLException("PID service of DDB[" + getName() + "] is not available.");
        try {
            // Passing true makes a table that has no service of its own fall back to the global
            // one.
            return m.getPIDManager(tableName, true).genId();
        } catch (PIDException e) {
            // PIDException becomes an SQLException whose message adds the table name;
            // IllegalStateException keeps its own message, and other runtime exceptions pass
            // through unchanged.
            throw new SQLExceptionWithCause("Get next id of table '" + tableName + "' failed: " + e.getMessage(), e);
        } catch (IllegalStateException e) {
            throw new SQLExceptionWithCause(e.getMessage(), e);
        }
    }
}
