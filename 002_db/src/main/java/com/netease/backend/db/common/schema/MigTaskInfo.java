/*
 * Equality ignores id, type and status. Two tasks are equal when their policy, source URL,
 * destination URL and bucket array contents match. [1,2] equals [1,2] but not [2,1], because
 * Arrays.equals depends on order.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 桶迁移任务：把策略 policy 中位于 srcDBUrl 上的若干桶迁到 desDBUrl。
 * type：1、2 为单任务迁移，3 为并行迁移；status 8 表示任务已完成。
 */
public class MigTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    private final int type;
    private final String policy;
    private final String srcDBUrl;
    private final String desDBUrl;
    private final int[] bucketNos;
    private int status;

    public MigTaskInfo(int id, int type, String policy, String srcDBUrl, String desDBUrl, int[] bucketNos) {
        this.id = id;
        this.type = type;
        this.policy = policy;
        this.srcDBUrl = srcDBUrl;
        this.desDBUrl = desDBUrl;
        this.bucketNos = bucketNos;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSrcDBUrl() {
        return srcDBUrl;
    }

    public String getDesDBUrl() {
        return desDBUrl;
    }

    public int[] getBucketNos() {
        return bucketNos;
    }

    public int getStatus() {
        return status;
    }

    /** 同一策略、同样源/目标库和桶的任务相等 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MigTaskInfo))
            return false;
        MigTaskInfo t = (MigTaskInfo) o;
        return policy.equals(t.policy) && srcDBUrl.equals(t.srcDBUrl) && desDBUrl.equals(t.desDBUrl)
                && Arrays.equals(bucketNos, t.bucketNos);
    }

    @Override
    public int hashCode() {
        // Uses only the policy and the buckets, which stays consistent with equals because equal
        // tasks share both. A null bucket array hashes as 0.
        return policy.hashCode() * 31 + Arrays.hashCode(bucketNos);
    }
}
