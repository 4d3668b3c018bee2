/*
 * Defines the shared base for constant SQL values. Each subclass reports a type code through
 * getDataType, and every typed getter except getBlob goes through convertTo. convertTo first tries
 * direct numeric and date/time conversions, then falls back to parsing the source's getString
 * text. compareTo uses the same machinery: values with different codes are both converted to the
 * code ranked higher by the private priority table before the subclass's compareSecure runs.
 * ValueNull.INSTANCE is tested by identity throughout, giving null or zero from getters and
 * sorting first. As an Expression, a value is a constant that optimizes to itself and involves no
 * tables or columns.
 */
package com.netease.backend.db.sql.value;

import com.netease.backend.db.common.enumeration.ExpressionType;
import com.netease.backend.db.common.utils.ByteUtils;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.table.Table;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * <b>Value</b>，继承于<b>Expression</b>
 */

public abstract class Value extends Expression {

    // 空
    public static final int NULL = 0;

    // 布尔值
    public static final int BOOLEAN = 16;

    // byte 字节值
    public static final int BYTE = -6;

    // short 值
    public static final int SHORT = 5;

    //  int 值
    public static final int INT = 4;

    // long 值
    public static final int LONG = -5;

    // BigDecimal 值
    public static final int NUMERIC = 2;
    /**
     * The priority table ranks DECIMAL above NUMERIC, so comparing one with the other converts
     * both to DECIMAL. convertTo handles both codes through BigDecimal.
     */
    public static final int DECIMAL = 3;

    // double 值
    public static final int DOUBLE = 8;

    // time 类型值
    public static final int TIME = 92;

    // date 类型值
    public static final int DATE = 91;

    // timestamp 类型值
    public static final int TIMESTAMP = 93;

    // bytes 类型值
    public static final int BYTES = -3;

    // String 类型
    public static final int STRING = 12;

    // 二进制块
    public static final int BLOB = 2004;

    // 二进制流
    public static final int BINARYSTREAM = -2;

    // 获取值类型
    @Override
    public abstract int getDataType();

    // 获取字符串
    public abstract String getString() throws SQLException;

    // 同类型值之间的比较
    protected abstract int compareSecure(Value v) throws SQLException;

    // 是否是同一个值
    protected abstract boolean isEqual(Value v);

    // 获取 Boolean
    public Boolean getBoolean() throws SQLException {
        // The null singleton is recognised by identity. Any other value goes through
        // convertTo(BOOLEAN) and is cast, so this relies on that conversion returning a
        // ValueBoolean; a failed conversion surfaces here as its SQLException.
        return this == ValueNull.INSTANCE ? null : ((ValueBoolean) convertTo(Value.BOOLEAN)).getBoolean();
    }

    // 获取 Date
    @SuppressWarnings("deprecation")
    public Date getDate() throws SQLException {
        // TIME and TIMESTAMP sources reach DATE by carrying their milliseconds across; other kinds
        // are parsed from their text.
        return this == ValueNull.INSTANCE ? null : ((ValueDate) convertTo(Value.DATE)).getDate();
    }

    // 获取 Time
    @SuppressWarnings("deprecation")
    public Time getTime() throws SQLException {
        return this == ValueNull.INSTANCE ? null : ((ValueTime) convertTo(Value.TIME)).getTime();
    }

    // 获取 Timestamp
    public Timestamp getTimestamp() throws SQLException {
        return this == ValueNull.INSTANCE ? null : ((ValueTimestamp) convertTo(Value.TIMESTAMP)).getTimestamp();
    }

    // 获取二进制数组
    public byte[] getBytes() throws SQLException {
        return this == ValueNull.INSTANCE ? null : ((ValueBytes) convertTo(Value.BYTES)).getBytes();
    }

    // 获取 Blob
    public Blob getBlob() throws SQLException {
        // No conversion is attempted here: a non-null value is cast straight to ValueBlob, so any
        // other kind makes the cast throw ClassCastException.
        return this == ValueNull.INSTANCE ? null : ((ValueBlob)this).getBlob();
    }

    // 获取一个字节
    public byte getByte() throws SQLException {
        // A primitive result cannot be null, so the null singleton yields 0 here, which the caller
        // cannot tell apart from a stored zero; the same holds for the short, int, long and double
        // getters.
        return this == ValueNull.INSTANCE ? 0 : ((ValueByte) convertTo(Value.BYTE)).getByte();
    }

