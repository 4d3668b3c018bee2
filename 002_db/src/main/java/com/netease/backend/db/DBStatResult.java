/*
 * Plain holder for four statistics counters: total database operation time, the count and total
 * time of MySQL operations, and the number of XA log writes. Each starts at zero and changes only
 * through its setter. Nothing here adds to or checks the values.
 */
package com.netease.backend.db;

public class DBStatResult {
    private long dbOpTotalTime = 0;
    private long mysqlOpTotalCount = 0;
    private long mysqlOpTotalTime = 0;
    private long xaLogWriteCount = 0;

    public long getDbOpTotalTime() {
        return dbOpTotalTime;
    }

    public void setDbOpTotalTime(long dbOpTotalTime) {
        this.dbOpTotalTime = dbOpTotalTime;
    }

    public long getMysqlOpTotalCount() {
        return mysqlOpTotalCount;
    }

    public void setMysqlOpTotalCount(long mysqlOpTotalCount) {
        this.mysqlOpTotalCount = mysqlOpTotalCount;
    }

    public long getMysqlOpTotalTime() {
        return mysqlOpTotalTime;
    }

    public void setMysqlOpTotalTime(long mysqlOpTotalTime) {
        this.mysqlOpTotalTime = mysqlOpTotalTime;
    }

    public long getXaLogWriteCount() {
        return xaLogWriteCount;
    }

    public void setXaLogWriteCount(long xaLogWriteCount) {
        this.xaLogWriteCount = xaLogWriteCount;
    }
}
