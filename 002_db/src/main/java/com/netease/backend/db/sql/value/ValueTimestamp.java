/*
 * Wraps a java.sql.Timestamp as a SQL value. parseTimestamp reads the JDBC timestamp escape form,
 * and getSQL quotes Timestamp.toString. compareSecure and equality rely on Timestamp's own
 * comparison, which includes the nanosecond part.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * <b>com.netease.backend.db.sql.value.ValueTimestamp</b>, 继承于 <b>Value</b>
 */
public class ValueTimestamp extends Value {

    private Timestamp value;

    private ValueTimestamp(Timestamp value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    /**
     * Timestamp.valueOf expects year-month-day followed by hh:mm:ss with optional fractional
     * seconds; any failure, null input included, becomes the SQLException for message code 12006.
     */
    public static Timestamp parseTimestamp(String s) throws SQLException {
        try {
            return Timestamp.valueOf(s);
        } catch (Exception e) {
            throw Message.getSQLException(12006);
        }
    }

    //获取Timestamp
    @Override
    public Timestamp getTimestamp() {
        return value;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        // Timestamp.toString always prints a fractional part, so a whole-second value ends in .0
        // inside the quotes.
        return "'" + getString() + "'";
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.TIMESTAMP;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        ValueTimestamp v = (ValueTimestamp) o;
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
        // Timestamp.hashCode is based on the millisecond time, so two values that differ only
        // below a millisecond share a hash while equals still tells them apart.
        return value.hashCode();
    }

    //为静态方法
    public static ValueTimestamp get(Timestamp v, DbnType dbnType) {
        return new ValueTimestamp(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueTimestamp
                && value.equals(((ValueTimestamp) v).value);
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueTimestamp
                && value.equals(((ValueTimestamp) v).value);
    }

}
