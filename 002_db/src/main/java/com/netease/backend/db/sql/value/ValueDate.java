/*
 * Wraps a java.sql.Date as a value of code DATE. parseDate turns text into a Date for
 * Value.convertTo, and ordering, hashing and equality all delegate to the held Date.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.sql.Date;
import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueDate</b>, 继承于 <b>Value</b>
 */
public class ValueDate extends Value {

    private Date value;

    private ValueDate(Date value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    /**
     * Date.valueOf expects year-month-day text separated by dashes. Any exception it raises,
     * including for null, is replaced by a single SQLException.
     */
    public static Date parseDate(String s) throws SQLException {
        try {
            return Date.valueOf(s);
        } catch (Exception e) {
            throw Message.getSQLException(12006);
        }
    }

    //获取日期
    @Override
    public Date getDate() {
        return value;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        // Quotes the yyyy-mm-dd toString form as a SQL string literal.
        return "'" + getString() + "'";
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.DATE;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        ValueDate v = (ValueDate) o;
        // Date.compareTo only signals order by sign; the result is folded to exactly -1, 0 or 1.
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
    public static ValueDate get(Date date, DbnType dbnType) {
        return new ValueDate(date, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueDate
                && value.equals(((ValueDate) v).value);
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueDate
                && value.equals(((ValueDate) v).value);
    }

}
