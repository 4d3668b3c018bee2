/*
 * Opens a command connection and ends it at once, either from a URL or from a DBI context. The
 * context variant runs the full DBI setup of DBICommander.createConnection, so the context's id,
 * session and cluster are updated as a side effect.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.management.dbi.DBIContext;

import java.io.IOException;

public class CmdConn extends DBICommander {
    public void connect(DDBURL url) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(url);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    public void connect(DBIContext context) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(context);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }
}
