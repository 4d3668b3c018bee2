/*
 * Rewrites a parsed statement's expressions into a normalized form: literal values and sequences
 * become Constant nodes, bind parameters become Param nodes, and runs of equal sub-conditions
 * inside an AND/OR collapse into a single Repeat. When statMCV is set, each replacement node also
 * carries a value list holding the concrete value as text, so the normalized shape keeps a sample
 * of what was bound. For a multi-row INSERT, the first row's columns become replica nodes, and
 * each later row only appends its values onto the matching replica and yields null. A ParsedSQL is
 * bound at construction, and the row cursor and first-row flag make the mutator stateful across
 * calls.
 */
package com.netease.backend.db.exec.stat.sql;

import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.condition.ConditionAnd;
import com.netease.backend.db.sql.condition.ConditionAndOr;
import com.netease.backend.db.sql.condition.ConditionOr;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Mutator;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Sequence;
import com.netease.backend.db.sql.value.Value;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SigMutator implements Mutator {
    /**
     * Source of the original bind parameters, looked up by position to read the value behind each
     * placeholder.
     */
    private ParsedSQL parsedSql;
    private boolean statMCV;
    /**
     * Column cursor within the current insert row; it wraps to 0 after the last column so later
     * rows map onto the same replicas.
     */
    private int replicateValueIndex = 0;
    /**
     * One replica per column of the first insert row. It is non-null only for an INSERT with more
     * than one row, and being non-null is what routes mutate into the multi-insert path.
     */
    private List<Expression> replicateValues = null;
    /**
     * Becomes true once every column of the first row has been replaced; from then on inputs are
     * merged rather than returned.
     */
    private boolean firstRowFetched = false;

    public SigMutator(ParsedSQL parsedSql, boolean statMcv) {
        this.parsedSql = parsedSql;
        this.statMCV = statMcv;
        // Only a multi-row INSERT gets replicas. The list is pre-filled with nulls so set(index,
        // ...) can place each first-row column by position: 3 rows of 4 columns give 4 slots.
        if (parsedSql instanceof Insert) {
            Insert insert = (Insert) parsedSql;
            if (insert.getRows().size() > 1) {
                replicateValues = new ArrayList<Expression>();
                for (int i = 0; i < ((List) insert.getRows().get(0)).size(); i++) {
                    replicateValues.add((Expression) null);
                }
            }
        }
    }

    /**
     * Example with two rows of three columns: calls 1 to 3 build, store and return the replicas,
     * and the third call moves the cursor to 3, which marks the first row done and resets the
     * cursor to 0. Calls 4 to 6 append row two's values onto replicas 0, 1 and 2 and return null.
     */
    private Expression mutateMultiInsert(Expression expr) {
        // A null input returns early and does not advance the cursor.
        if (expr == null) {
            return null;
        }

        if (!firstRowFetched) {
            Expression newExp = null;
            if (expr instanceof Value) {
                newExp = generateNewExpression((Value) expr);
            } else if (expr instanceof Sequence) {
                newExp = generateNewExpression((Sequence) expr);
            } else if (expr instanceof Parameter) {
                newExp = generateNewExpression((Parameter) expr);
            } else {
                // Other expression kinds are kept as they are and stored as that column's replica.
                newExp = expr;
            }

            replicateValues.set(replicateValueIndex++, newExp);
            if (replicateValueIndex == replicateValues.size()) {
                firstRowFetched = true;
                replicateValueIndex = 0;
            }

            return newExp;
        } else {
            // merge MCV data
            if (statMCV) {
                List<Object> valueList = null;
                if (expr instanceof Value) {
                    valueList = new LinkedList<Object>();
                    String str = getValueContent((Value) expr);
                    valueList.add(str);
                } else if (expr instanceof Sequence) {
                    valueList = new LinkedList<Object>();
                    valueList.add("seq");
                } else if (expr instanceof Parameter) {
                    valueList = new LinkedList<Object>();
                    Parameter oldParam = (Parameter) expr;
                    // The placeholder's position selects the parameter in the original parameter
                    // list; its value is read, cut to 64 characters and escaped.
                    Parameter newParam = (Parameter) parsedSql.getOriginalParams().get(oldParam.getPosition());
                    try {
                        String str = getValueContent(newParam.getValue());
                        if (str != null) {
                            str = StringUtils.escapeString(str);
                        }
                        valueList.add(str);
                    } catch (SQLException sqle) {
                        // ignore
                    }
                }

                // merge to the replica expressions
                Expression repExpr = replicateValues.get(replicateValueIndex++);
                // The cursor advances even when valueList stays null, which keeps later values
                // aligned with their columns.
                if (replicateValueIndex == replicateValues.size()) { // reach
                                                                     // the end
                                                                     // of the
                                                                     // row
                    replicateValueIndex = 0;
                }

                // Values go into the replica's first value list, the one its first-row replacement
                // created. A Parameter whose value could not be read contributes an empty list.
                if (valueList != null)
                    ((List) repExpr.getValues().get(0)).addAll(valueList);
            }

            // Every row after the first yields null for each expression.
            return null;
        }
    }

    /**
     * Builds a Constant of the same type. With statMCV it carries one value list holding the
     * literal's text, cut to 64 characters.
     */
    private Expression generateNewExpression(Value value) {
        Constant constant = new Constant(value.getDbnType());
        if (statMCV) {
            List<Object> valueList = new LinkedList<Object>();
            valueList.add(getValueContent(value));
            constant.getValues().add(valueList);
        }
        return constant;
    }

    // sequence
    private Expression generateNewExpression(Sequence sequence) {
        // Every sequence maps to the fixed marker "seq" rather than a concrete value.
        Constant seq = new Constant(sequence.getDbnType());
        if (statMCV) {
            List<Object> valueList = new LinkedList<Object>();
            valueList.add("seq");
            seq.getValues().add(valueList);
        }
        return seq;
    }

    // parameter
    private Expression generateNewExpression(Parameter parameter) {
        // If reading the original parameter's value throws, the Param is returned with no value
        // list at all.
        Param param = new Param(parameter.getDbnType());
        if (statMCV) {
            List<Object> valueList = new LinkedList<Object>();
            Parameter oldParam = parameter;
            Parameter newParam = (Parameter) parsedSql.getOriginalParams().get(oldParam.getPosition());
            try {
                String str = getValueContent(newParam.getValue());
                if (str != null) {
                    str = StringUtils.escapeString(str);
                }
                valueList.add(str);
                param.getValues().add(valueList);
            } catch (SQLException sqle) {
                // ignore
            }
        }

        return param;
    }

    /**
     * Clearing the replicas makes later mutate calls take the single-expression path again; the
     * first-row flag and cursor are left as they are.
     */
    public void multiInsertRowComplete() {
        replicateValues = null;
    }

    /**
     * Dispatches on the expression kind. AND/OR conditions are scanned for consecutive equal
     * sub-conditions, including any Repeat nodes already among them, and other kinds pass through
     * unchanged.
     */
    public Expression mutate(Expression expr) {
        if (replicateValues != null) {
            return this.mutateMultiInsert(expr);
        }

        if (expr == null) {
            return null;
        }

        if (expr instanceof Value) {
            return generateNewExpression((Value) expr);
        }

        // sequence
        if (expr instanceof Sequence) {
            return generateNewExpression((Sequence) expr);
        }

        // parameter
        if (expr instanceof Parameter) {
            return generateNewExpression((Parameter) expr);
        }

        // Run-length grouping: prevPattern is the current run, prevRepeat is set when the run
        // started from a Repeat, and currentRepeat says the run has matched at least once. For A,
        // A, B the second A matches and its values merge into the first; B flushes a new Repeat(A)
        // and starts its own run; the final flush adds B, giving Repeat(A) and B.
        if (expr instanceof ConditionAndOr) {
            ConditionAndOr andOr = (ConditionAndOr) expr;
            Expression[] subConds = new Expression[((ConditionAndOr) expr).getSubConditions().size()];
            ((ConditionAndOr) expr).getSubConditions().toArray(subConds);
            Repeat prevRepeat = null;
            // subConds[0] is read unconditionally, so an AND/OR must have at least one
            // sub-condition.
            Expression prevPattern = subConds[0];
            if (prevPattern instanceof Repeat) {
                prevRepeat = (Repeat) prevPattern;
                prevPattern = prevRepeat.getPattern();
            }

            boolean hasRepeat = false;
            boolean currentRepeat = false;
            ArrayList<Expression> newSubConds = new ArrayList<Expression>();
            for (int i = 1; i < subConds.length; i++) {
                Expression subCond = subConds[i];

                if (!isSamePattern(prevRepeat, prevPattern, subCond, andOr)) {
                    // A run is flushed as its existing Repeat, as a new Repeat wrapping the
                    // pattern if it matched, or as the lone pattern otherwise.
                    if (prevRepeat != null) {
                        newSubConds.add(prevRepeat);
                    } else if (currentRepeat) {
                        newSubConds.add(new Repeat(prevPattern, andOr.getConditionType(), expr.getDbnType()));
                    } else {
                        newSubConds.add(prevPattern);
                    }

                    prevPattern = subCond;
                    currentRepeat = false;
                    prevRepeat = null;
                    if (prevPattern instanceof Repeat) {
                        prevRepeat = (Repeat) prevPattern;
                        prevPattern = prevRepeat.getPattern();
                    }
                } else {
                    hasRepeat = true;
                    currentRepeat = true;
                    // When a plain run meets a matching Repeat, the plain pattern's values merge
                    // into that Repeat and the Repeat takes over the run. In every other case the
                    // new sub-condition's values merge into the current pattern.
                    if (prevRepeat == null && subCond instanceof Repeat) {
                        mergValues(subCond, prevPattern);
                        prevRepeat = (Repeat) subCond;
                        prevPattern = prevRepeat.getPattern();
                    } else {
                        mergValues(prevPattern, subCond);
                    }
                }
            }
            // Flushes the final run with the same three-way choice as inside the loop.
            if (prevRepeat != null) {
                newSubConds.add(prevRepeat);
            } else if (currentRepeat) {
                newSubConds.add(new Repeat(prevPattern, andOr.getConditionType(), expr.getDbnType()));
            } else {
                newSubConds.add(prevPattern);
            }

            if (hasRepeat) {
                // If every sub-condition fell into one run, that Repeat replaces the whole AND/OR.
                if (newSubConds.size() == 1) {
                    assert newSubConds.get(0) instanceof Repeat;
                    return newSubConds.get(0);
                }

                ConditionAndOr newAndOr;
                // The rebuilt condition keeps the original's AND or OR kind, and its value lists
                // are the children's lists concatenated in child order.
                if (andOr instanceof ConditionAnd) {
                    newAndOr = new ConditionAnd(expr.getDbnType());
                } else {
                    newAndOr = new ConditionOr(expr.getDbnType());
                }

                for (Expression cond : newSubConds) {
                    newAndOr.addSubCondition(cond);
                    newAndOr.getValues().addAll(cond.getValues());
                }

                return newAndOr;
            } else {
                // With no grouping the original condition object is returned unchanged.
                return andOr;
            }

        }

        return expr;
    }

    /**
     * Two sub-conditions share a run when the new one equals the run's pattern, or is a Repeat
     * with an equal pattern. Any Repeat involved must also carry the same AND/OR type as this
     * condition.
     */
    private boolean isSamePattern(Repeat prevRepeat, Expression prevPattern, Expression subCond, ConditionAndOr andOr) {
        if (prevRepeat != null) {
            if (prevRepeat.getAndOrType() != andOr.getConditionType()) {
                return false;
            }
        }

        if (subCond instanceof Repeat) {
            Repeat thisRepeat = (Repeat) subCond;
            if (!thisRepeat.getPattern().equals(prevPattern)) {
                return false;
            }

            if (thisRepeat.getAndOrType() != andOr.getConditionType()) {
                return false;
            }
        } else {
            if (!subCond.equals(prevPattern)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the value as text, cut to 64 characters, so a 100-character string yields its first
     * 64. A null value, a null string or a read failure all give null.
     */
    private String getValueContent(Value value) {
        if (value == null) {
            return null;
        }

        try {
            String s = value.getString();
            if (s == null) {
                return null;
            }
            if (s.length() <= 64) {
                return s;
            } else {
                return s.substring(0, 64);
            }
        } catch (SQLException sqle) {
            return null;
        }
    }

    /**
     * Concatenates value lists index by index, so target list i gains every element of source list
     * i. It does nothing without statMCV or when either side is null.
     */
    private void mergValues(Expression targetExpr, Expression srcExpr) {
        if (!statMCV)
            return;
        if (targetExpr == null || srcExpr == null)
            return;

        assert (targetExpr.getValues().size() == srcExpr.getValues().size());
        for (int i = 0; i < targetExpr.getValues().size(); i++) {
            ((List) targetExpr.getValues().get(i)).addAll((Collection) srcExpr.getValues().get(i));
        }
    }

    /**
     * Unlike mergValues, this adds the child's value lists themselves as new entries of the
     * parent's values, so the parent ends with one extra list per child list.
     */
    public void addValues(Expression parent, Expression child) {
        if (!statMCV)
            return;
        parent.getValues().addAll(child.getValues());
    }

    public boolean isStatMCV() {
        return this.statMCV;
    }
}
