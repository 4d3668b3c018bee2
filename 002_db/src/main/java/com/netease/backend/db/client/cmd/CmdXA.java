/*
 * Reports XA branch outcomes and hands recovery transaction ids to the DDB over a DBI connection.
 * Each public method opens the connection from the context, delegates to the static form and ends
 * the connection in finally. The static forms write their fields and then only check the response
 * code.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;

import java.io.IOException;
import java.util.List;

import javax.transaction.xa.Xid;

public class CmdXA extends DBICommander {

    public void sendBranchInfo(DBIContext ctx, int opt, boolean isCommit, boolean result, String nodeURL, Xid xid) throws DDBCmdException, IOException {
        DBIConnection conn = null;
        try {
            conn = createConnection(ctx);
            sendBranchInfo(conn, opt, isCommit, result, nodeURL, xid);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    /**
     * Declares only IOException while the static call may throw DDBCmdException, which compiles
     * only if that type is an IOException or unchecked.
     */
    public void xabRecovery(DBIContext ctx, List<Xid> xidList) throws IOException {
        DBIConnection conn = null;
        try {
            conn = createConnection(ctx);
            xabRecovery(conn, xidList);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    // -------------------------- static methods --------------------------

    /**
     * It notifies DDB one of the DB nodes' execution result of a branch
     */
    static void sendBranchInfo(DBIConnection conn, int opt, boolean isCommit, boolean result, String nodeURL, Xid xid) throws IOException, DDBCmdException {
        request(conn, 266);
        conn.writeInt(opt);
        conn.writeBoolean(isCommit);
        conn.writeBoolean(result);
        conn.writeChars(nodeURL);
        conn.write(xid);
        checkResponseCode(conn);
    }

    static void xabRecovery(DBIConnection conn, List<Xid> xidList) throws IOException, DDBCmdException {
        request(conn, 267);
        conn.write(xidList);
        checkResponseCode(conn);
    }

}
