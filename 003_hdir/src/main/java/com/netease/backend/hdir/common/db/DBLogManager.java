/*
 * Stores per-app search statistics in MySQL: query counts per minute and hot-query strings per ten
 * minutes, each app getting its own _Query and _HotQuery table. The single instance must first get
 * init, which records the URL, opens the long-lived write connection and creates the tables; the
 * synchronized write methods and clearLog then share that connection. The two read methods open
 * their own connection per call from the same URL and turn the rows into fixed-length lists of
 * time slots.
 */
package com.netease.backend.hdir.common.db;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.log.HotQueryItem;
import com.netease.backend.hdir.common.log.QueryLogItem;
import com.netease.backend.hdir.common.util.HDUtil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/*
 * 结构说明 ：日志管理的类，涉及到查询次数，以及热词的记录。
 * 包括：	          查询次数的记录，热词搜索的记录
 * */
public class DBLogManager extends DBBase {
	/**
	 * Created eagerly and returned by getInstance; the private constructor keeps this the only
	 * instance.
	 */
	private static DBLogManager instance = new DBLogManager();
	private String dbURL;
	private Connection writeConnection = null;
	private static final Logger logger = Logger.getLogger(DBLogManager.class);

	public static DBLogManager getInstance() {
		return instance;
	}

	private DBLogManager() {
	}

	/**
	 * The dbURL set here is also used by the read methods' own connections; writeConnection stays
	 * null until this runs.
	 */
	public synchronized void init(String dbURL, List<String> appNameList)
			throws HDirException {
		this.dbURL = dbURL;
		this.writeConnection = getConnection();
		createTable(appNameList);
	}

	public void unInit() {
		closeConnection(writeConnection);
	}

	// 获取mysql_log的连接
	private Connection getConnection() throws HDirException {
		Connection connection = null;
		try {
			// Only the URL is passed, so any user and password must be part of it; failure becomes
			// error 401.
			connection = DriverManager.getConnection(this.dbURL);
		} catch (SQLException e) {
			throw new HDirException(e, 401);
		}
		return connection;
	}

	/*
	 * 方法名:writeQueryCount 方法描述:写入该app下查询频次的相应时间点下的次数 方法参数:@param itemList
	 * 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.DBLogManager#writeQueryCount(java.util.List)
	 */
	public synchronized void writeQueryCount(List<QueryLogItem> itemList)
			throws HDirException {
		Statement sm = null;
		logger.debug("==> Entered writeQueryCount");
		try {
			sm = this.writeConnection.createStatement();
			// Builds one insert per item and sends them as one batch, and an empty list just
			// executes an empty batch; the method is synchronized so batches from concurrent
			// callers do not interleave on the shared connection.
			for (QueryLogItem item : itemList) {
				StringBuilder querySql = new StringBuilder();
				querySql.append("insert into ")
						.append(tableName(item.getAppName(), "_Query"))
						.append(" (time,count) values (")
						.append(item.getTime()).append(",")
						.append(item.getCount()).append(")");
				sm.addBatch(querySql.toString());
			}
			sm.executeBatch();
		} catch (SQLException e) {
			throw new HDirException(e, 415);
		} finally {
			closeStatement(sm);
		}
		logger.debug("==> Left writeQueryCount");

	}

	/*
	 * 方法名:writeHotQuery 方法描述:写入HotQuery，根据APP 进行构造sql 语句 方法参数:@param itemList
	 * 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.DBLogManager#writeHotQuery(java.util.List)
	 */
	public synchronized void writeHotQuery(List<HotQueryItem> itemList)
			throws HDirException {
		Statement sm = null;
		try {
			sm = this.writeConnection.createStatement();
			for (HotQueryItem item : itemList) {
				StringBuilder hotQuerySql = new StringBuilder();
				// Backslashes are doubled before single quotes are doubled, so the value fits
				// inside a single-quoted literal: it's becomes it''s and a\b becomes a\\b.
				String hotValue = item.getHotValue().replace("\\", "\\\\")
						.replaceAll("'", "''");
				hotQuerySql.append("insert into ")
						.append(tableName(item.getAppName(), "_HotQuery"))
						.append(" (time,hotValue) values (")
						.append(item.getTime()).append(", '").append(hotValue)
						.append("')");
				sm.addBatch(hotQuerySql.toString());
			}
			sm.executeBatch();
		} catch (SQLException e) {
			throw new HDirException(e, 415);
		} finally {
			closeStatement(sm);
		}

	}

	/*
	 * 方法名:getSearchCount 方法描述:根据给定的起始时间和持续时间获取对应的查询频次列表 方法参数:@param appName
	 * 方法参数:@param startTime 方法参数:@param duration
	 * 方法返回:List<Integer> 抛出异常:HDirException @see
	 * com.netease.backend.hdir.common.db.DBLogManager#getSearchCount(java.lang.String,
	 * long, long)
	 */
	public List<Integer> getSearchCount(String appName, long startTime,
			long duration) throws HDirException {
		List<Integer> valueList;
		Connection connection = null;
		Statement sm = null;
		ResultSet rs = null;
		// Opened before the try, so a failure here throws error 401 without reaching the finally
		// block.
		connection = getConnection();
		try {
			long endTime = startTime + duration;
			// Slot count is the window in minutes, truncated; the list gets one extra slot,
			// matching the inclusive bounds of the query. Example: a one-hour duration of
			// 3,600,000 ms gives 60, so 61 slots.
			int valueCount = (int) (duration / HDConsts.APP_COUNT_MILLIS);
			StringBuilder querySql = new StringBuilder();
			querySql.append("select * from ").append(
					tableName(appName, "_Query")).append(
					" where time <= ").append(endTime).append(
					" and time >= ").append(startTime).append(
					" order by time asc");
			sm = connection.createStatement();
			rs = sm.executeQuery(querySql.toString());
			Integer[] array = new Integer[valueCount + 1];
			for (int i = 0; i < array.length; i++) {
				// Every slot starts at 0, so minutes with no row read as zero; Arrays.asList gives
				// a fixed-size list that allows set but not add.
				array[i] = 0;
			}
			valueList = Arrays.asList(array);
			while (rs.next()) {
				int count = rs.getInt("count");
				long time = rs.getLong("time");
				int index = HDUtil.getAppCountIndex(time, startTime);
				// Rows come in ascending time, so if two rows land on the same index the later one
				// wins; the index comes from HDUtil.getAppCountIndex.
				valueList.set(index, count);
			}
		} catch (SQLException e) {
			throw new HDirException(e, 415);
		} finally {
			closeResultSet(rs);
			closeStatement(sm);
			closeConnection(connection);
		}
		return valueList;
	}

