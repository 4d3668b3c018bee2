/*
 * One bucket of a distribution policy: its number, the database it currently sits on, and access
 * counters by statement kind. The database reference is transient while its URL is serialized, so
 * after deserialization only srcDBURL is left until setSrcDB is called again. One static flag
 * turns counting on or off for all buckets.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.enumeration.SQLType;

import java.io.Serializable;

/** 策略中的一个桶：桶号、所在数据库及读/改/插访问计数 */
public class BucketInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Volatile, so a toggle made on one thread is seen by threads that count.
     */
    private static volatile boolean statEnabled = false;

    private final int bucketNo;
    private String srcDBURL;
    private transient Database srcDB;
    /**
     * The counters are transient, so a deserialized bucket starts from zero.
     */
    private transient long readCount;
    private transient long updateCount;
    private transient long insertCount;

    public BucketInfo(int bucketNo, Database srcDB) {
        this.bucketNo = bucketNo;
        setSrcDB(srcDB);
    }

    public static void setStatEnabled(boolean enabled) {
        statEnabled = enabled;
    }

    public int getBucketNo() {
        return bucketNo;
    }

    public Database getSrcDB() {
        return srcDB;
    }

    public void setSrcDB(Database srcDB) {
        this.srcDB = srcDB;
        // A null database leaves the previously recorded URL in place.
        if (srcDB != null)
            this.srcDBURL = srcDB.getURL();
    }

    public String getSrcDBURL() {
        return srcDBURL;
    }

    public void setSrcDBURL(String srcDBURL) {
        this.srcDBURL = srcDBURL;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getUpdateCount() {
        return updateCount;
    }

    public long getInsertCount() {
        return insertCount;
    }

    /** 统计开启时记一次对该桶的访问 */
    public synchronized void count(SQLType type) {
        // Nothing is recorded while statistics are off. With them on, one UPDATE and one DELETE
        // each add one to updateCount, giving 2. Statement kinds not listed are ignored.
        if (!statEnabled || type == null)
            return;
        switch (type) {
        case SELECT:
            readCount++;
            break;
        case INSERT:
            insertCount++;
            break;
        case UPDATE:
        case DELETE:
            updateCount++;
            break;
        default:
        }
    }

    public synchronized void clearStats() {
        readCount = 0;
        updateCount = 0;
        insertCount = 0;
    }
}
