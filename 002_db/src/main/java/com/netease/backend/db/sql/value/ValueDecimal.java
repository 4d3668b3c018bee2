/*
 * Wraps a BigDecimal as an SQL value tagged with its database node type. Comparison, equality and
 * hashing treat numerically equal values as one, whatever their scale. Addition, subtraction and
 * multiplication are exact, division rounds, and each operation returns a new instance.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueDecimal</b>, 继承于 <b>Value</b>
 */
public class ValueDecimal extends Value {

    private BigDecimal value;

    private ValueDecimal(BigDecimal value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取BigDecimal值
    @Override
    public BigDecimal getBigDecimal() {
        return value;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        return getString();
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.DECIMAL;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        int c = value.compareTo(((ValueDecimal) o).value);
        // Maps compareTo's result to exactly -1, 0 or 1.
        return c == 0 ? 0 : (c < 0 ? -1 : 1);
    }

    // 字符串类型
    @Override
    public String getString() {
        // toPlainString avoids exponent notation, so 1E+3 prints as 1000.
        return value.toPlainString();
    }

    //hashCode: 数值相等（不论精度）的值 hash 相同
    @Override
    public int hashCode() {
        // Distinct values that round to the same double also share a hash, which equals allows.
        return Double.valueOf(value.doubleValue()).hashCode();
    }

    // 符号
    @Override
    public int getSignum() {
        return value.signum();
    }

    // 取反
    @Override
    public Value negate() {
        return get(value.negate(), dbnType);
    }

    // 相加
    @Override
    public Value add(Value v) {
        // No range check is applied; the result grows as needed.
        return get(value.add(((ValueDecimal) v).value), dbnType);
    }

    // 相减
    @Override
    public Value subtract(Value v) {
        return get(value.subtract(((ValueDecimal) v).value), dbnType);
    }

    // 相乘
    @Override
    public Value multiply(Value v) {
        return get(value.multiply(((ValueDecimal) v).value), dbnType);
    }

    // 相除
    @Override
    public Value divide(Value v) throws SQLException {
        BigDecimal d = ((ValueDecimal) v).value;
        // signum treats 0 and 0.00 alike as zero.
        if (d.signum() == 0) {
            throw new SQLException("Division by zero", "22012");
        }
        // DECIMAL128 keeps 34 significant digits with half-even rounding, so 1/3 gives 0.333…
        // instead of the ArithmeticException that an exact divide would throw.
        return get(value.divide(d, MathContext.DECIMAL128), dbnType);
    }

    //为静态方法
    public static ValueDecimal get(BigDecimal v, DbnType dbnType) {
        return new ValueDecimal(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueDecimal && value.compareTo(((ValueDecimal) v).value) == 0;
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        // Uses compareTo rather than BigDecimal.equals, which would treat 1.0 and 1.00 as
        // different.
        return v instanceof ValueDecimal && value.compareTo(((ValueDecimal) v).value) == 0;
    }

}
