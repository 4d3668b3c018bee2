/*
 * Serves one command connection per task. run reads a seven-character command code from the
 * connection's object input stream and picks the handler singleton whose group contains that code.
 * It passes the connection's DBIContext and both streams to that handler, then logs the result. An
 * unknown code gets an "IVD_CMD" reply instead. Every path ends in the finally block, which closes
 * the connection, so a task is single-use and close() has nothing left to release.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.client.cmd.handler.ConfigUpdateHandler;
import com.netease.backend.db.client.cmd.handler.ControlHandler;
import com.netease.backend.db.client.cmd.handler.DbnClusterHandler;
import com.netease.backend.db.client.cmd.handler.DbnUpdateHandler;
import com.netease.backend.db.client.cmd.handler.HashFunctionHandler;
import com.netease.backend.db.client.cmd.handler.MigCmdHandler;
import com.netease.backend.db.client.cmd.handler.MonitorCmdHandler;
import com.netease.backend.db.client.cmd.handler.PolicyUpdateHandler;
import com.netease.backend.db.client.cmd.handler.RoutineUpdateHandler;
import com.netease.backend.db.client.cmd.handler.TableUpdateHandler;
import com.netease.backend.db.common.definition.Msg;
import com.netease.backend.db.common.management.dbi.DBIConnection;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.proc.ServiceTask;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

/**
 * Each instance is bound to one DBIConnection; run consumes one command from it and then closes
 * it.
 */
public class ASServiceTask implements ServiceTask {
	private static Logger logger = Logger.getLogger(ASServiceTask.class);

	private final DBIConnection connection;
	private final String name;

