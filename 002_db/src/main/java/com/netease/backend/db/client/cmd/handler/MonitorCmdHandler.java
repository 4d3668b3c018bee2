/*
 * Serves monitoring requests from a management client over a pair of object streams: cmdProcess
 * matches a seven-letter command word and hands both streams to one private handler. Every handler
 * first writes and flushes REQ_CNF, then reads its own parameters in a fixed order and writes a
 * reply, so client and handler must agree exactly on field order and reply layout. Replies come
 * from static driver state such as the resource managers, connection pools, operation statistics,
 * the stat controller and driver traces. The cluster context is used only for pending XA lookups,
 * login records and stat results. Callers get one shared instance through getInstance.
 */
package com.netease.backend.db.client.cmd.handler;

import com.mysql.jdbc.jdbc2.optional.MysqlXid;
import com.netease.backend.db.DBConnection;
import com.netease.backend.db.DBDriver;
import com.netease.backend.db.DBPreparedStatement;
import com.netease.backend.db.DBStatement;
import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.enumeration.ResourceStatusType;
import com.netease.backend.db.common.enumeration.ResourceType;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.schema.XABInfo;
import com.netease.backend.db.common.stat.StatTask;
import com.netease.backend.db.common.utils.IOUtils;
import com.netease.backend.db.exec.conn.ConnPoolUtils;
import com.netease.backend.db.exec.conn.ConnResManager;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.exec.stat.StatController;
import com.netease.backend.db.exec.tm.PendingTxStatus;
import com.netease.cli.StringTable;
import com.netease.resource.ResourceMgr;
import com.netease.resource.ResourceRef;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class MonitorCmdHandler extends CmdHandler {
	/**
	 * The class declares no other fields, so this single instance can serve every caller of
	 * getInstance without carrying state between requests.
	 */
	private static final MonitorCmdHandler instance = new MonitorCmdHandler();

	public static MonitorCmdHandler getInstance() {
		return instance;
	}

	/**
	 * Dispatch is an exact, case-sensitive string match, and any exception a handler throws
	 * reaches the caller unchanged.
	 */
	public void cmdProcess(DBIContext clusterInfo, String cmd, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		if (cmd.equals("PED_STU")) {
			checkPendingTxStatus(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("TST_CON")) {
			testConnection(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("RES_STU")) {
			sendResourceStatus(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("COP_STU")) {
			sendConnPoolStatus(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("KIL_CON")) {
			killHangingConn(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("STA_STA")) {
			startStatTask(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("STP_STA")) {
			stopStatTask(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("STA_RST")) {
			getStatResult(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("GET_OPS")) {
			getOpStats(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("RST_OPS")) {
			resetOpStats(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("LGN_RCD")) {
			getLoginRecords(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("GET_STU")) {
			getClientStatus(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("GET_TRA")) {
			getTrace(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("ACT_TRA")) {
			getActiveConnTrace(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("NOD_TRA")) {
			getNodeConnTrace(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("DDB_TRA")) {
			getDDBConnTrace(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("DDB_NOD")) {
			getNodeConns(clusterInfo, dataIn, dataOut);
		} else if (cmd.equals("DDB_VER")) {
			getDdbVersion(clusterInfo, dataIn, dataOut);
		} else {
			// An unknown word is answered with IVD_CMD instead of REQ_CNF and then raised as an
			// ASException, so the client sees the refusal before any parameters are exchanged.
			dataOut.writeChars("IVD_CMD");
			dataOut.flush();
			throw new ASException("无效的命令字: " + cmd);
		}
	}

	/**
	 * Sends only the confirmation word, which lets a client check that the command channel
	 * answers.
	 */
	private void testConnection(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
	}

	/** 检查XA事务状态 */
	private void checkPendingTxStatus(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// The XID arrives as the format id, then a length-prefixed global id and a length-prefixed
		// branch id, read one byte at a time; for example, lengths 3 and 0 consume three bytes and
		// leave an empty branch array.
		int formatID = dataIn.readInt();

		int gidLength = dataIn.readInt();
		byte[] gid = new byte[gidLength];
		for (int i = 0; i < gidLength; i++)
			gid[i] = dataIn.readByte();

		int bidLength = dataIn.readInt();
		byte[] bid = new byte[bidLength];
		for (int i = 0; i < bidLength; i++)
			bid[i] = dataIn.readByte();

		MysqlXid xid = new MysqlXid(gid, bid, formatID);

		// Pending transactions are looked up under the cluster name, so the same XID is only found
		// within this cluster.
		PendingTxStatus status = PendingTxStatus.getPendingTxStatus(clusterInfo
				.getName(), xid);
		// With no pending entry a null object is written, and the client must treat that null as
		// not found.
		XABInfo xab = null;
		if (status != null) {
			xab = new XABInfo(status.getXid(), null, status.getTxDate(), (byte) 0, (byte) -1);
			xab.setLastTime(status.getPrepareDate());
			// Pending status 1 is reported as 1 and status 2 as 0; any other value keeps whatever
			// the XABInfo constructor set.
			if (status.getStatus() == 1)
				xab.setStatus((byte) 1);
			else if (status.getStatus() == 2)
				xab.setStatus((byte) 0);
		}

		dataOut.writeObject(xab);
		dataOut.flush();
	}

	private void sendResourceStatus(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		ResourceType resoureType;
		ResourceStatusType statusType;
		try {
			// Both selectors arrive as serialized enum objects, resource type first; a class that
			// cannot be resolved becomes an ASException and nothing more is written.
			resoureType = (ResourceType) dataIn.readObject();
			statusType = (ResourceStatusType) dataIn.readObject();
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}

		ResourceMgr resourceMgr = null;
		// Deserialized enum constants resolve to the canonical instances, so identity comparison
		// matches them.
		if (resoureType == ResourceType.CONNECTION) {
			resourceMgr = DBConnection.getConnMgr();
		} else if (resoureType == ResourceType.STATEMENT) {
			resourceMgr = DBStatement.getStmtMgr();
		} else if (resoureType == ResourceType.PREPAREDSTATEMENT) {
			resourceMgr = DBPreparedStatement.getPsMgr();
		} else {
			String errMsg = "Invalid resource type: " + resoureType;

			// The failure reply keeps the success layout by sending a compressed null where the
			// table would be, then OPT_FAL, then the message as a length followed by its chars.
			IOUtils.writeCompressedObject(dataOut, null);
			dataOut.writeChars("OPT_FAL");
			dataOut.writeInt(errMsg.length());
			dataOut.writeChars(errMsg);
			dataOut.flush();

			throw new ASException(errMsg);
		}

		StringTable statusList = null;
		if (statusType == ResourceStatusType.ACTIVE) {
			statusList = resourceMgr.showLiveResources();
		} else if (statusType == ResourceStatusType.STATUS) {
			statusList = resourceMgr.showStatus();
		} else if (statusType == ResourceStatusType.IMP_CLOSE) {
			statusList = resourceMgr.showImpCloseSamples();
		} else if (statusType == ResourceStatusType.HANG_CLOSE) {
			statusList = resourceMgr.showHangCloseSamples();
		} else {
			String errMsg = "Invalid resource status type: " + statusType;

			IOUtils.writeCompressedObject(dataOut, null);
			dataOut.writeChars("OPT_FAL");
			dataOut.writeInt(errMsg.length());
			dataOut.writeChars(errMsg);
			dataOut.flush();

			throw new ASException(errMsg);
		}

		// On success the compressed table comes first, then OPT_SUC, so the client reads the
		// object before the status word in both cases.
		IOUtils.writeCompressedObject(dataOut, statusList);
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void getOpStats(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		IOUtils.writeCompressedObject(dataOut, OpStat.getTopLevelStats());
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void resetOpStats(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		OpStat.reset();
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void sendConnPoolStatus(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// 向客户端发送连接池状态
		HashMap<String, StringTable> connPoolStatus = new HashMap<String, StringTable>();
		// Four tables are built under fixed keys: normal pools come from getTopPools(false) and XA
		// pools from getTopPools(true), and each is shown once with the active flag and once with
		// the free flag. The map is sent with no status word after it.
		connPoolStatus.put("NORMAL_ACTIVE", ConnPoolUtils.showConns(
				ConnResManager.getInstance().getTopPools(false), "NORMAL_ACTIVE", true, false));
		connPoolStatus.put("NORMAL_FREE", ConnPoolUtils.showConns(ConnResManager
				.getInstance().getTopPools(false), "NORMAL_FREE", false, true));
		connPoolStatus.put("XA_ACTIVE", ConnPoolUtils.showConns(ConnResManager
				.getInstance().getTopPools(true), "XA_ACTIVE", true, false));
		connPoolStatus.put("XA_FREE", ConnPoolUtils.showConns(ConnResManager.getInstance().getTopPools(
				true), "XA_FREE", false, true));

		IOUtils.writeCompressedObject(dataOut, connPoolStatus);
		dataOut.flush();
	}

	private void killHangingConn(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// The timeout arrives in minutes; values below 5 are refused with OPT_FAL and a message,
		// and no connections are touched.
		int timeout = dataIn.readInt();
		if (timeout < 5) {
			dataOut.writeChars("OPT_FAL");
			IOUtils.writeString(dataOut, "悬挂超时时间必须大于5。");
			dataOut.flush();
			return;
		}

		try {
			// Minutes are converted to milliseconds for the pool call, e.g. 10 becomes 10 * 60 *
			// 1000 = 600000, and the reply carries the number of connections killed.
			int count = ConnPoolUtils.killHangingConns(timeout * 60 * 1000);
			dataOut.writeChars("OPT_SUC");
			dataOut.writeInt(count);
		} catch (Exception sqle) {
			dataOut.writeChars("OPT_FAL");
			IOUtils.writeString(dataOut, sqle.getMessage());
		}
		dataOut.flush();
	}

	private void startStatTask(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		StatTask task = null;
		try {
			// The task arrives as a serialized byte array; if its class cannot be loaded, an
			// ASException is thrown without writing OPT_SUC or OPT_FAL.
			task = (StatTask) IOUtils.readObjByteArray(dataIn);
		} catch (ClassNotFoundException cnfe) {
			throw new ASException(cnfe);
		}

		StatController.getInstance().startStatTask(task);
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void stopStatTask(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// 读取任务ID，停止时不使用
		dataIn.readInt();
		// stopStats is called with no argument, so the id read above does not narrow what is
		// stopped.
		StatController.getInstance().stopStats();
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void getStatResult(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		int taskId = dataIn.readInt();
		int resultId = dataIn.readInt();
		// On success only the outcome word is sent back. An ASException from the controller
		// becomes OPT_FAL followed by its message, and other exceptions propagate.
		try {
			StatController.getInstance().getStatResult(clusterInfo.getCluster(), taskId, resultId);
			dataOut.writeChars("OPT_SUC");
		} catch (ASException ae) {
			dataOut.writeChars("OPT_FAL");
			IOUtils.writeString(dataOut, ae.getMessage());
		}
		dataOut.flush();
	}

	private void getLoginRecords(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// Login records come from this cluster's client user manager and are sent compressed,
		// followed by OPT_SUC.
		IOUtils.writeCompressedObject(dataOut, clusterInfo.getClientUserManager()
				.showLoginRecords());
		dataOut.writeChars("OPT_SUC");
		dataOut.flush();
	}

	private void getClientStatus(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// Driver status is sent as a serialized byte array with no status word after it.
		IOUtils.writeObjByteArray(dataOut, DBDriver.getStatus());
		dataOut.flush();
	}

	private void getTrace(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// Each trace command replies with a single string through IOUtils.writeString and no
		// status word.
		IOUtils.writeString(dataOut, DBDriver.showTrace());
		dataOut.flush();
	}

	private void getActiveConnTrace(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		IOUtils.writeString(dataOut, DBDriver.showActiveConnTrace());
		dataOut.flush();
	}

	private void getNodeConnTrace(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		// Parameters are read as node URL, id, then XA flag, and the client must send them in that
		// order.
		String url = IOUtils.readString(dataIn);
		int id = dataIn.readInt();
		boolean isXa = dataIn.readBoolean();

		IOUtils.writeString(dataOut, DBDriver.showNodeConnTrace(url, id, isXa));
		dataOut.flush();
	}

	private void getDDBConnTrace(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		int id = dataIn.readInt();

		IOUtils.writeString(dataOut, DBDriver.showDDBConnTrace(id));
		dataOut.flush();
	}

	private void getNodeConns(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();

		int id = dataIn.readInt();
		ResourceMgr<DBConnection> resourceMgr = DBConnection.getConnMgr();
		// The connection is looked up by id among the active resources. An unknown id and a
		// reference whose target is gone both yield a null object. Unlike the compressed replies,
		// this one uses plain writeObject.
		ResourceRef<DBConnection> resource = resourceMgr.getActiveResource(id);
		if (resource == null || resource.get() == null) {
			dataOut.writeObject(null);
		} else {
			dataOut.writeObject(resource.get().showNodeConns());
		}

		dataOut.flush();
	}
	
	private void getDdbVersion(DBIContext clusterInfo, ObjectInputStream dataIn,
			ObjectOutputStream dataOut) throws ASException, IOException {
		dataOut.writeChars("REQ_CNF");
		dataOut.flush();
		
		String versionString = "";
		
		InputStream is;
		BufferedReader r;

		try {
			is = MonitorCmdHandler.class.getResourceAsStream("/common-build-ver.txt");
			if (is != null) {
				r = new BufferedReader(new InputStreamReader(is));
				versionString = versionString + "Common: " + r.readLine();
				r.close();
			} else
				throw new IOException("common-build-ver.txt not found");
		} catch (IOException e) {
			versionString = versionString + "Common: " + "Unknown";
		}

		try {
			is = MonitorCmdHandler.class.getResourceAsStream("/db-build-ver.txt");
			if (is != null) {
				r = new BufferedReader(new InputStreamReader(is));
				versionString = versionString + "\nDriver: " + r.readLine();
				r.close();
			} else
				throw new IOException("db-build-ver.txt not found");
		} catch (IOException e) {
			versionString = versionString + "\nDriver: " + "Unknown";
		}

		try {
			is = MonitorCmdHandler.class.getResourceAsStream("/db-lw-build-ver.txt");
			if (is != null) {
				r = new BufferedReader(new InputStreamReader(is));
				versionString = versionString + "\nDriver-LW: " + r.readLine();
				r.close();
			} else
				throw new IOException("db-lw-build-ver.txt not found");
		} catch (IOException e) {
			versionString = versionString + "\nDriver-LW: " + "Unknown";
		}

		// The combined version text is sent as one string with no status word.
		IOUtils.writeString(dataOut, versionString);
		dataOut.flush();
	}
}
