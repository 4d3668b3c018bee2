/*
 * Applies routine update commands from a control stream to the local cluster's routine map and
 * answers on the same stream. cmdProcess picks the action by command string. Add, alter and delete
 * each send REQ_CNF first, then read their payload, then change the map. cmdProcess then writes
 * ROU_SUC on success, or ROU_ERR with a length-prefixed message on ASException before rethrowing
 * it so the caller can log it. Unknown commands get IVD_CMD and leave the map unchanged.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.Database;
import com.netease.backend.db.common.schema.Routine;
import com.netease.backend.db.common.utils.IOUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 处理主控下发的存储过程更新命令：ADD_ROU 添加、DEL_ROU 删除、ALT_ROU 修改。
 * 添加和修改时读入 Routine 对象，其数据库节点换成本地集群中的同名节点；删除时读入存储过程名。
 */
public class RoutineUpdateHandler extends CmdHandler {
	/**
	 * The handler keeps no per-call state, so one shared instance serves all commands.
	 */
	private static final RoutineUpdateHandler instance = new RoutineUpdateHandler();

	public static RoutineUpdateHandler getInstance() {
		return instance;
	}

	public void cmdProcess(DBIContext clusterInfo, String cmd, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		try {
			if (cmd.equals("ADD_ROU")) {
				addRoutine(clusterInfo, dataIn, dataOut, false);
			} else if (cmd.equals("DEL_ROU")) {
				delRoutine(clusterInfo, dataIn, dataOut);
			} else if (cmd.equals("ALT_ROU")) {
				addRoutine(clusterInfo, dataIn, dataOut, true);
			} else {
				dataOut.writeChars("IVD_CMD");
				dataOut.flush();
				// Returning here skips the ROU_SUC reply, so the sender sees only IVD_CMD.
				return;
			}
		} catch (ASException ae) {
			// 操作失败，返回错误信息
			String errMsg = ae.getMessage();
			dataOut.writeChars("ROU_ERR");
			// The length is a char count, which matches writeChars writing the message one char at
			// a time.
			dataOut.writeInt(errMsg.length());
			dataOut.writeChars(errMsg);
			dataOut.flush();

			// 同时抛出异常，由上层程序写日志
			throw ae;
		}

		// 操作成功
		dataOut.writeChars("ROU_SUC");
		dataOut.flush();
	}

	private void addRoutine(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut, boolean alter) throws ASException, IOException {
		// The confirmation tells the sender to send the routine; the payload is read only after
		// it.
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		Routine routine = null;
		try {
			routine = (Routine) IOUtils.readCompressedObject(dataIn);
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}
		if (routine == null)
			throw new ASException("The Routine object is null!");
		// Only alter requires an existing routine; add silently replaces one with the same name,
		// because put overwrites.
		if (alter && clusterInfo.getCluster().getRoutine(routine.getName()) == null)
			throw new ASException("Routine '" + routine.getName() + "' doesn't exist!");

		List<Database> dbns = routine.getDbnList();
		// Each database entry is swapped for the local cluster's object with the same URL. A null
		// entry or an unknown URL aborts the update. The map is left untouched, because put runs
		// only after every entry resolves.
		for (int i = 0; i < dbns.size(); i++) {
			Database db = dbns.get(i) == null ? null : clusterInfo.getCluster().getDbInfo(dbns.get(i).getURL());
			if (db == null)
				throw new ASException("The database " + i + " of Routine '" + routine.getName()
						+ "' doesn't exist!");
			dbns.set(i, db);
		}
		clusterInfo.getCluster().getRoutineMap().put(routine.getName(), routine);
	}

	private void delRoutine(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		String name = IOUtils.readString(dataIn);
		// Removing a name that is not in the map does nothing, so DEL_ROU for an unknown routine
		// still answers ROU_SUC.
		clusterInfo.getCluster().getRoutineMap().remove(name);
	}
}
