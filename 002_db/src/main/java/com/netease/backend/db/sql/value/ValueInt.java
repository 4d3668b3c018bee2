/*
 * Wraps a 32-bit int as an SQL value tagged with its database node type, with ordering, hashing
 * and overflow-checked arithmetic. Each arithmetic method computes in long and hands the result to
 * check, which raises error 12004 outside the int range. It then returns a new instance from get.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueInt</b>, 继承于 <b>Value</b>
 */
public class ValueInt extends Value {

    private int value;

    private ValueInt(int value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取int值
    @Override
    public int getInt() {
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
        return Value.INT;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // The other value must be a ValueInt. Explicit comparisons avoid the overflow that
        // subtracting two far-apart ints could cause.
        ValueInt v = (ValueInt) o;
        return value == v.value ? 0 : (value < v.value ? -1 : 1);
    }

    // 字符串类型
    @Override
    public String getString() {
        return String.valueOf(value);
    }

    //hashCode
    @Override
    public int hashCode() {
        return value;
    }

    // 符号
    @Override
    public int getSignum() {
        return value == 0 ? 0 : (value < 0 ? -1 : 1);
    }

    // 取反
    @Override
    public Value negate() throws SQLException {
        // -Integer.MIN_VALUE is 2147483648, so negating the minimum fails the check.
        return get(check(-(long) value), dbnType);
    }

    // 相加
    @Override
    public Value add(Value v) throws SQLException {
        // e.g. 2147483647 + 1 is 2147483648 in long, and it fails instead of wrapping to
        // -2147483648.
        return get(check((long) value + ((ValueInt) v).value), dbnType);
    }

    // 相减
    @Override
    public Value subtract(Value v) throws SQLException {
        return get(check((long) value - ((ValueInt) v).value), dbnType);
    }

    // 相乘
    @Override
    public Value multiply(Value v) throws SQLException {
        // The product of two ints always fits in a long, so check sees the exact result.
        return get(check((long) value * ((ValueInt) v).value), dbnType);
    }

    // 相除
    @Override
    public Value divide(Value v) throws SQLException {
        int d = ((ValueInt) v).value;
        if (d == 0) {
            throw new SQLException("Division by zero", "22012");
        }
        // Truncates toward zero, e.g. -7 / 2 is -3, while MIN_VALUE / -1 gives 2147483648 and
        // fails.
        return get(check((long) value / d), dbnType);
    }

    // 超出范围时报错
    private static int check(long x) throws SQLException {
        if (x > Integer.MAX_VALUE || x < Integer.MIN_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (int) x;
    }

    //为静态方法
    public static ValueInt get(int v, DbnType dbnType) {
        // Allocates a new object on each call; no instances are cached.
        return new ValueInt(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        // Requires the same class, so a ValueInt 1 does not equal a ValueByte 1 or a ValueDouble
        // 1.
        return v instanceof ValueInt && value == ((ValueInt) v).value;
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueInt && value == ((ValueInt) v).value;
    }

}
