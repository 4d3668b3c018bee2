/*
 * Collects the columns that a WHERE condition restricts by a range, acting as a Walker over the
 * condition tree. A LIKE with a fixed leading prefix, or a non-equality comparison of a column
 * against a constant or parameter, adds its column to rangeColumnSet; AND nodes are passed through
 * by returning true. For an OR it walks each branch with fresh RangeColumnWalker and
 * EqualColumnWalker instances sharing the same params and keeps only the columns restricted in
 * every branch. The result is read with getRangeColumnSet once the walk is done.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.condition.CompareLike;
import com.netease.backend.db.sql.condition.Comparison;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueString;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

public class RangeColumnWalker implements Walker
{
    private Set<ExpressionColumn> rangeColumnSet = new HashSet<ExpressionColumn>();
    /**
     * Bound values indexed by Parameter.getPosition(), used to resolve LIKE patterns given as
     * placeholders and handed on to the nested walkers for OR branches.
     */
    private OneBasedArray<Parameter> params;

    public RangeColumnWalker(OneBasedArray<Parameter> params)
    {
        this.params = params;
    }

    @Override
    public boolean walk(Expression expr)
    {
        // Returns true only for null and AND nodes; every other kind returns false after recording
        // any column it yields.
        if(null == expr)
        {
            return true;
        }
        else if(expr instanceof ConditionAnd)
        {
            return true;
        }
        else if(expr instanceof CompareLike)
        {
            CompareLike like = (CompareLike) expr;
            // Only a column on the left side counts; a LIKE with the column on the right is not
            // swapped, unlike comparisons below.
            if(!(like.getLeftExpression() instanceof ExpressionColumn))
            {
                return false;
            }
            
        	Expression right = like.getRightExpression();
        	if(right instanceof Parameter)
        	{
        		try
        		{
        			// Replaces a placeholder with its bound value; if the lookup throws
        			// SQLException, the LIKE is ignored rather than recorded.
        			right = params.get(((Parameter)right).getPosition()).getValue();
        		}
        		catch (SQLException e)
        		{
        			return false;
        		}
        	}
            
            if(right instanceof ValueString)
            {
                ValueString value = (ValueString) right;
                // Only a plain LIKE whose pattern starts with literal text can bound a range.
                // 'abc%' passes when isPattern also holds, while '%abc' and '_bc' are rejected by
                // the prefix checks.
                if(like.getLikeType() == ComparisonLikeType.LIKE &&
                        false == (value.getString().startsWith("%")) &&
                        false == (value.getString().startsWith("_")) &&
                        StringUtils.isPattern(value.getString(), CompareLike.likePatternSymbols, like.getEscape()))
                {
                    rangeColumnSet.add((ExpressionColumn) like.getLeftExpression());
                }
            }
            
            return false;
        }
        else if(expr instanceof Comparison)
        {
            Comparison cmp = (Comparison)expr;
            
            // Equality and IS NULL are not range restrictions; inside OR branches, equality
            // columns are gathered separately by EqualColumnWalker.
            if(cmp.getComparisonType() == ComparisonType.IS_NULL || cmp.getComparisonType() == ComparisonType.EQUAL)
            {
                return false;
            }
            
            if(null == cmp.getRightExpression())
            {
                return false;
            }
            
            Expression left = cmp.getLeftExpression();
            Expression right = cmp.getRightExpression();
                
            // Swaps sides so that '5 < a' is handled as column a compared with 5.
            if(!(left instanceof ExpressionColumn)) 
            {
                left = cmp.getRightExpression();
                right = cmp.getLeftExpression();
            }
            
            if(!(left instanceof ExpressionColumn))
            {
                return false;
            }
            else if(right instanceof Parameter ||
                    right instanceof Value)
            {
                // A parameter counts without being resolved, while a column compared with another
                // column, such as a > b, is not recorded.
                rangeColumnSet.add((ExpressionColumn)left);
            }
            
            return false;
        }
        
        else if(expr instanceof ConditionOr)
        {
            ConditionOr or = (ConditionOr)expr;
            Set<ExpressionColumn> rangeColumns = new HashSet<ExpressionColumn>();
            boolean first = true;
            
            // a column is a range column of the OR only if every branch restricts it
            for (Expression subCond : or.getSubConditions()) 
            {
                RangeColumnWalker rcw = new RangeColumnWalker(params);
    			EqualColumnWalker ecw = new EqualColumnWalker(params);
                subCond.walk(rcw);
                subCond.walk(ecw);

                // The first branch seeds the set with both its range and its equal columns, and
                // later branches intersect with it. For example, (a > 1 OR a = 3) gives {a} and
                // then {a}, so a is kept; (a > 1 OR b < 2) gives {a} and then an empty
                // intersection.
                if(first)
                {
                    rangeColumns.addAll(rcw.getRangeColumnSet());
                    rangeColumns.addAll(ecw.getEqualColumnSet());
                    first = false;
                }
                else
                {
                    // Merges this branch's equal columns into the nested walker's own set, which
                    // then holds every column the branch restricts.
                    rcw.getRangeColumnSet().addAll(ecw.getEqualColumnSet());
                    rangeColumns.retainAll(rcw.getRangeColumnSet());
                }
                
                // Once the intersection is empty, no later branch can add to it, so the remaining
                // branches are skipped.
                if(rangeColumns.size() == 0)
                {
                    break;
                }
            }
            rangeColumnSet.addAll(rangeColumns);
            return false;
        }
        
        return false;
    }

    public Set<ExpressionColumn> getRangeColumnSet()
    {
        return rangeColumnSet;
    }
}
