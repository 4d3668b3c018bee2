/*
 * Applies table-definition changes, sent as command codes over an object stream, to the in-memory
 * cluster schema held by a DBIContext. cmdProcess dispatches on the code. Each handler first
 * writes REQ_CNF, then reads its payload (length-prefixed char strings, IOUtils strings or
 * serialized objects) and edits the cluster's table map, policies, models, DbnClusters and
 * per-table PID managers. Most edits to existing tables take the global SynUtils write lock and
 * then the table's own write lock, releasing them in reverse order. They also mark cached prepared
 * statements on that table dirty. cmdProcess then sends TAB_SUC or TAB_ERR back.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.DBPreparedStatement;
import com.netease.backend.db.PSCache;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.PIDManager;
import com.netease.backend.db.common.schema.ColumnInfo;
import com.netease.backend.db.common.schema.DbnCluster;
import com.netease.backend.db.common.schema.IndexColumn;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.Model;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.sql.SAlterTable;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.db.common.utils.SynUtils;
import com.netease.resource.ResourceRef;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * @description 处理table更新的各种命令
 */
public class TableUpdateHandler extends CmdHandler {

    /**
     * Single shared instance created eagerly; the constructor is private, so getInstance is the
     * only way to obtain a handler.
     */
    private static final TableUpdateHandler instance = new TableUpdateHandler();
    
    public static TableUpdateHandler getInstance() {
        return instance;
    }
    
    private TableUpdateHandler() {
        
    }
    
    /**
     * Each handler writes its own REQ_CNF before reading; this method adds only the final status.
     * An ASException is reported as TAB_ERR plus the message and then rethrown so the caller also
     * sees it. An IOException escapes with no status written.
     */
    @Override
    public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        try {
            if (cmd.equals("ADD_TAB")) {
                addTable(ctx, dataIn, dataOut);
            } else if (cmd.equals("ALT_VEW")) {
                alterView(ctx, dataIn, dataOut);
            } else if (cmd.equals("DEL_TAB")) {
                delTable(ctx, dataIn, dataOut);
            } else if (cmd.equals("ADD_CLM")) {
                addColumn(ctx, dataIn, dataOut);
            } else if (cmd.equals("ALT_CLM")) {
                modifyColumn(ctx, dataIn, dataOut);
            } else if (cmd.equals("CHG_CLM")) {
                changeColumn(ctx, dataIn, dataOut);
            } else if (cmd.equals("DEL_CLM")) {
                delColumn(ctx, dataIn, dataOut);
            } else if (cmd.equals("ADD_BUK")) {
                addBucketNo(ctx, dataIn, dataOut);
            } else if (cmd.equals("PLY_BUK")) {
                // 改对应分区所有表的buckeNo
                addBucketNoByPly(ctx, dataIn, dataOut);
            } else if (cmd.equals("ADD_IDX")) {
                addIndex(ctx, dataIn, dataOut);
            } else if (cmd.equals("DEL_IDX")) {
                delIndex(ctx, dataIn, dataOut);
            } else if (cmd.equals("ALT_TAB")) {
                alterTable(ctx, dataIn, dataOut);
            } else if (cmd.equals("CHG_PLY")) {
                changeTablePly(ctx, dataIn, dataOut);
            } else if (cmd.equals("CHG_MDL")) {
                changeTableModel(ctx, dataIn, dataOut);
            } else if (cmd.equals("TID_ASN")) {
                updateTableRemainIdCount(ctx, dataIn, dataOut);
            } else {
                // An unknown code gets IVD_CMD and returns early, so no TAB_SUC follows it.
                dataOut.writeChars("IVD_CMD");
                dataOut.flush();
                return;
            }
        } catch (ASException ae) {
            // The message is sent as its char count followed by each char as two bytes via
            // writeChars, so the reader must read an int and then that many chars.
            String errMsg = ae.getMessage();
            dataOut.writeChars("TAB_ERR");
            dataOut.writeInt(errMsg.length());
            dataOut.writeChars(errMsg);
            dataOut.flush();
            throw ae;
        }
 
