/*
 * Implements the SQL LIKE condition, with subclasses supplying the SQL text, optimization and
 * evaluation for MySQL and Oracle through generateInstance. Subclasses compile a pattern string
 * with initPattern into the pattern, types and patternLength fields, then test strings with
 * compareAt. The rest of the class passes work to the left and right expressions: column mapping,
 * index checks, parameter collection, mutation, walking and cloning. rightValue, when set, takes
 * the place of right in getRightSQL and is carried through clone, mutate and walk.
 */
package com.netease.backend.db.sql.condition;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.enumeration.ComparisonLikeType;
import com.netease.backend.db.common.enumeration.ConditionType;
import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.sql.condition.dbengine.CompareLikeMySQL;
import com.netease.backend.db.sql.condition.dbengine.CompareLikeOracle;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Mutator;
import com.netease.backend.db.sql.expression.Operation;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.expression.Walker;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.table.Table;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CompareLike extends Condition implements Cloneable{
    
    /**
     * left is the left part of the like expression. if not isNot, the relation
     * is left like right. else, left not like right
     */
    protected Expression left;
    /**
     * Pattern side of the LIKE; replaceParamWithValue rejects it once it becomes a SQL null value.
     */
    protected Expression right;
    /**
     * Character that makes the following '%', '_' or escape character match literally during
     * initPattern.
     */
    protected char escape;
    
    protected boolean isNot = false;
    
    /**
     * Optional replacement for right; getRightSQL prefers it over right when it is non-null.
     */
    protected Expression rightValue;
    
    protected boolean isInit;
    /**
     * Compiled pattern characters and the matching MATCH, ONE or ANY type for each; only the first
     * patternLength entries are valid.
     */
    protected char[] pattern;
    protected int[] types;
    protected int patternLength;
    protected static final int MATCH = 0, ONE = 1, ANY = 2;
    /**
     * When true, compare uppercases both characters before testing them, so 'a' matches 'A'.
     */
    protected boolean ignoreCase;
    public static final char[] likePatternSymbols= {'%','_'};
    
    protected ComparisonLikeType likeType;
    protected boolean binary;
    
    
    /**
     * Chooses the engine-specific subclass from dbnType; any type other than MySQL or Oracle
     * throws IllegalArgumentException.
     */
    public static CompareLike generateInstance(
            ComparisonLikeType likeType, Expression left, Expression right,
            char escape, boolean isNot, boolean binary, 
            DbnType dbnType){
        
        if (dbnType.equals(DbnType.MySQL)){
            return new CompareLikeMySQL( likeType,  left,  right,
                    escape,  isNot,  binary);
        }
        else if (dbnType.equals(DbnType.Oracle)){
            return new CompareLikeOracle( likeType,  left,  right,
                    escape,  isNot,  binary);
        }
        else{
            throw new IllegalArgumentException("dbntype not recognized:" + dbnType);
        }
        
    }
    
    public CompareLike(ComparisonLikeType likeType, Expression left,
            Expression right, char escape, boolean isNot, boolean binary) {
        super();
        this.likeType = likeType;
        this.left = left;
        this.right = right;
        this.escape = escape;
        this.isNot = isNot;
        this.binary = binary;
    }

    @Override
    public abstract String getSQL();
    
    @Override
    public abstract Expression optimize() throws SQLException ;

    @Override
    public abstract Value getValue() throws SQLException;
    
    /**
     * A condition whose two sides are equal expressions is reported as not useful.
     */
    public boolean useful() throws SQLException{
        if (left.equals(right)) return false;
        return true;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof CompareLike)) return false;
        if (this == o)
            return true;
        
        CompareLike cl = (CompareLike) o;
        return likeType == cl.likeType && left.equals(cl.left)
                && right.equals(cl.right) && escape == cl.escape
                && isNot == cl.isNot && binary == cl.binary;
    }
    /**
     * Uses only likeType, left and right, which equal objects always share, so the result stays
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + likeType.hashCode();
        result = 37 * result + left.hashCode();
        result = 37 * result + right.hashCode();
        return result;
    }
    
    protected String getRightSQL(){
        if( rightValue != null ){
            return rightValue.getSQL();
        } else {
            return right.getSQL();
        }
    }
    
    public Expression getLeftExpression() {
        return left;
    }
    public Expression getRightExpression() {
        return right;
    }
    
    @Override
    public void mappingColumns(final  Table  table)throws  SQLException   {
        left.mappingColumns(table);
        right.mappingColumns(table);
    }
    
    /**
     * An index can help only if the left side uses one and the pattern has no leading wildcard.
     * For example, 'abc%' keeps the index, but '%abc' or '_bc' does not. A right side that is
     * neither an Operation nor a ValueString is assumed to allow the index.
     */
    @Override
    public boolean usingIndex() throws SQLException {
        if (!left.usingIndex())
            return false;
        
        if (right instanceof Operation) {
            return !startWithPercent((Operation) right);
        }
        
        if (right instanceof ValueString) {
            return !startWithPercent((ValueString) right);
        }
        
        return true;
    }
    
    private boolean startWithPercent(final ValueString value) {
        return value.getString().startsWith("%")
                || value.getString().startsWith("_");
    }
    
    /**
     * For a concatenation, a wildcard at the start of any of its concatenated string values counts
     * as a leading wildcard.
     */
    private boolean startWithPercent(final Operation o) throws SQLException {
        for (final ValueString v : o.getConcatValues()) {
            if (startWithPercent(v)) {
                return true;
            }
        }
        return false;
    }

    private boolean compare( final String s, final int pi, final int si ) {
        if (ignoreCase) {
            return Character.toUpperCase(pattern[pi]) == Character
                    .toUpperCase(s.charAt(si));
        }
        
        return pattern[pi] == s.charAt(si);
    }
    
    /**
     * Matches the compiled pattern from position pi against s from position si.
     */
    protected boolean compareAt(final String s, int pi, int si, final int slen) {
        // Walks the pattern from pi while advancing si through s. For pattern 'a%c' (MATCH, ANY,
        // MATCH) against "abc": 'a' matches and si becomes 1. ANY moves pi to 'c' and tries si=1
        // ('b', no match), then si=2 ('c'), where the recursive call consumes 'c' and ends with
        // si==slen, so the result is true.
        for (; pi < patternLength; pi++) {
            final int type = types[pi];
            switch (type) {
                case ANY:
                    pi++;
                    // A trailing ANY matches whatever is left of s, including nothing.
                    if (pi >= patternLength) {
                        return true;
                    }
                    
                    for (; si < slen; si++) {
                        // Recursion is tried only at positions where the character after the
                        // wildcard already matches. This relies on initPattern leaving a literal,
                        // never ONE, right after ANY.
                        if (this.compare(s, pi, si)
                                && compareAt(s, pi, si, slen)) {
                            return true;
                        }
                    }
                    return false;
                case ONE:
                    // ONE consumes exactly one character and fails if s is already exhausted.
                    if (si++ >= slen) {
                        return false;
                    }
                    break;
                case MATCH:
                    if (si >= slen || !this.compare(s, pi, si++)) {
                        return false;
                    }
                    break;
            }
        }
        // The match succeeds only if all of s was used; 'ab' does not match "abc".
        return si == slen;
    }
    
    /**
     * Compiles the like pattern into pattern characters and their match types.
     */
    protected void initPattern(final String p) throws SQLException {
        // A null pattern leaves patternLength at 0 with both arrays null. Arrays are sized to the
        // raw length; escapes and collapsed '%' runs make patternLength smaller.
        patternLength = 0;
        if (p == null) {
            types = null;
            pattern = null;
            return;
        }
        
        int len = p.length();
        pattern = new char[len];
        types = new int[len];
        boolean lastAny = false;
        
        for (int i = 0; i < len; i++) {
            char c = p.charAt(i);
            int type;
            
            // An escape at the last position, or before any character other than '_', '%' or the
            // escape itself, raises SQL error 13002. The escaped character is stored as MATCH.
            if (escape == c) {
                if (i >= len - 1) {
                    throw Message.getSQLException(13002);
                }
                i++;
                c = p.charAt(i);
                if (c != '_' && c != '%' && c != escape) {
                    throw Message
                            .getSQLException(13002);
                }
                type = MATCH;
                lastAny = false;
            } else if (c == '%') {
                // Consecutive '%' collapse into one ANY. lastAny is not reset by '_', so '%_%'
                // compiles to ANY, ONE.
                if (lastAny) {
                    continue;
                }
                type = ANY;
                lastAny = true;
            } else if (c == '_') {
                type = ONE;
            } else {
                type = MATCH;
                lastAny = false;
            }
            types[patternLength] = type;
            pattern[patternLength++] = c;
        }
        
        // Moves each ANY past the ONE types that follow it, because '%_' and '_%' accept the same
        // strings. For example, '%__a' becomes ONE, ONE, ANY, MATCH. The stored characters are not
        // swapped, since neither ONE nor ANY reads its own character.
        for (int i = 0; i < patternLength - 1; i++) {
            if (types[i] == ANY && types[i+1] == ONE) {
                types[i] = ONE;
                types[i+1] = ANY;
            }
        }
    }

    @Override
    public boolean hasAgg() {
        if (left != null) {
            if (this.left.hasAgg())
                return true;
        }
        if (right != null) {
            if (this.right.hasAgg())
                return true;
        }
        
        return false;
    }

    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        
        // Only the left side's tables are reported; tables referenced by the pattern are not
        // included.
        return left.getInvolvedTables();
    }

    @Override
    public Table getTable() {
        return left.getTable();
    }

    @Override
    public List<ExpressionColumn> getExpressionColumns() {
        List<ExpressionColumn> columns = new ArrayList<ExpressionColumn>();
        if (left != null) {
            columns.addAll(left.getExpressionColumns());
        }
        if (right != null) {
            columns.addAll(right.getExpressionColumns());
        }
        return columns;
    }

    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.CONDITION;
    }

    @Override
    public ConditionType getConditionType() {
        return ConditionType.COMPARELIKE;
    }

    @Override
    public OneBasedArray<Parameter> getParamList() throws SQLException {
        // Collects only direct Parameter children, left before right; parameters nested deeper
        // inside either side are not collected.
        OneBasedArray<Parameter> paraList = new OneBasedArray<Parameter>();
        if (left.getExpressionType() == ExpressionType.PARAMETER)
            paraList.add((Parameter) left);
        if (right.getExpressionType() == ExpressionType.PARAMETER)
            paraList.add((Parameter) right);

        return paraList;
    }
    
    @Override
    public Map<ExpressionColumn, Expression> calculateFixedValueColumns()
            throws SQLException {
        
        // LIKE never fixes a column to a single value, so an empty map is returned each time.
        return new Hashtable<ExpressionColumn, Expression>();
    }
    
    @Override
    public Expression replaceParamWithValue() throws SQLException {
        
        // Only the pattern side has its parameters substituted. A pattern that evaluates to null
        // is rejected with a SQLException instead of being evaluated.
        right = right.replaceParamWithValue();
        
        if (right instanceof ValueNull) {
            throw new SQLException("Illegal: like null!");
        }
        

        return this;
    }

    public char getEscape() {
        return escape;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        
        CompareLike kl = null;

        try {
            // Expressions are cloned deeply, but the compiled pattern and types arrays are shared
            // with the copy by reference. If super.clone throws, a message is printed and null is
            // returned.
            kl = (CompareLike) super.clone();

            kl.left = (Expression) left.clone();
            kl.right = (Expression) right.clone();
            kl.escape = escape;

            if (rightValue != null)
                kl.rightValue = (Expression) rightValue.clone();
            kl.isInit = isInit;
            kl.pattern = pattern;
            kl.types = types;
            kl.patternLength = patternLength;

            kl.likeType = likeType;

        } catch (CloneNotSupportedException e) {
            System.out.println("not support");
        }

        return kl;

    }

    @Override
    public Expression mutate(Mutator mutator) {
        // Children are mutated first, so the mutator sees the new left and right both in addValues
        // and when it mutates this condition.
        left = left.mutate(mutator);
        right = right.mutate(mutator);
        if (rightValue != null) {
            rightValue = rightValue.mutate(mutator);
        }

        mutator.addValues(this, left);
        mutator.addValues(this, right);

        return mutator.mutate(this);
    }

    @Override
    public void walk(Walker walker) {
        // Children, including rightValue, are visited only when the walker returns true for this
        // node.
        if (walker.walk(this)) {
            left.walk(walker);
            right.walk(walker);
            if (rightValue != null) {
                rightValue.walk(walker);
            }
        }
    }

    public ComparisonLikeType getLikeType() {
        return likeType;
    }
    
    @Override
    public boolean containsExpressionColumn() {
        // True when either side references a column.
        return left.containsExpressionColumn() || right.containsExpressionColumn();
    }
}