    // 获取一个 short 值
    public short getShort() throws SQLException {
        return this == ValueNull.INSTANCE ? 0 : ((ValueShort) convertTo(Value.SHORT)).getShort();
    }

    // 获取 BigDecimal 值
    public BigDecimal getBigDecimal() throws SQLException {
        return this == ValueNull.INSTANCE ? null : ((ValueDecimal) convertTo(Value.DECIMAL)).getBigDecimal();
    }

    // 获取一个 double 值
    public double getDouble() throws SQLException {
        return this == ValueNull.INSTANCE ? 0.0 : ((ValueDouble) convertTo(Value.DOUBLE)).getDouble();
    }

    // 获取一个 int 值
    public int getInt() throws SQLException {
        return this == ValueNull.INSTANCE ? 0 : ((ValueInt) convertTo(Value.INT)).getInt();
    }

    // 获取一个 long 值
    public long getLong() throws SQLException {
        return this == ValueNull.INSTANCE ? 0 : ((ValueLong) convertTo(Value.LONG)).getLong();
    }

    // 获取输入流
    public InputStream getInputStream() throws SQLException {
        // Builds a fresh stream over getBytes, so any value convertible to BYTES can be read as a
        // stream. ValueBinaryStream overrides this to return its own stream.
        return this == ValueNull.INSTANCE ? null : new ByteArrayInputStream(getBytes());
    }

    // 相加
    public Value add(Value v) throws SQLException {
        // The arithmetic defaults all throw UnsupportedOperationException; only subclasses that
        // override them support arithmetic.
        throw new UnsupportedOperationException();
    }

