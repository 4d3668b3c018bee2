package com.netease.backend.db;

/**
 * Define const variables for ddb.
 */
public class Constants {

    // for order by clause, dealing with null values
    public static final int NULL_SORT_LOW = 1;
    public static final int NULL_SORT_HIGH = 2;
    public static final int NULL_SORT_START = 3;
    public static final int NULL_SORT_END = 4;
    /**
     * The default is an alias of NULL_SORT_LOW, so a check against either constant matches it.
     */
    public static final int NULL_SORT_DEFAULT = NULL_SORT_LOW;

    // Belows are for internal cache management.

    public static final int DEFAULT_CACHE_SIZE = 16 * 1024;

    public static final int CACHE_SIZE_INDEX_SHIFT = 3;

    /**
     * "UTF8" is a name Java's charset lookup accepts for UTF-8.
     */
    public static final String DEFAULT_CHARSET = "UTF8";

    // use or not use object cache, can be modified if necessary, to compare
    // the performance.
    public static final boolean USE_OBJECT_CACHE = true;

    public static final int OBJECT_CACHE_SIZE = 1024;

    public static final int OBJECT_CACHE_MAX_SIZE = 256;

    // anything can be a escape char?
    public static final char DEFAULT_ESCAPE_CHAR = '\\';

    public static final int BIGDECIMAL_SCALE_MAX = 100000;

    /**
     * 聚合合并策略
     */
    public static final int MERGE_BY_GROUP = 0;

    /**
     * The two merge strategies must keep distinct values.
     */
    public static final int MERGE_BY_ORDER = 1;
}
