/*
 * Base for boolean conditions: it fixes the result data type, makes each subclass report its
 * condition kind, and caches the map of columns fixed to one value, which the subclass computes on
 * first request. Groups of equal columns default to an empty list, and mutate returns the node
 * unchanged unless a subclass overrides it.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Mutator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Condition extends Expression implements Cloneable {

    /**
     * Stays null until getFixedValueColumns first fills it; a subclass that replaces operands must
     * recompute it to keep it current.
     */
    protected Map<ExpressionColumn, Expression> fixedValueColumns;    //表达式中的常值字段,以COLUMN = VALUE形式出现的那种纳入进来

    @Override
    public int getDataType() {
        return 16;
    }

    /**
     * 返回条件类型
     */
    public abstract ConditionType getConditionType();

    public List<Set<ExpressionColumn>> getEqualExpColumns(){
        return new ArrayList<>();
    }

    public Map<ExpressionColumn, Expression> getFixedValueColumns() throws SQLException {
        if (fixedValueColumns == null) {
            fixedValueColumns = calculateFixedValueColumns();
        }
        return fixedValueColumns;
    }

    public abstract Map<ExpressionColumn, Expression> calculateFixedValueColumns() throws SQLException ;

    @Override
    public Object clone() throws CloneNotSupportedException {
        Condition copy = null;
        try {
            copy = (Condition) super.clone();
        } catch (CloneNotSupportedException e) {
            System.out.println("not support");
        }

        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {
        return this;
    }

}
