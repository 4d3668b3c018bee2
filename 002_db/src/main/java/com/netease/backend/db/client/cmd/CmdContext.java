/*
 * Fetches the cluster description from the DDB over an open connection and rebuilds its DBI-side
 * context from it, retrying on socket timeouts.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.client.ASRuntimeException;
import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.Cluster;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class CmdContext extends DBICommander {

    //-------------------------- static methods --------------------------

    static Cluster syncAndCreateCluster(CmdConnection conn, int retries) throws DDBCmdException, IOException {
        try {
            while (true) {
                try {
                    return syncAndCreateCluster(conn);
                } catch (SocketTimeoutException ex) {
                    if (retries <= 0) {
                        throw ex;
                    }
                    // Object.wait needs the connection's monitor; an interrupt just ends the pause
                    // early.
                    synchronized (conn) {
                        try {
                            conn.wait(DEFAULT_RETRY_DELAY);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                    }
                    retries--;
                }
            }
        } finally {
            retries--;
        }
    }

    static Cluster syncAndCreateCluster(CmdConnection conn) throws DDBCmdException, IOException {
        request(conn, 265);
        checkResponseCode(conn);
        Cluster cluster = (Cluster) conn.read(true);
        conn.confirm();
        try {
            // Failures while restoring the context are wrapped in ASRuntimeException, after the
            // response has already been confirmed.
            cluster.recoverContextOnDBI();
        } catch (Exception ex) {
            throw new ASRuntimeException("Reload DDB cluster error", ex);
        }
        return cluster;
    }

}
