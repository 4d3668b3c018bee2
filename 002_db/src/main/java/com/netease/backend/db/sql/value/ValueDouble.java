/*
 * Wraps a double as an SQL value tagged with its database node type. Ordering, hashing and
 * arithmetic follow Double.compare and IEEE 754 rules. Only division by zero is rejected, and each
 * operation returns a new instance.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;

import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueDouble</b>, 继承于 <b>Value</b>
 */
public class ValueDouble extends Value {

    private double value;

    private ValueDouble(double value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取double值
    @Override
    public double getDouble() {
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
        return Value.DOUBLE;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // Double.compare orders -0.0 below 0.0 and NaN above every other value, including positive
        // infinity.
        return Double.compare(value, ((ValueDouble) o).value);
    }

    // 字符串类型
    @Override
    public String getString() {
        return String.valueOf(value);
    }

    //hashCode
    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(value);
        // Uses the same folding as Double.hashCode, which stays consistent with equality through
        // Double.compare.
        return (int) (bits ^ (bits >>> 32));
    }

    // 符号
    @Override
    public int getSignum() {
        // -0.0 counts as 0, and NaN fails both tests and reports 1.
        return value == 0 ? 0 : (value < 0 ? -1 : 1);
    }

    // 取反
    @Override
    public Value negate() {
        return get(-value, dbnType);
    }

    // 相加
    @Override
    public Value add(Value v) {
        // Overflow is not checked and gives infinity, e.g. 1e308 + 1e308.
        return get(value + ((ValueDouble) v).value, dbnType);
    }

    // 相减
    @Override
    public Value subtract(Value v) {
        return get(value - ((ValueDouble) v).value, dbnType);
    }

    // 相乘
    @Override
    public Value multiply(Value v) {
        return get(value * ((ValueDouble) v).value, dbnType);
    }

    // 相除
    @Override
    public Value divide(Value v) throws SQLException {
        double d = ((ValueDouble) v).value;
        // -0.0 == 0 also holds, so both zeros are rejected instead of yielding infinity or NaN.
        if (d == 0) {
            throw new SQLException("Division by zero", "22012");
        }
        return get(value / d, dbnType);
    }

    //为静态方法
    public static ValueDouble get(double v, DbnType dbnType) {
        return new ValueDouble(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
        return v instanceof ValueDouble && Double.compare(value, ((ValueDouble) v).value) == 0;
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueDouble && Double.compare(value, ((ValueDouble) v).value) == 0;
    }

}
