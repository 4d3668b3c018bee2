/*
 * Holds a byte array as a value of code BYTES. Ordering and equality defer to
 * ByteUtils.compareNotNull, and the hash comes from ByteUtils.getByteArrayHash and is cached after
 * first use. get shares one empty instance for zero-length arrays and otherwise wraps the caller's
 * array without copying, so later changes to that array change the value.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.ByteUtils;

/**
 * <b>com.netease.backend.db.sql.value.ValueBytes</b>, 继承于 <b>Value</b>
 */
public class ValueBytes extends Value {

    // 值
    private byte[] value;
    // hash
    private int hash;


    /**
     * Shared result of get for every empty array, whichever dbnType was requested.
     */
    private static final ValueBytes EMPTY = new ValueBytes(new byte[0], DbnType.MySQL);

    private ValueBytes(byte[] v, DbnType dbnType) {
        this.value = v;
    }

    @Override
    public String getSQL() {
        // 包裹为字符串
        return "'" + getString() + "'";
    }

    // 获取字节数组值
    @Override
    public byte[] getBytes() {
        return value;
    }

    // 获取数据值的类型
    @Override
    public int getDataType() {
        return Value.BYTES;
    }

    // 比较
    @Override
    protected int compareSecure(Value v) {
        byte[] v2 = ((ValueBytes) v).value;
        return ByteUtils.compareNotNull(value, v2);
    }

    // 获取字符串
    @Override
    public String getString() {
        return ByteUtils.convertBytesToString(value);
    }

    // 获取hash
    @Override
    public int hashCode() {
        // A hash of 0 means not yet computed, so an array whose hash really is 0 is rehashed on
        // each call, giving the same result.
        if (hash == 0) {
            hash = ByteUtils.getByteArrayHash(value);
        }
        return hash;
    }

    // get 方法
    public static ValueBytes get(byte[] b, DbnType dbnType) {
        // A null array makes this length check throw NullPointerException.
        if (b.length == 0) {
            return EMPTY;
        }
        return new ValueBytes(b, dbnType);
    }

    // 比较
    @Override
    protected boolean isEqual(Value v) {

        return v instanceof ValueBytes && ByteUtils.compareNotNull(value,
                ((ValueBytes) v).value) == 0;
    }

    // 比较
    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueBytes

                && ByteUtils.compareNotNull(value, ((ValueBytes) v).value) == 0;

    }
}
