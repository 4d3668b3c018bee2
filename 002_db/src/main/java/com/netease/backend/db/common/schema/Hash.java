/*
 * bucketCount is 0 until setBucketCount is called, and Policy rejects any bucket a subclass
 * returns outside [0, bucketCount).
 */
package com.netease.backend.db.common.schema;

/**
 * 哈希策略的哈希算法：把均衡字段的值映射到 [0, bucketCount) 的桶号。
 * 自定义哈希函数（{@link HashFunction}）的类须继承此类并有无参构造函数。
 */
public abstract class Hash {
    protected int bucketCount;

    public void setBucketCount(int bucketCount) {
        this.bucketCount = bucketCount;
    }

    public abstract int getBucketNo(long key);

    public abstract int getBucketNo(String key);
}
