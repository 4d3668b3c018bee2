/*
 * Models one SQL comparison. It is either a binary operator between two expressions, or an IS NULL
 * / IS NOT NULL test on the left expression with right left null. It renders SQL text as written,
 * or in a canonical order so that mirrored forms produce the same text. During optimize it folds
 * itself into a boolean Value when the operands are identical or constant, and getValue compares
 * concrete values after converting both sides to a common type. After parameters are bound,
 * replaceParamWithValue rewrites comparisons against NULL into null tests and then re-optimizes.
 * Helpers classify the condition as column-equals-value or balance-field-equals-balance-field, and
 * they feed the fixed-value column map kept by the Condition base class.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.exec.stat.sql.Constant;
import com.netease.backend.db.exec.stat.sql.Param;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Mutator;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p><b>比较表达式</b></p>
 *
 * <p>支持的比较表达式包括：<code>=, <>, >=, <=, >, <, IS NULL, IS NOT NULL</code>.</p>
 *
 */
public class Comparison extends Condition implements Cloneable {

    /**
     * 左逻辑表达式
     */
    private Expression left;
    /**
     * 右逻辑表达式
     */
    private Expression right;
    /**
     * 比较类型
     */
    private ComparisonType compareType;
    /**
     * 输出结果的数据类型，该变量仅在<code>optimize()</code>方法后有意义
     */
    private int dataType = -1;

    // 用于判断逻辑表达式的相等性
    private static final Hashtable<ComparisonType, ComparisonType> opCompType = new Hashtable<>();
    static {
        // Maps each ordered operator to its mirror, so that a > b can be recognised as equal to b
        // < a. EQUAL, NOT_EQUAL and the null tests have no entry, so two comparisons that differ
        // in one of those operators are never equal.
        opCompType.put(ComparisonType.GREATER, ComparisonType.SMALLER);
        opCompType.put(ComparisonType.SMALLER, ComparisonType.GREATER);
        opCompType.put(ComparisonType.GREATER_EQUAL, ComparisonType.SMALLER_EQUAL);
        opCompType.put(ComparisonType.SMALLER_EQUAL, ComparisonType.GREATER_EQUAL);
    }

    //简单的comparison的左右子表达式只能是column、value或parameter，
    //而不能是column、value或parameter组成的operation或function
    private static final Set<ExpressionType> simpleType;
    static {
        // Read only by isSimpleComparison; the set is filled once when the class loads.
        simpleType = new HashSet<>();
        simpleType.add(ExpressionType.COLUMN);
        simpleType.add(ExpressionType.VALUE);
        simpleType.add(ExpressionType.PARAMETER);
    }

