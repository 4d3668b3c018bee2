/*
 * Handles cluster-definition commands read from an object stream. cmdProcess matches a
 * seven-character code to a private handler. Each handler sends REQ_CNF, then reads its arguments
 * from dataIn and edits the DbnCluster map of the DBIContext's cluster while holding a lock on
 * that map. A normal return is acknowledged with CLU_SUC. An ASException is answered with CLU_ERR,
 * the message length and the message characters, and is then rethrown. An unrecognised code gets
 * only IVD_CMD.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.DbnCluster;
import com.netease.backend.db.common.schema.TableInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * CREATE_CLUSTER & ALTER_CLUSTER & DROP_CLUSTER & CREATE_CLUSTER_INDEX &
 * DROP_CLUSTER_INDEX
 * 
 */
public class DbnClusterHandler extends CmdHandler {

    /**
     * Eagerly created shared instance; the private constructor below keeps callers on getInstance.
     */
    private static final DbnClusterHandler instance = new DbnClusterHandler();

    public static DbnClusterHandler getInstance() {
        return instance;
    }

    private DbnClusterHandler() {

    }

    /**
     * Each branch delegates; the status reply is written here rather than in the handlers, so
     * every handler only has to return normally or throw ASException.
     */
    @Override
    public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        try {
            if (cmd.equals("ADD_CLU")) {
                addCluster(ctx, dataIn, dataOut);
            } else if (cmd.equals("ADD_CLI")) {
                addClusterIndex(ctx, dataIn, dataOut);
            } else if (cmd.equals("ALT_CLU")) {
                alterCluster(ctx, dataIn, dataOut);
            } else if (cmd.equals("DRP_CLI")) {
                dropClusterIndex(ctx, dataIn, dataOut);
            } else if (cmd.equals("DRP_CLU")) {
                dropCluster(ctx, dataIn, dataOut);
            } else {
                // An unknown code returns before any REQ_CNF or CLU_SUC, so the client sees only
                // IVD_CMD and should send no payload.
                dataOut.writeChars("IVD_CMD");
                dataOut.flush();
                return;
            }
        } catch (ASException ae) {
            String errMsg = ae.getMessage();
            dataOut.writeChars("CLU_ERR");
            // The length goes first so the reader knows how many two-byte chars follow; for "bad"
            // this is the int 3 followed by 6 bytes.
            dataOut.writeInt(errMsg.length());
            dataOut.writeChars(errMsg);
            dataOut.flush();
            // Rethrown after the client has been told, so the caller also learns of the failure.
            throw ae;
        }

        // Reached only when the dispatched handler returned normally.
        dataOut.writeChars("CLU_SUC");
        dataOut.flush();
    }

    private void addCluster(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        // The confirmation is sent before anything is read, so the client must wait for REQ_CNF
        // before writing its payload.
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        DbnCluster dbnCluster = null;

        try {
            dbnCluster = (DbnCluster) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }

        // put replaces any existing cluster with the same name; no duplicate check is made.
        synchronized (clusterInfo.getCluster().getDbnClusterMap()) {
            clusterInfo.getCluster().getDbnClusterMap()
                    .put(dbnCluster.getName(), dbnCluster);

        }

    }

    private void addClusterIndex(DBIContext clusterInfo,
            ObjectInputStream dataIn, ObjectOutputStream dataOut)
            throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String clusterName;
        String indexName;
        Boolean isReverse;
        String tableSpace;
        try {
            // Four objects are read in a fixed order (cluster name, index name, Boolean reverse
            // flag, tablespace), and the sender must write them in that order.
            clusterName = (String) dataIn.readObject();
            indexName = (String) dataIn.readObject();
            isReverse = (Boolean) dataIn.readObject();
            tableSpace = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        synchronized (clusterInfo.getCluster().getDbnClusterMap()) {
            DbnCluster dbnCluster = (DbnCluster) clusterInfo.getCluster()
                    .getDbnClusterMap().get(clusterName);
            // An unknown name throws, which cmdProcess turns into a CLU_ERR reply.
            if (dbnCluster == null) {
                throw new ASException("can not find dbn cluster name:"
                        + clusterName);
            } else {
                dbnCluster.setClusterIndexName(indexName);
                dbnCluster.setClusterIndexReverse(isReverse);
                dbnCluster.setClusterIndexTableSpace(tableSpace);
            }

        }

    }

    private void alterCluster(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String clusterName = null;
        int size;
        try {
            clusterName = (String) dataIn.readObject();
            // The size is a primitive int written after the name object, so the sender must use
            // writeInt rather than writeObject for it.
            size = dataIn.readInt();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        synchronized (clusterInfo.getCluster().getDbnClusterMap()) {
            DbnCluster dbnCluster = (DbnCluster) clusterInfo.getCluster()
                    .getDbnClusterMap().get(clusterName);
            if (dbnCluster == null) {
                throw new ASException("can not find dbn cluster name:"
                        + clusterName);
            } else {
                dbnCluster.setSize(size);
            }

        }

    }

    private void dropClusterIndex(DBIContext clusterInfo,
            ObjectInputStream dataIn, ObjectOutputStream dataOut)
            throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String clusterName = null;

        try {
            clusterName = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }
        synchronized (clusterInfo.getCluster().getDbnClusterMap()) {
            DbnCluster dbnCluster = (DbnCluster) clusterInfo.getCluster()
                    .getDbnClusterMap().get(clusterName);
            if (dbnCluster == null) {
                throw new ASException("can not find dbn cluster name:"
                        + clusterName);
            } else {
                // The index name is still the stored one here and is cleared only afterwards;
                // doing the reset first would pass the empty name to removeIndex.
                for (String tableName : dbnCluster.getTableNameList()) {
                    TableInfo table = clusterInfo.getCluster().getTableInfo(
                            tableName);
                    // Each member table is locked on its own while the cluster map lock is still
                    // held.
                    synchronized (table) {
                        table.removeIndex(dbnCluster.getClusterIndexName());
                    }
                }
                // Empty names and a false reverse flag are the values left on a cluster with no
                // index.
                dbnCluster.setClusterIndexName("");
                dbnCluster.setClusterIndexTableSpace("");
                dbnCluster.setClusterIndexReverse(false);
            }
        }

    }

    private void dropCluster(DBIContext clusterInfo, ObjectInputStream dataIn,
            ObjectOutputStream dataOut) throws ASException, IOException {
        dataOut.writeChars("REQ_CNF");
        dataOut.flush();
        String clusterName = null;

        try {
            clusterName = (String) dataIn.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new ASException(cnfe);
        }

        synchronized (clusterInfo.getCluster().getDbnClusterMap()) {
            DbnCluster dbnCluster = (DbnCluster) clusterInfo.getCluster()
                    .getDbnClusterMap().get(clusterName);
            if (dbnCluster == null) {
                throw new ASException("can not find dbn cluster name:"
                        + clusterName);
            }
            // Locks are taken in the order cluster map, then table map; other code taking both
            // should use the same order.
            synchronized (clusterInfo.getCluster().getTableMap()) {
                // Every member table is removed from the table map before the cluster entry
                // itself, so no table entry outlives its cluster.
                for (String tableName : dbnCluster.getTableNameList()) {
                    clusterInfo.getCluster().getTableMap().remove(tableName);
                }
            }
            clusterInfo.getCluster().getDbnClusterMap().remove(clusterName);
        }

    }

}