    // 获取符号
    public int getSignum() throws SQLException {
        // convertTo calls getSignum when turning a numeric value into BOOLEAN. A numeric subclass
        // that keeps this default therefore makes that conversion throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }


    // 取反
    public Value negate() throws SQLException {
        throw new UnsupportedOperationException();
    }

    // 相减
    public Value subtract(Value v) throws SQLException {
        throw new UnsupportedOperationException();
    }

    // 相除
    public Value divide(Value v) throws SQLException {
        throw new UnsupportedOperationException();
    }

    // 相乘
    public Value multiply(Value v) throws SQLException {
        throw new UnsupportedOperationException();
    }


    // 获取值的优先级
    private static int getPriorityBySQLType(int type) {
        // Ranks type codes for mixed comparisons, from NULL (0) through the integer widths, the
        // decimals, DOUBLE, the time kinds and BYTES up to STRING (13). STRING therefore outranks
        // every other ranked code. BLOB, BINARYSTREAM and unknown codes get -1, below NULL.
        switch (type) {
            case NULL:
                return 0;
            case BOOLEAN:
                return 1;
            case BYTE:
                return 2;
            case SHORT:
                return 3;
            case INT:
                return 4;
            case LONG:
                return 5;
            case NUMERIC:
                return 6;
            case DECIMAL:
                return 7;
            case DOUBLE:
                return 8;
            case TIME:
                return 9;
            case DATE:
                return 10;
            case TIMESTAMP:
                return 11;
            case BYTES:
                return 12;
            case STRING:
                return 13;
            default:
                return -1;
        }
    }

    // 优先级 -> SQL 值类型
    private static int getSQLTypeByPriority(int priority) {
        // Exact inverse of getPriorityBySQLType for 0 to 13; anything else, including -1, maps
        // back to -1.
        switch (priority) {
            case 0:
                return NULL;
            case 1:
                return BOOLEAN;
            case 2:
                return BYTE;
            case 3:
                return SHORT;
            case 4:
                return INT;
            case 5:
                return LONG;
            case 6:
                return NUMERIC;
            case 7:
                return DECIMAL;
            case 8:
                return DOUBLE;
            case 9:
                return TIME;
            case 10:
                return DATE;
            case 11:
                return TIMESTAMP;
            case 12:
                return BYTES;
            case 13:
                return STRING;
            default:
                return -1;
        }
    }

    // 获取更高类型的值
    public static int getHigherOrder(int t1, int t2) {
        // Equal codes return at once, so even unranked codes such as BLOB return themselves.
        // Otherwise the higher priority wins: INT (4) with DOUBLE (8) gives DOUBLE, INT with
        // STRING gives STRING, and INT with BLOB gives INT because BLOB ranks -1. Two different
        // unranked codes give -1.
        if (t1 == t2) {
            return t1;
        }
        int t1Prior = getPriorityBySQLType(t1);
        int t2Prior = getPriorityBySQLType(t2);
        return getSQLTypeByPriority(Math.max(t1Prior, t2Prior));
    }

    // 转换为对应类型的值
    public Value convertTo(int type) throws SQLException {
        // When the code already matches, the same instance comes back unchanged, with its dbnType
        // untouched.
        if (getDataType() == type) {
            return this;
        }
        // BOOLEAN is handled first. Numeric kinds become true exactly when getSignum is non-zero,
        // so DOUBLE -0.5 gives true and DECIMAL 0 gives false. BYTES, STRING and the time kinds
        // throw a SQLException, and other source kinds fall through to the later steps.
        if (type == Value.BOOLEAN) {
            switch (getDataType()) {
                case BYTES:
                case STRING:
                case DATE:
                case TIME:
                case TIMESTAMP:
                    throw Message.getSQLException(12001);
                case BYTE:
                case SHORT:
                case INT:
                case LONG:
                case DOUBLE:
                case NUMERIC:
                case DECIMAL:
                    return ValueBoolean.get(getSignum() != 0, this.dbnType);
                default:
                    break;
            }
        }
        // Numeric-to-numeric step. Widening, such as SHORT to LONG, goes straight through.
        // Narrowing passes through convertToLong and then convertToByte, convertToShort or
        // convertToInt, which throw when the value is out of range. DOUBLE 3.9 becomes INT 3
        // because the long cast truncates, while LONG 300 to BYTE throws. Unlisted pairs break out
        // to the later steps.
        switch (type) {
            case INT:
                switch (getDataType()) {
                    case BYTE:
                        return ValueInt.get(getByte(), this.dbnType);
                    case SHORT:
                        return ValueInt.get(getShort(), this.dbnType);
                    case LONG:
                        return ValueInt.get(convertToInt(getLong()), this.dbnType);
                    case NUMERIC:
                    case DECIMAL:
                        return ValueInt.get(convertToInt(convertToLong(getBigDecimal())), this.dbnType);
                    case DOUBLE:
                        return ValueInt.get(convertToInt(convertToLong(getDouble())), this.dbnType);
                    case BOOLEAN:
                        // Only the INT target has a BOOLEAN case here, giving 1 or 0. Other
                        // numeric targets given a BOOLEAN source fall through to parsing its
                        // getString text.
                        return ValueInt.get(getBoolean() ? 1 : 0, this.dbnType);
                    default:
                        break;
                }
                break;
            case LONG:
                switch (getDataType()) {
                    case BYTE:
                        return ValueLong.get(getByte(), this.dbnType);
                    case SHORT:
                        return ValueLong.get(getShort(), this.dbnType);
                    case INT:
                        return ValueLong.get(getInt(), this.dbnType);
                    case NUMERIC:
                    case DECIMAL:
                        return ValueLong.get(convertToLong(getBigDecimal()), this.dbnType);
                    case DOUBLE:
                        return ValueLong.get(convertToLong(getDouble()), this.dbnType);
                    default:
                        break;
                }
                break;
            case SHORT:
                switch (getDataType()) {
                    case BYTE:
                        return ValueShort.get(getByte(), this.dbnType);
                    case INT:
                        return ValueShort.get(convertToShort(getInt()), this.dbnType);
                    case LONG:
                        return ValueShort.get(convertToShort(getLong()), this.dbnType);
                    case DOUBLE:
                        return ValueShort.get(convertToShort(convertToLong(getDouble())), this.dbnType);
                    case NUMERIC:
                    case DECIMAL:
                        return ValueShort.get(convertToShort(convertToLong(getBigDecimal())), this.dbnType);
                    default:
                        break;
                }
                break;
            case BYTE:
                switch (getDataType()) {
                    case SHORT:
                        return ValueByte.get(convertToByte(getShort()), this.dbnType);
                    case INT:
                        return ValueByte.get(convertToByte(getInt()), this.dbnType);
                    case LONG:
                        return ValueByte.get(convertToByte(getLong()), this.dbnType);
                    case DECIMAL:
                    case NUMERIC:
                        return ValueByte.get(convertToByte(convertToLong(getBigDecimal())), this.dbnType);
                    case DOUBLE:
                        return ValueByte.get(convertToByte(convertToLong(getDouble())), this.dbnType);
                    default:
                        break;
                }
                break;
            case DECIMAL:
                switch (getDataType()) {
                    case BYTE:
                        return ValueDecimal.get(new BigDecimal("" + getByte()), this.dbnType);
                    case SHORT:
                        return ValueDecimal.get(new BigDecimal("" + getShort()), this.dbnType);
                    case INT:
                        return ValueDecimal.get(new BigDecimal("" + getInt()), this.dbnType);
                    case LONG:
                        return ValueDecimal.get(new BigDecimal("" + getLong()), this.dbnType);
                    // Infinities and NaN have no BigDecimal form and are rejected. Otherwise new
                    // BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes a
                    // long expansion just above 0.1 rather than the digits 0.1.
                    case DOUBLE: {
                        double d = getDouble();
                        if (Double.isInfinite(d) || Double.isNaN(d)) {
                            throw Message.getSQLException(12001);
                        }
                        return ValueDecimal.get(new BigDecimal(d), this.dbnType);
                    }
                    case NUMERIC:
                        // Rebuilding from the decimal's text gives a ValueDecimal with the same
                        // digits and scale.
                        return ValueDecimal.get(new BigDecimal("" + getBigDecimal()), this.dbnType);
                    default:
                        break;
                }
                break;
            case DOUBLE:
                switch (getDataType()) {
                    case BYTE:
                        return ValueDouble.get(getByte(), this.dbnType);
                    case SHORT:
                        return ValueDouble.get(getShort(), this.dbnType);
                    case INT:
                        return ValueDouble.get(getInt(), this.dbnType);
                    case LONG:
                        return ValueDouble.get(getLong(), this.dbnType);
                    case NUMERIC:
                    case DECIMAL:
                        // doubleValue may round a long or very precise decimal, and a magnitude
                        // beyond the double range becomes an infinity instead of throwing.
                        return ValueDouble.get(getBigDecimal().doubleValue(), this.dbnType);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // DATE, TIME and TIMESTAMP convert among themselves by passing the epoch milliseconds
        // unchanged to the new java.sql type.
        switch (type) {
            case DATE:
                switch (getDataType()) {
                    case TIME:
                        return ValueDate.get(new Date(getTime().getTime()), this.dbnType);
                    case TIMESTAMP:
                        return ValueDate.get(new Date(getTimestamp().getTime()), this.dbnType);
                    default:
                        break;
                }
                break;
            case TIME:
                switch (getDataType()) {
                    case DATE:
                        return ValueTime.get(new Time(getDate().getTime()), this.dbnType);
                    case TIMESTAMP:
                        return ValueTime.get(new Time(getTimestamp().getTime()), this.dbnType);
                    default:
                        break;
                }
                break;
            case TIMESTAMP:
                switch (getDataType()) {
                    case DATE:
                        return ValueTimestamp.get(new Timestamp(getDate().getTime()), this.dbnType);
                    case TIME:
                        return ValueTimestamp.get(new Timestamp(getTime().getTime()), this.dbnType);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Fallback for every pair not returned above: the source's getString text is parsed into
        // the target. Numeric, bytes and time parsers see the trimmed text, so " 42 " becomes INT
        // 42. STRING keeps the text as is, and the BOOLEAN checks use the untrimmed text.
        String s = getString();
        try {
            switch (type) {
                case BYTE:
                    return ValueByte.get(Byte.parseByte(s.trim()), this.dbnType);
                case BYTES:
                    return ValueBytes.get(ByteUtils.convertStringToBytes(s.trim()), this.dbnType);
                case STRING:
                    return ValueString.get(s, this.dbnType);
                case SHORT:
                    return ValueShort.get(Short.parseShort(s.trim()), this.dbnType);
                case INT:
                    return ValueInt.get(Integer.parseInt(s.trim()), this.dbnType);
                case LONG:
                    return ValueLong.get(Long.parseLong(s.trim()), this.dbnType);
                case DECIMAL:
                case NUMERIC:
                    return ValueDecimal.get(new BigDecimal(s.trim()), this.dbnType);
                case DOUBLE:
                    return ValueDouble.get(Double.parseDouble(s.trim()), this.dbnType);
                case BOOLEAN:
                    // This is reached only for source kinds that the first BOOLEAN switch did not
                    // list. "true" and "false" match in any letter case; any other text must parse
                    // as a BigDecimal, and a non-zero result means true.
                    if (s.equalsIgnoreCase("true")) {
                        return ValueBoolean.get(true, this.dbnType);
                    } else if (s.equalsIgnoreCase("false")) {
                        return ValueBoolean.get(false, this.dbnType);
                    } else {
                        return ValueBoolean.get(new BigDecimal(s).signum() != 0, this.dbnType);
                    }
                // Every source converted to NULL yields the shared singleton, whatever its text.
                case NULL:
                    return ValueNull.INSTANCE;
                case DATE:
                    return ValueDate.get(ValueDate.parseDate(s.trim()), this.dbnType);
                case TIME:
                    return ValueTime.get(ValueTime.parseTime(s.trim()), this.dbnType);
                case TIMESTAMP:
                    return ValueTimestamp.get(ValueTimestamp.parseTimestamp(s.trim()), this.dbnType);
                // BLOB, BINARYSTREAM and unknown target codes have no parser and throw a
                // SQLException.
                default:
                    throw Message.getSQLException(12002);
            }
        } catch (NumberFormatException e) {
            throw Message.getSQLException(12003);
        }
    }


    // 比较
    public final int compareTo(Value v) throws SQLException {
        // The null singleton compares below every other value and equal only to itself. The test
        // is by identity, so nulls must be represented by ValueNull.INSTANCE.
        if (this == ValueNull.INSTANCE) {
            return v == ValueNull.INSTANCE ? 0 : -1;
        } else if (v == ValueNull.INSTANCE) {
            return 1;
        }
        if (getDataType() == v.getDataType()) {
            return compareSecure(v);
        }
        // For mixed kinds, both sides are converted to the higher-ranked code before
        // compareSecure. INT 10 against DOUBLE 9.5 converts the int to DOUBLE 10.0 and returns 1.
        // Any conversion failure propagates as the SQLException from convertTo.
        int t2 = getHigherOrder(getDataType(), v.getDataType());
        return convertTo(t2).compareSecure(v.convertTo(t2));
    }

    // 获取自身
    @Override
    public Value getValue() {
        // As an expression a value evaluates to itself, which matches optimize returning this and
        // isConstant returning true.
        return this;
    }

    // 映射列为表
    @Override
    public void mappingColumns(Table table) {
        // ignore
    }

    // 优化函数
    @Override
    public Expression optimize() {
        return this;
    }

    // 是否常量
    @Override
    public boolean isConstant() {
        return true;
    }



    /**
     * Range guards used by convertTo's narrowing branches. Each receives the value widened to long
     * and throws a SQLException when it falls outside the target's bounds, so 128 is rejected for
     * a byte and 40000 for a short instead of wrapping in the cast.
     */
    private byte convertToByte(long x) throws SQLException {
        if (x > Byte.MAX_VALUE || x < Byte.MIN_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (byte) x;
    }

    private short convertToShort(long x) throws SQLException {
        if (x > Short.MAX_VALUE || x < Short.MIN_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (short) x;
    }

    private int convertToInt(long x) throws SQLException {
        if (x > Integer.MAX_VALUE || x < Integer.MIN_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (int) x;
    }


    /**
     * Bounds for convertToLong(BigDecimal), built once; both ends are inclusive.
     */
    private static final BigDecimal MAX_LONG_DECIMAL = new BigDecimal(Long.MAX_VALUE);
    private static final BigDecimal MIN_LONG_DECIMAL = new BigDecimal(Long.MIN_VALUE);

    /**
     * Rejects doubles whose magnitude exceeds Long.MAX_VALUE as a double. In range, the cast drops
     * the fraction toward zero, so -2.7 becomes -2.
     */
    private long convertToLong(double x) throws SQLException {
        if (x > Long.MAX_VALUE || x < -Long.MAX_VALUE) {
            throw Message.getSQLException(12004);
        }
        return (long) x;
    }

    /**
     * In-range decimals keep only their integer part through longValue, so 2.5 becomes 2 and -2.5
     * becomes -2.
     */
    private long convertToLong(BigDecimal x) throws SQLException {
        if (x.compareTo(MAX_LONG_DECIMAL) > 0 || x.compareTo(MIN_LONG_DECIMAL) < 0) {
            throw Message.getSQLException(12004);
        }
        return x.longValue();
    }

    // 获取表达式的类型
    @Override
    public ExpressionType getExpressionType() {
        return ExpressionType.VALUE;
    }

    // 用到的表
    @Override
    public Set<String> getInvolvedTables() throws SQLException {
        // Returns a new mutable set on each call, so a caller that adds to it does not affect
        // other values.
        return new HashSet<>();
    }

    @Override
    public boolean containsExpressionColumn() {
        return false;
    }

    @Override
    public boolean usingIndex() throws SQLException {
        return false;
    }

    @Override
    public String getColumnName() {
        // A constant's column label is its own SQL literal text, produced by the subclass's
        // getSQL.
        return this.getSQL();
    }
}
