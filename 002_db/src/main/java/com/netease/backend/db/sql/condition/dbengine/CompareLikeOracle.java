/*
 * Renders LIKE and RLIKE comparisons in Oracle syntax, with RLIKE written as REGEXP_LIKE, and
 * makes evaluation case-sensitive.
 */
package com.netease.backend.db.sql.condition.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.sql.expression.Expression;

/**
 * Oracle 的 LIKE / REGEXP_LIKE：区分大小写；Oracle 没有默认转义符，总是写出 ESCAPE
 */
public class CompareLikeOracle extends CompareLikeEval {

    public CompareLikeOracle(ComparisonLikeType likeType, Expression left,
            Expression right, char escape, boolean isNot, boolean binary) {
        super(likeType, left, right, escape, isNot, binary);
        this.dbnType = DbnType.Oracle;
        // Evaluation compares case exactly whatever the binary flag holds.
        this.ignoreCase = false;
    }

    @Override
    public String getSQL() {
        StringBuilder buf = new StringBuilder("(");
        if (likeType == ComparisonLikeType.RLIKE) {
            // NOT goes before the function, e.g. (NOT REGEXP_LIKE(name, 'a.c')); the binary flag
            // is never written.
            buf.append(isNot ? "NOT " : "").append("REGEXP_LIKE(").append(left.getSQL()).append(", ")
                    .append(getRightSQL()).append(")");
        } else {
            buf.append(left.getSQL()).append(isNot ? " NOT LIKE " : " LIKE ").append(getRightSQL());
            buf.append(" ESCAPE '").append(escape).append("'");
        }
        return buf.append(")").toString();
    }
}
