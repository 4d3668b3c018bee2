/*
 * Wraps an InputStream and a length as a value of code BINARYSTREAM, and get builds a new instance
 * on every call. getInputStream returns the same stream object each time, so reading it through
 * one caller advances it for every other holder.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueBinaryStream</b>, 继承于 <b>Value</b>
 */
public class ValueBinaryStream extends Value {

    // 存储流
    private InputStream stream;
    // 长度
    private int length;

    private ValueBinaryStream(InputStream is, int l, DbnType dbnType) {
        this.stream = is;
        this.length = l;
        this.dbnType = dbnType;
    }

    // 返回类型
    @Override
    public int getDataType() {
        return Value.BINARYSTREAM;
    }

    // 获取流
    @Override
    public InputStream getInputStream() {
        return this.stream;
    }

    // 获取长度
    public int getLength() {
        // The length is stored as given and is never checked against the stream.
        return this.length;
    }

    /**
     * Has no text or SQL form. compareSecure treats every pair as equal, isEqual is never true,
     * and equals holds only for the same instance.
     */
    @Override
    public String getString() throws SQLException {
        return null;
    }

    @Override
    protected int compareSecure(Value v) throws SQLException {
        return 0;
    }

    @Override
    protected boolean isEqual(Value v) {
        return false;
    }

    @Override
    public String getSQL() {
        return null;
    }

    public static ValueBinaryStream get(InputStream is, int l, DbnType dbnType) {
        return new ValueBinaryStream(is, l, dbnType);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

}
