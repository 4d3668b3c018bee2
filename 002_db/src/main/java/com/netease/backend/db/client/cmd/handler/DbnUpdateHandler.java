/*
 * Applies database-node changes to the in-memory cluster metadata shared through a DBIContext.
 * cmdProcess maps a seven-character code to a handler, and each handler sends REQ_CNF before
 * reading its arguments from dataIn. It then edits the Database map, master/slave links and load
 * balancers, policies and buckets, or the connection pools of ConnResManager. A normal return is
 * answered with DBN_SUC, and an ASException with a bare DBN_ERR before being rethrown. A
 * master/slave switch takes two commands in order: STA_SWI marks both nodes as switching, and
 * END_SWI applies or abandons the swap and then clears those marks.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.BucketInfo;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.SynUtils;
import com.netease.backend.db.exec.conn.ConnResManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 对Database信息的处理: ADD_DBN & ALTER_DBN & DROP_DBN & START_SWITCH &
 * END_SWITCH & UPTATE_DELAY & UPDATE_ISDIRTY
 * 
 * 
 */
public class DbnUpdateHandler extends CmdHandler {
    // 单例模式
    private static final DbnUpdateHandler instance = new DbnUpdateHandler();

    public static DbnUpdateHandler getInstance() {
        return instance;
    }

    /**
     * Unlike the cluster handler, a failure sends only DBN_ERR with no message text. Exceptions
     * other than ASException propagate with no status reply at all.
     */
    @Override
    public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        try {

            if (cmd.equals("ADD_DBN")) { // 添加数据库节点
                addDBN(ctx, dataIn, dataOut);
            } else if (cmd.equals("ALT_DBN")) { // 修改数据库节点
                updateDBN(ctx, dataIn, dataOut);
            } else if (cmd.equals("DEL_DBN")) { // 删除数据库节点
                delDBN(ctx, dataIn, dataOut);
            } else if (cmd.equals("STA_SWI")) { // 开始主从切换
                startSwitch(ctx, dataIn, dataOut);
            } else if (cmd.equals("END_SWI")) { // 结束主从切换
                endSwitch(ctx, dataIn, dataOut);
            } else if (cmd.equals("UPT_DEL")) { // 更新主从延迟
                updateDelay(ctx, dataIn, dataOut);
            } else if (cmd.equals("UPT_DIR")) { // 更新主从同步脏
                updateIsDirty(ctx, dataIn, dataOut);
            } else if (cmd.equals("CLR_DBN")) { // 清理DBN的连接池缓存
                clearDbnCache(ctx, dataIn, dataOut);
            } else {
                dataOut.writeChars("IVD_CMD");
                dataOut.flush();
                return;
            }
        } catch (ASException ae) {
            dataOut.writeChars("DBN_ERR");
            dataOut.flush();
            throw ae;
        }