    /**
     * hashCode returns this value when it is not -1 and otherwise computes a hash from the
     * operands; replaceParamWithValue sets it back to -1 because it changes the operands.
     */
    private int hashcode = -1;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Comparison))
            return false;
        if (this == o) {
            return true;
        }

        Comparison comp = (Comparison) o;
        // With the same operator, = and <> are symmetric, so the operands may match in either
        // order; ordered operators must match position by position; null tests compare only left.
        // With different operators, only mirrored pairs match, and their operands are compared
        // crosswise, e.g. (a > 1) equals (1 < a).
        if (compareType == comp.compareType) {
            switch (compareType) {
                case EQUAL:
                case NOT_EQUAL:
                    return expressionEquals(this, comp, null);
                case GREATER_EQUAL:
                case SMALLER_EQUAL:
                case GREATER:
                case SMALLER:
                    return expressionEquals(this, comp, true);
                case IS_NULL:
                case IS_NOT_NULL:
                    return left.equals(comp.left);
                default:
                    return false;
            }
        } else {
            if (opCompType.get(compareType) == null)
                return false;
            if (opCompType.get(compareType) == comp.compareType) {
                return expressionEquals(this, comp, false);
            }
        }

        return false;
    }

    /**
     * inOrder null means the operands may match in either order, true means same positions, and
     * false means crossed. For example, with null, (a = b) equals (b = a) because first.right
     * equals second.left and first.left equals second.right.
     */
    private boolean expressionEquals(Comparison first, Comparison second, Boolean inOrder) {
        if (inOrder == null) {
            if (first.left.equals(second.left))
                return first.right.equals(second.right);
            else if (first.right.equals(second.left))
                return first.left.equals(second.right);
            else
                return false;
        } else {
            if (inOrder) {
                if (first.left.equals(second.left))
                    return first.right.equals(second.right);
                else
                    return false;
            } else {
                if (first.left.equals(second.right))
                    return first.right.equals(second.left);
                else
                    return false;
            }
        }
    }
    
    
    /**
     * Returns true only when left is a column, value or parameter and right is either absent or
     * one of those: (a = ?) and (a IS NULL) are simple, but (a + 1 = 2) is not.
     */
    public boolean isSimpleComparison() throws SQLException {
    	//左右子表达式都是column、value或parameter时才返回true
    	if (simpleType.contains(left.getExpressionType())) {
    		if (right != null) {
    			return simpleType.contains(right.getExpressionType());
    		}
    		
    		return true;
    	}
    	
    	
        return false;
    }

    /**
     * dbnType is the inherited field that is later passed to ValueBoolean.get when folding. For
     * null tests, right is expected to be null. fixedValueColumns is not computed here;
     * getFixedValueColumns computes it on first request.
     */
    public Comparison(ComparisonType compareType, Expression left, Expression right, DbnType dbnType) {
        this.left = left;
        this.right = right;
        this.compareType = compareType;
        this.dbnType = dbnType;
    }

    @Override
    public String getSQL() {
        // Wrapping in parentheses keeps grouping when conditions are concatenated. A missing side
        // is appended by StringBuilder as the text "null", and an unknown operator yields null
        // instead of text.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        switch (compareType) {
            case EQUAL:
                sb.append(getLeftSQL());
                sb.append(" = ");
                sb.append(getRightSQL());
                break;
            case NOT_EQUAL:
                sb.append(getLeftSQL());
                sb.append(" <> ");
                sb.append(getRightSQL());
                break;
            case GREATER_EQUAL:
                sb.append(getLeftSQL());
                sb.append(" >= ");
                sb.append(getRightSQL());
                break;
            case SMALLER_EQUAL:
                sb.append(getLeftSQL());
                sb.append(" <= ");
                sb.append(getRightSQL());
                break;
            case GREATER:
                sb.append(getLeftSQL());
                sb.append(" > ");
                sb.append(getRightSQL());
                break;
            case SMALLER:
                sb.append(getLeftSQL());
                sb.append(" < ");
                sb.append(getRightSQL());
                break;
            case IS_NULL:
                sb.append(getLeftSQL());
                sb.append(" IS NULL");
                break;
            case IS_NOT_NULL:
                sb.append(getLeftSQL());
                sb.append(" IS NOT NULL");
                break;
            default:
                return null;
        }
        sb.append(")");
        return sb.toString();
    }
    
    @Override
    public String getSortedSQL() {
        // Gives a condition and its mirror the same text: the operand whose SQL sorts higher,
        // ignoring case, goes first, and the operator is flipped when the sides swap. For "a > b",
        // "a" sorts below "b", so the result is "(b < a)", the same as for "b < a". Unlike getSQL,
        // only one pair of outer parentheses is added.
        String sqlLeft = getLeftSQL();
        String sqlRight = getRightSQL();
        String sql;

        // If either side has no SQL, compare stays true and the written order is kept.
        boolean compare = true;  //true 表示 left >= right， false 表示 left < right
        if (sqlLeft != null && sqlRight != null)
            compare = sqlLeft.compareToIgnoreCase(sqlRight) >= 0 ? true : false;
        
        switch (compareType) {
        case EQUAL:
            if (compare)
                sql = sqlLeft + " = " + sqlRight;
            else
                sql = sqlRight + " = " + sqlLeft;
            break;
        case NOT_EQUAL:
            if (compare)
                sql = sqlLeft + " <> " + sqlRight;
            else
                sql = sqlRight + " <> " + sqlLeft;
            break;
        case GREATER_EQUAL:
            if (compare)
                sql = sqlLeft + " >= " + sqlRight;
            else
                sql = sqlRight + " <= " + sqlLeft;
                
            break;
        case SMALLER_EQUAL:
            if (compare)
                sql = sqlLeft + " <= " + sqlRight;
            else
                sql = sqlRight + " >= " + sqlLeft;
            break;
        case GREATER:
            if (compare)
                sql = sqlLeft + " > " + sqlRight;
            else
                sql = sqlRight + " < " + sqlLeft;
            break;
        case SMALLER:
            if (compare)
                sql = sqlLeft + " < " + sqlRight;
            else
                sql = sqlRight + " > " + sqlLeft;
            break;
        case IS_NULL:
            sql = sqlLeft + " IS NULL";
            break;
        case IS_NOT_NULL:
            sql = sqlLeft + " IS NOT NULL";
            break;
        default:
            return null;
    }
        
        return "(" + sql + ")";
    }

    /**
     * Returns null instead of throwing when the side is absent; getSortedSQL relies on this to
     * skip ordering.
     */
    private String getLeftSQL() {
        if (left != null)
            return left.getSQL();
        else
            return null;
    }

    private String getRightSQL() {
        if (right != null)
            return right.getSQL();
        else
            return null;
    }

    @Override
    public Expression optimize() throws SQLException {
        // 当左右逻辑表达式相同，则优化为 TRUE 或 FALSE
        if (right != null && left.equals(right)) {
            // An expression compared with itself is true for =, >= and <=, and false for <>, > and
            // <. This check runs before the operands are optimized, so it only catches operands
            // that are already equal by equals.
            switch (compareType) {
                case NOT_EQUAL:
                case GREATER:
                case SMALLER:
                    return ValueBoolean.get(false, dbnType);
                default:
                    return ValueBoolean.get(true, dbnType);
            }
        }
        // Left is optimized first so that its data type is read from the optimized form. For a
        // null test dataType is simply the left's type; getValue uses dataType only when right
        // exists.
        left = left.optimize();

        if (right == null)
            dataType = left.getDataType();
        else {
            right = right.optimize();
            // 获得较大的类型作为左右逻辑表达式的共同类型
            dataType = Value.getHigherOrder(left.getDataType(), right.getDataType());
        }

        // is null 和 is not null 的左逻辑表达式为常量时直接求值
        if (compareType == ComparisonType.IS_NULL || compareType == ComparisonType.IS_NOT_NULL) {
            // A constant left is evaluated now; getValue answers null tests directly, so NULL IS
            // NULL folds to TRUE.
            if (left.isConstant()) {
                return getValue();
            }
        } else {
            // 只要左右逻辑表达式其中一个是 NULL 值，则优化为 FALSE
            if (left == ValueNull.INSTANCE || right == ValueNull.INSTANCE) {
                return ValueBoolean.get(false, dbnType);
            } else if (left.isConstant() && right.isConstant()) {
                return getValue();
            }
        }
        // Otherwise the node stays in place with its operands replaced by their optimized forms
        // and dataType set.
        return this;
    }

    @Override
    public Value getValue() throws SQLException {
        // Without a right operand only IS_NULL and IS_NOT_NULL are valid; any other operator
        // raises SQLException 13003.
        Value l = left.getValue();
        if (right == null) {
            boolean result;
            switch (compareType) {
                case IS_NULL:
                    result = l == ValueNull.INSTANCE;
                    break;
                case IS_NOT_NULL:
                    result = l != ValueNull.INSTANCE;
                    break;
                default:
                    throw Message.getSQLException(13003);
            }
            return ValueBoolean.get(result, dbnType);
        }
        // Both sides are converted to dataType, which optimize sets; before optimize runs it is
        // still -1.
        l = l.convertTo(dataType);
        Value r = right.getValue().convertTo(dataType);
        // NULL on either side after conversion gives ValueNull, the SQL unknown, rather than a
        // boolean.
        if (l == ValueNull.INSTANCE || r == ValueNull.INSTANCE) {
            return ValueNull.INSTANCE;
        }
        boolean result = false;
        // The sign of compareTo decides the result: 3 against 5 gives a negative number, so
        // SMALLER is true and GREATER_EQUAL is false. A null test that has a right operand matches
        // no case and returns FALSE.
        switch (compareType) {
            case EQUAL:
                result = l.compareTo(r) == 0 ? true : false;
                break;
            case NOT_EQUAL:
                result = l.compareTo(r) != 0 ? true : false;
                break;
            case GREATER_EQUAL:
                result = l.compareTo(r) >= 0 ? true : false;
                break;
            case SMALLER_EQUAL:
                result = l.compareTo(r) <= 0 ? true : false;
                break;
            case GREATER:
                result = l.compareTo(r) > 0 ? true : false;
                break;
            case SMALLER:
                result = l.compareTo(r) < 0 ? true : false;
                break;
        }
        return ValueBoolean.get(result, dbnType);
    }

    @Override
    public void mappingColumns(Table table) throws SQLException {
        // Binds column references in both operands to the table; right is skipped for null tests.
        left.mappingColumns(table);
        if (right != null) {
            right.mappingColumns(table);
        }
    }

    @Override
    public boolean usingIndex() throws SQLException {
        // Only column, aggregate, operation and scalar-function operands are asked; values and
        // parameters do not affect the result, so (5 = 5) returns true. The result is true only
        // when every operand asked reports true.
        boolean usingIndex = true;
        if (left.getExpressionType() == ExpressionType.COLUMN
                || left.getExpressionType() == ExpressionType.AGGREGATE
                || left.getExpressionType() == ExpressionType.OPERATION
                || left.getExpressionType() == ExpressionType.SCALARFUNCTION) {
            usingIndex &= left.usingIndex();
        }
        if (right != null && (right.getExpressionType() == ExpressionType.COLUMN
                || right.getExpressionType() == ExpressionType.AGGREGATE
                || right.getExpressionType() == ExpressionType.OPERATION
                || right.getExpressionType() == ExpressionType.SCALARFUNCTION)) {
            usingIndex &= right.usingIndex();
        }

        return usingIndex;
    }

    public boolean splitable() throws SQLException {
        // True only for a column = value or column = parameter equality whose column is its
        // table's balance field, compared ignoring case; e.g. (id = ?) on a table whose balance
        // field is ID.
        if (isColumnEqualsValue() == false)
            return false;
        ExpressionColumn fixedValueColumn = getColumnExpression();
        String bfName = fixedValueColumn.getTable().getTableInfo().getBalanceField();
        String fVColumnName = fixedValueColumn.getColumnName();
        return bfName.equalsIgnoreCase(fVColumnName);
    }

    /**
     * 主要用于判断where条件中的存在balance field等于balance field的表达式
     */
    public boolean equalOfTwoTableBF() throws SQLException {
        // Null tests and a column compared with itself return false. Otherwise the condition must
        // be an equality of two columns that involves exactly two table names, where both tables
        // share a DDB name and an equal balance policy and each column is its own table's balance
        // field.
        if (right == null || left.equals(right))
            return false;

        if (compareType == ComparisonType.EQUAL
                && left.getExpressionType() == ExpressionType.COLUMN
                && right.getExpressionType() == ExpressionType.COLUMN
                && getInvolvedTables().size() == 2) {
            String leftDDB = left.getTable().getDDBName();
            String rightDDB = right.getTable().getDDBName();

            String leftBF = left.getTable().getTableInfo().getBalanceField();
            String rightBF = right.getTable().getTableInfo().getBalanceField();
            String leftColumn = ((ExpressionColumn) left).getColumnName();

            String rightColumn = ((ExpressionColumn) right).getColumnName();

            return (leftDDB.equals(rightDDB) && leftColumn.equalsIgnoreCase(leftBF) && rightColumn.equalsIgnoreCase(rightBF) &&
                    left.getTable().getTableInfo().getBalancePolicy().equals(right.getTable().getTableInfo().getBalancePolicy()));
        } else
            return false;
    }

    @Override
    public boolean hasAgg() {
        // True if either operand contains an aggregate.
        if (left != null && left.hasAgg())
            return true;
        if (right != null && right.hasAgg())
            return true;

        return false;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        // Right's tables are added with addAll into the set returned by left, giving the union;
        // e.g. t1.a = t2.b yields two names, which equalOfTwoTableBF checks for.
        Set<String> involvedTables = left.getInvolvedTables();
        if (right != null) {
            involvedTables.addAll(right.getInvolvedTables());
        }
        return involvedTables;
    }

    /**
     * 获得表达式类型
     */
    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.CONDITION;
    }

    /**
     * 获得比较表达式类型
     */
    public ComparisonType getComparisonType() {
        // Returns the same constant as compareType for each listed operator; any other value gives
        // null.
        ComparisonType type = null;
        switch (compareType) {
            case EQUAL:
                type = ComparisonType.EQUAL;
                break;
            case NOT_EQUAL:
                type = ComparisonType.NOT_EQUAL;
                break;
            case GREATER_EQUAL:
                type = ComparisonType.GREATER_EQUAL;
                break;
            case SMALLER_EQUAL:
                type = ComparisonType.SMALLER_EQUAL;
                break;
            case GREATER:
                type = ComparisonType.GREATER;
                break;
            case SMALLER:
                type = ComparisonType.SMALLER;
                break;
            case IS_NULL:
                type = ComparisonType.IS_NULL;
                break;
            case IS_NOT_NULL:
                type = ComparisonType.IS_NOT_NULL;
                break;
        }

        return type;
    }

    @Override
    public Table getTable() {
        // Reports the left operand's table only.
        return left.getTable();
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        // Left's columns come first, then right's; duplicates are kept.
        List<ExpressionColumn> columns = new ArrayList<>();
        columns.addAll(left.getExpressionColumns());
        if (right != null) {
            columns.addAll(right.getExpressionColumns());
        }
        return columns;
    }

    public Expression getLeftExpression() {
        return this.left;
    }

    public Expression getRightExpression() {
        return this.right;
    }

    /**
     * An equality with a column on one side and a value or parameter on the other, in either
     * order: a = 1 and ? = a qualify, a = b and a + 1 = 2 do not. When left is a column only right
     * is checked, so column = column is false.
     */
    public boolean isColumnEqualsValue() {
        if (getComparisonType() == ComparisonType.EQUAL) {
            if (left.getExpressionType() == ExpressionType.COLUMN) {
                switch(right.getExpressionType()) {
                case VALUE:
                case PARAMETER:
                    return true;
                default:
                    return false;
                }
            } else if (right.getExpressionType() == ExpressionType.COLUMN) {
                switch(left.getExpressionType()) {
                case VALUE:
                case PARAMETER:
                    return true;
                default:
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Same test as isColumnEqualsValue, but for <>.
     */
    public boolean isColumnNotEqualsValue() {
        if (getComparisonType() == ComparisonType.NOT_EQUAL) {
            if (left.getExpressionType() == ExpressionType.COLUMN) {
                switch(right.getExpressionType()) {
                case VALUE:
                case PARAMETER:
                    return true;
                default:
                    return false;
                }
            } else if (right.getExpressionType() == ExpressionType.COLUMN) {
                switch(left.getExpressionType()) {
                case VALUE:
                case PARAMETER:
                    return true;
                default:
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Returns left if it is a column and otherwise casts right. In this class it is called only
     * after isColumnEqualsValue holds, which ensures one side is a column.
     */
    public ExpressionColumn getColumnExpression() {
        if (left.getExpressionType() == ExpressionType.COLUMN) {
            return (ExpressionColumn) left;
        }
        else
            return (ExpressionColumn) right;
    }

    /**
     * Left is preferred; the result is null when neither side is a value or parameter.
     */
    public Expression getColumnValue() {
        if (left.getExpressionType() == ExpressionType.VALUE || left.getExpressionType() == ExpressionType.PARAMETER)
            return left;
        if (right.getExpressionType() == ExpressionType.VALUE || right.getExpressionType() == ExpressionType.PARAMETER)
            return right;

        return null;
    }

    @Override
    public ConditionType getConditionType() {
        return ConditionType.COMPARISON;
    }

    @Override
    public boolean containsExpressionColumn() {
        // The null check on right covers null tests, which have no right operand.
        return left.containsExpressionColumn() || (right != null && right.containsExpressionColumn());
    }

    @Override
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        // Left's parameters come before right's, so the list follows the left-to-right placement
        // of parameters.
        OneBasedArray<Parameter> paraList = left.getParamList();
        if (right != null)
            paraList.addAll(right.getParamList());

        return paraList;
    }

    @Override
    public List<Set<ExpressionColumn>> getEqualExpColumns() {
        // Only a column = column equality produces a group, so the list holds at most one set,
        // which normally contains both columns.
        List<Set<ExpressionColumn>> equalExpColumns = new ArrayList<>();
        if (this.compareType == ComparisonType.EQUAL
                && left.getExpressionType() == ExpressionType.COLUMN
                && right.getExpressionType() == ExpressionType.COLUMN) {
            Set<ExpressionColumn> equalColumns = new HashSet<>();
            equalColumns.add((ExpressionColumn) left);
            equalColumns.add((ExpressionColumn) right);
            equalExpColumns.add(equalColumns);
        }

        return equalExpColumns;
    }

    @Override
    public Map<ExpressionColumn, Expression> calculateFixedValueColumns() throws SQLException {
        // A column = value equality yields one entry mapping the column to its value; anything
        // else yields an empty map.
        Map<ExpressionColumn, Expression> columns = new HashMap<>();
        if (isColumnEqualsValue()) {
            columns.put(getColumnExpression(), getColumnValue());
        }
        return columns;
    }

    @Override
    public Expression replaceParamWithValue() throws SQLException {
        // Binds parameters in both operands, then rewrites comparisons against NULL. NULL against
        // NULL folds to FALSE. x = NULL becomes x IS NULL and x <> NULL becomes x IS NOT NULL,
        // with the non-null side moved to left. Any other operator against NULL folds to FALSE.
        // For example, "? = a" with NULL bound becomes "a IS NULL".
        left = left.replaceParamWithValue();
        if (right != null)
            right = right.replaceParamWithValue();

        if (left instanceof ValueNull && right instanceof ValueNull) {
            return ValueBoolean.get(false, dbnType);
        } else if (left instanceof ValueNull) {
            switch(compareType){
                case EQUAL:
                    left = right;
                    right = null;
                    compareType = ComparisonType.IS_NULL;
                    break;
                case NOT_EQUAL:
                    left = right;
                    right = null;
                    compareType = ComparisonType.IS_NOT_NULL;
                    break;
                default:
                    return ValueBoolean.get(false, dbnType);
            }
        } else if (right instanceof ValueNull) {
            switch(compareType){
                case EQUAL:
                    right = null;
                    compareType = ComparisonType.IS_NULL;
                    break;
                case NOT_EQUAL:
                    right = null;
                    compareType = ComparisonType.IS_NOT_NULL;
                    break;
                default:
                    return ValueBoolean.get(false, dbnType);
            }
        }

        // The operands may have changed, so the cached hash is reset.
        hashcode = -1;

        // Ends with optimize so that newly constant sides fold, e.g. 1 = ? with 1 bound becomes
        // TRUE.
        return optimize();
    }

    @Override
    public int hashCode() {
        // The hash is 17 plus the operand hashes. Addition ignores order, so (a = b) and (b = a),
        // which equals treats as equal, hash alike. The operator is not included, so mirrored >
        // and < forms also collide as equals requires.
        if (hashcode != -1)
            return hashcode;
        int result = 17;
        result += left.hashCode();
        if (right != null)
            result += right.hashCode();
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Operands are cloned, so mutate or replaceParamWithValue on the copy leaves the
        // original's operands untouched. The fixed-value map is recomputed from the copied
        // operands only if the original had one, so its keys point at the copy's own column
        // objects.
        Comparison copy = null;
        try {
            copy = (Comparison)super.clone();
            copy.left = (Expression)left.clone();
            if (right != null) {
                copy.right = (Expression)right.clone();
            } else {
                copy.right = null;
            }

            copy.compareType = compareType;
            copy.dataType = dataType;

            if (fixedValueColumns != null) {
                copy.fixedValueColumns = copy.calculateFixedValueColumns();
            }

        } catch(Exception e){
            e.printStackTrace();
        }

        return copy;
    }

    @Override
    public Expression mutate(Mutator mutator) {
        // Children are mutated first, then each operand is registered with the mutator against
        // this node, and finally the mutator decides what replaces this node.
        if (left != null)
            left = left.mutate(mutator);
        if (right != null)
            right = right.mutate(mutator);

        if (left != null)
            mutator.addValues(this, left);
        if (right != null)
            mutator.addValues(this, right);

        return mutator.mutate(this);
    }

    @Override
    public void walk(Walker walker) {
        // Children are visited only when walk(this) returns true, left before right.
        if (walker.walk(this)) {
            left.walk(walker);
            if (right != null)
                right.walk(walker);
        }
    }

    /**
     * Unlike getColumnExpression, this tests with instanceof and returns null when neither side is
     * a column.
     */
    public ExpressionColumn getExpressionColumn() {
        if (left instanceof ExpressionColumn)
            return (ExpressionColumn) left;
        else if (right instanceof ExpressionColumn)
            return (ExpressionColumn) right;
        else
            return null;
    }

    /**
     * Wider than getColumnValue: it accepts Value and Parameter as well as the Constant and Param
     * types; left is preferred, and null is returned when neither side matches.
     */
    public Expression getExpressionValue() {
        if (left instanceof Value || left instanceof Parameter || left instanceof Constant || left instanceof Param)
            return left;
        else if (right instanceof Value || right instanceof Parameter || right instanceof Constant || right instanceof Param)
            return right;
        return null;
    }

    /**
     * Changing an operand recomputes the fixed-value map immediately, so getFixedValueColumns does
     * not return entries built from the old operand.
     */
    public void setLeftExpression(Expression left) throws SQLException {
        this.left = left;
        this.fixedValueColumns = calculateFixedValueColumns();
    }

    public void setRightExpression(Expression right) throws SQLException {
        this.right = right;
        this.fixedValueColumns = calculateFixedValueColumns();
    }
}
