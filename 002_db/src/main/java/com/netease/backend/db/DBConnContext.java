/*
 * Holds the DBI context and the logged-in user for a connection. The user name, password, id,
 * cluster, config and name are not cached: each call reads them through those two objects.
 * getContext/setContext and getDDBContext/setDDBContext read and write the same field, so a change
 * made through either pair is seen by both.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.User;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * ddb Connection Context.
 * 
 */
public class DBConnContext implements Serializable, Cloneable {

    private static final long serialVersionUID = -7499126757779704535L;

    private DBIContext context = null;

    // currently login user
    private User user = null;

    public DBConnContext(DBIContext context, User user) {
        this.context = context;
        this.user = user;
    }

    /**
     * Returns at once and does nothing. It declares SQLException but cannot throw it, so callers
     * may call it at any point.
     */
    public void init() throws SQLException {
        return;
    }

    /*
     * getter/setter
     */

    public DBIContext getContext() {
        return context;
    }

    public void setContext(DBIContext context) {
        this.context = context;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DBIContext getDDBContext() {
        return context;
    }

    public void setDDBContext(DBIContext context) {
        this.context = context;
    }

    /**
     * Reads the name from the current user on each call, so it needs a non-null user and reflects
     * any later setUser call; getPassword works the same way.
     */
    public String getUserName() {
        return this.getUser().getName();
    }

    public String getPassword() {
        return this.getUser().getPassword();
    }

    public int getASID() {
        return this.getDDBContext().getId();
    }

    public Cluster getDDBCluster() {
        return this.getDDBContext().getCluster();
    }

    public DBIConfig getDBIConfig() {
        return this.getDDBContext().getConfig();
    }

    public String getDDBName() {
        return this.getDDBContext().getName();
    }
}
