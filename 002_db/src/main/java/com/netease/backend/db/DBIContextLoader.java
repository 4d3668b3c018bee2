/*
 * Builds and activates DBI contexts in one of two ways. From a cluster and signature already in
 * hand, it sets the cluster directly and attaches a user manager. From a config and master URL, it
 * first connects through the driver's connection commander, then attaches a user manager and an
 * initialized table PID manager. In both paths the services are attached before activate() is
 * called, and the context is returned only after activation.
 */
package com.netease.backend.db;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.DBISignature;
import com.netease.backend.db.id.DBITablesPIDManager;

import java.io.IOException;

public class DBIContextLoader {

    /**
     * Creates a DBI context for the given cluster and signature, with only the
     * user manager initialized.
     */
    public static DBIContext loadDBIContext(Cluster cluster, DBISignature sig) throws ASException {
        DBIContext context = new DBIContext(new DBIConfig(cluster.getName(), sig), cluster.constructConnURL());
        context.setCluster(cluster);

        initUserManager(context);

        context.activate();

        return context;
    }

    public static DBIContext loadDBIContext(DBIConfig cfg, DDBURL masterURL) throws DDBCmdException, IOException, ASException {
        DBIContext context = new DBIContext(cfg, masterURL);

        // 没有集群信息,则此时连接集群
        ASDriver.getConnCommander().connect(context);

        initServices(context);

        context.activate();

        return context;
    }

    private static void initServices(DBIContext context) throws ASException {

        initUserManager(context);
        initTablePIDManagers(context);
    }

    private static void initUserManager(DBIContext context) {
        DBIUserManager userManager = new DBIUserManager(context);
        context.setClientUserManager(userManager);
    }

    private static void initTablePIDManagers(DBIContext context) throws ASException {
        DBITablesPIDManager manager = new DBITablesPIDManager(context);
        // init() runs before the manager is set on the context, so if it throws ASException the
        // context never holds a half-initialized manager, and loadDBIContext fails before reaching
        // activate().
        manager.init();
        context.setTablesPIDManager(manager);
    }

}
