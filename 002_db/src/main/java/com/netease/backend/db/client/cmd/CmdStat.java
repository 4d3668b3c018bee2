/*
 * Sends the results of one statistics task to the DDB: the task and result ids followed by six
 * stat lists, in a fixed order. The connection is opened from the DBI context and closed with
 * closeConnection rather than endConn.
 */
package com.netease.backend.db.client.cmd;

import com.netease.backend.db.common.cmd.DDBCmdException;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.stat.BucketStat;
import com.netease.backend.db.common.stat.ColumnStat;
import com.netease.backend.db.common.stat.IndexStat;
import com.netease.backend.db.common.stat.Stat;
import com.netease.backend.db.common.stat.StmtStat;

import java.io.IOException;
import java.util.List;

public class CmdStat extends DBICommander {

    public void sendStatResult(DBIContext context, int taskId, int resultId, List<Stat> opStats, List<StmtStat> ddbStats, List<StmtStat> mysqlStats, List<BucketStat> bucketStatList,
            List<ColumnStat> columnStatList, List<IndexStat> indexStatList) throws DDBCmdException, IOException {
        // A null context fails fast as an IOException before any connection is opened.
        if (context == null) {
            throw new IOException("DBI context cannot be null!");
        }

        DBIConnection conn = createConnection(context);
        try {
            request(conn, 268);
            conn.writeInt(taskId);
            conn.writeInt(resultId);
            conn.write(opStats, true);
            conn.write(ddbStats, true);
            conn.write(mysqlStats, true);
            conn.write(bucketStatList, true);
            conn.write(columnStatList, true);
            conn.write(indexStatList, true);
            // Only the response code is checked; no payload is read back.
            checkResponseCode(conn);
        } finally {
            if (conn != null)
                closeConnection(conn);
        }
    }

}
