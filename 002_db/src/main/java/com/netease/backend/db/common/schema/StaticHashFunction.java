/*
 * Maps a routing key to a bucket number in 0..bucketCount-1 with one of two built-in schemes,
 * chosen by name through byName. Each constant takes either a long or a String key. One overload
 * converts its key and delegates to the other, so both key forms give the same bucket for the same
 * value.
 */
package com.netease.backend.db.common.schema;

/**
 * 内置哈希函数。
 * DBHash：数值取 abs(key) % bucketCount（与 SQL 中 abs(bf) % n 一致），字符串按其数值计算，非数值字符串用 Java 哈希；
 * DBStringHash：abs(Java 字符串哈希) % bucketCount（与 SQL 中 ABS(strjavahash(...)) % n 一致），数值按其十进制串计算。
 */
public enum StaticHashFunction {
    DBHash("DBHash") {
        @Override
        public int getBucketNo(long key, int bucketCount) {
            // The remainder is taken before abs, so its magnitude is below bucketCount and abs
            // cannot overflow. For key -7 and 3 buckets, -7 % 3 = -1, giving bucket 1. A
            // bucketCount of 0 throws ArithmeticException.
            return (int) Math.abs(key % bucketCount);
        }

        @Override
        public int getBucketNo(String key, int bucketCount) {
            try {
                // Numeric strings are trimmed and routed like the number itself, so " 42 " and 42
                // land in the same bucket.
                return getBucketNo(Long.parseLong(key.trim()), bucketCount);
            } catch (NumberFormatException e) {
                return Math.abs(key.hashCode() % bucketCount);
            }
        }
    },
    DBStringHash("DBStringHash") {
        @Override
        public int getBucketNo(long key, int bucketCount) {
            // The number is hashed as its decimal text, so -5 is routed as the string "-5".
            return getBucketNo(String.valueOf(key), bucketCount);
        }

        @Override
        public int getBucketNo(String key, int bucketCount) {
            return Math.abs(key.hashCode() % bucketCount);
        }
    };

    private final String staticHashFunctionName;

    StaticHashFunction(String name) {
        this.staticHashFunctionName = name;
    }

    public String getStaticHashFunctionName() {
        return staticHashFunctionName;
    }

    public abstract int getBucketNo(long key, int bucketCount);

    public abstract int getBucketNo(String key, int bucketCount);

    /** 按名字（不区分大小写）找内置哈希函数，找不到返回 null */
    public static StaticHashFunction byName(String name) {
        // Matching ignores case. A null name matches nothing and yields null, as does an unknown
        // name.
        for (StaticHashFunction f : values()) {
            if (f.staticHashFunctionName.equalsIgnoreCase(name))
                return f;
        }
        return null;
    }
}
