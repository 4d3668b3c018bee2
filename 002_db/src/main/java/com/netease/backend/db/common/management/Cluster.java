/*
 * Holds one DDB's topology in name- or URL-keyed maps: database nodes, balance policies with their
 * buckets, tables, models, node clusters, hash functions and routines. getOptDBList routes a
 * statement by hashing each balance-field value through the table's policy to a bucket, and the
 * bucket to its master database. For unlocked reads it may then swap the master for a replica. The
 * migration methods change policy, bucket and write-enable state under the instance lock. After
 * deserialization, recoverContextOnDBI has to run before routing, because it sets links routing
 * relies on, such as each table's balance policy and each policy's hash object.
 */
package com.netease.backend.db.common.management;

import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.exceptions.LoadBalanceException;
import com.netease.backend.db.common.exceptions.LoadClassException;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.DbnCluster;
import com.netease.backend.db.common.schema.Hash;
import com.netease.backend.db.common.schema.HashFunction;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.MigTaskInfo;
import com.netease.backend.db.common.schema.Model;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.Routine;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.sql.SAlterTable;
import com.netease.backend.db.common.utils.DDBClassLoader;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一个 DDB 的集群信息：数据库节点、均衡策略、表、模型、表簇、哈希函数、存储过程和迁移状态。
 * 由主控序列化后下发给驱动，驱动收到后调用 {@link #recoverContextOnDBI()} 重建对象间的引用。
 */
public class Cluster implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * One shared generator for getRandomDb.
     */
    private static final Random random = new Random();
    /**
     * Captures the engine word: "ENGINE = InnoDB" and "engine MyISAM" both match, since the equals
     * sign and the spaces are optional, and give "InnoDB" and "MyISAM".
     */
    private static final Pattern ENGINE = Pattern.compile("ENGINE\\s*=?\\s*(\\w+)", Pattern.CASE_INSENSITIVE);

    /** 迁移状态：无迁移 */
    public static final int MIG_NORMAL = 1;
    /** 迁移状态：迁移中 */
    public static final int MIG_RUNNING = 2;

    private final String name;
    private final String masterHost;
    private final int masterPort;
    private final DDBConfig ddbConfig;
    private final DBIConfig clientConfig;
    private volatile int status = 0;

    /**
     * Keyed by database URL, matching getDbInfo and canonical. Lookups here lock the map object
     * itself, and getDbMap hands out this same map.
     */
    private final HashMap<String, Database> dbMap = new HashMap<String, Database>();
    private final HashMap<String, Policy> policyMap = new HashMap<String, Policy>();
    private final HashMap<String, TableInfo> tableMap = new HashMap<String, TableInfo>();
    private final HashMap<String, DbnCluster> dbnClusterMap = new HashMap<String, DbnCluster>();
    private final HashMap<String, Model> modelMap = new HashMap<String, Model>();
    private final HashMap<String, HashFunction> hashFunctionMap = new HashMap<String, HashFunction>();
    private final HashMap<String, Routine> routineMap = new HashMap<String, Routine>();

    /**
     * Migration state is volatile so readers see it without the lock; writers change it only
     * inside synchronized methods.
     */
    private volatile int migStatus = MIG_NORMAL;
    private volatile int migType = 0;
    /**
     * Set by setMigStart and cleared by endMigration.
     */
    private volatile String migPolicyName;
    private List<MigTaskInfo> migTaskList = new ArrayList<MigTaskInfo>();

    public Cluster(String name, String masterHost, int masterPort, DDBConfig ddbConfig, DBIConfig clientConfig) {
        this.name = name;
        this.masterHost = masterHost;
        this.masterPort = masterPort;
        this.ddbConfig = ddbConfig;
        this.clientConfig = clientConfig;
    }

    public String getName() {
        return name;
    }

    /** 主控地址 */
    public DDBURL constructConnURL() {
        // Builds a new DDBURL on each call, so createConnection filling in its name or params does
        // not alter this cluster.
        return new DDBURL(masterHost, masterPort, name);
    }

    public DDBConfig getDDBConfig() {
        return ddbConfig;
    }

    /** 主控为驱动端规定的全局配置 */
    public DBIConfig getClientConfig() {
        return clientConfig;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // ------------------------------------------------------------ 数据库节点

    public HashMap<String, Database> getDbMap() {
        return dbMap;
    }

    public Database getDbInfo(String url) {
        synchronized (dbMap) {
            return dbMap.get(url);
        }
    }

    /**
     * A linear scan that returns the first node with the id, or null when there is none.
     */
    public Database getDbInfoById(int id) {
        synchronized (dbMap) {
            for (Database db : dbMap.values()) {
                if (db.getId() == id)
                    return db;
            }
        }
        return null;
    }

    /** 任选一个可用主库 */
    public String[] getRandomDb() throws SQLException {
        // Only nodes that are both master and enabled qualify. Each qualifying node has equal
        // odds: with three masters and one of them disabled, each remaining master has a
        // one-in-two chance. The result is always a one-element array.
        List<Database> masters = new ArrayList<Database>();
        synchronized (dbMap) {
            for (Database db : dbMap.values()) {
                if (db.isMaster() && db.isEnabled())
                    masters.add(db);
            }
        }
        if (masters.isEmpty())
            throw new SQLException("No database is available in DDB '" + name + "'.");
        return new String[] { masters.get(random.nextInt(masters.size())).getURL() };
    }

    // ------------------------------------------------------------ 策略与表

    public HashMap<String, Policy> getPolicyMap() {
        return policyMap;
    }

    public Policy getPolicy(String policyName) {
        return policyMap.get(policyName);
    }

    public Map<String, TableInfo> getTableMap() {
        return tableMap;
    }

    public TableInfo getTableInfo(String tableName) {
        return tableMap.get(tableName);
    }

    public Policy getTablePolicy(String tableName) throws SQLException {
        return getExistingTable(tableName).getBalancePolicy();
    }

    /**
     * Shared by the methods that must fail rather than return null for an unknown table.
     */
    private TableInfo getExistingTable(String tableName) throws SQLException {
        TableInfo table = tableMap.get(tableName);
        if (table == null)
            throw new SQLException("Table '" + tableName + "' does not exist in DDB '" + name + "'.");
        return table;
    }

    /**
     * The table is found by an exact, case-sensitive map key, while the column name is compared
     * ignoring case. An unknown table returns null here instead of throwing.
     */
    public ColumnInfo getColumnInfo(String tableName, String columnName) throws SQLException {
        TableInfo table = tableMap.get(tableName);
        if (table == null)
            return null;
        for (ColumnInfo c : table.getColumns()) {
            if (c.getName().equalsIgnoreCase(columnName))
                return c;
        }
        return null;
    }

    public IndexInfo getIndexInfo(String tableName, String indexName) {
        TableInfo table = tableMap.get(tableName);
        return table == null ? null : table.getIndexInfo(indexName);
    }

    /** 按 ALTER TABLE 语句中的存储引擎更新表是否支持事务 */
    public void alterTableConfig(SAlterTable alterTable) throws SQLException {
        // Only the first ENGINE clause counts. Any engine other than InnoDB, compared ignoring
        // case, marks the table non-transactional. Without an ENGINE clause the flag is left
        // unchanged, and null SQL is treated as empty text.
        TableInfo table = getExistingTable(alterTable.getTableName());
        Matcher m = ENGINE.matcher(alterTable.getSQL() == null ? "" : alterTable.getSQL());
        if (m.find())
            table.setTransactional(m.group(1).equalsIgnoreCase("InnoDB"));
    }

    /**
     * Only the single-name lookup below locks this map.
     */
    public HashMap<String, DbnCluster> getDbnClusterMap() {
        return dbnClusterMap;
    }

    public DbnCluster getDbnCluster(String clusterName) {
        synchronized (dbnClusterMap) {
            return dbnClusterMap.get(clusterName);
        }
    }

    public HashMap<String, Model> getModelMap() {
        return modelMap;
    }

    public Model getModel(String modelName) {
        return modelName == null ? null : modelMap.get(modelName);
    }

    /** 把表从原模型移到模型 modelName（空串表示不属于任何模型），空了的模型被删除 */
    public synchronized void updateModelMap(String modelName, String tableName) {
        TableInfo table = tableMap.get(tableName);
        Model old = table == null ? null : getModel(table.getModelName());
        if (old != null) {
            old.removeTable(tableName);
            if (old.isEmpty())
                modelMap.remove(old.getName());
        }
        if (modelName == null || modelName.length() == 0)
            return;
        Model m = modelMap.get(modelName);
        if (m == null)
            modelMap.put(modelName, new Model(modelName, tableName));
        else
            m.addTable(tableName);
    }

    public HashMap<String, HashFunction> getHashFunctionMap() {
        return hashFunctionMap;
    }

    public HashFunction getHashFunction(String hashName) {
        return hashFunctionMap.get(hashName);
    }

    public HashMap<String, Routine> getRoutineMap() {
        return routineMap;
    }

    public Routine getRoutine(String routineName) {
        return routineMap.get(routineName);
    }

    public void clearBucketStats() {
        // Resets the counters that getOptDBList increments, across every bucket of every policy.
        for (Policy p : policyMap.values()) {
            for (BucketInfo b : p.getBuckets())
                b.clearStats();
        }
    }

    // ------------------------------------------------------------ 路由

    /**
     * 选出语句要访问的数据库。有均衡字段值时，每个值经表的策略哈希到桶，落到桶所在的库；
     * 没有值（如范围条件或不带均衡字段）时为策略的所有库。
     * 读语句（不加锁的 SELECT）按 lbType 在主库及其从库中选择，事务中沿用已用过的库；其它语句都在主库上执行。
     *
     * @param usedDBList 事务中已用过的库：主库 ID -> 该主库或其从库（仅 inTransaction 为真时使用）
     * @param delay 可容忍的从库复制延迟
     * @return 库 URL -> 落到该库的均衡字段值
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, List<Object>> getOptDBList(String tableName, List<Object> keyValues, SQLType sqlType,
            boolean isLock, LoadBalanceType lbType, Map<?, ?> usedDBList, boolean inTransaction, int delay)
            throws LoadBalanceException, SQLException {
        TableInfo table = getExistingTable(tableName);
        Policy policy = table.getBalancePolicy();
        if (policy == null)
            throw new SQLException("Table '" + tableName + "' has no balance policy.");

        // Insertion order keeps the databases in the order they were first hit. Keys are canonical
        // instances from dbMap, so two objects with one URL share one entry.
        Map<Database, List<Object>> targets = new LinkedHashMap<Database, List<Object>>();
        if (keyValues == null || keyValues.isEmpty()) {
            // Iterates a copy of the policy's database list; every database gets an empty value
            // list.
            for (Database db : new ArrayList<Database>(policy.getDbList()))
                targets.put(canonical(db), new ArrayList<Object>());
        } else {
            for (Object key : keyValues) {
                BucketInfo bucket = bucketOf(table, policy, key);
                // The bucket's own database reference is preferred, with a lookup by its URL as
                // the fallback.
                Database db = bucket.getSrcDB();
                if (db == null)
                    db = getDbInfo(bucket.getSrcDBURL());
                if (db == null)
                    throw new SQLException("The bucket " + bucket.getBucketNo() + " in policy '" + policy.getName()
                            + "' has no database.");
                // Counts once per value, so a duplicated value is counted twice and also appears
                // twice in its list. For example, if values 1 and 3 land in buckets on database A
                // and 2 lands on B, targets becomes {A: [1, 3], B: [2]}.
                bucket.count(sqlType);
                db = canonical(db);
                List<Object> values = targets.get(db);
                if (values == null) {
                    values = new ArrayList<Object>();
                    targets.put(db, values);
                }
                values.add(key);
            }
        }

        // Only an unlocked SELECT on a table with load balancing enabled may leave the master;
        // inserts, updates, deletes and SELECT with locking stay on it.
        boolean read = sqlType == SQLType.SELECT && !isLock && table.isLoadBalance();
        // Outside a transaction the caller's map is ignored. Inside one, the unchecked cast means
        // the caller must supply a map from master id to the databases already used.
        Map<Integer, List<Database>> used = inTransaction ? (Map<Integer, List<Database>>) usedDBList : null;
        HashMap<String, List<Object>> result = new HashMap<String, List<Object>>();
        for (Map.Entry<Database, List<Object>> e : targets.entrySet()) {
            Database master = e.getKey();
            Database chosen = read ? chooseForRead(master, lbType, delay, tableName, used) : master;
            // Records the chosen database under its master's id, so later statements in the same
            // transaction reuse it through chooseForRead.
            if (used != null) {
                List<Database> list = used.get(master.getId());
                if (list == null) {
                    list = new ArrayList<Database>();
                    used.put(master.getId(), list);
                }
                if (!list.contains(chosen))
                    list.add(chosen);
            }
            // Results are keyed by the chosen URL. If two masters resolve to the same URL, their
            // value lists merge into one, and the first list is extended in place.
            List<Object> values = result.get(chosen.getURL());
            if (values == null)
                result.put(chosen.getURL(), e.getValue());
            else
                values.addAll(e.getValue());
        }
        return result;
    }

    private Database chooseForRead(Database master, LoadBalanceType lbType, int delay, String tableName,
            Map<Integer, List<Database>> used) throws LoadBalanceException {
        // In a transaction the earlier choice wins: the master itself if it was used, otherwise
        // the first database recorded for it. Only a first read asks the master to pick by lbType
        // and the allowed delay.
        List<Database> list = used == null ? null : used.get(master.getId());
        if (list != null && !list.isEmpty())
            return list.contains(master) ? master : list.get(0);
        return master.chooseDb(lbType, delay, tableName);
    }

    private BucketInfo bucketOf(TableInfo table, Policy policy, Object key) throws SQLException {
        if (key == null)
            throw new SQLException("The balance field value of table '" + table.getName() + "' cannot be null.");
        int bucketNo;
        // For numeric fields, a Number is truncated by longValue (3.9 becomes 3), and text is
        // trimmed and parsed (" 42 " becomes 42, while "4.2" is rejected). For other fields the
        // value's toString is hashed.
        if (table.getBalanceFieldType() == TableInfo.BF_NUMERIC) {
            long v;
            if (key instanceof Number) {
                v = ((Number) key).longValue();
            } else {
                try {
                    v = Long.parseLong(key.toString().trim());
                } catch (NumberFormatException e) {
                    throw new SQLException("The balance field value '" + key + "' of table '" + table.getName()
                            + "' is not a number.");
                }
            }
            bucketNo = policy.getBucketByKey(v);
        } else {
            bucketNo = policy.getBucketByKey(key.toString());
        }
        // A bucket number at or past the end of the list is reported as a missing bucket.
        BucketInfo bucket = bucketNo < policy.getBuckets().size() ? policy.getBuckets().get(bucketNo) : null;
        if (bucket == null)
            throw new SQLException("The bucket " + bucketNo + " in policy '" + policy.getName() + "' does not exist.");
        return bucket;
    }

    private Database canonical(Database db) {
        // Returns the instance held in dbMap for the same URL, or the argument itself when the URL
        // is unknown.
        Database c = getDbInfo(db.getURL());
        return c == null ? db : c;
    }

    // ------------------------------------------------------------ 迁移

    public int getMigStatus() {
        return migStatus;
    }

    public void setMigStatus(int migStatus) {
        this.migStatus = migStatus;
    }

    public boolean isMigNormal() {
        return migStatus == MIG_NORMAL;
    }

    /** 1、2 单任务迁移，3 并行迁移 */
    public int getMigType() {
        return migType;
    }

    public void setMigType(int migType) {
        this.migType = migType;
    }

    public List<MigTaskInfo> getMigTaskList() {
        return migTaskList;
    }

    public void setMigTaskList(List<MigTaskInfo> migTaskList) {
        // Copies the list, so later changes to the caller's list do not reach the cluster.
        this.migTaskList = new ArrayList<MigTaskInfo>(migTaskList);
    }

    public boolean hasEqualMigTasks(List<MigTaskInfo> tasks) {
        // Compares as sets, so order and duplicates are ignored: [a, b, a] equals [b, a]. Equality
        // depends on MigTaskInfo's equals and hashCode.
        return new HashSet<MigTaskInfo>(migTaskList).equals(new HashSet<MigTaskInfo>(tasks));
    }

    /** 单任务迁移中的策略，无迁移时为 null */
    public Policy getMigPolicy() {
        // Reads the volatile field once, so the null check and the lookup use the same name.
        String p = migPolicyName;
        return p == null ? null : policyMap.get(p);
    }

    /** 开始迁移：记下目标库和迁移的桶；stopWrite 为真时停止写该策略的表 */
    public synchronized void setMigStart(MigTaskInfo task, boolean stopWrite) throws SQLException {
        // Both the policy and the destination are validated before anything changes, so a missing
        // one throws and leaves the migration state untouched.
        Policy policy = migPolicyOf(task);
        Database desDb = getDbInfo(task.getDesDBUrl());
        if (desDb == null)
            throw new SQLException("Destination database '" + task.getDesDBUrl() + "' does not exist.");
        policy.setDesDb(desDb);
        policy.setMigBuckets(task.getBucketNos());
        // Writes are disabled only when stopWrite is true.
        setWriteEnabled(policy, stopWrite, false);
        migPolicyName = policy.getName();
        migType = task.getType();
        migTaskList = new ArrayList<MigTaskInfo>();
        migTaskList.add(task);
        // Any earlier task list is replaced by just this task, and the status flips to running
        // last.
        migStatus = MIG_RUNNING;
    }

    /** 迁移成功：桶移到目标库，源库上不再有桶时从策略中去掉；resumeWrite 为真时恢复写 */
    public synchronized void setMigFinish(MigTaskInfo task, boolean resumeWrite) throws SQLException {
        Policy policy = migPolicyOf(task);
        // The destination recorded by setMigStart is preferred, with a lookup by the task's URL as
        // the fallback.
        Database desDb = policy.getDesDb() != null ? policy.getDesDb() : getDbInfo(task.getDesDBUrl());
        Database srcDb = getDbInfo(task.getSrcDBUrl());
        if (desDb == null)
            throw new SQLException("Destination database '" + task.getDesDBUrl() + "' does not exist.");
        for (int no : task.getBucketNos())
            policy.getBuckets().get(no).setSrcDB(desDb);
        policy.addDb(desDb);
        // The source leaves the policy only if it is known and isUseDB reports it is no longer
        // used. An unknown source URL skips the removal.
        if (srcDb != null && !policy.isUseDB(srcDb))
            policy.delDb(srcDb);
        endMigration(policy, resumeWrite);
    }

    /** 迁移失败：桶留在源库 */
    public synchronized void setMigFailed(MigTaskInfo task, boolean resumeWrite) throws SQLException {
        // No bucket is reassigned, so all of them stay on the source; only the migration markers
        // are cleared.
        endMigration(migPolicyOf(task), resumeWrite);
    }

    private void endMigration(Policy policy, boolean resumeWrite) {
        policy.setDesDb(null);
        policy.setMigBuckets(null);
        setWriteEnabled(policy, resumeWrite, true);
        migPolicyName = null;
        // Cleared in place, so a list obtained earlier from getMigTaskList also becomes empty.
        migTaskList.clear();
        migStatus = MIG_NORMAL;
    }

    private Policy migPolicyOf(MigTaskInfo task) throws SQLException {
        Policy policy = getPolicy(task.getPolicy());
        if (policy == null)
            throw new SQLException("Policy '" + task.getPolicy() + "' does not exist.");
        return policy;
    }

    private static void setWriteEnabled(Policy policy, boolean change, boolean enabled) {
        // With change false this is a no-op. Otherwise it acts on the tables currently linked to
        // the policy, which recoverContextOnDBI fills.
        if (!change)
            return;
        for (TableInfo t : policy.getTableList())
            t.setWriteEnabled(enabled);
    }

    // ------------------------------------------------------------ 反序列化后

    /**
     * 驱动收到集群信息后重建对象间的引用：从库挂到主库下、桶和策略指向本集群的库实例、
     * 表指向其策略、视图指向其基表，并装载自定义哈希函数。
     */
    public void recoverContextOnDBI() throws LoadClassException {
        // Three passes under the dbMap lock. The first clears every master's slave list, so a
        // repeated call does not add slaves twice. The second attaches each non-master to the
        // master with its stored id, skipping unknown ids. The third rebuilds each master's load
        // balancer, and it runs only once every slave has been attached.
        synchronized (dbMap) {
            for (Database db : dbMap.values()) {
                if (db.isMaster())
                    db.getSlaveList().clear();
            }
            for (Database db : dbMap.values()) {
                Database master = db.isMaster() ? null : getDbInfoById(db.getMasterDbId());
                if (master != null && !master.getSlaveList().contains(db))
                    master.getSlaveList().add(db);
            }
            for (Database db : dbMap.values()) {
                if (db.isMaster())
                    db.rebuildLoadBalancer();
            }
        }
        // Replaces the deserialized database copies in each policy with the dbMap instances.
        // Buckets are re-pointed by URL, and an unknown URL leaves the bucket's database null.
        for (Policy policy : policyMap.values()) {
            for (ListIterator<Database> it = policy.getDbList().listIterator(); it.hasNext();)
                it.set(canonical(it.next()));
            for (BucketInfo bucket : policy.getBuckets())
                bucket.setSrcDB(getDbInfo(bucket.getSrcDBURL()));
            if (policy.getDesDb() != null)
                policy.setDesDb(canonical(policy.getDesDb()));
            // Emptied here and refilled by the table loop below, so that loop must run after this
            // one.
            policy.getTableList().clear();
            // For policy type 1, a missing hash function throws and leaves the remaining policies
            // and every table unlinked. When class bytes are present, the class is defined from
            // them first; otherwise it is created by name alone. The bucket count is set before
            // the hash is attached.
            if (policy.getPolicyType() == 1) {
                HashFunction f = hashFunctionMap.get(policy.getHashName());
                if (f == null)
                    throw new LoadClassException("Hash function '" + policy.getHashName() + "' of policy '"
                            + policy.getName() + "' does not exist.");
                if (f.getClassBytes() != null)
                    DDBClassLoader.loadClassDefinition(f.getClassName(), f.getClassBytes());
                Hash hash = (Hash) DDBClassLoader.newObjectInstance(f.getClassName());
                hash.setBucketCount(policy.getBucketCount());
                policy.setHash(hash);
            }
        }
        for (TableInfo table : tableMap.values()) {
            // A table whose policy name is unknown gets a null policy, and routing to it later
            // fails with "has no balance policy".
            Policy policy = policyMap.get(table.getPolicyName());
            table.setBalancePolicy(policy);
            if (policy != null)
                policy.addTableInfo(table);
            table.getBaseTables().clear();
            // Base tables are resolved by name, and names with no matching table are skipped.
            for (String base : table.getBaseTableNames()) {
                TableInfo b = tableMap.get(base);
                if (b != null)
                    table.getBaseTables().add(b);
            }
        }
        for (Routine routine : routineMap.values()) {
            // Routine node lists are canonicalized the same way as the policy lists.
            for (ListIterator<Database> it = routine.getDbnList().listIterator(); it.hasNext();)
                it.set(canonical(it.next()));
        }
    }
}
