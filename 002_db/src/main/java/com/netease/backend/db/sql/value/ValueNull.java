/*
 * Stands for SQL NULL. getSQL gives the literal NULL, getString gives Java null, convertTo returns
 * the same object for every target type, and hashCode is the constant 0, which agrees with
 * identity equality against INSTANCE.
 */
package com.netease.backend.db.sql.value;

/**
 * <b>com.netease.backend.db.sql.value.ValueNull</b>, 继承于 <b>Value</b>：
 * SQL 的 NULL，只有一个实例，按 == 比较
 */
public class ValueNull extends Value {

    public static final ValueNull INSTANCE = new ValueNull();

    /**
     * Private, so the static INSTANCE is the only object and the identity checks in isEqual and
     * equals hold for every NULL.
     */
    private ValueNull() {
    }

    //获取 SQL
    @Override
    public String getSQL() {
        return "NULL";
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.NULL;
    }

    // NULL 转换为任何类型仍是 NULL
    @Override
    public Value convertTo(int type) {
        return this;
    }

    //比较（compareTo 已处理 NULL，不会到这里）
    @Override
    protected int compareSecure(Value o) {
        return 0;
    }

    // 字符串类型
    @Override
    public String getString() {
        // Returns Java null, so code that needs printable text should use getSQL, which yields the
        // word NULL.
        return null;
    }

    //hashCode
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    protected boolean isEqual(Value v) {
        return v == INSTANCE;
    }

    @Override
    public boolean equals(Object v) {
        return v == INSTANCE;
    }

}
