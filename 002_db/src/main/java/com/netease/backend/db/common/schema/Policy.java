/*
 * A distribution policy that maps a balance-field value to a bucket, with each bucket placed on a
 * database. The constructor builds one BucketInfo per array element and collects the distinct
 * databases. getBucketByKey hashes with a custom Hash when one is set, and otherwise with the
 * built-in function named by hashName. It rejects any result outside [0, bucketCount).
 * setSrcBucket can move a bucket, and migration state is kept alongside. Two policies are equal
 * when their names are equal.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.definition.DbnType;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 均衡策略：把均衡字段值经哈希映射到桶，每个桶位于一个数据库上。
 * 类型 0 使用内置哈希函数（{@link StaticHashFunction}），类型 1 使用集群登记的自定义哈希函数（{@link Hash}）。
 */
public class Policy implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String hashName;
    private final int policyType;
    private final int bucketCount;
    private final DbnType dbnType;
    /**
     * Index i holds bucket i, which setSrcBucket relies on when it looks buckets up by number.
     */
    private final ArrayList<BucketInfo> buckets = new ArrayList<BucketInfo>();
    private final List<Database> dbList = new ArrayList<Database>();
    private String comment = "";
    private Database desDb;
    private int[] migBuckets;
    /**
     * Transient: after deserialization hash is null, so hashing falls back to the built-in
     * function until setHash is called, and tableList is created again on demand.
     */
    private transient Hash hash;
    private transient List<TableInfo> tableList;

    /**
     * @param bucketDbs 第 i 个元素为桶 i 所在的数据库，桶数即其长度
     */
    public Policy(String name, String hashName, Database[] bucketDbs) {
        this.name = name;
        this.hashName = hashName;
        // Type 0 when hashName names a built-in function, and 1 otherwise.
        this.policyType = StaticHashFunction.byName(hashName) != null ? 0 : 1;
        this.bucketCount = bucketDbs.length;
        // The database kind comes from bucket 0's database. An empty array gives MySQL and zero
        // buckets, which staticHash later rejects.
        this.dbnType = bucketDbs.length > 0 ? bucketDbs[0].getDbnType() : DbnType.MySQL;
        for (int i = 0; i < bucketDbs.length; i++) {
            buckets.add(new BucketInfo(i, bucketDbs[i]));
            // addDb skips null and duplicates by URL. Databases [A, B, A] give buckets 0 to 2 and
            // dbList [A, B].
            addDb(bucketDbs[i]);
        }
    }

    public String getName() {
        return name;
    }

    public String getHashName() {
        return hashName;
    }

    public int getPolicyType() {
        return policyType;
    }

    public int getBucketCount() {
        return bucketCount;
    }

    public DbnType getDbnType() {
        return dbnType;
    }

    public ArrayList<BucketInfo> getBuckets() {
        return buckets;
    }

    public List<Database> getDbList() {
        return dbList;
    }

    public synchronized void addDb(Database db) {
        if (db != null && !dbList.contains(db))
            dbList.add(db);
    }

    public synchronized void delDb(Database db) {
        dbList.remove(db);
    }

    /** 是否还有桶位于该库上 */
    public boolean isUseDB(Database db) {
        for (BucketInfo b : buckets) {
            // Compares by URL, so a different object with the same URL matches; db must not be
            // null.
            if (db.equals(b.getSrcDB()))
                return true;
        }
        return false;
    }

    /** 位于该库上的桶号 */
    public int[] getDbnBucketNos(Database db) {
        List<Integer> nos = new ArrayList<Integer>();
        for (BucketInfo b : buckets) {
            if (db.equals(b.getSrcDB()))
                nos.add(b.getBucketNo());
        }
        // Copies the boxed numbers into an array; with buckets on [A, B, A], A gives [0, 2].
        int[] r = new int[nos.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = nos.get(i);
        return r;
    }

    /** 把桶移到 db 上；桶号不存在或 db 为空时返回 false */
    public boolean setSrcBucket(Integer bucketNo, Database db) {
        // With 4 buckets, 4 or -1 return false. The previous database stays in dbList, and isUseDB
        // tells whether it still holds buckets.
        if (db == null || bucketNo == null || bucketNo < 0 || bucketNo >= buckets.size())
            return false;
        buckets.get(bucketNo).setSrcDB(db);
        addDb(db);
        return true;
    }

    public void setHash(Hash hash) {
        this.hash = hash;
    }

    public int getBucketByKey(long key) throws SQLException {
        if (hash != null)
            return checkBucket(hash.getBucketNo(key));
        return checkBucket(staticHash().getBucketNo(key, bucketCount));
    }

    public int getBucketByKey(String key) throws SQLException {
        // Only the String variant has a null case, and it rejects null.
        if (key == null)
            throw new SQLException("The balance field value of policy '" + name + "' cannot be null.");
        if (hash != null)
            return checkBucket(hash.getBucketNo(key));
        return checkBucket(staticHash().getBucketNo(key, bucketCount));
    }

    private StaticHashFunction staticHash() throws SQLException {
        // Zero buckets are rejected before the function lookup, so an empty policy gives its own
        // error.
        if (bucketCount <= 0)
            throw new SQLException("Policy '" + name + "' has no bucket.");
        StaticHashFunction f = StaticHashFunction.byName(hashName);
        // The function is looked up on every call. It is null when hashName names no built-in
        // function, for example a custom policy whose Hash has not been set.
        if (f == null)
            throw new SQLException("Hash function '" + hashName + "' of policy '" + name + "' is not loaded.");
        return f;
    }

    private int checkBucket(int bucketNo) throws SQLException {
        // With bucketCount 8, a hash giving 8 or -1 raises SQLException, while 7 passes.
        if (bucketNo < 0 || bucketNo >= bucketCount)
            throw new SQLException("Hash function '" + hashName + "' of policy '" + name + "' gave bucket "
                    + bucketNo + " out of [0, " + bucketCount + ").");
        return bucketNo;
    }

    public synchronized List<TableInfo> getTableList() {
        // Created on demand because the field is transient and is null after deserialization.
        if (tableList == null)
            tableList = new ArrayList<TableInfo>();
        return tableList;
    }

    public synchronized void addTableInfo(TableInfo table) {
        // Duplicates are detected with TableInfo.equals.
        if (!getTableList().contains(table))
            getTableList().add(table);
    }

    public synchronized void removeTable(TableInfo table) {
        getTableList().remove(table);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /** 迁移目标库，无迁移时为 null */
    public Database getDesDb() {
        return desDb;
    }

    public void setDesDb(Database desDb) {
        this.desDb = desDb;
    }

    /** 正在迁移的桶号，无迁移时为 null */
    public int[] getMigBuckets() {
        return migBuckets;
    }

    public void setMigBuckets(int[] migBuckets) {
        this.migBuckets = migBuckets;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name is compared, so two policies with the same name but different buckets are
        // equal.
        return o instanceof Policy && name.equals(((Policy) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
