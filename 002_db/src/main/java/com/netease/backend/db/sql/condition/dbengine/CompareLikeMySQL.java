/*
 * Renders LIKE and RLIKE comparisons in MySQL syntax, and makes evaluation case-insensitive unless
 * the comparison is BINARY.
 */
package com.netease.backend.db.sql.condition.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.sql.expression.Expression;

/**
 * MySQL 的 LIKE / RLIKE：非 BINARY 时不区分大小写
 */
public class CompareLikeMySQL extends CompareLikeEval {

    public CompareLikeMySQL(ComparisonLikeType likeType, Expression left,
            Expression right, char escape, boolean isNot, boolean binary) {
        super(likeType, left, right, escape, isNot, binary);
        this.dbnType = DbnType.MySQL;
        this.ignoreCase = !binary;
    }

    @Override
    public String getSQL() {
        StringBuilder buf = new StringBuilder("(");
        buf.append(left.getSQL());
        if (isNot) {
            buf.append(" NOT");
        }
        buf.append(likeType == ComparisonLikeType.RLIKE ? " RLIKE " : " LIKE ");
        if (binary) {
            buf.append("BINARY ");
        }
        buf.append(getRightSQL());
        // Backslash is MySQL's default escape, so ESCAPE is written only for another character,
        // e.g. (name NOT LIKE BINARY 'a#%' ESCAPE '#'); RLIKE never gets an ESCAPE clause.
        if (likeType == ComparisonLikeType.LIKE && escape != '\\') {
            buf.append(" ESCAPE '").append(escape).append("'");
        }
        return buf.append(")").toString();
    }
}
