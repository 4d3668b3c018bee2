/*
 * Holds the read, update and insert counts for one policy bucket on one database URL, printed in a
 * compact one-line form.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;

/** 一个桶的访问统计 */
public class BucketStat implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String policy;
    private final int bucketNo;
    private final String dbUrl;
    private final long readCount;
    private final long updateCount;
    private final long insertCount;

    public BucketStat(String policy, int bucketNo, String dbUrl, long readCount, long updateCount, long insertCount) {
        this.policy = policy;
        this.bucketNo = bucketNo;
        this.dbUrl = dbUrl;
        this.readCount = readCount;
        this.updateCount = updateCount;
        this.insertCount = insertCount;
    }

    @Override
    public String toString() {
        return policy + "#" + bucketNo + "@" + dbUrl + " r=" + readCount + " u=" + updateCount + " i=" + insertCount;
    }
}
