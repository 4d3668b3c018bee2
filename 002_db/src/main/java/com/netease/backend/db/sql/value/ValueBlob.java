/*
 * Holds a java.sql.Blob as a value of code BLOB, created fresh by get. Its getBlob returns the
 * held object, so callers reach it without the cast in Value.getBlob.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueBlob</b>, 继承于 <b>Value</b>
 */
public class ValueBlob extends Value {
    private Blob blob;

    private ValueBlob(Blob b, DbnType dbnType) {
        this.blob = b;
        this.dbnType = dbnType;
    }

    // 获取值类型
    @Override
    public int getDataType() {
        return Value.BLOB;
    }

    // 获取 Blob
    @Override
    public Blob getBlob() {
        return blob;
    }

    /**
     * Has no text or SQL form. compareSecure reports every pair as equal, isEqual is never true
     * and equals is identity, so two blobs with the same content stay distinct.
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

    public static ValueBlob get(Blob b, DbnType dbnType) {
        return new ValueBlob(b, dbnType);
    }

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

}
