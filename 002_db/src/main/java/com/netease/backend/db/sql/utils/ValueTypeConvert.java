/*
 * Converts a Java object into the matching database Value, picking the type with an instanceof
 * chain where the first match wins. Null maps to the ValueNull singleton without using dbnType,
 * and each supported type is passed to its Value factory together with dbnType. Any other runtime
 * type throws an SQLException that names the class.
 */
package com.netease.backend.db.sql.utils;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBlob;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueByte;
import com.netease.backend.db.sql.value.ValueBytes;
import com.netease.backend.db.sql.value.ValueDate;
import com.netease.backend.db.sql.value.ValueDecimal;
import com.netease.backend.db.sql.value.ValueDouble;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueLong;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueShort;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.sql.value.ValueTime;
import com.netease.backend.db.sql.value.ValueTimestamp;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * 
 * Java对象转化为数据库值对象类
 * 
 * 
 */
public class ValueTypeConvert {
    /**
     * java.sql.Date, Time and Timestamp are separate subclasses of java.util.Date, so none of
     * their checks shadows another, but a plain java.util.Date matches none of them.
     */
    public static Value type2Value(Object value, DbnType dbnType) throws SQLException {
        Value v = null;
        if (value == null) {
            v = ValueNull.INSTANCE;
        } else if (value instanceof Short) {
            v = ValueShort.get((Short) value, dbnType);
        } else if (value instanceof Integer) {
            v = ValueInt.get((Integer) value, dbnType);
        } else if (value instanceof Long) {
            v = ValueLong.get((Long) value, dbnType);
        } else if (value instanceof Double) {
            v = ValueDouble.get((Double) value, dbnType);
        } else if (value instanceof Float) {
            // A Float is widened to double and stored as ValueDouble, so 0.1f arrives as
            // 0.10000000149011612.
            v = ValueDouble.get(((Float) value).floatValue(), dbnType);
        } else if (value instanceof BigDecimal) {
            v = ValueDecimal.get((BigDecimal) value, dbnType);
        } else if (value instanceof String) {
            v = ValueString.get((String) value, dbnType);
        } else if (value instanceof Character) {
            // A Character becomes a one-character string value.
            v = ValueString.get(((Character) value).toString(), dbnType);
        } else if (value instanceof Byte) {
            v = ValueByte.get((Byte) value, dbnType);
        } else if (value instanceof byte[]) {
            // Only byte arrays reach this branch; Blob objects are matched further down and become
            // ValueBlob.
            v = ValueBytes.get((byte[]) value, dbnType);
        } else if (value instanceof java.sql.Date) {
            v = ValueDate.get((Date) value, dbnType);
        } else if (value instanceof java.sql.Time) {
            v = ValueTime.get((Time) value, dbnType);
        } else if (value instanceof java.sql.Timestamp) {
            v = ValueTimestamp.get((Timestamp) value, dbnType);
        } else if (value instanceof Boolean) {
            v = ValueBoolean.get((Boolean) value, dbnType);
        } else if (value instanceof Blob) {
            v = ValueBlob.get((Blob) value, dbnType);
        } else {
            // Reached, for example, by a plain java.util.Date or an Integer array.
            throw new SQLException("Unsupported object type:" + value.getClass().getName());
        }
        return v;
    }
}
