/*
 * Process-wide configuration singleton, filled by init from a control database reached through
 * ServerSqlParam. init loads the group's host and ports, the bucket mappings for UidHash, the
 * tuning values, the reindex hours and every app's AppParam. It also builds the JDBC URLs and the
 * mysqldump command line. Everything else reads these values, so init must succeed before they are
 * used.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.db.ControlManager;
import com.netease.backend.hdir.common.db.ServerSqlParam;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.search.SearchInterval;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class HDIRConfig {
	private static final Logger logger = Logger.getLogger(HDIRConfig.class);
	private static final String INDEX_DATABASE = "hdir";
	private static final String LOG_DATABASE = "hdir_log";

	private short groupId;
	private String LocalIP;
	private short BNPort;
	
	private short SNSearchPort;
	private short SNComPort;
	private short INSearchPort;
	private short MemcachePort;
	
	private String MysqlUrl;
	private String mysqlBackupCmd;
	private String mysqlBackupDir;
	private String SNIndexPath;
	private String INIndexPath;
	private String InterDir;
	
	private int MaxMergeDocs;
	private int MergeFactor;
	private int MinMergeDocs;
	
	/**
	 * Each app name maps to its AppParam; appNames mirrors the map's keys, and reindexHourSet
	 * holds the hours of the day at which reindexing runs.
	 */
	private HashMap<String, AppParam> allAppParam = new HashMap<String, AppParam>();
	private List<String> appNames = new LinkedList<String>();
	private Set<Integer> reindexHourSet = new TreeSet<Integer>();
	private int InTimerPeriod;
	private int ReIndexPeriod;
	private int ReIndexThreadNum;
	private int BackIndexPeriod;
	
	private String HighLightPreTag;
	private String HighLightPostTag;
	
	private String LogNodeIp;
	private short LogNodePort;
	private short LogNodeDBPort;
	private String LogDBUrl;
	
	private int MemcacheExp;
	
	/**
	 * The single instance is created eagerly; its fields stay at their Java defaults until init
	 * runs.
	 */
	private static HDIRConfig instance = new HDIRConfig();
	
	public static Logger getLogger() {
		return logger;
	}
	
	public int getBackIndexPeriod() {
		return this.BackIndexPeriod;
	}
	
	private HDIRConfig() {}
	
	/**
	 * Clears the app map and names, loads every value in sequence and closes the manager
	 * afterwards. A failure partway leaves the fields loaded before it in place.
	 */
	public void init(ServerSqlParam param) throws HDirException {
		allAppParam.clear();
		appNames.clear();
		
		ControlManager manager = new ControlManager(param);
		try{
			GroupParam groupInfo = manager.getGroupInfo(param.getGroupId());
			// A missing row for this group id aborts init with code 404 before any field is
			// changed.
			if(groupInfo == null) {
				throw new HDirException("get groupInfo failed, check mysql.hdir_cc", 404);
			}
			
			// UidHash receives the bucket mappings before any group field is set, so a failure
			// there leaves the group fields untouched.
			UidHash.init(manager.getBucketMappings());
			groupId = groupInfo.getGroupId();
			LocalIP = groupInfo.getIp();
			BNPort = groupInfo.getBnPort();
			SNSearchPort = groupInfo.getSnPort();
			SNComPort = groupInfo.getSnComPort();
			INSearchPort = groupInfo.getInPort();
			MemcachePort = groupInfo.getMemcachePort();
			
			short mysqlPort = groupInfo.getMysqlPort();
			String mysqlUserName = manager.getStringParam("MysqlUser");
			String mysqlPassword = manager.getStringParam("MysqlPassword");
			String mysqlPath = manager.getStringParam("MysqlConfigPath");
			
			// The index database URL uses the group's own IP and MySQL port, while the backup
			// command names only the host and takes connection defaults from the config file.
			MysqlUrl = getSqlUrl(INDEX_DATABASE, LocalIP, mysqlPort, mysqlUserName, mysqlPassword);
			mysqlBackupCmd = getDBBackCmd(mysqlPath, INDEX_DATABASE, LocalIP ,mysqlUserName ,mysqlPassword);
			mysqlBackupDir = manager.getStringParam("MysqlBackupDir");
			
			SNIndexPath = param.getSnIndexPath();
			INIndexPath = param.getInIndexPath();
			InterDir = param.getInterDir();
			InTimerPeriod = manager.getIntParam("InTimerPeriod");
			ReIndexPeriod = manager.getIntParam("ReIndexPeriod");
			BackIndexPeriod = manager.getIntParam("BackIndexPeriod");
			MaxMergeDocs = manager.getIntParam("MaxMergeDocs");
			MergeFactor = manager.getIntParam("MergeFactor");
			MinMergeDocs = manager.getIntParam("MinMergeDocs");
			ReIndexThreadNum = manager.getIntParam("ReIndexThreadNum");
			
			HighLightPreTag = manager.getStringParam("HighLightPreTag");
			HighLightPostTag = manager.getStringParam("HighLightPostTag");
			LogNodeIp = manager.getStringParam("LogNodeIp");
			LogNodePort = manager.getShortParam("LogNodePort");
			LogNodeDBPort = manager.getShortParam("LogNodeDBPort");
			// The log database URL reuses the index database user and password, but with the log
			// node's IP and DB port.
			LogDBUrl = getSqlUrl(LOG_DATABASE, LogNodeIp, LogNodeDBPort, mysqlUserName, mysqlPassword);
			
			MemcacheExp = manager.getIntParam("MemcacheExp");
			SearchInterval.setInterval(manager.getIntParam("MemcachedInterval"));
			
			// ReIndexTime lists hours separated by ';', so "2;14" adds 2 and 14. A non-numeric
			// entry throws NumberFormatException, which is wrapped below. The set is not cleared
			// here, so a repeated init adds hours to those already stored.
			String[] fields = manager.getStringParam("ReIndexTime").split(";");
			for (String field : fields) {
				reindexHourSet.add(Integer.parseInt(field));
			}
			
			// The map from the manager replaces the cleared one, and appNames is rebuilt from its
			// keys.
			allAppParam = manager.getAllAppParam();
			appNames.addAll(allAppParam.keySet());
		} catch (Exception e) {
			logger.error("", e);
			if(e instanceof HDirException)
				throw (HDirException)e;
			else
				throw new HDirException("init hdir.xml failed", e, 0);
		} finally {
			// The manager is closed on success and on failure alike.
			manager.close();
		}
	}
	
	public static HDIRConfig getInstance() {
		return instance;
	}
	
	public FieldParam getFieldParam(String appName, String fieldName) {
		AppParam p = allAppParam.get(appName);
		if(p == null)
			return null;
		return p.getFieldParam(fieldName);
	}
	
	public int getSubIndexNum(String appName) {
		// Unlike getFieldParam, this does not check for a null result, so an unknown app name
		// throws NullPointerException.
		return allAppParam.get(appName).getSubIndexNum();
	}
	
	public AppParam getAppParam(String appName) {
		return allAppParam.get(appName);
	}
	
	public List<String> getAllAppName() {
		return appNames;
	}
	
	private String getSqlUrl(String database, String ip, short port, String userName, String password) {
		StringBuilder sb = new StringBuilder(128);
		sb.append("jdbc:mysql://").append(ip).append(":").append(port).append("/")
			.append(database).append("?user=").append(userName)
			.append("&password=").append(password)
			.append("&useUnicode=true&characterEncoding=utf8")
			.append("&useCursorFetch=true&defaultFetchSize=100");
		return sb.toString();
	}
	
	/**
	 * Produces a mysqldump command for one database that reads defaults from configPath and skips
	 * table locking.
	 */
	private String getDBBackCmd(String configPath, String database, String ip, String userName, String password) {
		StringBuilder sb = new StringBuilder(128);
		sb.append("mysqldump --defaults-file=").append(configPath).append(" -h").append(ip)
			.append(" -u").append(userName).append(" -p").append(password).append(" ")
			.append(database).append(" --skip-lock-tables");
		return sb.toString();
	}

	public String getLocalIP() {
		return LocalIP;
	}

	public short getBNPort() {
		return BNPort;
	}

	public short getSNSearchPort() {
		return SNSearchPort;
	}
	
	public short getSNComPort() {
		return SNComPort;
	}

	public short getINSearchPort() {
		return INSearchPort;
	}

	public String getMysqlUrl() {
		return MysqlUrl;
	}

	public String getMysqlBackupCmd() {
		return mysqlBackupCmd;
	}

	public String getMysqlBackupDir() {
		return mysqlBackupDir;
	}

	public String getSNIndexPath() {
		return SNIndexPath;
	}

	public String getINIndexPath() {
		return INIndexPath;
	}

	public String getInterDir() {
		return InterDir;
	}

	/**
	 * True only if the given hour is one of the hours loaded from ReIndexTime.
	 */
	public boolean CheckReIndex(int hour) {
		return reindexHourSet.contains(hour);
	}

	public int getInTimerPeriod() {
		return InTimerPeriod;
	}

	public int getReIndexPeriod() {
		return ReIndexPeriod;
	}

	public Set<Integer> getReindexHourSet() {
		return reindexHourSet;
	}

	public int getMaxMergeDocs() {
		return MaxMergeDocs;
	}

	public int getMergeFactor() {
		return MergeFactor;
	}

	public int getMinMergeDocs() {
		return MinMergeDocs;
	}

	public int getReIndexThreadNum() {
		return ReIndexThreadNum;
	}

	public String getHighLightPreTag() {
		return HighLightPreTag;
	}

	public String getHighLightPostTag() {
		return HighLightPostTag;
	}

	public String getLogNodeIp() {
		return LogNodeIp;
	}

	public short getLogNodePort() {
		return LogNodePort;
	}
	
	public short getMemcachePort() {
		return MemcachePort;
	}

	public short getGroupId() {
		return this.groupId;
	}

	public void setGroupId(short groupId) {
		this.groupId = groupId;
	}

	public int getMemcacheExp() {
		return MemcacheExp;
	}

	public short getLogNodeDBPort() {
		return LogNodeDBPort;
	}

	public String getLogDBUrl() {
		return LogDBUrl;
	}
}
