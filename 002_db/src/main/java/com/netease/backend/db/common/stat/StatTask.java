/*
 * Describes what one statistics task collects. It has a fixed id, a switch for each kind of
 * statistic, and numeric parameters that start at built-in defaults. Only some switches and
 * parameters have setters, and flags without setters are false on a newly constructed task.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主控下发的统计任务：统计哪些内容（操作、驱动层语句、节点语句、桶、列、索引、最常见值）及其参数。
 * mysqlExplainPly / mysqlHandlerPly 取 StmtStatCollector 的 MYSQL_EXPLAIN_* / MYSQL_HS_* 值。
 */
public class StatTask implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int id;
    /**
     * Starts empty and is returned by reference, so additions made through the getter change the
     * task's own list.
     */
    private List<String> policyList = new ArrayList<String>();
    private boolean statOp;
    private boolean statDBStmt;
    private boolean statMysqlStmt;
    private boolean statBucket;
    private boolean statColumn;
    private boolean statIndex;
    private boolean statMCV;
    private int mysqlExplainPly = 1;
    private int mysqlHandlerPly = 2;
    private int mysqlHandlerSample = 10;
    private int mcvNumLimit = 10;
    /**
     * A floor of 0.0 excludes nothing when passed as the freq of DDBStmtStat.initMCVs, because
     * calcMcvResult stops only below the floor and no share is negative.
     */
    private double mcvFreqLimit = 0.0;

    /**
     * Only the id is fixed here; every flag starts false.
     */
    public StatTask(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** 统计桶时只统计这些策略，为空则统计所有策略 */
    public List<String> getPolicyList() {
        return policyList;
    }

    public boolean isStatOp() {
        return statOp;
    }

    public boolean isStatDBStmt() {
        return statDBStmt;
    }

    public void setStatDBStmt(boolean statDBStmt) {
        this.statDBStmt = statDBStmt;
    }

    public boolean isStatMysqlStmt() {
        return statMysqlStmt;
    }

    public void setStatMysqlStmt(boolean statMysqlStmt) {
        this.statMysqlStmt = statMysqlStmt;
    }

    public boolean isStatBucket() {
        return statBucket;
    }

    public void setStatBucket(boolean statBucket) {
        this.statBucket = statBucket;
    }

    public boolean isStatColumn() {
        return statColumn;
    }

    public boolean isStatIndex() {
        return statIndex;
    }

    public boolean isStatMCV() {
        return statMCV;
    }

    public int getMysqlExplainPly() {
        return mysqlExplainPly;
    }

    public void setMysqlExplainPly(int mysqlExplainPly) {
        this.mysqlExplainPly = mysqlExplainPly;
    }

    public int getMysqlHandlerPly() {
        return mysqlHandlerPly;
    }

    public void setMysqlHandlerPly(int mysqlHandlerPly) {
        this.mysqlHandlerPly = mysqlHandlerPly;
    }

    public int getMysqlHandlerSample() {
        return mysqlHandlerSample;
    }

    public int getMcvNumLimit() {
        return mcvNumLimit;
    }

    public double getMcvFreqLimit() {
        return mcvFreqLimit;
    }
}
