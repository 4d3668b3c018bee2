/*
 * Asks the DDB, through a full DBI connection, for a block of ids for a table and for the server's
 * current timestamp. Each public method opens the connection from the context and ends it in
 * finally.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.id.common.SimplePIDBase;
import com.netease.backend.db.id.common.impl.SimplePIDBaseImpl;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class CmdPID extends DBICommander {
    public SimplePIDBase requestPIDResource(DBIContext ctx, String tableName) throws DDBCmdException, IOException {        
        DBIConnection conn = createConnection(ctx);
        try {
            return requestPIDResource(conn, tableName);
        } finally {
            endConn(conn);
        }
    }
    
    /** syncTimeStamp
     *  syncs the time stamp with the server of the given context
     * */
    public long syncTimeStamp(DBIContext ctx) throws DDBCmdException, IOException {
        long start = System.nanoTime();
        
        DBIConnection conn = createConnection(ctx);
        try {
            long start2 = System.nanoTime();//server call start time
            long ts = syncTimeStamp(conn);//call to server
            // start is taken before connection setup and start2 just before the request; half of
            // their difference, in ms, is subtracted from the server stamp. For example, 40 ms of
            // setup moves ts back by 20 ms.
            return ts - TimeUnit.NANOSECONDS.toMillis((start2 - start)/2);//estimate DDB's time given half rtt
        } finally {
            endConn(conn);
        }
    }
    
    static SimplePIDBase requestPIDResource(DBIConnection conn, String tableName) throws IOException, DDBCmdException {
        request(conn, 269);
        conn.writeChars(tableName);
        checkResponseCode(conn);
        // The response holds a start value followed by a count, read in that order and wrapped in
        // a SimplePIDBaseImpl.
        long newStartPID = conn.readLong();
        int count = conn.readInt();
        conn.confirm();

        return new SimplePIDBaseImpl(newStartPID, count);
    }
    
    static long syncTimeStamp(DBIConnection conn) throws IOException, DDBCmdException {
        request(conn, 270);
        checkResponseCode(conn);
        long timeStamp = conn.readLong();
        conn.confirm();

        return timeStamp;
    }
}
