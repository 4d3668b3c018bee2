/*
 * Reads cluster layout and service settings from control tables in MySQL over one JDBC connection
 * opened by the constructor. Each constructor also loads the whole HD_Config table into itemMap,
 * keyed by upper-cased name, and the typed get...Param methods answer only from that cached map.
 * The other queries each open a Statement on the shared connection, map rows into GroupParam,
 * MSParam, AppParam, FieldParam or a bucket map, and release it through endQuery. The update, add
 * and delete methods write HD_Config but leave itemMap unchanged, and close() must come last since
 * it nulls the connection.
 */
package com.netease.backend.hdir.common.db;

import com.netease.backend.hdir.common.consts.HDConsts;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.meta.MSParam;
import com.netease.backend.hdir.common.util.AppParam;
import com.netease.backend.hdir.common.util.ConfigItem;
import com.netease.backend.hdir.common.util.FieldParam;
import com.netease.backend.hdir.common.util.GroupParam;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从MySQL 管理符中获取表中的各种信息
 * 
 * 
 */
public class ControlManager extends DBBase {
	// 获取NodeInfo 的sql 语句
	private static final String NODE_INFO_SQL = "select * from GroupInfo";
	// 获取MSINfo 的Sql 语句
	private static final String MS_INFO_SQL = "select * from MSInfo";
	// 获取相应的nodeGroupInfo 语句
	private static final String NODE_GROUP_INFO_SQL = "select * from GroupInfo where groupId=";
	// 获取HDir 配置表的语句
	private static final String CONFIG_SQL = "select * from HD_Config";
	// 获取所有的server top app 的语句
	private static final String SERVER_APP_SQL = "select * from HD_APP";
	// 获取所有app 下所有的field param 的sql
	private static final String SERVER_FIELD_SQL = "select * from HD_Field where AppName=";
	// 获取MSparam 的sql 语句
	private static final String MS_PARAM_SQL = "select * from MSInfo where MSId=";
	// 获取bucketNodeGroup 的sql
	private static final String BUCKET_SQL = "select * from BucketMapping";
	// MySql 的connection
	private Connection connection = null;
	// 用一个hashMap 来装载所有的 Config value
	private HashMap<String, ConfigItem> itemMap = null;

	/**
	 * The connection is opened first because getHDirConfig queries through it; a connection
	 * failure becomes error 401, and a failing config query (405) also aborts construction. The
	 * other two constructors differ only in which parameter type supplies URL, user and password.
	 */
	public ControlManager(WSSqlParam wsSqlParam) throws HDirException {
		try {
			this.connection = getConnection(wsSqlParam);
		} catch (SQLException e) {
			throw new HDirException("Can't get connection.", e,
					401);
		}
		itemMap = getHDirConfig();
	}

	public ControlManager(ServerSqlParam serverSqlParam) throws HDirException {
		try {
			this.connection = getConnection(serverSqlParam);
		} catch (SQLException e) {
			throw new HDirException("Can't get connection.", e,
					401);
		}
		itemMap = getHDirConfig();
	}

	public ControlManager(MSSqlParam msSqlParam) throws HDirException {
		try {
			this.connection = getConnection(msSqlParam);
		} catch (SQLException e) {
			throw new HDirException("Can't get connection.", e,
					401);
		}
		itemMap = getHDirConfig();
	}

	/**
	 * methods for closing
	 */
	public void close() {
		// The field is nulled after being handed to closeConnection, so any later query on this
		// instance fails with a NullPointerException instead of reaching a closed connection.
		closeConnection(connection);
		connection = null;
	}

	/**
	 * methods for DB connection
	 */
	private static Connection getConnection(WSSqlParam wsSqlParam)
			throws SQLException {
		// Each overload passes the URL, user and password from its parameter object straight to
		// DriverManager; the SQLException is left for the constructor to wrap.
		return DriverManager.getConnection(wsSqlParam.getMySqlUrl(),
				wsSqlParam.getMySqlUser(), wsSqlParam.getMySqlPassword());
	}

