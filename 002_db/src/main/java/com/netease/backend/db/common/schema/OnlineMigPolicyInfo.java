/*
 * Target layout of one policy during online migration: a list of destination databases, each with
 * the bucket numbers it receives. The list starts empty and is filled through the live list that
 * getTargetDbns returns.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 在线迁移中一个策略的目标分布：每个目标库接收哪些桶 */
public class OnlineMigPolicyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String policyName;
    private final List<OnlineMigPolicyDbn> targetDbns = new ArrayList<OnlineMigPolicyDbn>();

    public OnlineMigPolicyInfo(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyName() {
        return policyName;
    }

    public List<OnlineMigPolicyDbn> getTargetDbns() {
        return targetDbns;
    }

    /** 一个目标库（URL）及迁入它的桶号 */
    public static class OnlineMigPolicyDbn implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String db;
        private final List<Integer> buckets;

        public OnlineMigPolicyDbn(String db, List<Integer> buckets) {
            this.db = db;
            // The bucket list passed in is kept as given, so later changes to it by the caller
            // show here.
            this.buckets = buckets;
        }

        public String getDb() {
            return db;
        }

        public List<Integer> getBuckets() {
            return buckets;
        }
    }
}