        // Also reached when a handler returns early without changing anything, such as deleting a
        // missing table or moving a table to its current policy, so those count as successes.
        dataOut.writeChars("TAB_SUC");
        dataOut.flush();
    }
    
    /**
     * Registers a new table or view, or replaces one with the same name. It updates the table map,
     * PID managers, model membership, the policy's table list and, for cluster tables, the
     * DbnCluster. No SynUtils or table lock is taken here.
     */
    private void addTable(DBIContext context, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException { 
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        // Policy name arrives as an int char count followed by that many chars; a count of zero or
        // less is rejected before anything else is read.
        int length = dataIn.readInt();
        
        if (length <= 0)
            throw new ASException("Reading length of policy name failed!");
        else { 
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
                chars[i] = dataIn.readChar();
            String policyName = new String(chars);
            // The policy is checked before the TableInfo object is read from the stream.
            Policy ply = context.getCluster().getPolicy(policyName);
            if (ply == null) {
                throw new ASException("Policy '" + policyName + "' doesn't exist!");
            } else {
                TableInfo table = null;
                try {
                    table = (TableInfo)dataIn.readObject();
                } catch (ClassNotFoundException cnfe) {
                    throw new ASException(cnfe);
                }
                
                if (table == null) {
                    throw new ASException("The TableInfo object is null\uff01");
                } else {
                    // The received table is bound to the live Policy object from the cluster
                    // rather than keeping whatever policy came with the serialized object.
                    table.setBalancePolicy(ply);
                    Map<String, TableInfo> tableMap = context.getCluster().getTableMap();

                    // A view's base-table list is rebuilt from its base-table names against the
                    // current table map. The first missing name aborts the command before the map,
                    // PID managers or policy are touched.
                    if (table.isView()) {
                        table.getBaseTables().clear();
                        for (String baseTableName : table.getBaseTableNames()) {
                            TableInfo baseTable = tableMap.get(baseTableName);
                            if (baseTable == null)
                                throw new ASException("Cannot found the base table '" + baseTableName + "' of view '" + table.getName() + "'.");
                            table.getBaseTables().add(baseTable);
                        }
                    }
                    // PID manager registration happens before the table map put, keyed by table
                    // name and using the table's assign-id type.
                    context.getTablesPIDManager().addPIDManager(table.getName(), table.getAssignIdType());
                    tableMap.put(table.getName(), table);
                    // A null or empty model name means no model. Otherwise the table joins the
                    // existing model, or a new Model is created holding just this table.
                    if (null != table.getModelName() && !"".equals(table.getModelName())) {
                        if (null != context.getCluster().getModel(table.getModelName())) {
                            context.getCluster().getModel(table.getModelName()).addTable(table.getName());
                        } else {
                            context.getCluster().getModelMap().put(table.getModelName(), new Model(table.getModelName(), table.getName()));
                        }
                    }
                    // indexOf goes by TableInfo equality, so an existing entry that is equal to
                    // the received table is replaced in place instead of appended a second time.
                    int index = ply.getTableList().indexOf(table);
                    if (index < 0)
                        ply.addTableInfo(table);
                    else
                        ply.getTableList().set(index, table);

                    // Only HASH_CLUSTER and INDEX_CLUSTER tables resolve to a DbnCluster; other
                    // types get null and are skipped.
                    DbnCluster dbnCluster = getDbnCluster(table, context.getCluster());
                    if (dbnCluster != null) {
                        dbnCluster.addTable(table.getName());
                    }
                }
            }
        }
    }

    /**
     * Resolves the DbnCluster for a cluster-type table from its first index of type 3 or 4. It
     * returns null when the type does not match, no such index exists, or the cluster has no
     * DbnCluster under that index's name.
     */
    private DbnCluster getDbnCluster(TableInfo table, Cluster clusterInfo) {
        DbnCluster dbnCluster = null;
        if (table.getType().equals("HASH_CLUSTER") || table.getType().equals("INDEX_CLUSTER")) {
            // Only the first qualifying index is used; the break stops the search even if later
            // indexes name a different DbnCluster.
            for (IndexInfo index : table.getIndexMap().values()) {
                // 索引类型3、4为cluster索引
                if (index.getIndexType() == 3 || index.getIndexType() == 4) {
                    dbnCluster = clusterInfo.getDbnCluster(index.getDbnClusterName());
                    break;
                }
            }
        }
        return dbnCluster;
    }
    
    /**
     * Replaces a view's definition. The policy and base tables are checked before any lock is
     * taken, so a failed lookup leaves the schema unchanged. Only the global write lock guards the
     * swap; no table lock is involved.
     */
    private void alterView(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        // Unlike addTable, the policy name is read through IOUtils.readString, so the wire format
        // of the name differs between these two commands.
        String policyName = IOUtils.readString(dataIn);        

        Policy ply = clusterInfo.getCluster().getPolicy(policyName);
        if (ply == null) {
            throw new ASException("Policy '" + policyName + "' doesn't exist!");
        }
        
        TableInfo view = null;
        try {
            view = (TableInfo)dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        
        if (view == null) {
            throw new ASException("The TableInfo object is null\uff01");
        }
        
        Map<String, TableInfo> tableMap = clusterInfo.getCluster().getTableMap();
        view.setBalancePolicy(ply);
        
        // Base tables are resolved from names, as in addTable, so the view holds references to the
        // current TableInfo objects in the map.
        view.getBaseTables().clear();
        for (String baseTableName : view.getBaseTableNames()) {
            TableInfo baseTable = tableMap.get(baseTableName);
            if (baseTable == null)
                throw new ASException("Cannot found the base table '" + baseTableName + "' of view '" + view.getName() + "'.");
            view.getBaseTables().add(baseTable);
        }

        // Cached statements are flagged before the map entry is swapped, all while writers on the
        // global lock are excluded.
        try {
            SynUtils.getSynLock().getWriteLock();
            clearPSCache(clusterInfo.getCluster().getName(), view.getName());
            tableMap.put(view.getName(), view);

            // Same equality-based replace-or-append as in addTable, keeping a single policy entry
            // for the view.
            int index = ply.getTableList().indexOf(view);
            if (index < 0) {
                ply.addTableInfo(view);
            } else {
                ply.getTableList().set(index, view);
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }

    /**
     * Removes a table or view from every structure addTable registers it in. A missing table is
     * not an error and still reports success. Deletion is refused while any view lists the table
     * among its base-table names.
     */
    private void delTable(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String tableName = IOUtils.readString(dataIn);
        
        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null) {
            return;
        }
        
        Policy ply = table.getBalancePolicy();

        // The dependency scan runs before locking, so no lock is held when the error is thrown.
        for (TableInfo tb : clusterInfo.getCluster().getTableMap().values()) {
            if (tb.isView() && tb.getBaseTableNames().contains(tableName)) {
                throw new ASException("Table '" + tableName + "' is depended on by view '" + tb.getName() + "'.");
            }
        }
        
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                // Views are not table-locked here, and the matching check in the finally block
                // keeps lock and release paired.
                if (!table.isView())
                    table.getWriteLock();
                clearPSCache(clusterInfo.getName(), tableName);
                
                ply.getTableList().remove(table);

                // Once its last table leaves a model, the model itself is dropped from the model
                // map, so no empty models remain.
                if (null != table.getModelName()) {
                    Model mdl = clusterInfo.getCluster().getModel(table.getModelName());
                    if (null != mdl) {
                        mdl.removeTable(tableName);
                        if (mdl.isEmpty()) {
                            clusterInfo.getCluster().getModelMap().remove(mdl.getName());
                        }
                    }
                }
                clusterInfo.getCluster().getTableMap().remove(tableName);
                // The DbnCluster is looked up from the table's indexes, which are still on the
                // removed TableInfo object, so it works after the map removal.
                clusterInfo.getTablesPIDManager().removePIDManager(tableName);
                DbnCluster dbnCluster = getDbnCluster(table, clusterInfo.getCluster());
                if (dbnCluster != null) {
                    dbnCluster.getTableNameList().remove(tableName);
                }
            } finally {
                if (!table.isView())
                    table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }

    /**
     * Appends columns to a non-view table. A column already present by ColumnInfo equality is
     * skipped, so sending the same columns twice leaves one copy of each. A null array is rejected
     * before any lock is taken.
     */
    private void addColumn(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        // Table name uses the int-count-then-chars format; zero or a negative count raises an
        // error.
        int length = dataIn.readInt();
        
        if (length <= 0)
            throw new ASException("Reading length of table name failed!");
        else {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
                chars[i] = dataIn.readChar();
            String tableName = new String(chars);
            
            TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
            if (table == null)
                throw new ASException("Table '" + tableName + "' doesn't exist!");
            
            if (table.isView())
                throw new ASException("Cannot add column on view '" + tableName + "'.");
            
            ColumnInfo[] columns = null;
            try {
                columns = (ColumnInfo[])dataIn.readObject();
            } catch (ClassNotFoundException cnfe) {
                throw new ASException(cnfe);
            }
            
            if (columns == null) 
                throw new ASException("The ColumnInfo Object is null!");
            
            try {
                SynUtils.getSynLock().getWriteLock();
                try {
                    table.getWriteLock();
                    clearPSCache(clusterInfo.getName(), tableName);
                    // The column list returned by the table is edited directly, so the change is
                    // visible to readers once the table lock is released.
                    List<ColumnInfo> columnList = table.getColumns();
                    for (ColumnInfo column : columns) {
                        int index = columnList.indexOf(column);
                        if (index < 0)
                            columnList.add(column);
                    }
                    // Completing the change re-enables writes on the table if they had been turned
                    // off, for example by delColumn with stopTableWrite set.
                    if (!table.isWriteEnabled())
                        table.setWriteEnabled(true);
                } finally {
                    table.releaseLock();
                }
            } finally {
                SynUtils.getSynLock().releaseLock();
            }
        }
    }
    
    /**
     * Replaces existing columns in place, matched by ColumnInfo equality. Columns in the array
     * that the table does not have are ignored, not added.
     */
    private void modifyColumn(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int length = dataIn.readInt();
        
        if (length <= 0)
            throw new ASException("Reading length of table name failded!");
        else {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
                chars[i] = dataIn.readChar();
            String tableName = new String(chars);
            
            TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
            if (table == null) 
                throw new ASException("Table '" + tableName + "' doesn't exist!");
            
            if (table.isView())
                throw new ASException("Cannot modify column on view '" + tableName + "'.");
            
            ColumnInfo[] columns = null;
            try {
                columns = (ColumnInfo[])dataIn.readObject();
            } catch (ClassNotFoundException cnfe) {
                throw new ASException(cnfe);
            }
            
            if (columns == null) 
                throw new ASException("The ColumnInfo object is null!");

            try {
                SynUtils.getSynLock().getWriteLock();
                try {
                    table.getWriteLock();
                    clearPSCache(clusterInfo.getName(), tableName);
                    List<ColumnInfo> columnList = table.getColumns();
                    for (ColumnInfo column : columns) {
                        int index = columnList.indexOf(column);
                        if (index >= 0)
                            columnList.set(index, column);
                    }
                    if (!table.isWriteEnabled())
                        table.setWriteEnabled(true);
                } finally {
                    table.releaseLock();
                }
            } finally {
                SynUtils.getSynLock().releaseLock();
            }
        }
    }
    
    /**
     * Drops the named columns from a non-view table. The payload is a String array of column names
     * followed by a boolean that decides whether writes to the table are then turned off.
     */
    private void delColumn(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int length = dataIn.readInt();
        
        if (length <= 0)
            throw new ASException("Reading length of table name failded!");
        else {
            char[] chars = new char[length];
            for (int i = 0; i < length; i++)
                chars[i] = dataIn.readChar();
            String tableName = new String(chars);
            
            TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
            if (table == null) 
                throw new ASException("Table '" + tableName + "' doesn't exist!");
            
            if (table.isView())
                throw new ASException("Cannot delete column on view '" + tableName + "'.");
            
            String[] columns = null;
            try {
                columns = (String[])dataIn.readObject();
            } catch (ClassNotFoundException cnfe) {
                throw new ASException(cnfe);
            }
            boolean stopTableWrite = dataIn.readBoolean();
            
            try {
                SynUtils.getSynLock().getWriteLock();
                try {
                    table.getWriteLock();
                    clearPSCache(clusterInfo.getName(), tableName);
                    table.delColumns(columns);
                    // Writes are only ever turned off here, never turned back on. A later
                    // addColumn, modifyColumn, changeColumn, index change or alterTable re-enables
                    // them.
                    if (stopTableWrite && table.isWriteEnabled())
                        table.setWriteEnabled(false);
                } finally {
                    table.releaseLock();
                }
            } finally {
                SynUtils.getSynLock().releaseLock();
            }
        }
    }
    
    // 修改列命令处理函数
    private void changeColumn(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Renames or redefines one column and renames matching index column entries. Names use the
        // int-count-then-chars format, but a zero count yields an empty string instead of an
        // error. Unlike the other column handlers, this one does not refuse views.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int len = dataIn.readInt();
        String tableName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            tableName = new String(chars);
        }
        len = dataIn.readInt();
        String oldColumnName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            oldColumnName = new String(chars);
        }
        
        ColumnInfo newColumn = null;
        try {
            newColumn = (ColumnInfo)dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }

        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null)
            throw new ASException("Table '" + tableName + "' doesn't exist!");
        
        // 表的列中不存在老列名时改找新列
        int index = -1;
        // A probe ColumnInfo carrying the old name is used only for the indexOf lookup. If the old
        // name is not found, the new column itself is searched. Example: after renaming a to b, a
        // repeat of the same command finds b and overwrites it with the same definition.
        ColumnInfo oldColumn = new ColumnInfo(oldColumnName, 1, false, table.getDbnType());
        index = table.getColumns().indexOf(oldColumn);
        if (index < 0) { // 可能重复操作
            index = table.getColumns().indexOf(newColumn);
        }
        // With neither column present the command fails before any lock is taken.
        if (index < 0) {
            throw new ASException("Table '" + tableName + "' has no field '" + oldColumnName + "' and '" + newColumn.getName() + "!");
        }
        
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                table.getWriteLock();
                clearPSCache(clusterInfo.getName(), tableName);
                // The found position is overwritten, so the column keeps its place in the column
                // order.
                table.getColumns().set(index, newColumn);
                // Each index column entry for which equals reports a match with the old name is
                // renamed to the new column's name, keeping index definitions in step with the
                // column list.
                for (IndexInfo indexInfo : table.getIndexMap().values()) {
                    for (IndexColumn indexColumn : indexInfo.getColumnList()) {
                        if (indexColumn.equals(oldColumnName)) {
                            indexColumn.rename(newColumn.getName());
                        }
                    }
                }
                
                if (!table.isWriteEnabled())
                    table.setWriteEnabled(true);
            } finally {
                table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
    
    // 将某个表改成使用bucketNo的命令handle
    private void addBucketNo(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Switches one table to bucketNo use. Only the global write lock is taken. The statement
        // cache is cleared even when the flag is already set.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int len = dataIn.readInt();
        String tableName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            tableName = new String(chars);
        }
        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null) {
            throw new ASException("Table '" + tableName + "' doesn't exist!");
        }
        
        try {
            SynUtils.getSynLock().getWriteLock();
            clearPSCache(clusterInfo.getName(), tableName);
            if (!table.isUseBucketNo()) {
                table.setUseBucketNo(true);
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
    
    /**
     * Switches every table in the named policy to bucketNo use. Null list entries and tables
     * already using it are skipped, so only tables that actually change get their cached
     * statements flagged.
     */
    private void addBucketNoByPly(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int len = dataIn.readInt();
        String policyName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            policyName = new String(chars);
        }
        Policy policy = clusterInfo.getCluster().getPolicy(policyName);
        if (policy == null) {
            throw new ASException("Policy '" + policyName + "' doesn't exist!");
        }
        try {
            SynUtils.getSynLock().getWriteLock();
            for (TableInfo table : policy.getTableList()) {
                if (table != null && !table.isUseBucketNo()) {
                    clearPSCache(clusterInfo.getCluster().getName(), table.getName());
                    table.setUseBucketNo(true);
                }
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
    
    // 添加索引
    private void addIndex(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Adds an index to a table with no SynUtils or table lock. A unique index triggers
        // checkUniqueIndex on the table afterwards. The IndexInfo object is passed to addIndex as
        // read, with no null check.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int len = dataIn.readInt();
        String tableName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            tableName = new String(chars);
        }
        
        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null)
            throw new ASException("Table '" + tableName + "' not exist!");
        
        IndexInfo index = null;
        try {
            index = (IndexInfo)dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        
        table.addIndex(index, true);
        // Unique-index checking is only re-run when the added index is unique; a non-unique index
        // does not change that state.
        if (index.isUnique()) {
            table.checkUniqueIndex();
        }
        if (!table.isWriteEnabled())
            table.setWriteEnabled(true);
    }
    
    // 删除指定Table的索引
    private void delIndex(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Removes the named index. The index is fetched before removal so its uniqueness is still
        // known afterwards. An unknown name gives a null lookup, and the unique check is then
        // skipped.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        int len = dataIn.readInt();
        String tableName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            tableName = new String(chars);
        }

        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null)
            throw new ASException("Table '" + tableName + "' not exist!");
        
        len = dataIn.readInt();
        String indexName = "";
        if (len > 0) {
            char[] chars = new char[len];
            for (int i = 0; i < len; i++)
                chars[i] = dataIn.readChar();
            indexName = new String(chars);
        }
        
        IndexInfo rmIndex = table.getIndexInfo(indexName);
        table.removeIndex(indexName);
        if (rmIndex != null && rmIndex.isUnique())
            table.checkUniqueIndex();
        if (!table.isWriteEnabled())
            table.setWriteEnabled(true);
    }
    
    /**
     * Marks every active prepared statement whose parsed SQL refers to the table under the given
     * database name as dirty, then notifies the shared PSCache of the definition change.
     */
    private void clearPSCache(String ddbName, String tableName) {
        Collection<ResourceRef<DBPreparedStatement>> psResC = DBPreparedStatement.getPsMgr().getActiveResources();
        for (ResourceRef<DBPreparedStatement> psRes : psResC) {
            DBPreparedStatement ps = psRes.get();
            // Resource refs can yield null and statements may have no parsed SQL; both are
            // skipped.
            if (ps != null && ps.getParsedSQL() != null) {
                if (ps.getParsedSQL().getTableName(ddbName).contains(tableName))
                    ps.setDirty(true);
            }
        }
        PSCache.getInstance().notifyTableDefChange(ddbName, tableName); //notify dbi cluster sql cache
    }
    
    /**
     * Applies a parsed ALTER TABLE through the cluster's alterTableConfig while holding both
     * locks. Statement caches are cleared only when the alter touches columns.
     */
    private void alterTable(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        SAlterTable alterTable = null;
        try {
            alterTable = (SAlterTable)dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        
        if (alterTable == null)
            throw new ASException("The SAlterTable Object is null!");
        
        TableInfo table = clusterInfo.getCluster().getTableInfo(alterTable.getTableName());
        if (table == null)
            throw new ASException("Table " + alterTable.getTableName() + " doesn't exist.");
        
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                table.getWriteLock();

                if (alterTable.isAlterColumn()) {
                    clearPSCache(clusterInfo.getName(), table.getName());
                }
                // Any exception from applying the change is wrapped as an ASException. The finally
                // blocks still release both locks, and cmdProcess then reports TAB_ERR.
                try {
                    clusterInfo.getCluster().alterTableConfig(alterTable);
                } catch (Exception e) {
                    throw new ASException(e);
                }
                if (!table.isWriteEnabled())
                    table.setWriteEnabled(true);
            } finally {
                table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
    
    // 修改表所属分区
    private void changeTablePly(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Moves a table from its current policy to another. Reading the same Policy object again
        // makes the command a no-op, checked by reference.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String tableName = IOUtils.readString(dataIn);
        String plyName = IOUtils.readString(dataIn);

        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null) {
            throw new ASException("Table " + tableName + " doesn't exist.");
        }
        Policy oldPly = table.getBalancePolicy();
        Policy newPly = clusterInfo.getCluster().getPolicy(plyName);
        if (newPly == null) {
            throw new ASException("Policy " + plyName + " doesn't exist.");
        }
        if (oldPly == newPly) {
            return;
        }
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                table.getWriteLock();
                // The table is added to the new policy's list before it is removed from the old
                // one.
                table.setBalancePolicy(newPly);
                newPly.addTableInfo(table);
                oldPly.removeTable(table);
            } finally {
                table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }

    // 修改表所属模型
    private void changeTableModel(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Moves a table to another model; an empty model name means no model. Example: a table
        // with no model and an empty name returns at once, as does a table whose model already
        // equals the given name.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String tableName = IOUtils.readString(dataIn);
        String mdlName = IOUtils.readString(dataIn);

        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null) {
            throw new ASException("Table " + tableName + " doesn't exist.");
        }
        if ((null == table.getModelName() && "".equals(mdlName)) || (null != table.getModelName() && table.getModelName().equals(mdlName))) {
            return;
        }
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                table.getWriteLock();
                // The cluster's model map is updated first; then the table's own field is set,
                // with the empty string stored as null so the check above matches next time.
                clusterInfo.getCluster().updateModelMap(mdlName, tableName);
                table.setModelName("".equals(mdlName) ? null : mdlName);
            } finally {
                table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
    
    // 清除指定表剩余的已分配ID
    private void updateTableRemainIdCount(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) throws ASException, IOException {
        // Discards the ids already handed to a table's PID manager but not yet used. Only tables
        // with assign-id type 0 are affected; other types succeed without change.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String tableName = IOUtils.readString(dataIn);
        TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
        if (table == null) {
            throw new ASException("Table " + tableName + " doesn't exist.");
        }
        try {
            SynUtils.getSynLock().getWriteLock();
            try {
                table.getWriteLock();
                // For type 0 a registered PIDManager is required; if none is found the command
                // fails after both locks were taken, and the finally blocks release them.
                if (table.getAssignIdType() == 0) {
                    PIDManager pidManager = clusterInfo.getTablesPIDManager().getPIDManager(table.getName());
                    if (pidManager == null) {
                        throw new ASException("Table " + tableName + " can not find relevant PIDManager.");
                    }
                    pidManager.clearRemainingIds();
                }
            } finally {
                table.releaseLock();
            }
        } finally {
            SynUtils.getSynLock().releaseLock();
        }
    }
}
