/*
 * Collects columns that a condition pins to a single value. These are "col = literal or parameter"
 * with the column on either side, and LIKE against a string with no leading wildcard that
 * StringUtils.isPattern does not judge a pattern. walk returns true only for null and AND nodes,
 * and false for every other node. Results build up in one set across the walk and are read through
 * getEqualColumnSet.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.condition.CompareLike;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class EqualColumnWalker implements Walker {
    private Set<ExpressionColumn> equalColumnSet;
    /**
     * Bound statement parameters, looked up by 1-based position to resolve a LIKE placeholder.
     */
    private OneBasedArray<Parameter> params;

    public EqualColumnWalker(OneBasedArray<Parameter> params) {
        equalColumnSet = new HashSet<ExpressionColumn>();
        this.params = params;
    }

    @Override
    public boolean walk(Expression expr) {
        if (expr == null) {
            return true;
        }

        if (expr instanceof ConditionAnd) {
            return true;
        }
        else if (expr instanceof CompareLike) {
            CompareLike like = (CompareLike) expr;

            // A LIKE whose left side is not a bare column can't mark a column.
            if (!(like.getLeftExpression() instanceof ExpressionColumn)) {
                return false;
            }

            Expression right = like.getRightExpression();
            if (right instanceof Parameter) {
                try {
                    // Replaces the placeholder with its bound value. If the lookup fails, the
                    // comparison is dropped.
                    right = params.get(((Parameter) right).getPosition()).getValue();
                } catch (SQLException e) {
                    return false;
                }
            }

            // Only a string right side counts, and only for the plain LIKE type. For example,
            // "name LIKE '%abc'" is rejected at once by the leading-wildcard check.
            if (right instanceof ValueString) {
                ValueString value = (ValueString) right;
                if (like.getLikeType() == ComparisonLikeType.LIKE) {
                    if (value.getString().startsWith("%") || value.getString().startsWith("_")) {
                        return false;
                    }
                    else if (StringUtils.isPattern(value.getString(), CompareLike.likePatternSymbols, like
                            .getEscape())) {
                        return false;
                    }
                    else {
                        equalColumnSet.add((ExpressionColumn) like.getLeftExpression());
                    }
                }
            }

            return false;
        }
        else if (expr instanceof Comparison) {
            Comparison cmp = (Comparison) expr;

            // For IS NULL, the left operand is walked with this walker, so columns are added only
            // if that operand itself holds a matching node.
            if (cmp.getComparisonType() == ComparisonType.IS_NULL) {
                cmp.getLeftExpression().walk(this);
                return false;
            }
            else if (cmp.getComparisonType() != ComparisonType.EQUAL) {
                return false;
            }

            // An equality with no right operand has nothing to compare, so it is skipped.
            if (cmp.getRightExpression() == null) {
                return false;
            }

            Expression left = cmp.getLeftExpression();
            Expression right = cmp.getRightExpression();

            // Swaps the sides so that "5 = col" is handled like "col = 5".
            if (!(left instanceof ExpressionColumn)) {
                left = cmp.getRightExpression();
                right = cmp.getLeftExpression();
            }

            if (!(left instanceof ExpressionColumn)) {
                return false;
            }

            // The other side must be a placeholder or a literal, so "a.x = b.y" adds nothing.
            // Unlike LIKE, the parameter is not resolved here.
            if (right instanceof Parameter || right instanceof Value) {
                equalColumnSet.add((ExpressionColumn) left);
            }
            return false;
        }
        else {
            return false;
        }
    }

    public Set<ExpressionColumn> getEqualColumnSet() {
        return equalColumnSet;
    }
}