	public ASServiceTask(DBIConnection conn, String name) {
		this.connection = conn;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Intentionally empty: the connection is closed at the end of run, not here.
	 */
	public void close() {
	}

	private DBIContext getContext() {
		return connection.getContext();
	}

	public void run() {
		ObjectInputStream dataIn = null;
		ObjectOutputStream dataOut = null;
		// Starts as an empty string so the catch blocks have a non-null code to pass to
		// Msg.getDesc when reading fails before the code arrives.
		String msg = "";
		try {
			dataIn = connection.getCommandIn();
			dataOut = connection.getCommandOut();
			DBIContext clusterInfo = getContext();
			// Codes are exactly seven chars, each read with readChar as two bytes, so the peer
			// must send them with writeChars. A stream that ends early throws inside the loop and
			// falls into the generic Exception catch.
			final char[] chars = new char[7];
			for (int i = 0; i < 7; i++) {
				chars[i] = dataIn.readChar();
			}
			msg = new String(chars);
			// Dispatch is by exact, case-sensitive string match, and each code belongs to exactly
			// one branch. The chosen handler reads its own arguments from dataIn and writes its
			// reply to dataOut. For example, "ADD_TAB" goes to TableUpdateHandler. A new command
			// code must be added to one of these groups, or it ends up in the invalid-command
			// branch.
			if (msg.equals("MIG_PRE") || msg.equals("REQ_MIG")
					|| msg.equals("MIG_FIN") || msg.equals("MIG_FAL")
					|| msg.equals("CON_PRE") || msg.equals("CON_REQ")
					|| msg.equals("CON_FIN") || msg.equals("ONL_BEG")
					|| msg.equals("ONL_FIN")) {
				MigCmdHandler.getInstance().cmdProcess(clusterInfo, msg, dataIn,
						dataOut);
			} else if (msg.equals("ADD_DBN") || msg.equals("ALT_DBN")
					|| msg.equals("DEL_DBN") || msg.equals("STA_SWI")
					|| msg.equals("END_SWI") || msg.equals("UPT_DEL")
					|| msg.equals("UPT_DIR") || msg.equals("CLR_DBN")) {
				DbnUpdateHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("ADD_TAB") || msg.equals("ALT_VEW")
					|| msg.equals("DEL_TAB") || msg.equals("ADD_CLM")
					|| msg.equals("ALT_CLM") || msg.equals("CHG_CLM")
					|| msg.equals("DEL_CLM") || msg.equals("ADD_BUK")
					|| msg.equals("PLY_BUK") || msg.equals("ADD_IDX")
					|| msg.equals("DEL_IDX") || msg.equals("ALT_TAB")
					|| msg.equals("CHG_PLY") || msg.equals("CHG_MDL")
					|| msg.equals("TID_ASN")) {
				TableUpdateHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("ADD_ROU") || msg.equals("DEL_ROU")
					|| msg.equals("ALT_ROU")) {
				RoutineUpdateHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("ADD_PLY") || msg.equals("DEL_PLY")
					|| msg.equals("PLY_CMT")) {
				PolicyUpdateHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("GLB_CFG") || msg.equals("UPT_CFG")
					|| msg.equals("GET_CFG") || msg.equals("DEL_USR")
					|| msg.equals("CHG_PAS") || msg.equals("CLR_CON")
					|| msg.equals("CHG_HST") || msg.equals("CHG_QUO")
					|| msg.equals("REF_CON") || msg.equals("CHG_STA")
					|| msg.equals("UPT_CAR")) {
				ConfigUpdateHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("STP_DBW") || msg.equals("DSU_DBN")
					|| msg.equals("REU_DBN") || msg.equals("STR_DBW")
					|| msg.equals("DSB_TBW") || msg.equals("ENB_TBW")
					|| msg.equals("DSB_PLW") || msg.equals("ENB_PLW")
					|| msg.equals("STP_CLT") || msg.equals("STR_CLT")
					|| msg.equals("REF_SID")) {
				ControlHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("PED_STU") || msg.equals("TST_CON")
					|| msg.equals("RES_STU") || msg.equals("COP_STU")
					|| msg.equals("LGN_RCD") || msg.equals("KIL_CON")
					|| msg.equals("GET_OPS") || msg.equals("RST_OPS")
					|| msg.equals("STA_STA") || msg.equals("STP_STA")
					|| msg.equals("STA_RST") || msg.equals("GET_STU")
					|| msg.equals("GET_TRA") || msg.equals("ACT_TRA")
					|| msg.equals("NOD_TRA") || msg.equals("DDB_TRA")
					|| msg.equals("DDB_NOD") || msg.equals("DDB_VER")) {
				MonitorCmdHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("ADD_CLU") || msg.equals("ADD_CLI")
					|| msg.equals("ALT_CLU") || msg.equals("DRP_CLI")
					|| msg.equals("DRP_CLU")) {
				DbnClusterHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else if (msg.equals("HAS_SAV") || msg.equals("HAS_MOD")
					|| msg.equals("HAS_DEL")) {
				HashFunctionHandler.getInstance().cmdProcess(clusterInfo, msg,
						dataIn, dataOut);
			} else {// 错误的请求
				logger.error("错误的命令请求" + " '" + msg + "\"");
				// Flushed before returning so the peer receives the reply before finally closes
				// the connection. The return also skips the success log below.
				dataOut.writeChars("IVD_CMD");
				dataOut.flush();
				return;
			}
			// Reached only when the handler returned without throwing.
			logger.debug(Msg.getDesc(msg) + " Success.");
		} catch (final ASException ae) {
			// Handler failures are only logged with their stack trace; nothing is written back to
			// the peer here.
			logger.error(Msg.getDesc(msg) + " failed: " + ae.getMessage(), ae);
			return;
		} catch (final SocketTimeoutException ste) {// 读操作超时
			logger.error(Msg.getDesc(msg) + "Socket Time Out! "
					+ ste.getMessage());
			return;
		} catch (final Exception e) {
			e.printStackTrace();
			logger.error(Msg.getDesc(msg) + "Unexpected Exception: "
					+ e.getMessage());
			return;
		} finally {
			// Runs on every path, including the early returns, so each task closes its connection
			// exactly once here. A failure while closing is logged and swallowed.
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (final Exception e) {
				logger.error("Close Socket Exception: " + e.getMessage());
			}
		}
	}

}
