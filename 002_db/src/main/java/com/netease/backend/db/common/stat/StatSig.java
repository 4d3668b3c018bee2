/*
 * Keys statement statistics. equals and hashCode use only the SQL signature, the plan signature
 * and the node id, so executions that differ in raw SQL, tables or constants compare equal. The
 * list fields are stored as passed, without copying.
 */
package com.netease.backend.db.common.stat;

import java.io.Serializable;
import java.util.List;

/**
 * 语句统计的签名：归一化的 SQL、执行计划骨架、所在节点 ID。签名相同的语句合并统计。
 * 另带所涉及的表、原始 SQL 和本次执行的常量值（用于最常见值统计），它们不参与比较。
 */
public class StatSig implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String sqlSig;
    private final String planSig;
    private final List<String> tables;
    private final int dbnId;
    private final String sql;
    private final List<List<Object>> values;

    public StatSig(String sqlSig, String planSig, List<String> tables, int dbnId, String sql,
            List<List<Object>> values) {
        this.sqlSig = sqlSig;
        this.planSig = planSig;
        this.tables = tables;
        this.dbnId = dbnId;
        this.sql = sql;
        this.values = values;
    }

    public String getSqlSig() {
        return sqlSig;
    }

    public List<String> getTables() {
        return tables;
    }

    public int getDbnId() {
        return dbnId;
    }

    public String getSql() {
        return sql;
    }

    public List<List<Object>> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StatSig))
            return false;
        StatSig s = (StatSig) o;
        // Null signature strings compare equal to each other through eq.
        return dbnId == s.dbnId && eq(sqlSig, s.sqlSig) && eq(planSig, s.planSig);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal signatures hash alike. Nulls contribute
        // 0; for example, a signature with both strings null on node 3 hashes to 3.
        return (sqlSig == null ? 0 : sqlSig.hashCode()) * 31 + (planSig == null ? 0 : planSig.hashCode()) + dbnId;
    }
}
