/*
 * Wraps one long as a SQL value. Arithmetic widens both operands to BigInteger, computes the exact
 * result, then narrows it through check, so a result outside the long range raises an SQLException
 * instead of wrapping around. Each result is a new instance from get and carries this value's
 * dbnType. Comparison, hashing and equality look only at the number.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.utils.Message;

import java.math.BigInteger;
import java.sql.SQLException;

/**
 * <b>com.netease.backend.db.sql.value.ValueLong</b>, 继承于 <b>Value</b>
 */
public class ValueLong extends Value {

    /**
     * Bounds used by check; comparing in BigInteger before narrowing is what lets overflow be
     * caught rather than silently wrapped.
     */
    private static final BigInteger MAX = BigInteger.valueOf(Long.MAX_VALUE);
    private static final BigInteger MIN = BigInteger.valueOf(Long.MIN_VALUE);

    private long value;

    private ValueLong(long value, DbnType dbnType) {
        this.value = value;
        this.dbnType = dbnType;
    }

    //获取long值
    @Override
    public long getLong() {
        return value;
    }

    //获取 SQL
    @Override
    public String getSQL() {
        return getString();
    }

    //获取类型
    @Override
    public int getDataType() {
        return Value.LONG;
    }

    //比较
    @Override
    protected int compareSecure(Value o) {
        // The cast means the caller must pass a ValueLong; any other Value subtype fails here with
        // ClassCastException.
        ValueLong v = (ValueLong) o;
        return value == v.value ? 0 : (value < v.value ? -1 : 1);
    }

    // 字符串类型
    @Override
    public String getString() {
        return String.valueOf(value);
    }

    //hashCode
    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same mix as Long.hashCode: for value 1L <<
        // 32 the expression is 0x100000001, which casts to 1.
        return (int) (value ^ (value >>> 32));
    }

    // 符号
    @Override
    public int getSignum() {
        return value == 0 ? 0 : (value < 0 ? -1 : 1);
    }

    // 取反
    @Override
    public Value negate() throws SQLException {
        // Negation goes through BigInteger because -Long.MIN_VALUE does not fit in a long; check
        // rejects that result instead of returning MIN_VALUE again.
        return get(check(BigInteger.valueOf(value).negate()), dbnType);
    }

    // 相加
    @Override
    public Value add(Value v) throws SQLException {
        return get(check(BigInteger.valueOf(value).add(BigInteger.valueOf(((ValueLong) v).value))), dbnType);
    }

    // 相减
    @Override
    public Value subtract(Value v) throws SQLException {
        return get(check(BigInteger.valueOf(value).subtract(BigInteger.valueOf(((ValueLong) v).value))), dbnType);
    }

    // 相乘
    @Override
    public Value multiply(Value v) throws SQLException {
        return get(check(BigInteger.valueOf(value).multiply(BigInteger.valueOf(((ValueLong) v).value))), dbnType);
    }

    // 相除
    @Override
    public Value divide(Value v) throws SQLException {
        // Only a zero divisor is tested here; Long.MIN_VALUE divided by -1 still reaches check,
        // which rejects the quotient 2^63.
        long d = ((ValueLong) v).value;
        if (d == 0) {
            throw new SQLException("Division by zero", "22012");
        }
        return get(check(BigInteger.valueOf(value).divide(BigInteger.valueOf(d))), dbnType);
    }

    // 超出范围时报错
    private static long check(BigInteger x) throws SQLException {
        // Accepts exactly the closed range from Long.MIN_VALUE to Long.MAX_VALUE, so the longValue
        // call after it loses nothing.
        if (x.compareTo(MAX) > 0 || x.compareTo(MIN) < 0) {
            throw Message.getSQLException(12004);
        }
        return x.longValue();
    }

    //为静态方法
    public static ValueLong get(long v, DbnType dbnType) {
        // Allocates a new instance on every call, so two ValueLongs holding the same number are
        // distinct objects and must be compared with equals.
        return new ValueLong(v, dbnType);
    }

    @Override
    protected boolean isEqual(Value v) {
        return v instanceof ValueLong && value == ((ValueLong) v).value;
    }

    /**
     * Ignores dbnType: two ValueLongs with the same number but different dbnType are equal, which
     * matches hashCode, since that also uses only the number.
     */
    @Override
    public boolean equals(Object v) {
        if (v == null) {
            return false;
        }
        return v instanceof ValueLong && value == ((ValueLong) v).value;
    }

}