	/**
	 * 获取HotQuery
	 * 
	 * @see com.netease.backend.hdir.common.db.DBLogManager#getHotQuery(java.lang.String, long, long)
	 */
	public List<String> getHotQuery(String appName, long startTime,
			long duration) throws HDirException {
		List<String> queryList = null;
		Statement sm = null;
		ResultSet rs = null;
		Connection connection = getConnection();
		try {
			long endTime = startTime + duration;
			// Same layout with ten-minute slots: one hour gives 6, so 7 slots, each starting as an
			// empty string.
			int valueCount = (int) (duration / HDConsts.APP_HOTQUERY_MILLIS); // 默认的个数
			StringBuilder hotQuerySql = new StringBuilder();
			hotQuerySql.append("select * from ").append(
					tableName(appName, "_HotQuery")).append(
					" where time <= ").append(endTime).append(
					" and time >= ").append(startTime).append(
					" order by time asc");
			sm = connection.createStatement();
			rs = sm.executeQuery(hotQuerySql.toString());
			String[] array = new String[valueCount + 1];
			for (int i = 0; i < array.length; i++) {
				array[i] = "";
			}
			queryList = Arrays.asList(array);
			while (rs.next()) {
				long time = rs.getLong("time");
				String hotValue = rs.getString("hotValue");
				int index = HDUtil.getHotQueryIndex(time, startTime);
				queryList.set(index, hotValue);
			}
		}catch (SQLException e) {
			throw new HDirException(e, 415);
		} finally {
			closeResultSet(rs);
			closeStatement(sm);
			closeConnection(connection);
		}
		return queryList;
	}

	/*
	 * 方法名:clearLog 方法描述:根据app名字将两张日志表的所有记录清空 方法参数:@param appName
	 * 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.DBLogManager#clearLog(java.lang.String)
	 */
	public void clearLog(String appName) throws HDirException {
		Statement sm = null;
		logger.debug("==> Entered clearLog appName = " + appName);
		try {
			sm = this.writeConnection.createStatement();
			// Removes every row of both tables for the app in one batch with delete statements; it
			// needs init to have run because it uses the write connection.
			String queryTruncate = "delete from " + tableName(appName, "_Query");
			String hotQueryTruncate = "delete from "
					+ tableName(appName, "_HotQuery");
			sm.addBatch(queryTruncate);
			sm.addBatch(hotQueryTruncate);
			sm.executeBatch();
		} catch (SQLException e) {
			throw new HDirException(e, 415);
		} finally {
			closeStatement(sm);
		}
		logger.debug("==> Left clearLog");

	}

	/*
	 * 方法名:createTable 方法描述:对应不同的APP建立不同的表示和统计表 方法参数:@param appNameList
	 * 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.DBLogManager#createTable(java.util.List)
	 */
	private void createTable(List<String> appNameList) throws HDirException {
		Statement sm = null;
		try {
			sm = this.writeConnection.createStatement();
			StringBuilder createSql = null;
			for (String websiteName : appNameList) {
				createSql = new StringBuilder();
				// IF NOT EXISTS lets init run against existing tables without error; time is
				// indexed because both reads select by a time range.
				createSql.append("CREATE TABLE IF NOT EXISTS ");
				createSql
						.append(tableName(websiteName, "_Query"))
						.append(
								" ("
										+ " time BIGINT UNSIGNED NOT NULL ,"
										+ " count INTEGER UNSIGNED NOT NULL ,"
										+ " INDEX Log_time(time)")
						.append(")ENGINE = InnoDB default charset=UTF8");
				sm.addBatch(createSql.toString());
				createSql = new StringBuilder();
				createSql.append("CREATE TABLE IF NOT EXISTS ");
				createSql
						.append(tableName(websiteName, "_HotQuery"))
						.append(
								" ("
										+ " time BIGINT UNSIGNED NOT NULL ,"
										+ " hotValue TEXT NOT NULL ,"
										+ " INDEX Log_time(time)")
						.append(")ENGINE = InnoDB default charset=UTF8");
				sm.addBatch(createSql.toString());
			}
			sm.executeBatch();
		} catch (SQLException e) {
			// Failure is reported with code 0 and the driver's message appended.
			throw new HDirException("create Log table error & failed."
					+ "msg= " + e.getMessage(), e,
					0);
		} finally {
			closeStatement(sm);
		}
	}

	// 构造带反引号的表名
	private static String tableName(String appName, String suffix) {
		// Wraps the name in backticks and doubles any backtick inside, e.g. app news gives
		// `news_Query` and a`b gives `a``b_Query`.
		return "`" + (appName + suffix).replace("`", "``") + "`";
	}

}
