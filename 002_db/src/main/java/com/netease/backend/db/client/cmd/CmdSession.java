/*
 * Obtains new session ids on an open connection and validates an existing id and sid pair.
 * Validation runs either on a connection the caller holds or on one opened from a URL.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.cmd.DDBCommander;
import com.netease.backend.db.common.management.DDBURL;

import java.io.IOException;

public class CmdSession extends DDBCommander {

    public void validateSid(DDBURL url, int id, String sid) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(url);
            validateSid(conn, id, sid);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    // -------------------------- static methods --------------------------

    /**
     * @return the assigned sid
     */
    static String assignSid(CmdConnection conn) throws DDBCmdException, IOException {
        String sid;
        request(conn, 263);
        checkResponseCode(conn);
        // The sid is read as chars after the response code and confirmed before it is returned.
        sid = conn.readChars();
        confirm(conn);
        return sid;
    }

    /**
     * Validate the sid by querying DDB
     */
    static void validateSid(CmdConnection conn, int ASID, String sid) throws DDBCmdException, IOException {
        request(conn, 262);
        conn.writeInt(ASID);
        conn.writeChars(sid);
        // A rejected pair arrives as a DDBCmdException from checkResponseCode; DBICommander tells
        // a SessionValidateErr apart from other codes so it can renew the session.
        checkResponseCode(conn);
    }
}
