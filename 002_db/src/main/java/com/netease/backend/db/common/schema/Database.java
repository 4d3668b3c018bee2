/*
 * An abstract database node identified by its URL. The URL is final and alone decides equals,
 * hashCode and toString. A master keeps a slave list and a balancer list built on demand, in which
 * each node is repeated by its weight. chooseDb filters that list by each slave's current state
 * and picks one at random according to the load-balance mode. rebuildLoadBalancer must be called
 * after slaves or weights change, because the balancer is otherwise reused. initSlave clears it.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.definition.LoadBalanceType;
import com.netease.backend.db.common.exceptions.LoadBalanceException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.sql.DataSource;
import javax.sql.XADataSource;

/**
 * 数据库节点（DBN）。主库持有从库列表，按权重在主从之间分配读请求。
 * 以 URL 标识：两个 Database 的 URL 相同即相等。
 */
public abstract class Database implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * One Random shared by all nodes, and java.util.Random is thread-safe.
     */
    private static final Random random = new Random();

    private int id;
    private String name;
    private String ip;
    private int port;
    private final String url;
    private final DbnType dbnType;
    /**
     * A default weight of 1 puts a node into the balancer once.
     */
    private int weight = 1;
    private boolean master = true;
    private int masterDbId = 0;
    private List<Database> slaveList = new ArrayList<Database>();
    private Set<String> unRepTables = new HashSet<String>();
    private volatile boolean enabled = true;
    private volatile int repDelay = 0;
    private volatile boolean switchingRep = false;
    private volatile int dirty = 0;
    private Set<String> dirtyPlys = new HashSet<String>();
    /** 读请求候选库（主库自身及可用从库），每个库按权重重复出现 */
    private transient volatile List<Database> balancer;

    protected Database(int id, String name, String ip, int port, String url, DbnType dbnType) {
        this.id = id;
        this.name = name;
        this.ip = ip;
        this.port = port;
        this.url = url;
        this.dbnType = dbnType;
    }

    /** 连接该节点的数据源；超时单位为毫秒，0 表示不限 */
    public abstract DataSource getDataSource(int socketTimeout, int connectTimeout);

    public abstract XADataSource getXADataSource(int socketTimeout, int connectTimeout);

    /** 连接归还前要执行的清理语句 */
    public abstract List<String> getConnectionCleanupStatements();

    public DbnType getDbnType() {
        return dbnType;
    }

    public String getURL() {
        return url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIP() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public int getMasterDbId() {
        return masterDbId;
    }

    public void setMasterDb(int masterDbId) {
        this.masterDbId = masterDbId;
    }

    public List<Database> getSlaveList() {
        return slaveList;
    }

    public Set<String> getUnRepTables() {
        return unRepTables;
    }

    public void setUnRepTables(Set<String> unRepTables) {
        // A null set is replaced with an empty one, so usableSlave's contains never meets null.
        this.unRepTables = unRepTables == null ? new HashSet<String>() : unRepTables;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRepDelay(int repDelay) {
        this.repDelay = repDelay;
    }

    public void setSwitchingRep(boolean switchingRep) {
        this.switchingRep = switchingRep;
    }

    /** 0: 干净; 1: 只需过滤 update/delete; 2: 在线迁移中，所有语句都要过滤 */
    public int isDirty() {
        return dirty;
    }

    public Set<String> getDirtyPlys() {
        return dirtyPlys;
    }

    public void setDirty(int dirty, Set<String> dirtyPlys) {
        this.dirty = dirty;
        // The set is copied, so later changes to the caller's set do not reach this node; null
        // becomes empty.
        this.dirtyPlys = dirtyPlys == null ? new HashSet<String>() : new HashSet<String>(dirtyPlys);
    }

    /** 由主库转为从库时复位复制状态 */
    public void initSlave() {
        this.repDelay = 0;
        this.switchingRep = false;
        // Clearing the balancer forces chooseDb to rebuild it.
        this.balancer = null;
    }

    /** 主从关系或权重变化后重建读请求候选列表 */
    public void rebuildLoadBalancer() {
        List<Database> b = new ArrayList<Database>();
        // Weights of zero or less add nothing. For example, master weight 2 with slaves of weight
        // 1 and 3 gives six entries, so each node is picked in proportion to its weight.
        for (int i = 0; i < Math.max(weight, 0); i++)
            b.add(this);
        // Iterates over a snapshot of slaveList rather than the list itself.
        for (Database slave : new ArrayList<Database>(slaveList)) {
            for (int i = 0; i < Math.max(slave.weight, 0); i++)
                b.add(slave);
        }
        // Published in one volatile write, so readers see either the old list or the complete new
        // one.
        this.balancer = b;
    }

    /**
     * 按负载均衡方式为表 tableName 的读请求选择本主库或其某个从库。
     * 从库须可用、不在主从切换中、复制延迟不超过 delay 且复制了该表。
     */
    public Database chooseDb(LoadBalanceType lbType, int delay, String tableName) throws LoadBalanceException {
        // null or MASTER_ONLY returns the master without touching the balancer.
        if (lbType == null || lbType == LoadBalanceType.MASTER_ONLY)
            return this;
        // Read once into a local, so a concurrent rebuild cannot swap the list during the loop.
        List<Database> b = balancer;
        if (b == null) {
            rebuildLoadBalancer();
            b = balancer;
        }
        List<Database> slaves = new ArrayList<Database>();
        List<Database> candidates = new ArrayList<Database>();
        for (Database db : b) {
            // The master is always a candidate whatever its own state. Slaves are checked on every
            // call, so changes in their state take effect without a rebuild. A slave with weight 3
            // enters slaves three times, which keeps the weighting in the slave-only modes.
            if (db == this) {
                candidates.add(db);
            } else if (db.usableSlave(delay, tableName)) {
                candidates.add(db);
                slaves.add(db);
            }
        }
        switch (lbType) {
        case SLAVE_ONLY:
            // SLAVE_ONLY fails when no slave qualifies, while SLAVE_PREFER falls back to the
            // master.
            if (slaves.isEmpty())
                throw new LoadBalanceException("No available slave for database '" + url + "'.");
            return slaves.get(random.nextInt(slaves.size()));
        case SLAVE_PREFER:
            return slaves.isEmpty() ? this : slaves.get(random.nextInt(slaves.size()));
        default:
            // Other modes pick among the master and usable slaves by weight. candidates is empty
            // only when the master's weight is 0 and no slave qualifies, and then the master is
            // returned.
            return candidates.isEmpty() ? this : candidates.get(random.nextInt(candidates.size()));
        }
    }

    private boolean usableSlave(int delay, String tableName) {
        // A slave qualifies only if it is not a master, is enabled, is not switching replication,
        // and replicates the table. Its delay must also not exceed the limit: repDelay 5 with
        // delay 3 excludes it. A null tableName skips the table check.
        return !master && enabled && !switchingRep && repDelay <= delay
                && (tableName == null || !unRepTables.contains(tableName));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Database))
            return false;
        // URLs are compared exactly and with case, so two node objects with the same URL are
        // equal.
        return url.equals(((Database) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