        dataOut.writeChars("DBN_SUC");
        dataOut.flush();

    }

    /**
     * Registers a node by URL. If the URL is already mapped, the existing object is kept and its
     * fields are overwritten, so anything already holding that object sees the new values.
     */
    private void addDBN(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        Database db = null;
        try {
            db = (Database) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        // A null object is rejected before the map is touched.
        if (db == null) {
            throw new ASException("The DBInfo object is null!");
        }
        HashMap<String, Database> dbMap = clusterInfo.getCluster().getDbMap();
        // The lookup takes no lock on dbMap; only the insertion in the else branch is
        // synchronized.
        if (dbMap.containsKey(db.getURL())) {
            // 新的绑定到原有的URL上, 则更新其它属性
            Database oldDB = dbMap.get(db.getURL());
            synchronized (oldDB) {
                oldDB.setName(db.getName());
                oldDB.setIp(db.getIP());
                oldDB.setPort(db.getPort());
                oldDB.setId(db.getId());
                oldDB.setWeight(db.getWeight());
                // ADD_DBN cannot turn a master into a slave or back; a mismatch raises
                // ASException.
                if (oldDB.isMaster() != db.isMaster()) {
                    throw new ASException("new db's ismaster does not equal to the old db's!");
                }
                // Only slaves carry a master id and a set of unreplicated tables.
                if (!oldDB.isMaster()) {
                    oldDB.setMasterDb(db.getMasterDbId());
                    oldDB.setUnRepTables(db.getUnRepTables());
                }
            }
        } else {
            synchronized (dbMap) {
                dbMap.put(db.getURL(), db);
            }
        }
        // A slave is linked only when its master id is positive and that master is found, so an id
        // of 0 skips linking. Its master's balancer is rebuilt only when the slave is newly added
        // to the list.
        if (!db.isMaster() && db.getMasterDbId() > 0) {
            Database parentDb = clusterInfo.getCluster().getDbInfoById(
                    db.getMasterDbId());
            if (parentDb != null && !parentDb.getSlaveList().contains(db)) {
                parentDb.getSlaveList().add(db);
                parentDb.rebuildLoadBalancer();
            }
        }
    }

    /**
     * Reads the old URL and then the new Database object, in that order. It re-points the node in
     * place when the URL is unchanged, or swaps in the new object when the URL changes.
     */
    private void updateDBN(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String oldDbUrl = null;
        Database newDb = null;
        try {
            oldDbUrl = (String) dataIn.readObject();
            newDb = (Database) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }

        Database oldDb = clusterInfo.getCluster().getDbInfo(oldDbUrl);

        if (newDb == null) {
            throw new ASException("The new DBinfo object is null!");
        }
        // If the old URL is unknown but the new URL is already mapped, the call becomes an
        // in-place update of that current entry.
        if (oldDb == null) {
            // 更新前老URL不存在,但是新的在map中已经存在,则直接更新信息
            Database currentDb = clusterInfo.getCluster().getDbInfo(
                    newDb.getURL());
            if (currentDb == null) {
                throw new ASException("The old DBinfo object is null!");
            }
            oldDbUrl = newDb.getURL();
            oldDb = currentDb;
        }
        // The master flag cannot change through ALT_DBN; a master-to-slave move goes through the
        // switch commands instead.
        if (oldDb.isMaster() != newDb.isMaster()) {
            throw new ASException("The old DBinfo's ismaster does not equal to new db's!");
        }
        Database newParentDb = null;
        if (!newDb.isMaster()) {
            newParentDb = clusterInfo.getCluster().getDbInfoById(
                    newDb.getMasterDbId());
        }
        Database oldParentDb = null;
        if (!oldDb.isMaster()) {
            oldParentDb = clusterInfo.getCluster().getDbInfoById(
                    oldDb.getMasterDbId());
        }

        // The node is detached from its old master first, so it can be re-attached below to the
        // new master, which may be the same one.
        if (oldParentDb != null) {
            oldParentDb.getSlaveList().remove(oldDb);
            oldParentDb.rebuildLoadBalancer();
        }

        if (oldDbUrl.equals(newDb.getURL())) { // 新的数据库绑定到原来的URL上
            // The node is disabled while its fields change, and the finally re-enables it even if
            // a setter throws.
            oldDb.setEnabled(false);
            try {
                oldDb.setName(newDb.getName());
                oldDb.setIp(newDb.getIP());
                oldDb.setPort(newDb.getPort());
                oldDb.setWeight(newDb.getWeight());
                if (!oldDb.isMaster()) {
                    oldDb.setMasterDb(newDb.getMasterDbId());
                    oldDb.setUnRepTables(newDb.getUnRepTables());
                }
            } finally {
                oldDb.setEnabled(true);
            }
            if (newParentDb != null
                    && !newParentDb.getSlaveList().contains(oldDb)) {
                newParentDb.getSlaveList().add(oldDb);
                newParentDb.rebuildLoadBalancer();
            }
            if (newDb.isMaster() && oldDb.getWeight() != newDb.getWeight()) {
                oldDb.rebuildLoadBalancer();
            }
        } else {
            // 重新绑定, URL也变化了。
            oldDb.setEnabled(false);
            newDb.setEnabled(false);
            try {
                synchronized (clusterInfo.getCluster().getDbMap()) {
                    clusterInfo.getCluster().getDbMap().remove(oldDbUrl);
                    clusterInfo.getCluster().getDbMap()
                            .put(newDb.getURL(), newDb);
                    // 更新Bucket与DB、Policy与DB的映射
                    for (Policy ply : clusterInfo.getCluster().getPolicyMap()
                            .values()) {
                        // remove returns true only when the old object was present, so the new
                        // object is added only to policies that used the old one.
                        if (ply.getDbList().remove(oldDb)) {
                            ply.addDb(newDb);
                        }
                        if (ply.getDesDb() != null
                                && ply.getDesDb().equals(oldDb)) {
                            ply.setDesDb(newDb);
                        }
                        for (BucketInfo bucket : ply.getBuckets()) {
                            // getSrcDB is dereferenced directly, so each bucket is expected to
                            // have a source node.
                            if (bucket.getSrcDB().equals(oldDb)) {
                                bucket.setSrcDB(newDb);
                                bucket.setSrcDBURL(newDb.getURL());
                            }
                        }
                    }
                }
                if (newParentDb != null
                        && !newParentDb.getSlaveList().contains(newDb)) {
                    newParentDb.getSlaveList().add(newDb);
                    newParentDb.rebuildLoadBalancer();
                }
                // Here oldDb still holds its own weight, so a master whose weight differs from the
                // replaced node rebuilds its own balancer.
                if (newDb.isMaster() && oldDb.getWeight() != newDb.getWeight()) {
                    newDb.rebuildLoadBalancer();
                }
                // Pooled connections for the old URL are dropped only after the map and policies
                // no longer point at it.
                ConnResManager.getInstance().removeConnsByDbn(clusterInfo.getCluster(), oldDbUrl);
            } finally {
                // Only the new object is re-enabled; the replaced one is left disabled once it is
                // out of the map.
                newDb.setEnabled(true);
            }
        }

    }

    private void delDBN(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        // The URL arrives as an int length followed by raw chars rather than as a serialized
        // String; length 5 means exactly five readChar calls.
        int length = dataIn.readInt();
        char chars[] = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = dataIn.readChar();
        }
        String dbUrl = new String(chars);
        Database db = clusterInfo.getCluster().getDbInfo(dbUrl);
        // An unknown URL returns normally, so the client still receives DBN_SUC.
        if (db == null) {
            return;
        } else { // 将数据库操作节点删除时, 必须先确保数据库没有被任何的Policy(策略)所使用! 否则返回异常
            Collection<Policy> cl = clusterInfo.getCluster().getPolicyMap()
                    .values();
            Iterator<Policy> iter = cl.iterator();
            boolean cont = true;
            Policy ply = null;
            // The loop stops at the first policy whose list contains the node, and ply keeps that
            // policy for the error message.
            while (iter.hasNext()) {
                ply = iter.next();
                if (ply.getDbList().contains(db)) {
                    cont = false;
                    break;
                }
            }
            if (!cont) {
                throw new ASException("Database '" + db.getURL()
                        + "' is being used by Policy '" + ply.getName() + "'!");
            }
        }

        // A master that still has slaves is refused. A slave is unlinked from its master and that
        // master's balancer is rebuilt, and a missing master aborts the delete.
        if (db.isMaster()) {
            if (db.getSlaveList().size() > 0) {
                throw new ASException("Database '" + db.getURL()
                        + "' slave list is not null, can not be removed");
            }
        } else {
            Database parent = clusterInfo.getCluster().getDbInfoById(
                    db.getMasterDbId());
            if (parent == null) {
                throw new ASException("delete dbn fail, can not found parent db");
            }
            parent.getSlaveList().remove(db);
            parent.rebuildLoadBalancer();
        }

        // The map removal comes last, so every refusal above leaves the map unchanged.
        synchronized (clusterInfo.getCluster().getDbMap()) {
            clusterInfo.getCluster().getDbMap().remove(dbUrl);
        }

    }

    /**
     * 开始主从切换, 设置isSwitchingRep=true
     * 
     * @param dataIn
     * @param dataOut
     * @throws ASException
     * @throws IOException
     */
    private void startSwitch(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String masterUrl = null;
        String slaveUrl = null;
        try {
            masterUrl = (String) dataIn.readObject();
            slaveUrl = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        HashMap<String, Database> dbMap = clusterInfo.getCluster().getDbMap();
        Database masterDb = dbMap.get(masterUrl);
        Database slaveDb = dbMap.get(slaveUrl);
        if (masterDb == null) {
            throw new ASException("switch master/slave fail, masterDb is null");
        }
        if (slaveDb == null) {
            throw new ASException("switch master/slave fail, slaveDb is null");
        }
        // masterUrl names the node to be promoted, so it must currently be a slave, and slaveUrl
        // must currently be a master.
        if (masterDb.isMaster()) { // 原来作为master, 不能在switch
            // impossible
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        if (!slaveDb.isMaster()) {
            // impossible
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        // Only the switching marks are set here; the topology is left unchanged until END_SWI.
        slaveDb.setSwitchingRep(true);
        masterDb.setSwitchingRep(true);

    }

    /**
     * 执行主从切换, 将new slave的slave list 交给new master
     * 
     * @param dataIn
     * @param dataOut
     * @throws ASException
     * @throws IOException
     */
    private void endSwitch(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String masterUrl = null;
        String slaveUrl = null;
        String isSuccessfulStr = null;
        try {
            masterUrl = (String) dataIn.readObject();
            slaveUrl = (String) dataIn.readObject();
            isSuccessfulStr = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        HashMap<String, Database> dbMap = clusterInfo.getCluster().getDbMap();
        Database masterDb = dbMap.get(masterUrl);
        Database slaveDb = dbMap.get(slaveUrl);
        if (masterDb == null) {
            // A missing master URL is reported with the same wording as a wrong master flag.
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        if (masterDb.isMaster()) { // 原来是master, 不能在swich
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        if (slaveDb == null) {
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        if (!slaveDb.isMaster()) {
            throw new ASException("switch master/slave fail, dbn's ismaster is wrong");
        }
        boolean isSuccessful = false;
        // The status string is compared case-insensitively. SWI_ERR changes nothing, but the outer
        // finally still clears both switching marks.
        if (isSuccessfulStr.equalsIgnoreCase("SWI_SUC")) {
            isSuccessful = true;
        } else if (isSuccessfulStr.equalsIgnoreCase("SWI_ERR")) {
            isSuccessful = false;
        } else {
            // impossible
            throw new ASException("switch master/slave fail, isSuccessfulStr is wrong");
        }
        try {
            if (isSuccessful) {// 切换成功，否则什么都不处理
                // Both nodes are disabled while the links are rewritten, and the inner finally
                // re-enables them.
                masterDb.setEnabled(false);
                slaveDb.setEnabled(false);
                try {
                    synchronized (masterDb) {
                        masterDb.setMaster(true);
                        // The promoted node takes over the old master's slaves, minus itself, plus
                        // the old master. For example, if M has slaves [A, S] and S is promoted,
                        // S's list becomes [A, S], then [A], then [A, M].
                        masterDb.getSlaveList().clear();
                        for (Database db : slaveDb.getSlaveList()) {
                            masterDb.getSlaveList().add(db);
                        }
                        masterDb.getSlaveList().remove(masterDb);
                        masterDb.getSlaveList().add(slaveDb);
                        // rebuild LoadBalancer
                        masterDb.rebuildLoadBalancer();
                    }
                    synchronized (slaveDb) {
                        // The promoted node was already marked master above, so the isMaster check
                        // skips it and only the remaining slaves are repointed to the new master
                        // id.
                        for (Database db : slaveDb.getSlaveList()) {
                            if (!db.isMaster()) {
                                db.setMasterDb(masterDb.getId());
                            }
                        }
                        // The old master becomes a slave of the new master. Its unreplicated
                        // tables are cleared, initSlave runs, and its own slave list is emptied.
                        slaveDb.setMaster(false);
                        slaveDb.setMasterDb(masterDb.getId());
                        slaveDb.getUnRepTables().clear();
                        slaveDb.initSlave();
                        slaveDb.getSlaveList().clear();
                    }
                    // 更新Bucket与DB、Policy与DB的映射
                    for (Policy ply : clusterInfo.getCluster().getPolicyMap()
                            .values()) {
                        // Policies and buckets that referenced the old master now reference the
                        // promoted node, in the same way as a URL change in updateDBN.
                        if (ply.getDbList().remove(slaveDb)) {
                            ply.addDb(masterDb);
                        }
                        if (ply.getDesDb() != null
                                && ply.getDesDb().equals(slaveDb)) {
                            ply.setDesDb(masterDb);
                        }
                        for (BucketInfo bucket : ply.getBuckets()) {
                            if (bucket.getSrcDB().equals(slaveDb)) {
                                bucket.setSrcDB(masterDb);
                                bucket.setSrcDBURL(masterDb.getURL());
                            }
                        }
                    }
                } finally {
                    masterDb.setEnabled(true);
                    slaveDb.setEnabled(true);
                }
            }
        } finally {
            // Cleared for both outcomes, and also when the rewiring throws, once the arguments
            // have passed the checks above.
            slaveDb.setSwitchingRep(false);
            masterDb.setSwitchingRep(false);
        }
    }

    private void updateDelay(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String url = null;
        String delayStr = null;
        try {
            url = (String) dataIn.readObject();
            delayStr = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        // An unknown URL or a master node is ignored, and the client still gets DBN_SUC.
        Database db = clusterInfo.getCluster().getDbInfo(url);
        if (db == null) {
            return;
        }
        synchronized (db) {
            if (db.isMaster()) {
                return;
            }
            // A non-numeric delay throws NumberFormatException, which cmdProcess does not catch,
            // so no status reply is written.
            db.setRepDelay(Integer.parseInt(delayStr));
        }
    }

    @SuppressWarnings("unchecked")
    private void updateIsDirty(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        ArrayList<Database> targetDbns = new ArrayList<Database>();
        Set<String> dirtyPlys = null;
        Integer isDirty;
        try {
            // The URL list is resolved before the flag and the policy-name set are read, so an
            // unknown URL aborts with the rest of the payload left unread.
            ArrayList<String> urls = (ArrayList<String>) dataIn.readObject();
            for (String url : urls) {
                Database targetDbn = clusterInfo.getCluster().getDbInfo(url);
                if (targetDbn == null) {
                    throw new ASException("无法获取dbn信息，更新isdirty失败");
                } else {
                    targetDbns.add(targetDbn);
                }
            }
            isDirty = (Integer) dataIn.readInt();
            dirtyPlys = (Set<String>) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }

        // 结合策略和表信息，显式加锁
        Collection<Policy> plys = null;
        // A null or empty policy set means all policies are considered; otherwise each named
        // policy must exist.
        if (dirtyPlys == null || dirtyPlys.size() == 0) {
            plys = clusterInfo.getCluster().getPolicyMap().values();
        } else {
            plys = new LinkedList<Policy>();
            for (String plyName : dirtyPlys) {
                Policy ply = clusterInfo.getCluster().getPolicy(plyName);
                if (ply == null) {
                    throw new ASException("Policy '" + plyName
                            + "' does not exist.");
                }
                plys.add(ply);
            }
        }
        List<TableInfo> lockedTables = new LinkedList<TableInfo>();
        // The tables of each policy that uses any target node are collected, so the dirty flag
        // changes only while writers on those tables are locked out.
        for (Policy policy : plys) {
            boolean isNeedLock = false;
            for (Database db : targetDbns) {
                if (policy.getDbList().contains(db)) {
                    isNeedLock = true;
                    break;
                }
            }
            if (isNeedLock) {
                lockedTables.addAll(policy.getTableList());
            }
        }

        // The locks are released in the finally, so they are freed even if setDirty throws.
        SynUtils.getWriteLock(lockedTables);
        try {
            for (Database db : targetDbns) {
                db.setDirty(isDirty, dirtyPlys);
            }
        } finally {
            SynUtils.releaseLock(lockedTables);
        }
    }

    private void clearDbnCache(DBIContext clusterInfo,
            ObjectInputStream dataIn, ObjectOutputStream dataOut)
            throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String dbUrl;
        try {
            dbUrl = (String) dataIn.readObject();
        } catch (ClassNotFoundException e) {
            throw new ASException(e);
        }

        // Unlike DEL_DBN, an unknown URL here is an error. For a known node, only the pooled
        // connections for that URL are dropped and the metadata is left as it is.
        Database db = clusterInfo.getCluster().getDbInfo(dbUrl);
        if (db == null) {
            throw new ASException(
                    "clear dbn cache failed, can not get dbn, url: " + dbUrl);
        }
        ConnResManager.getInstance().removeConnsByDbn(clusterInfo.getCluster(), dbUrl);
    }
}