	private static Connection getConnection(ServerSqlParam serverSqlParam)
			throws SQLException {
		return DriverManager.getConnection(serverSqlParam.getMySqlUrl(),
				serverSqlParam.getMySqlUser(), serverSqlParam.getMySqlPassword());
	}

	private static Connection getConnection(MSSqlParam msSqlParam)
			throws SQLException {
		return DriverManager.getConnection(msSqlParam.getMySqlUrl(),
				msSqlParam.getMySqlUser(), msSqlParam.getMySqlPassword());
	}

	/*
	 * 方法名:getGroupInfo 方法描述:获取单个node group 的结构体 方法参数:@param groupId 方法返回:GroupParam
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getGroupInfo(short)
	 */
	public GroupParam getGroupInfo(short groupId) throws HDirException {
		GroupParam groupParam = null;
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			// groupId is a short, so the appended text is only a number, e.g. groupId 3 gives
			// "select * from GroupInfo where groupId=3".
			rs = sm.executeQuery(NODE_GROUP_INFO_SQL + groupId);
			// Only the first matching row is used; with no match the method returns null rather
			// than throwing.
			if (rs.next()) {
				groupParam = new GroupParam(rs.getShort("groupId"),
						rs.getString("IP"), rs.getShort("BNPort"),
						rs.getShort("INPort"), rs.getShort("SNPort"),
						rs.getShort("SNComPort"), rs.getShort("MysqlPort"),
						rs.getShort("MemCachePort"));
			}
		} catch (SQLException e) {
			// Any SQL failure is reported as error 404; the finally block still closes the
			// statement and result set.
			throw new HDirException("query group info exception.",
					404);
		} finally {
			endQuery(sm, rs);
		}
		return groupParam;
	}

	/*
	 * 方法名:getGroupInfo 方法描述:获取组的结构的结构体数组 方法参数:@return 方法返回:List<GroupParam>
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getGroupInfo()
	 */
	public List<GroupParam> getGroupInfo() throws HDirException {
		// 这里用arrayList 保持节点顺序
		List<GroupParam> groupParamList = new ArrayList<GroupParam>();
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			// Rows are added in the order the result set delivers them; an empty GroupInfo table
			// yields an empty list, never null.
			rs = sm.executeQuery(NODE_INFO_SQL);
			GroupParam groupParam = null; // 为每次循环建立对象
			while (rs.next()) {
				groupParam = new GroupParam(rs.getShort("groupId"),
						rs.getString("IP"), rs.getShort("BNPort"),
						rs.getShort("INPort"), rs.getShort("SNPort"),
						rs.getShort("SNComPort"), rs.getShort("MysqlPort"),
						rs.getShort("MemCachePort"));
				// 装入内存list对象里面，根据返回的ResultSet，按照顺序execute
				groupParamList.add(groupParam);
			}
		} catch (SQLException e) {
			throw new HDirException("query group info exception.",
					404);
		} finally {
			endQuery(sm, rs);
		}
		return groupParamList;
	}

	/*
	 * 方法名:getMSInfo 方法描述:获取所有的MS结构体数组 方法参数:@return 方法返回:List<MSParam>
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getMSInfo()
	 */
	public List<MSParam> getMSInfo() throws HDirException {
		List<MSParam> msParamList = new ArrayList<MSParam>();
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			rs = sm.executeQuery(MS_INFO_SQL);
			MSParam msParam = null;
			while (rs.next()) {
				// Each MSInfo row becomes one MSParam; no rows gives an empty list, and failures
				// reuse the group-info message with code 404.
				msParam = new MSParam(rs.getShort("MSId"), rs.getString("IP"),
						rs.getShort("MSPort"), rs.getShort("MemcachePort"));
				msParamList.add(msParam);
			}
		} catch (SQLException e) {
			throw new HDirException("query group info exception.",
					404);
		} finally {
			endQuery(sm, rs);
		}
		return msParamList;
	}

	/*
	 * 方法名:getStringParam 方法描述:获取字符串格式的参数 方法参数:@param stringKey
	 * 方法参数:@return 方法返回:String 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #getStringParam(java.lang.String)
	 */
	public String getStringParam(String stringKey) throws HDirException {
		// Keys are upper-cased here just as getHDirConfig stores them, so lookups ignore case:
		// "maxConn" and "MAXCONN" find the same item. A missing item and an item whose value is
		// null both raise error 601.
		ConfigItem item = this.itemMap.get(stringKey.toUpperCase());
		String stringParam = item == null ? null : item.getValue();
		if (stringParam == null) {
			throw new HDirException("param " + stringKey + " is not exist",
					601);
		}
		return stringParam;
	}

	/*
	 * 方法名:getShortParam 方法描述:获取短整形参数 方法参数:@param shortKey 方法参数:@return
	 * 方法返回:short 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #getShortParam(java.lang.String)
	 */
	public short getShortParam(String shortKey) throws HDirException {
		ConfigItem item = this.itemMap.get(shortKey.toUpperCase());
		String stringParam = item == null ? null : item.getValue();
		if (stringParam == null) {
			throw new HDirException("param " + shortKey + " is not exist",
					601);
		}
		// The 601 check only covers absence; a present but non-numeric or out-of-range value, such
		// as "40000" which exceeds 32767, throws an unchecked NumberFormatException here.
		short shortParam = Short.parseShort(stringParam);
		return shortParam;
	}

	/*
	 * 方法名:getIntParam 方法描述:获取int 类型参数 方法参数:@param intKey 方法参数:@return
	 * 方法返回:int 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #getIntParam(java.lang.String)
	 */
	public int getIntParam(String intKey) throws HDirException {
		ConfigItem item = this.itemMap.get(intKey.toUpperCase());
		String stringParam = item == null ? null : item.getValue();
		if (stringParam == null) {
			throw new HDirException("param " + intKey + " is not exist",
					601);
		}
		// Integer.parseInt throws NumberFormatException for text like "10s" or values beyond the
		// int range.
		int intParam = Integer.parseInt(stringParam);
		return intParam;
	}

	/*
	 * 方法名:getHDirConfig 方法描述:获取服务配置的属性名和属性值 方法参数:@return 方法返回:HashMap<String,ConfigItem>
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getHDirConfig()
	 */
	public HashMap<String, ConfigItem> getHDirConfig() throws HDirException {
		// Builds a fresh map from the whole HD_Config table on every call; the constructors store
		// the result in the itemMap field, but a later call does not replace that cache because
		// this local shadows it.
		HashMap<String, ConfigItem> itemMap = null;
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			rs = sm.executeQuery(CONFIG_SQL);
			itemMap = new HashMap<String, ConfigItem>();
			while (rs.next()) {
				String name = rs.getString("name");

				ConfigItem item = new ConfigItem(name, rs.getString("value"),
						rs.getString("descrision"));
				// Names are stored upper-cased, so two rows whose names differ only in case
				// collapse into one entry, the later row winning; a row with a null name would
				// throw NullPointerException here.
				itemMap.put(name.toUpperCase(), item);
			}
		} catch (SQLException e) {
			throw new HDirException("query hd_config exception.",
					405);
		} finally {
			endQuery(sm, rs);
		}
		return itemMap;
	}

	/*
	 * 方法名:getMSParam 方法描述:获取当前MS 的参数 方法参数:@param msSqlParam 方法参数:@return
	 * 方法返回:MSParam 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getMSParam(MSSqlParam)
	 */
	public MSParam getMSParam(MSSqlParam msSqlParam) throws HDirException {
		Statement sm = null;
		ResultSet rs = null;
		MSParam msParam = null;
		try {
			sm = this.connection.createStatement();
			// With no row for the caller's MS id the method returns null from inside the try, and
			// the finally block still closes the statement; with a row, the id passed in is reused
			// for the MSParam rather than read back.
			rs = sm.executeQuery(MS_PARAM_SQL + msSqlParam.getMsId());
			if (rs.next()) {
				msParam = new MSParam(msSqlParam.getMsId(), rs.getString("IP"),
						rs.getShort("MSPort"), rs.getShort("MemcachePort"));
			} else
				return null;
		} catch (SQLException e) {
			throw new HDirException("query group info exception.",
					404);
		} finally {
			endQuery(sm, rs);
		}
		return msParam;
	}

	/*
	 * 方法名:getAllAppParam 方法描述:获取所有app 对应的检索项 方法参数:@return 方法返回:HashMap<String,AppParam>
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getAllAppParam()
	 */
	public HashMap<String, AppParam> getAllAppParam() throws HDirException {
		HashMap<String, AppParam> appParamMap = new HashMap<String, AppParam>();
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			rs = sm.executeQuery(SERVER_APP_SQL);
			AppParam appParam = null;
			while (rs.next()) {
				// For each app row, getFieldParams runs a second query on the same connection
				// while this result set is still open, so field settings are loaded app by app.
				HashMap<String, FieldParam> fieldParamMap = getFieldParams(rs
						.getString("AppName")); // 对应app的field参数
				appParam = new AppParam(rs.getInt("SubIndexNum"),
						rs.getBoolean("FilterStopWord"), fieldParamMap);
				// Apps are keyed by AppName; a repeated name replaces the earlier AppParam.
				appParamMap.put(rs.getString("AppName"), appParam);
			}
		} catch (SQLException e) {
			throw new HDirException("query group info exception.",
					406);
		} finally {
			endQuery(sm, rs);
		}
		//没有app就直接报异常
		if (appParamMap.size() == 0) {
			// Checked after the finally block, so an empty HD_APP table also fails with code 406,
			// the same code used for a SQL error.
			throw new HDirException("there is no app",
					406);
		}
		return appParamMap;
	}

	/*
	 * 方法名:getFieldParams 方法描述: 方法参数:@param appName 方法参数:@return
	 * 方法返回:HashMap<String,FieldParam> 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #getFieldParams(java.lang.String)
	 */
	private HashMap<String, FieldParam> getFieldParams(String appName)
			throws HDirException {
		PreparedStatement sm = null;
		ResultSet rs = null;
		HashMap<String, FieldParam> fieldParamMap = null;
		try {
			// Appending "?" completes the text as "select * from HD_Field where AppName=?", so the
			// app name is bound as a parameter rather than spliced into the SQL.
			sm = this.connection.prepareStatement(SERVER_FIELD_SQL + "?");
			sm.setString(1, appName);
			rs = sm.executeQuery();
			FieldParam fieldParam = null; // 为每次循环建立一个临时对象
			fieldParamMap = new HashMap<String, FieldParam>();
			//获取field参数
			while (rs.next()) {
				String[] facetRangeArray = null; // 备胎，当facetType为Range时存储facetRange
				String fieldName = rs.getString("FieldName");
				byte fieldType = rs.getByte("FieldType");
				int fieldStore = rs.getInt("FieldStore");
				boolean fieldIndex = rs.getBoolean("FieldIndex");
				byte fieldSegement = rs.getByte("FieldSegment");
				boolean fieldHtml = rs.getBoolean("FieldHtml");
				// Facet type picks the FieldParam constructor: 0 or below means no facet, PATH
				// adds the PathSeparator column, RANGE adds the parsed FacetRange, and any other
				// positive code, including SIMPLE and MULTI, passes only the type.
				byte facetType = rs.getByte("FacetType");

				// 默认构造函数所需要的属性
				if (facetType <= 0)
					fieldParam = new FieldParam(fieldName, fieldType,
							fieldStore, fieldIndex, fieldSegement, fieldHtml);
				else {// 仅传入facetType 所需的属性
					if (facetType == HDConsts.FACETED_TYPE_PATH) {
						String pathSeparator = rs.getString("PathSeparator");
						fieldParam = new FieldParam(fieldName, fieldType,
								fieldStore, fieldIndex, fieldSegement,
								fieldHtml, facetType, pathSeparator);
					} else if (facetType == HDConsts.FACETED_TYPE_RANGE) {
						String facetRangeString = rs.getString("FacetRange");
						// Splits on commas with no trimming, e.g. "0,100,500" becomes ["0", "100",
						// "500"]; a null FacetRange throws NullPointerException before this row's
						// FieldParam is built.
						facetRangeArray = facetRangeString.split(",");
						fieldParam = new FieldParam(fieldName, fieldType,
								fieldStore, fieldIndex, fieldSegement,
								fieldHtml, facetType, Arrays
										.asList(facetRangeArray));
					} else {
						fieldParam = new FieldParam(fieldName, fieldType,
								fieldStore, fieldIndex, fieldSegement,
								fieldHtml, facetType);
					}
				}
				// Fields are keyed by FieldName, so a duplicate name keeps only the last row read.
				fieldParamMap.put(fieldName, fieldParam);
			}
		} catch (SQLException e) {
			throw new HDirException("query field params exception.",
					407);
		} finally {
			endQuery(sm, rs);
		}
		return fieldParamMap;
	}

	/*
	 * 方法名:getBucketMappings 方法描述:获取bucket group的映射表 方法参数:@return 方法返回:Map<Short,Short>
	 * 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager#getBucketMappings()
	 */
	public Map<Short, Short> getBucketMappings() throws HDirException {
		Map<Short, Short> bucketMappings = null;
		Statement sm = null;
		ResultSet rs = null;
		try {
			sm = this.connection.createStatement();
			rs = sm.executeQuery(BUCKET_SQL);
			bucketMappings = new HashMap<Short, Short>();
			while (rs.next()) {
				// Maps each bucket number to its group id; a bucket listed twice keeps the later
				// row's group, and an empty table gives an empty map. Failures are code 408.
				bucketMappings.put(rs.getShort("bucket"), rs
						.getShort("groupId"));
			}
		} catch (SQLException e) {
			throw new HDirException("query bucketMapping info exception.",
					408);
		} finally {
			endQuery(sm, rs);
		}
		return bucketMappings;
	}

	/*
	 * 方法名:updateServerParam 方法描述:控制台修改相应的统计参数或 其他参数 方法参数:@param name 方法参数:@param value
	 * 方法参数:@param descrision 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #updateServerParam(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void updateServerParam(String name, String value, String descrision)
			throws HDirException {
		PreparedStatement ps = null;
		try {
			ps = this.connection
					.prepareStatement("update HD_Config set value=? , Descrision=? where name=?");
			ps.setString(1, value);
			ps.setString(2, descrision);
			ps.setString(3, name);
			// Changes only the database row: itemMap is not reloaded, so the typed getters on this
			// instance keep returning the old value. A name with no matching row updates nothing
			// and raises no error.
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new HDirException(e, 409);
		} finally {
			this.closePreparedStatement(ps);
		}
	}

	/*
	 * 方法名:addServerParam 方法描述: 方法参数:@param name 方法参数:@param value
	 * 方法参数:@param descrision 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #addServerParam(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void addServerParam(String name, String value, String descrision)
			throws HDirException {
		PreparedStatement ps = null;
		try {
			ps = this.connection
					.prepareStatement("insert into HD_Config (name,value,Descrision)values(?,?,?)");
			ps.setString(1, name);
			ps.setString(2, value);
			ps.setString(3, descrision);
			// The new row is written to HD_Config only; the typed getters of this instance do not
			// see it because itemMap is not refreshed. SQL failures are code 409.
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new HDirException(e, 409);
		} finally {
			this.closePreparedStatement(ps);
		}

	}

	/*
	 * 方法名:deleteServerParam 方法描述: 方法参数:@param name 方法返回:void 抛出异常: @see
	 * com.netease.backend.hdir.common.db.ControlManager
	 * #deleteServerParam(java.lang.String)
	 */
	public void deleteServerParam(String name) throws HDirException {
		PreparedStatement ps = null;
		try {
			ps = this.connection
					.prepareStatement("delete from HD_Config where name=?");
			ps.setString(1, name);
			// Deletes the row in the database while any cached copy in itemMap stays, so getters
			// on this instance still find the removed name.
			ps.executeUpdate();
		} catch (SQLException e) {
			throw new HDirException(e, 409);
		} finally {
			this.closePreparedStatement(ps);
		}

	}

	/**
	 * Closes the result set before its statement and ignores close errors, so a failed close never
	 * replaces the query's result or an exception already being thrown; either argument may be
	 * null.
	 */
	private void endQuery(Statement sm, ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
		if (sm != null) {
			try {
				sm.close();
			} catch (SQLException e) {
			}
		}
	}
}
