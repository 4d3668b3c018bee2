/*
 * Wraps a java.sql.Time as a SQL value. parseTime turns text into a Time, and getString and getSQL
 * render it back in hh:mm:ss form, quoted for SQL. Ordering and equality defer to the Time
 * object's own millisecond comparison.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.sql.SQLException;
import java.sql.Time;

/**
 * <b>com.netease.backend.db.sql.value.ValueTime</b>, 继承于 <b>Value</b>
 */
public class ValueTime extends Value {

    private Time value;

    private ValueTime(Time value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    /**
     * Accepts the hh:mm:ss form that Time.valueOf requires, such as 09:05:00. Any failure,
     * including a missing colon or null input, is rethrown as the SQLException for message code
     * 12006, so the caller sees only that code.
     */
    public static Time parseTime(String s) throws SQLException {
        try {
            return Time.valueOf(s);
        } catch (Exception e) {
            throw Message.getSQLException(12006);
        }
    }

    //获取Time
    @Override
    public Time getTime() {
        return value;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        // Example: a Time for 09:05:00 yields '09:05:00'.
        return "'" + getString() + "'";
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.TIME;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        ValueTime v = (ValueTime) o;
        // Time.compareTo compares the underlying milliseconds; the result is then narrowed to -1,
        // 0 or 1.
        int c = value.compareTo(v.value);
        return c == 0 ? 0 : (c < 0 ? -1 : 1);
    }

    // 字符串类型
    @Override
    public String getString() {
        return value.toString();
    }

    //hashCode
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    //为静态方法
    public static ValueTime get(Time v, DbnType dbnType) {
        return new ValueTime(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueTime
                && value.equals(((ValueTime) v).value);
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueTime
                && value.equals(((ValueTime) v).value);
    }

}
