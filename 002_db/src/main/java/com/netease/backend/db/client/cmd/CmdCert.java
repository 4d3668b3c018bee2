/*
 * Authenticates a user against the DDB over a command connection and changes that user's password.
 * Each public method opens its own connection from the URL, runs the static steps on it and ends
 * the connection in finally. The static verifyUser is also reused by other commanders on
 * connections they already hold. A password change is sent only after verification has succeeded
 * on the same connection.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.DBDriver;
import com.netease.backend.db.common.cmd.CmdConnection;
import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.cmd.DDBCommander;
import com.netease.backend.db.common.management.DDBURL;
import com.netease.backend.db.common.schema.User;

import java.io.IOException;

public class CmdCert extends DDBCommander {

    public User verifyUser(DDBURL url) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(url);
            return verifyUser(conn, url, false);
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    public void updateUserPassword(DDBURL url, String newPassword) throws DDBCmdException, IOException {
        CmdConnection conn = null;
        try {
            conn = createConnection(url);
            // Passes noreply=true, so the server sends no User back and nothing is read before the
            // password request follows.
            verifyUser(conn, url, true);
            updateUserPassword(conn, newPassword, url.getKeyPath());
        } finally {
            if (conn != null)
                endConn(conn);
        }
    }

    static void updateUserPassword(CmdConnection conn, String newPassword, String keyPath) throws DDBCmdException, IOException {
        setCryptKeyPath(keyPath);
        request(conn, 258);
        conn.writeString(newPassword, true);
        checkResponseCode(conn);
        conn.confirm();
    }

    static User verifyUser(CmdConnection conn, DDBURL url, boolean noreply) throws DDBCmdException, IOException {
        // The crypt key path from the URL is set before the request, ahead of every string written
        // below.
        setCryptKeyPath(url.getKeyPath());
        request(conn, 257);
        boolean isQs = DBDriver.isQServer(url);
        conn.writeString(url.getUserName(), true);
        conn.writeString(url.getPassword(), true);

        // The flag tells the server which layout follows: four strings for a QServer URL, the last
        // always empty, or three client strings otherwise, with missing params sent as empty
        // strings.
        conn.writeBoolean(isQs);
        if (isQs) {
            String qsclient = url.getParams().getProperty("qsclient");
            String qsSeed = url.getParams().getProperty("qsseed");
            String qsPort = url.getParams().getProperty("qsport");
            conn.writeString(qsclient, true);
            conn.writeString(qsSeed, true);
            conn.writeString(qsPort, true);
            conn.writeString("", true);
        } else {
            String clientIp = url.getParams().getProperty("clientip");
            String clientUser = url.getParams().getProperty("clientuser");
            String clientPassword = url.getParams().getProperty("clientpassword");
            conn.writeString((clientIp == null) ? "" : clientIp, true);
            conn.writeString((clientUser == null) ? "" : clientUser, true);
            conn.writeString((clientPassword == null) ? "" : clientPassword, true);
        }
        conn.writeBoolean(noreply);

        checkResponseCode(conn);

        User user = null;
        // A User object is read only when a reply was asked for; with noreply the method returns
        // null.
        if (!noreply)
            user = (User) conn.read();
        confirm(conn);
        return user;
    }

}
