/*
 * Describes one sharded table or view: its columns, indexes, balance field, routing policy and
 * runtime switches. Index changes go through synchronized methods, and uniqIncludeBf only changes
 * when checkUniqueIndex is called. needCheckDupKey combines uniqIncludeBf with dupkeyChk. The
 * policy, base-table list and read/write lock are transient. After deserialization the policy must
 * be set again from policyName, while the lock and base-table list are rebuilt lazily on first
 * use. Equality and hashing use only the table name.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.stat.TableStat;
import com.netease.backend.db.common.utils.RWLock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表（或视图）的定义：列、索引、均衡字段及其策略。
 * 均衡字段类型 balanceFieldType：1 字符串，2 数值。
 * assignIdType：0 由主控分配 ID 段，其它为基于时间戳生成。
 */
public class TableInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final byte BF_STRING = 1;
    public static final byte BF_NUMERIC = 2;

    private final String name;
    private final String type;
    private final String balanceField;
    private final byte balanceFieldType;
    private final DbnType dbnType;
    private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
    private final Map<String, IndexInfo> indexMap = new LinkedHashMap<String, IndexInfo>();
    private final List<String> baseTableNames = new ArrayList<String>();
    /**
     * Serialized copy of the policy's name. setBalancePolicy keeps it in step with the transient
     * balancePolicy.
     */
    private String policyName;
    private String modelName;
    private int assignIdType = 0;
    private boolean view = false;
    private boolean transactional = true;
    private boolean dupkeyChk = false;
    private boolean uniqIncludeBf = true;
    private boolean useBucketNo = false;
    private boolean loadBalance = true;
    /**
     * Volatile so a change to the write switch is seen by statement threads without taking the
     * table lock.
     */
    private volatile boolean writeEnabled = true;
    private TableStat stats;
    private transient Policy balancePolicy;
    private transient List<TableInfo> baseTables;
    private transient RWLock lock;

    /**
     * @param type "TABLE"、"VIEW"、"HASH_CLUSTER" 或 "INDEX_CLUSTER"
     */
    public TableInfo(String name, String type, String balanceField, byte balanceFieldType, Policy policy,
            List<ColumnInfo> columns) {
        this.name = name;
        this.type = type;
        // Case-insensitive, so "view" and "VIEW" both mark the table as a view.
        this.view = "VIEW".equalsIgnoreCase(type);
        this.balanceField = balanceField;
        this.balanceFieldType = balanceFieldType;
        // The policy is dereferenced here, so the constructor needs a non-null policy, even though
        // setBalancePolicy itself accepts null.
        this.dbnType = policy.getDbnType();
        this.columns.addAll(columns);
        setBalancePolicy(policy);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isView() {
        return view;
    }

    public DbnType getDbnType() {
        return dbnType;
    }

    public String getBalanceField() {
        return balanceField;
    }

    public byte getBalanceFieldType() {
        return balanceFieldType;
    }

    public Policy getBalancePolicy() {
        return balancePolicy;
    }

    public void setBalancePolicy(Policy policy) {
        this.balancePolicy = policy;
        this.policyName = policy == null ? null : policy.getName();
    }

    /** 反序列化后按名字找回策略用 */
    public String getPolicyName() {
        return policyName;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public void delColumns(String[] names) {
        List<String> del = Arrays.asList(names);
        // Removal goes through the iterator so the list can shrink while it is walked. Names match
        // case-insensitively, and names that match no column are ignored.
        for (Iterator<ColumnInfo> it = columns.iterator(); it.hasNext();) {
            ColumnInfo c = it.next();
            for (String n : del) {
                if (c.getName().equalsIgnoreCase(n)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    public Map<String, IndexInfo> getIndexMap() {
        return indexMap;
    }

    public IndexInfo getIndexInfo(String indexName) {
        // The lookup uses the exact key given when the index was added, so it is case-sensitive.
        return indexMap.get(indexName);
    }

    public IndexInfo getPrimaryKey() {
        // The map keeps insertion order, so this returns the first primary-key index that was
        // added, or null when there is none.
        for (IndexInfo index : indexMap.values()) {
            if (index.isPrimaryKey())
                return index;
        }
        return null;
    }

    /** 添加索引；replace 为 false 时不覆盖同名索引 */
    public synchronized void addIndex(IndexInfo index, boolean replace) {
        // With replace false, an index whose name already exists is kept and the new one is
        // dropped.
        if (replace || !indexMap.containsKey(index.getIndexName()))
            indexMap.put(index.getIndexName(), index);
    }

    public synchronized void removeIndex(String indexName) {
        indexMap.remove(indexName);
    }

    /** 重新计算是否所有唯一索引都包含均衡字段 */
    public synchronized void checkUniqueIndex() {
        boolean include = true;
        for (IndexInfo index : indexMap.values()) {
            if (index.isUnique() && index.getColumnSeq(balanceField) < 0) {
                include = false;
                break;
            }
        }
        this.uniqIncludeBf = include;
    }

    public boolean isUniqIncludeBf() {
        return uniqIncludeBf;
    }

    public boolean isDupkeyChk() {
        return dupkeyChk;
    }

    /** 插入前是否要跨库检查不含均衡字段的唯一索引上的重复 */
    public boolean needCheckDupKey() {
        // A cross-node duplicate check is needed only when it is switched on and at least one
        // unique index lacks the balance field.
        return dupkeyChk && !uniqIncludeBf;
    }

    public boolean isTransactional() {
        return transactional;
    }

    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }

    public int getAssignIdType() {
        return assignIdType;
    }

    public boolean isUseBucketNo() {
        return useBucketNo;
    }

    public void setUseBucketNo(boolean useBucketNo) {
        this.useBucketNo = useBucketNo;
    }

    public boolean isLoadBalance() {
        return loadBalance;
    }

    public void setLoadBalance(boolean loadBalance) {
        this.loadBalance = loadBalance;
    }

    public boolean isWriteEnabled() {
        return writeEnabled;
    }

    public void setWriteEnabled(boolean writeEnabled) {
        this.writeEnabled = writeEnabled;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(Object modelName) {
        // The argument is cast, so any non-String value throws ClassCastException.
        this.modelName = (String) modelName;
    }

    public List<String> getBaseTableNames() {
        return baseTableNames;
    }

    public synchronized List<TableInfo> getBaseTables() {
        // Created on first use because the field is transient. Synchronized so concurrent first
        // callers share one list.
        if (baseTables == null)
            baseTables = new ArrayList<TableInfo>();
        return baseTables;
    }

    public void setStats(TableStat stats) {
        this.stats = stats;
    }

    /** 最近一次统计的行数，未统计时为 0 */
    public long getRows() {
        return stats == null ? 0 : stats.getRows();
    }

    /**
     * Lazily creates the transient lock so it also exists after deserialization. Synchronized so
     * every thread gets the same lock object.
     */
    private synchronized RWLock lock() {
        if (lock == null)
            lock = new RWLock();
        return lock;
    }

    /** 语句执行期间持有的读锁 */
    public void getReadLock() {
        lock().getReadLock();
    }

    /** 改表或停写时持有的写锁（可在另一线程释放） */
    public void getWriteLock() {
        lock().getWriteLock();
    }

    /** 释放写锁，未持有写锁时释放一个读锁 */
    public void releaseLock() {
        lock().releaseLock();
    }

    /** 表按名字相等 */
    @Override
    public boolean equals(Object o) {
        // Compared case-sensitively by name, consistent with hashCode.
        return o instanceof TableInfo && name.equals(((TableInfo) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
