/*
 * Evaluates LIKE and RLIKE comparisons in-process for both engines and leaves SQL rendering to the
 * subclasses. optimize pre-builds the LIKE pattern when the right side is a non-null constant, and
 * folds the comparison into a plain Value when both sides are constant. getValue builds the
 * pattern on demand otherwise.
 */
package com.netease.backend.db.sql.condition.dbengine;

import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.sql.condition.CompareLike;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueNull;

import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * LIKE / RLIKE 的求值，MySQL 与 Oracle 共用（大小写是否敏感由子类设置的 ignoreCase 决定）；SQL 写法由子类给出
 */
abstract class CompareLikeEval extends CompareLike {

    CompareLikeEval(ComparisonLikeType likeType, Expression left,
            Expression right, char escape, boolean isNot, boolean binary) {
        super(likeType, left, right, escape, isNot, binary);
    }

    /**
     * 右边是常量时预先编译模式；两边都是常量时直接求值
     */
    @Override
    public Expression optimize() throws SQLException {
        left = left.optimize();
        right = right.optimize();
        // Only LIKE is prepared here; RLIKE compiles its regular expression on every getValue
        // call.
        if (right.isConstant() && likeType == ComparisonLikeType.LIKE) {
            Value r = right.getValue();
            if (r != ValueNull.INSTANCE) {
                initPattern(r.getString());
                isInit = true;
            }
        }
        if (left.isConstant() && right.isConstant()) {
            // With both sides constant, the comparison is replaced by its TRUE, FALSE or NULL
            // result.
            return getValue();
        }
        return this;
    }

    @Override
    public Value getValue() throws SQLException {
        Value l = left.getValue();
        Value r = right.getValue();
        if (l == ValueNull.INSTANCE || r == ValueNull.INSTANCE) {
            // NULL on either side gives NULL, even for NOT LIKE.
            return ValueNull.INSTANCE;
        }
        String s = l.getString();
        boolean result;
        if (likeType == ComparisonLikeType.RLIKE) {
            // find() matches anywhere in the string, so 'abc' RLIKE 'b' is true.
            result = Pattern.compile(r.getString(), ignoreCase ? Pattern.CASE_INSENSITIVE : 0)
                    .matcher(s).find();
        } else {
            if (!isInit) {
                // Without a prepared pattern, the pattern is built from this evaluation's
                // right-hand value.
                initPattern(r.getString());
            }
            result = compareAt(s, 0, 0, s.length());
        }
        // Inverts the match for NOT: a string that matches under NOT LIKE gives FALSE.
        return ValueBoolean.get(result != isNot, dbnType);
    }
}
