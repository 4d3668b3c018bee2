/*
 * Holds a Java string as a SQL value. getSQL renders it as a quoted literal whose escaping depends
 * on dbnType. Ordering follows String.compareTo, and equality and hashing use the text alone.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.StringUtils;

/**
 * <b>com.netease.backend.db.sql.value.ValueString</b>, 继承于 <b>Value</b>
 */
public class ValueString extends Value {

    private String value;

    /**
     * value is not checked for null; a null string later throws NullPointerException in getSQL,
     * hashCode, compareSecure or equals.
     */
    private ValueString(String value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取 SQL：MySQL 用反斜杠转义，Oracle 把单引号写两遍
    @Override
    public String getSQL() {
        if (dbnType == DbnType.Oracle) {
            // Example: the text it's is rendered as 'it''s' for Oracle.
            return "'" + value.replace("'", "''") + "'";
        }
        return "'" + StringUtils.escapeString(value) + "'";
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.STRING;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // String.compareTo returns a code-unit difference, for example -2 for "a" against "c"; the
        // next line narrows that to -1, 0 or 1.
        int c = value.compareTo(((ValueString) o).value);
        return c == 0 ? 0 : (c < 0 ? -1 : 1);
    }

    // 字符串类型
    @Override
    public String getString() {
        return value;
    }

    //hashCode
    @Override
    public int hashCode() {
        return value.hashCode();
    }

    //为静态方法
    public static ValueString get(String s, DbnType dbnType) {
        return new ValueString(s, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueString && value.equals(((ValueString) v).value);
    }

    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueString && value.equals(((ValueString) v).value);
    }

}
