/*
 * Applies configuration, user, cluster and statistics commands to one DBI context over object
 * streams. cmdProcess picks a private method by the command code. Each method first writes the
 * REQ_CNF prompt, then reads its payload from dataIn in a fixed order and changes the context, the
 * server context or the connection pools. cmdProcess then ends the exchange with CFG_SUC, with
 * CFG_ERR and a message, or with IVD_CMD.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASCluster;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.exceptions.CryptException;
import com.netease.backend.db.common.management.Cluster;
import com.netease.backend.db.common.management.dbi.DBIConfig;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.IndexInfo;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.stat.IndexColumnStat;
import com.netease.backend.db.common.stat.TableStat;
import com.netease.backend.db.common.utils.CryptUtils;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.db.exec.conn.ConnPoolUtils;
import com.netease.backend.db.exec.conn.ConnResManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Set;

public class ConfigUpdateHandler extends CmdHandler {
	/**
	 * Shared instance returned by getInstance; the class holds no other state.
	 */
	private static final ConfigUpdateHandler instance = new ConfigUpdateHandler();
	
	public static ConfigUpdateHandler getInstance() {
		return instance;
	}
	
	/**
	 * Dispatches on the exact command code. For an unknown code such as FOO, only IVD_CMD is
	 * written and the method returns early, so no CFG_SUC follows. Only ASException becomes a
	 * CFG_ERR reply, and it is rethrown afterwards. IOException and unchecked exceptions leave
	 * without any status being written.
	 */
	@Override
	public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		try {
			if (cmd.equals("GLB_CFG")) {
				updateConfig(ctx, true, dataIn, dataOut);
			} else if (cmd.equals("UPT_CFG")) {
				updateConfig(ctx, false, dataIn, dataOut);
			} else if (cmd.equals("GET_CFG")) {
				sendConfig(ctx, dataIn, dataOut);
			} else if (cmd.equals("DEL_USR")) {
				delUser(ctx, dataIn, dataOut);
			} else if (cmd.equals("CHG_PAS")) {
				changeUserPass(ctx, dataIn, dataOut);
			} else if (cmd.equals("CLR_CON")) {
				clearUserConnPool(ctx, dataIn, dataOut);
			} else if (cmd.equals("CHG_QUO")){
				changeUserQuota(ctx, dataIn, dataOut);
			} else if (cmd.equals("CHG_HST")){
				changeUserHost(ctx, dataIn, dataOut);
			} else if (cmd.equals("REF_CON")) {
				updateDDBContext(ctx, dataIn, dataOut);
			} else if (cmd.equals("CHG_STA")) {
				changeStatus(ctx, dataIn, dataOut);
			} else if (cmd.equals("UPT_CAR")) {
				updateCardinality(ctx, dataIn, dataOut);
			} else {
				dataOut.writeChars("IVD_CMD");
				dataOut.flush();
				return;
			}
		} catch (ASException ae) {
			String errMsg = ae.getMessage();
			dataOut.writeChars("CFG_ERR");
			IOUtils.writeString(dataOut, errMsg);
			dataOut.flush();
			throw ae;
		}
		dataOut.writeChars("CFG_SUC");
		dataOut.flush();
	}

	/**
	 * Sets the cluster status from one int read after the prompt. Only 0 to 10 inclusive is
	 * accepted: 10 passes, while 11 or -1 throw before the cluster is touched.
	 */
	private void changeStatus(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");	
		dataOut.flush();
		
		int status = dataIn.readInt();
		if (status <0 || status > 10) {
			throw new ASException("Wrong status " + status);
		}
		clusterInfo.getCluster().setStatus(status);
	}

	/**
	 * Reads a compressed DBIConfig and persists it through the server context before any in-memory
	 * update. In the global case the payload is merged into the cluster's client config. This
	 * DBI's own config is then updated from what the server context loads for its name, not from
	 * the payload.
	 */
	private void updateConfig(DBIContext context, boolean global, ObjectInputStream in, 
			ObjectOutputStream out) throws ASException, IOException {
		out.writeChars("REQ_CNF");
		out.flush();

		DBIConfig config = null;
		try {
			config = (DBIConfig)IOUtils.readCompressedObject(in);
		} catch (ClassNotFoundException cnfe) {
			// Wrapped as an unchecked exception rather than ASException, so this failure writes no
			// CFG_ERR reply.
			throw new RuntimeException(cnfe);
		}
		
		ASCluster serverContext = AServer.getInstance().getContext();
		serverContext.saveDBIConfig(config, global);
		
		if (global) {
			//if save global configuration, then load config of this dbi.
			context.getCluster().getClientConfig().update(config);
			context.getConfig().update(serverContext.loadDBIConfig(context.getName()));
		} else {
			context.getConfig().update(config);
		}
		
		// Reached only after the save and the updates succeed; any exception above skips all three
		// pool resets.
		ConnPoolUtils.resetPoolMaxSizes();
		ConnPoolUtils.resetPoolGcThreshold();
		ConnPoolUtils.resetPoolGcInterval();
	}
	
	private void sendConfig(DBIContext context, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		// No flush here; the single flush below sends the prompt and the serialized config
		// together. Nothing is read from dataIn.
		dataOut.writeChars("REQ_CNF");
		
		IOUtils.writeObjByteArray(dataOut, context.getConfig());
		dataOut.flush();
	}
	
	/**
	 * Replaces the context's cluster with one received from the peer. The object must be non-null
	 * and must finish recoverContextOnDBI. Because setCluster runs last, the old cluster stays in
	 * place on every failure path.
	 */
	private void updateDDBContext(DBIContext context, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		Cluster newCluster = null;
		try {
			newCluster = (Cluster)IOUtils.readCompressedObject(dataIn);
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}
		if (newCluster == null) {
			throw new ASException("Cluster information is null!");
		}
		
		try {
			newCluster.recoverContextOnDBI();
		} catch (Exception ex) {
			throw new ASException("DDB cluster reload error: " + ex.getMessage());
		}
		context.setCluster(newCluster);		
	}
	
	
	/**
	 * The user name arrives as encrypted bytes. It is decrypted with CryptUtils and built into a
	 * String with the platform default charset. A decrypt failure becomes ASException and nothing
	 * is removed.
	 */
	private void delUser(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
			throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		byte[] userBytes = IOUtils.readBytes(dataIn);
		String userName = null;
		try {
			userName = new String(CryptUtils.decrypt(userBytes));
		} catch (CryptException ce) {
			throw new ASException("decrypt username failed. " + ce.getMessage());
		}
		clusterInfo.getClientUserManager().removeUser(userName);
	}
	
	private void changeUserPass(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
			throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		// Both encrypted fields, user name then password, are read before either is decrypted, so
		// the stream is fully consumed even if decryption fails.
		byte[] userBytes = IOUtils.readBytes(dataIn);
		byte[] passBytes = IOUtils.readBytes(dataIn);
		
		String userName = null;
		String password = null;
		try {
			userName = new String(CryptUtils.decrypt(userBytes));
			password = new String(CryptUtils.decrypt(passBytes));
		} catch (CryptException ce) {
			throw new ASException("decrypt username failed. " + ce.getMessage());
		}
		
		clusterInfo.getClientUserManager().changeUserPass(userName, password);
	}
	
	private void clearUserConnPool(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
			throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		byte[] userBytes = IOUtils.readBytes(dataIn);
		String userName = null;
		try {
			userName = new String(CryptUtils.decrypt(userBytes));
		} catch (CryptException ce) {
			throw new ASException("decrypt username failed. " + ce.getMessage());
		}
		// Clears pooled connections only for this context's cluster and the decrypted user.
		ConnResManager.getInstance().clearConnsByUser(clusterInfo.
				getCluster(), userName);
	}
	
	private void changeUserQuota(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
		throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
	
		// Unlike the other user commands, the name comes as a plain string. It is followed by two
		// longs, the quota and then the slave quota, read in that order.
		String userName = IOUtils.readString(dataIn);
		
		long quota = dataIn.readLong();
		long slaveQuota = dataIn.readLong();
				
		clusterInfo.getClientUserManager().changeUserQuota(userName, quota, slaveQuota);
	}
	
	private void changeUserHost(DBIContext clusterInfo, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
			throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		// Both payload parts are read before the name is decrypted: encrypted name bytes, then a
		// compressed set of client IPs. The set is cast without checking its element type.
		byte[] userBytes = IOUtils.readBytes(dataIn);
		
		Set<String> clientIpSet = null;
		try {
			clientIpSet = (Set<String>)IOUtils.readCompressedObject(dataIn);
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}
		
		String userName = null;
		try {
			userName = new String(CryptUtils.decrypt(userBytes));
		} catch (CryptException ce) {
			throw new ASException("decrypt username failed. " + ce.getMessage());
		}	
		
		clusterInfo.getClientUserManager().changeUserHost(userName, clientIpSet);
	}
	
	/**
	 * Applies statistics sent as two compressed arrays, table stats first, then index column
	 * stats.
	 */
	private void updateCardinality(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		TableStat[] tableStats = null;
		IndexColumnStat[] columnStats = null;
		try {
			tableStats = (TableStat[])IOUtils.readCompressedObject(dataIn);
			columnStats = (IndexColumnStat[])IOUtils.readCompressedObject(dataIn);
		}catch(ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}
		
		// Entries naming a table or index the current cluster does not know are skipped without
		// error, so one stale entry does not fail the command.
		for (TableStat tableStat: tableStats) {
			TableInfo table = clusterInfo.getCluster().getTableInfo(tableStat.getTableName());
			if (table != null) {
				table.setStats(tableStat);
			}
		}

		for (IndexColumnStat columnStat: columnStats) {
			IndexInfo index = clusterInfo.getCluster().getIndexInfo(columnStat.getTableName(), 
					columnStat.getIndexName());
			if (index != null) {
				index.setColumnCardinality(columnStat.getColumnName(), columnStat.getAvgCardinality());
			}
		}
			
	}
}
