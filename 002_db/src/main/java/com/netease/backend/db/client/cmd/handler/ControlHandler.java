/*
 * Handles control commands on one DBI context: write locks across all tables, per-table and
 * per-policy write switches, database node enabling, service stop and start, per-table load
 * balancing and clearing of cached ids. cmdProcess selects a private method by the command code.
 * Each method writes REQ_CNF, reads its arguments and changes objects reached through the context.
 * The final reply is CTL_SUC, CTL_ERR with a message, or IVD_CMD.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.PIDManager;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Policy;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.db.common.utils.SynUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class ControlHandler extends CmdHandler {
	private static final ControlHandler instance = new ControlHandler();
	
	public static ControlHandler getInstance() {
		return instance;
	}
	
	/**
	 * Unknown codes get only IVD_CMD and no CTL_SUC. Only ASException produces CTL_ERR, and it is
	 * rethrown after the reply.
	 */
	@Override
	public void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		try {
			if (cmd.equals("STP_DBW")) {
				stopDBWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("STR_DBW")) {
				startDBWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("DSU_DBN")) {
				disUseDbn(ctx, dataIn, dataOut);
			} else if (cmd.equals("REU_DBN")) {
				reUseDbn(ctx, dataIn, dataOut);
			} else if (cmd.equals("DSB_TBW")) {
				disableTableWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("ENB_TBW")) {
				enableTableWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("DSB_PLW")) {
				disablePlyWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("ENB_PLW")) {
				enablePlyWrite(ctx, dataIn, dataOut);
			} else if (cmd.equals("STP_CLT")) {
				stopService(ctx, dataIn, dataOut);
			} else if (cmd.equals("STR_CLT")) {
				startService(ctx, dataIn, dataOut);
			} else if (cmd.equals("TBL_LDB")) {
				setTableLoadBalance(ctx, dataIn, dataOut);
			} else if (cmd.equals("REF_SID")){
				refreshStartId(ctx, dataIn, dataOut);			
			} else {
				dataOut.writeChars("IVD_CMD");
				dataOut.flush();
				return;
			}
		} catch (ASException ae) {
			String errMsg = ae.getMessage();
			dataOut.writeChars("CTL_ERR");
			// The message is sent as a char count followed by the chars at two bytes each: for
			// example, "bad id" gives 6 and then 12 bytes.
			dataOut.writeInt(errMsg.length());
			dataOut.writeChars(errMsg);
			dataOut.flush();
			throw ae;
		}
		dataOut.writeChars("CTL_SUC");
		dataOut.flush();
	}
	
	/**
	 * Takes the write lock on every table of the cluster. A timeout of 0 uses the untimed call,
	 * and any positive value goes to the timed one. A negative value is rejected before any lock
	 * is taken.
	 */
	private void stopDBWrite(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		long timeout = dataIn.readLong();
		if (timeout < 0) {
			throw new ASException("Cannot set timeout value less than 0!");
		}
		if (timeout == 0) {
			SynUtils.getWriteLock(clusterInfo.getCluster().getTableMap().values());
		} else {
			SynUtils.getWriteLock(clusterInfo.getCluster().getTableMap().values(), timeout);
		}
	}
	
	/**
	 * The table names arrive as a plain serialized list, not a compressed one. Unknown names are
	 * skipped, and tables already read-only are left alone, so repeating the command changes
	 * nothing further.
	 */
	private void disableTableWrite(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		List<String> tableNames = null;
		try {
			tableNames = (List<String>)dataIn.readObject();
		} catch (ClassNotFoundException cnfe) {
			throw new ASException("Reading table names from master failed.");
		}
		
		for (String tableName: tableNames) {
			TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
			if (table == null) {
				continue;
			}
			if (table.isWriteEnabled()) {
				table.setWriteEnabled(false);
			}
		}
	}
	
	/**
	 * The boolean read from the stream picks releaseLockWithTimeout when true and releaseLock when
	 * false, applied to every table of the cluster.
	 */
	private void startDBWrite(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		boolean checkTimeout = dataIn.readBoolean();
		if (checkTimeout) {
			SynUtils.releaseLockWithTimeout(clusterInfo.getCluster().getTableMap().values());
		} else {
			SynUtils.releaseLock(clusterInfo.getCluster().getTableMap().values());
		}
	}
	
	/**
	 * Mirrors disableTableWrite: unknown names are skipped, and only tables with writes off are
	 * switched on.
	 */
	private void enableTableWrite(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		List<String> tableNames = null;
		try {
			tableNames = (List<String>)dataIn.readObject();
		} catch (ClassNotFoundException cnfe) {
			throw new ASException("Reading table names from master failed.");
		}
		
		for (String tableName: tableNames) {
			TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
			if (table == null) {
				continue;
			}
			if (table.isWriteEnabled()) {
				continue;
			}
			table.setWriteEnabled(true);
		}
	}
	
	/**
	 * Disables the database node whose id is read as an int. An unknown id fails with ASException.
	 * A node that is already disabled stays so, and the command still succeeds.
	 */
	private void disUseDbn(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		int dbnId = dataIn.readInt();
		Database db = clusterInfo.getCluster().getDbInfoById(dbnId);
		if (db == null) {
			throw new ASException("Cannot find DBN info with id " + dbnId);
		}
		if (db.isEnabled()) {
			db.setEnabled(false);
		}
	}
	
	/**
	 * Uses the same lookup and error rule as disUseDbn. An already enabled node returns at once.
	 */
	private void reUseDbn(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		int dbnId = dataIn.readInt();
		Database db = clusterInfo.getCluster().getDbInfoById(dbnId);
		if (db == null) {
			throw new ASException("Cannot find DBN info with id " + dbnId);
		}
		if (db.isEnabled()) {
			return;
		} else {
			db.setEnabled(true);
		}
	}
	
	/**
	 * Turns writes off for every table of the named policy. Unlike the table commands, an unknown
	 * policy name is an error rather than a skip.
	 */
	private void disablePlyWrite(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		String plyName = IOUtils.readString(dataIn);
		Policy ply = clusterInfo.getCluster().getPolicy(plyName);
		if (ply == null) {
			throw new ASException("Cannot find policy named " + plyName);
		}
		for (TableInfo table: ply.getTableList()) {
			if (!table.isWriteEnabled()) {
				continue;
			}
			table.setWriteEnabled(false);
		}
	}
	
	/**
	 * Turns writes back on for every table of the named policy, with the same error for an unknown
	 * name.
	 */
	private void enablePlyWrite(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		String plyName = IOUtils.readString(dataIn);
		Policy ply = clusterInfo.getCluster().getPolicy(plyName);
		if (ply == null) {
			throw new ASException("Cannot find policy named " + plyName);
		}
		for (TableInfo table: ply.getTableList()) {
			if (table.isWriteEnabled()) {
				continue;
			}
			table.setWriteEnabled(true);
		}		
	}
	
	/**
	 * No arguments are read; the context is deactivated right after the prompt.
	 */
	private void stopService(DBIContext context, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		context.deactivate();
	}
	
	private void startService(DBIContext context, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		context.activate();
	}

	/**
	 * Reads the table name and then the flag as two serialized objects in that order. An unknown
	 * table is ignored, and the reply is still CTL_SUC.
	 */
	private void setTableLoadBalance(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		String tableName = null;
		boolean loadBalance = false;
		try {
			tableName = (String)dataIn.readObject();
			loadBalance = (Boolean)dataIn.readObject();
		} catch (ClassNotFoundException cnfe) {
			throw new ASException("Reading data from master failed.");
		}
		
		TableInfo table = clusterInfo.getCluster().getTableInfo(tableName);
		if (table==null) {
			return;
		}
		table.setLoadBalance(loadBalance);
	}
	
	/**
	 * Clears remaining ids for each qualifying table. A missing manager throws at once, so tables
	 * visited earlier in the map's iteration are already cleared while later ones are not.
	 */
	private void refreshStartId(DBIContext clusterInfo, ObjectInputStream dataIn, 
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		for (TableInfo table : clusterInfo.getCluster().getTableMap().values()) {
			// only tables whose ids are assigned by the DBI keep a PIDManager
			if (table.getAssignIdType() == 0) {
				PIDManager pidManager = clusterInfo.getTablesPIDManager().getPIDManager(table.getName());
				if (pidManager == null) {
					throw new ASException("Table " + table.getName() + " can not find relevant PIDManager.");
				}
				pidManager.clearRemainingIds();
			}
		}
	}

}
