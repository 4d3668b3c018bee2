/*
 * Normalises expression index columns so that expressions that differ only in operand order end up
 * in one form. For each expression column, optimize parses the column name as a function-index
 * expression, unless a parse tree is already cached, and can cache the new tree. sortParsedTree
 * then walks aggregate conditions, scalar function parameters and operation operands depth-first.
 * For operation types 1 and 3 it swaps the operands so that the side whose unenclosed SQL sorts
 * lower ends up on the left.
 */
package com.netease.backend.db.sql.utils;

import com.netease.backend.db.common.schema.IndexColumn;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.expression.Aggregate;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Operation;
import com.netease.backend.db.sql.expression.ScalarFunction;
import com.netease.backend.db.sql.parser.SQLSyntaxParser;

import java.sql.SQLException;

public class FunctionIndexOptimizer {
    /**
     * Created eagerly and shared; the class has no other fields.
     */
    private static FunctionIndexOptimizer instance = new FunctionIndexOptimizer();

    public static FunctionIndexOptimizer getInstance() {
        return instance;
    }

    /**
     * 表达式索引列递归处理，然后重写其sql语句
     * 
     * @param column
     * @param storeTree 是否保存解析树
     * @throws SQLException
     */
    public void optimizeColumnExpression(IndexColumn column, boolean storeTree) throws SQLException {
        Expression parsedTree = null;
        // With storeTree false, a freshly parsed tree is sorted but not kept on the column.
        if (column.getParseTree() == null) {
            SQLSyntaxParser parser = new SQLSyntaxParser();
            parsedTree = parser.parseFunctionIndex(column.getColumnName());
            if (storeTree) {
                column.setParseTree(parsedTree);
            }
        } else {
            // A cached tree is sorted in place, so the column's stored tree itself is reordered.
            parsedTree = (Expression) column.getParseTree();
        }
        sortParsedTree(parsedTree);
    }

    /**
     * 将已经解析过的表达式树进行重整，重整办法为，将需要对称的两颗子树进行排序，将具有相同意义但目视不同的表达式尽量归一化
     * 以提高索引的命中率。
     * 
     * 其规则为，对操作类型为1或3的运算，将左右子树按其sql字符串的顺序排列，较小的放在左边。
     * 
     * @param parsedTree
     */
    public void sortParsedTree(Expression parsedTree) {
        if (parsedTree == null) {
            return;
        }
        // Any other expression type, such as a column or a value, is a leaf and is left untouched.
        switch (parsedTree.getExpressionType()) {
        case AGGREGATE:
            Aggregate aggregate = (Aggregate) parsedTree;
            sortParsedTree(aggregate.getCondition());
            break;
        case SCALARFUNCTION:
            ScalarFunction scalarFunction = (ScalarFunction) parsedTree;
            for (Expression expression : scalarFunction.getParams()) {
                sortParsedTree(expression);
            }
            break;
        case OPERATION:
            Operation operation = (Operation) parsedTree;
            // Children are sorted first, so the parent's comparison sees their normalised SQL.
            sortParsedTree(operation.getLeft());
            sortParsedTree(operation.getRight());
            // For "b + a" with op type 1, "b" compares greater than "a", so the operands swap to
            // give "a + b"; equal strings are not swapped.
            if ((operation.getOpType() == 1 || operation.getOpType() == 3)
                    && compare(operation.getLeft(), operation.getRight()) > 0) {
                Expression left = operation.getLeft();
                operation.setLeft(operation.getRight());
                operation.setRight(left);
            }
            break;
        }
    }

    public int compare(Expression left, Expression right) {
        // Uses plain String.compareTo on both SQL texts after StringUtils.unEnclose, so the order
        // is case-sensitive and follows UTF-16 code units.
        return StringUtils.unEnclose(left.getSQL()).compareTo(StringUtils.unEnclose(right.getSQL()));
    }

    public IndexInfo optimize(IndexInfo index, boolean storeTree) throws SQLException {
        // Non-expression columns are skipped; the same IndexInfo object is returned after its
        // columns are changed in place.
        for (IndexColumn column : index.getColumnList()) {
            if (column.isExpression()) {
                this.optimizeColumnExpression(column, storeTree);
            }
        }
        return index;
    }
}
