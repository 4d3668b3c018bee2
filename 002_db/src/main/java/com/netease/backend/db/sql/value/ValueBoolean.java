/*
 * Base for boolean constants whose text form depends on the database dialect. get hands out one
 * shared TRUE and one shared FALSE instance per supported DbnType, and subclasses supply getString
 * and negate. Ordering, hashing and equality look only at the stored flag, so instances from
 * different dialects with the same flag are equal.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.value.dbengine.ValueBooleanMySQL;
import com.netease.backend.db.sql.value.dbengine.ValueBooleanOracle;

import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueBoolean</b>, 继承于 <b>Value</b>
 */
public abstract class ValueBoolean extends Value {

    // 布尔值
    protected Boolean value;


    // 抽象函数
    // 取反
    @Override
    public abstract Value negate() throws SQLException;

    //获取字符串
    @Override
    public abstract String getString();

    /**
     * Boolean.valueOf on the text always yields the canonical Boolean.TRUE or Boolean.FALSE. That
     * is what lets isEqual and equals compare the boxed fields with ==.
     */
    protected ValueBoolean(boolean value) {
        this.value = Boolean.valueOf("" + value);
    }

    // 获取类型
    @Override
    public int getDataType() {
        return Value.BOOLEAN;
    }

    // 获取 SQL
    @Override
    public String getSQL() {
        return getString();
    }

    // 获取布尔值
    @Override
    public Boolean getBoolean() {
        return value;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // false sorts before true: comparing true with false gives 1, and false with true gives
        // -1.
        boolean v2 = ((ValueBoolean) o).value;
        boolean v = value;
        return v == v2 ? 0 : (v ? 1 : -1);
    }

    // hashCode
    @Override
    public int hashCode() {
        return value == true ? 1 : 0;
    }

    // 按数据库类型获取对应实例
    public static ValueBoolean get(boolean b, DbnType type) {
        // Only MySQL and Oracle are accepted; any other dialect, including null, throws
        // IllegalArgumentException.
        if (type == DbnType.MySQL) {
            return b ? ValueBooleanMySQL.TRUE : ValueBooleanMySQL.FALSE;
        } else if (type == DbnType.Oracle) {
            return b ? ValueBooleanOracle.TRUE : ValueBooleanOracle.FALSE;
        } else {
            throw new IllegalArgumentException("unknown dbn type:" + type);
        }
    }

    // 比较
    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueBoolean
                && value == ((ValueBoolean) v).value;
    }

    // 比较
    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueBoolean
                && value == ((ValueBoolean) v).value;
    }

}
