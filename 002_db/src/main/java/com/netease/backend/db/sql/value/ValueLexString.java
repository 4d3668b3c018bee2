/*
 * Holds a hexadecimal string literal both as its hex text and as its decoded bytes. The text is
 * written back unchanged as X'...' in SQL, while comparison, hashing and equality use the bytes.
 * Instances are made through get, which turns a bad hex string into error 12003.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.ByteUtils;
import com.netease.backend.db.common.utils.Message;

import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueLexString</b>, 继承于 <b>Value</b>：
 * 十六进制字符串常量 X'...'，值为其字节串，SQL 按原样写回
 */
public class ValueLexString extends Value {

    private String hex;
    private byte[] value;

    private ValueLexString(String hex, byte[] value, DbnType dbnType) {
        this.hex = hex;
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        // Writes the hex exactly as it was given, including letter case.
        return "X'" + hex + "'";
    }

    // 获取字节数组值
    @Override
    public byte[] getBytes() {
        return value;
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.BYTES;
    }

    //比较（与 ValueBytes 同类型）
    @Override
    protected int compareSecure(Value o) {
        try {
            // The other value only needs to supply bytes. A SQLException from getBytes is wrapped
            // in an unchecked exception because this method declares none.
            return ByteUtils.compareNotNull(value, o.getBytes());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    // 字符串类型
    @Override
    public String getString() {
        return ByteUtils.convertBytesToString(value);
    }

    //hashCode
    @Override
    public int hashCode() {
        return ByteUtils.getByteArrayHash(value);
    }

    //为静态方法
    public static ValueLexString get(String hex, DbnType dbnType) throws SQLException {
        try {
            return new ValueLexString(hex, ByteUtils.convertStringToBytes(hex), dbnType);
        } catch (NumberFormatException e) {
            throw Message.getSQLException(12003);
        }
    }

    @Override
    protected boolean isEqual(Value v) {
        return equals(v);
    }

    @Override
    public boolean equals(Object v) {
        // Any value of data type BYTES can be equal, not only another ValueLexString, as long as
        // the bytes compare equal.
        if (!(v instanceof Value) || ((Value) v).getDataType() != Value.BYTES) {
            return false;
        }
        return compareSecure((Value) v) == 0;
    }

}
