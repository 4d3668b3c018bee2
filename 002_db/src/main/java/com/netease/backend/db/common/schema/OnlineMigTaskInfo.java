/*
 * Container for an online migration task: source nodes, target nodes and target layouts per
 * policy. Each is a list that starts empty and is filled by callers through the getters, which
 * return the live lists.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 在线迁移任务：源库、目标库及各策略的新桶分布 */
public class OnlineMigTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final List<OnlineMigDBInfo> sourceDbns = new ArrayList<OnlineMigDBInfo>();
    private final List<OnlineMigDBInfo> targetDbns = new ArrayList<OnlineMigDBInfo>();
    private final List<OnlineMigPolicyInfo> migPolicyList = new ArrayList<OnlineMigPolicyInfo>();

    public List<OnlineMigDBInfo> getSourceDbns() {
        return sourceDbns;
    }

    public List<OnlineMigDBInfo> getTargetDbns() {
        return targetDbns;
    }

    public List<OnlineMigPolicyInfo> getMigPolicyList() {
        return migPolicyList;
    }
}
