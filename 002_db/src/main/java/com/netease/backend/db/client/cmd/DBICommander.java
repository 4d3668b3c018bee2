/*
 * Builds DBI connections. On a connection from the context's master URL, it makes sure the context
 * has a server id and a live session, and refreshes the cluster when a new session is set up. It
 * then updates the config from the URL and wraps the connection and context in a DBIConnection.
 * The retry constants govern cluster sync.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.cmd.DDBCommander;
import com.netease.backend.db.common.cmd.DDBError;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.DBISignature;
import com.netease.backend.db.common.schema.User;

import java.io.IOException;

public class DBICommander extends DDBCommander {

    /**
     * Extra cluster sync attempts allowed after socket timeouts; three gives up to four attempts
     * in all.
     */
    protected final static int DEFAULT_RETRIES = 3;
    /**
     * Pause in milliseconds between those attempts.
     */
    protected final static int DEFAULT_RETRY_DELAY = 2000;

    //----------------------------- static methods ---------------------------------------

    /**
     * This is the connection creation procedure suitable for a DBI connection. It assigns an ID and a session
     * to the specified {@link DBIContext} when needed and updates its configuration from the master URL.
     */
    public static DBIConnection createConnection(DBIContext context) throws DDBCmdException, IOException {
        CmdConnection conn = createConnection(context.getMasterURL());
        DBIConfig config = context.getConfig();

        // An unconnected or unidentified context gets an id first; the id the server answers with
        // is stored, even if it differs from the one in the config.
        if (!context.isConnected() || !context.isIdentified()) {
            context.setId(CmdID.assignId(conn, config.getId(), context.getSignature()));
        }

        boolean needCluster = true;
        while (true) {
            if (!context.isConnected() || context.getSid() == null) {
                DDBURL url = context.getMasterURL();
                User user = CmdCert.verifyUser(conn, url, false);
                context.setSessionInfo(user, CmdSession.assignSid(conn));
                if (needCluster) {
                    refreshCluster(context, conn);
                }
                break;
            } else {
                try {//long overtime,session invalid
                    CmdSession.validateSid(conn, context.getId(), context.getSid());
                } catch (DDBCmdException ex) {
                    // Only a session-validation error renews the session: the context is
                    // invalidated, the connection is reopened and a fresh id is assigned, and then
                    // the loop checks the session again. needCluster=false skips the cluster
                    // refresh on that pass, and any other error propagates.
                    if (DDBError.SessionValidateErr.code == ex.getCode()) {
                        context.invalidateSession();
                        conn.close();
                        conn = createConnection(context.getMasterURL());
                        context.setId(CmdID.assignId(conn, config.getId(), context.getSignature()));
                        needCluster = false;
                        continue;
                    } else {
                        throw ex;
                    }
                }
                break;
            }
        }

        // Reached on every successful path, so the config follows the current master URL
        // parameters.
        config.update(context.getMasterURL().getParams());

        return new DBIConnection(conn, context);
    }

    protected static void refreshCluster(DBIContext context, CmdConnection conn)
            throws DDBCmdException, IOException {
        // Up to DEFAULT_RETRIES extra attempts on socket timeouts, each after a
        // DEFAULT_RETRY_DELAY ms pause.
        context.setCluster(CmdContext.syncAndCreateCluster(conn, DEFAULT_RETRIES));
        DBIConfig config = context.getConfig();
        int id = config.getId();DBISignature sig = config.getSignature();
        config.setId(id);config.setSignature(sig);
    }

    public DBICommander() {
    }
}
