/*
 * Wraps a signed 8-bit integer as an SQL value tagged with its database node type, with ordering,
 * hashing and checked arithmetic. Each arithmetic method widens to long, computes, and passes the
 * result through check, which raises error 12004 when it leaves the byte range. Each then returns
 * a new instance from get.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueByte</b>, 继承于 <b>Value</b>
 */
public class ValueByte extends Value {

    /**
     * Set only by the constructor; no method shown here changes it.
     */
    private byte value;

    private ValueByte(byte value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取byte值
    @Override
    public byte getByte() {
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
        return Value.BYTE;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // The other value must also be a ValueByte, or the cast throws ClassCastException.
        ValueByte v = (ValueByte) o;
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
        // -(-128) is 128, which is outside the byte range, so negating the minimum fails.
        return get(check(-(long) value), dbnType);
    }

    // 相加
    @Override
    public Value add(Value v) throws SQLException {
        // The operand must be a ValueByte. Widening first lets check see the true sum, e.g. 100 +
        // 100 = 200 exceeds 127 and fails instead of wrapping to -56.
        return get(check((long) value + ((ValueByte) v).value), dbnType);
    }

    // 相减
    @Override
    public Value subtract(Value v) throws SQLException {
        return get(check((long) value - ((ValueByte) v).value), dbnType);
    }

    // 相乘
    @Override
    public Value multiply(Value v) throws SQLException {
        return get(check((long) value * ((ValueByte) v).value), dbnType);
    }

    // 相除
    @Override
    public Value divide(Value v) throws SQLException {
        byte d = ((ValueByte) v).value;
        if (d == 0) {
            // SQLState 22012 is the standard code for division by zero.
            throw new SQLException("Division by zero", "22012");
        }
        // Long division truncates toward zero, e.g. -7 / 2 is -3, while -128 / -1 gives 128 and
        // fails the check.
        return get(check((long) value / d), dbnType);
    }

    // 超出范围时报错
    private static byte check(long x) throws SQLException {
        if (x > Byte.MAX_VALUE || x < Byte.MIN_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (byte) x;
    }

    //为静态方法
    public static ValueByte get(byte v, DbnType dbnType) {
        // Allocates a new object on each call; no instances are cached.
        return new ValueByte(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        // Requires the same class, so a ValueByte 1 does not equal a ValueInt 1.
        return v instanceof ValueByte && value == ((ValueByte) v).value;
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueByte && value == ((ValueByte) v).value;
    }

}
