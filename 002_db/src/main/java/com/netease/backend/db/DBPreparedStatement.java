/*
 * Implements a JDBC PreparedStatement over a distributed database layer. The constructor parses
 * the SQL through PSCache, has PlanDesc build a plan performer, and registers the statement in a
 * shared ResourceMgr through a ResourceRef tied to the connection's resource. Typed setters turn
 * Java values into Value objects for the parse tree's dbn type and store them in the one-based
 * parameter list, counting parameters that are still unset. The execute methods require every
 * parameter to be set, start a transaction when the connection asks for one, hold table read locks
 * while the performer runs, and record statistics when StmtStatCollector is enabled. BEGIN, COMMIT
 * and ROLLBACK texts skip parsing and call the connection directly, and a dirty flag set from
 * outside forces a re-parse before the next run.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.enumeration.SQLType;
import com.netease.backend.db.common.stat.DDBSsObject;
import com.netease.backend.db.common.stat.DDBStmtStat;
import com.netease.backend.db.common.utils.Message;
import com.netease.backend.db.common.utils.OneBasedArray;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.backend.db.common.utils.SynUtils;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.exec.stat.StmtStatCollector;
import com.netease.backend.db.plan.ProjectPlan;
import com.netease.backend.db.plan.performer.PlanPerformer;
import com.netease.backend.db.plan.performer.QueryPlanPerformer;
import com.netease.backend.db.plan.performer.StoredProcedurePlanPerformer;
import com.netease.backend.db.plan.performer.UpdatePlanPerformer;
import com.netease.backend.db.planmanager.PlanDesc;
import com.netease.backend.db.sql.Insert;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.SQLUtils;
import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.Parameter;
import com.netease.backend.db.sql.utils.ValueTypeConvert;
import com.netease.backend.db.sql.value.Value;
import com.netease.backend.db.sql.value.ValueBinaryStream;
import com.netease.backend.db.sql.value.ValueBlob;
import com.netease.backend.db.sql.value.ValueBoolean;
import com.netease.backend.db.sql.value.ValueByte;
import com.netease.backend.db.sql.value.ValueBytes;
import com.netease.backend.db.sql.value.ValueDate;
import com.netease.backend.db.sql.value.ValueDecimal;
import com.netease.backend.db.sql.value.ValueDouble;
import com.netease.backend.db.sql.value.ValueInt;
import com.netease.backend.db.sql.value.ValueLong;
import com.netease.backend.db.sql.value.ValueNull;
import com.netease.backend.db.sql.value.ValueShort;
import com.netease.backend.db.sql.value.ValueString;
import com.netease.backend.db.sql.value.ValueTime;
import com.netease.backend.db.sql.value.ValueTimestamp;
import com.netease.backend.db.table.Table;
import com.netease.resource.Resource;
import com.netease.resource.ResourceMgr;
import com.netease.resource.ResourceRef;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.List;

/**
 * Implementing Resource lets the static psMgr track each open statement together with its
 * connection's resource, its last operation text and its idle state.
 */
@SuppressWarnings("unchecked")
public class DBPreparedStatement implements PreparedStatement, Resource {
	
	/**
	 * 该语句所属的Connection
	 */
	protected DBConnection connection;
	
	/**
	 * 上次执行查询语句时，产生的结果集
	 */
	private DBResultSet resultset;
	
	/**
	 * 上次执行更新语句时，产生的更新计数
	 */
	private int updateCount;
	
	/**
	 * 该语句是否已经关闭
	 */
	private boolean isClosed = false;
	
	/**
	 * Set at the start of close() and closeHangingResource(), before the work is done, so a second
	 * call made while closing returns at once; isClosed only becomes true at the end of
	 * realClose().
	 */
	private boolean isClosing = false;
	
	/**
	 * 语句的可被MySQL驱动理解的语句
	 */
	protected String preparedSQL;
	
	/**
	 * SQL text as given to the constructor; kept so a dirty statement can be parsed again, and
	 * used with the bound values inlined when the connection logs SQL.
	 */
	private String originalSQL;
	
	/**
	 * 该语句参数数量
	 */
	protected int paraSize;
	
	/**
	 * 未设置过值的参数数量
	 */
	protected int unsetParaSize;
	
	/**
	 * 是否所有参数都被设置过值
	 */
	protected boolean allParaSet = false;
	
	/**
	 * 是否为query语句
	 */
	private boolean isQuery;
	
	/**
	 * 处理该语句的执行计划
	 */
	private PlanPerformer planPerformer;
	
	/**
	 * 返回结果集中的自动生成Key数组
	 */
	private DBResultSet generatedKey;
	
	/**
	 * 设置结果集中fetch的结果大小
	 */
	private int fetchSize = 0;
	
	/**
	 * 设置获取信息的最大行数
	 */
	private int maxRows = 0;
	
	/**
	 * 查询超时时间
	 */
	private int timeout = 0;
	
	/**
	 * 执行计划相关的表信息
	 */
	private List<String> tableList;
	
	/**
	 * 该执行是否已经stale，需要执行reprepare
	 */
	private boolean dirty = false;
	
	/**
	 * 执行语句解析树
	 */
	protected ParsedSQL parsedSQL;
	
	/**
	 * Clone of the parse tree taken before init() runs, made only when statistics are enabled and
	 * passed to allocDDBStmtStat; it stays null otherwise or when cloning fails.
	 */
	private ParsedSQL originalParsedSQL = null;
	
	/**
	 * Copied from the parse tree. When true, index checks are skipped and parameters are added to
	 * the list in the order they are set, not taken from the parse tree.
	 */
	private boolean directForward = false;
	
	/**
	 * 该参数值
	 */
	protected OneBasedArray<Parameter> parameterList;
	
	/**
	 * Handle in psMgr used to record the last operation and mark the statement idle after each
	 * run; it is null after realClose().
	 */
	private ResourceRef<DBPreparedStatement> resource;

	/**
	 * Shared by every statement instance; getPsMgr() exposes it.
	 */
	private static ResourceMgr<DBPreparedStatement> psMgr = 
		new ResourceMgr<DBPreparedStatement>("DBPreparedStatement");
	
	/**
	 * Set when the SQL is a start-transaction text; execute methods then call
	 * connection.issueBegin() instead of running a plan.
	 */
	private boolean isBegin = false;
	
	/**
	 * Set for the exact text "commit" in any case; execute methods then call connection.commit().
	 */
	private boolean isCommit = false;
	
	/**
	 * Set for the exact text "rollback" in any case; execute methods then call
	 * connection.rollback().
	 */
	private boolean isRollback = false;
	
	/**
	 * 构造
	 * @param con
	 * @param sql
	 * @throws SQLException 
	 */
	protected DBPreparedStatement(Connection con, String sql) throws SQLException {
		// The cast means only a DBConnection is accepted; any other Connection fails here with
		// ClassCastException.
		connection = (DBConnection) con;
		this.originalSQL = sql;
		// Parsing comes before registration, so if it throws, no ResourceRef is created and no
		// statement-get statistic is counted.
		parseAndMakePlan(originalSQL);
		OpStat.addResult(OpStat.ddbPSGet, 0);
		resource = new ResourceRef<DBPreparedStatement>
			(connection.getResource(), this, psMgr);
		// Copies the connection's extra info onto the resource entry.
		resource.setInfo(connection.getExtraInfo());
	}
	
	/**
	 * Used by the constructor and again when the statement is dirty. It releases the old performer
	 * and result set, then clears every cached derived field, so a parse that fails leaves no
	 * stale plan behind.
	 */
	public void parseAndMakePlan(String sql) throws SQLException {
		if (planPerformer != null)
			planPerformer.close();
		if (resultset != null)
			resultset.close();
		resultset = null;
		originalParsedSQL = null;
		preparedSQL = null;
		planPerformer = null;
		generatedKey = null;
		tableList = null;
		parsedSQL = null;
		// The control words match only the whole text, ignoring case, so "commit;" or text with
		// spaces around it goes to the parser. These statements get no parse tree and no plan.
		if (sql != null) {
			if (sql.equalsIgnoreCase("begin") || StringUtils.isStartTransaction(sql)) {
				isBegin = true;
				preparedSQL = sql;
				return;
			} else if (sql.equalsIgnoreCase("commit")) {
				isCommit = true;
				preparedSQL = sql;
				return;
			} else if (sql.equalsIgnoreCase("rollback")) {
				isRollback = true;
				preparedSQL = sql;
				return;
			}
		}
		try {
			// The global read lock is held while the cache is read and the plan is built, and it
			// is released in the finally block even when parsing throws.
			SynUtils.getSynLock().getReadLock();
			// With statistics on, the tree is fetched with the flag false and cloned with its
			// original parameters and mapped columns before init() runs. A failure while cloning
			// is only printed, so execution continues.
			if (StmtStatCollector.isEnabled()) {
				parsedSQL = PSCache.getInstance().getParsedSQL(connection,sql,false);
				try {
					originalParsedSQL = (ParsedSQL)parsedSQL.clone();
					originalParsedSQL.setOriginalParams(parsedSQL.getOriginalParams());
					originalParsedSQL.mapColumns();
				} catch (Exception e) {
					e.printStackTrace();
				}
				parsedSQL.init();
			} else
				parsedSQL = PSCache.getInstance().getParsedSQL(connection,sql,true);			
	    	directForward = parsedSQL.isDirectForward();
	    	parsedSQL.setPrepare(true);
			// Forwarded statements count as fully bound from the start, because their parameters
			// are appended as they are set.
			if (parsedSQL.isDirectForward()) {
				allParaSet = true;
			}
			// On a re-parse after every value was bound, each bound expression is copied into the
			// new tree's parameter objects, so the values survive. For example, three set
			// parameters are moved over for indexes 1 to 3 and the unset count stays 0.
			if (allParaSet && parameterList != null) {
				OneBasedArray<Parameter> temp = parsedSQL.getOriginalParams();
				for (int i = 1; i <= parameterList.size(); i++)
					((Parameter)temp.get(i)).setExpression(((Parameter)parameterList.get(i)).getExpr());
				parameterList = temp;
				unsetParaSize = 0;
			}else {
				paraSize = parsedSQL.getOriginalParams().size();
				parameterList = parsedSQL.getOriginalParams();
				unsetParaSize = paraSize;
			}
			// A statement with no placeholders, such as "select 1", can run without any setter
			// calls.
			if (paraSize == 0)
				allParaSet = true;
			// PlanDesc decides whether this is a query and supplies the performer that the execute
			// methods cast to the query or update type.
			PlanDesc planDesc = PlanDesc.getPlanDesc(connection, this, parsedSQL);
			isQuery = planDesc.isQuery();
			planPerformer = planDesc.getExecPlan();
		} finally {
			SynUtils.getSynLock().releaseLock();
		}
		// preparedSQL and tableList are set only after a successful parse, and clearing dirty ends
		// the forced re-parse.
		preparedSQL = sql;
		tableList = parsedSQL.getAllTableName();
		dirty = false;
	}
	
	/**
	 * 执行query语句
	 * @return
	 * @throws SQLException
	 */
	public ResultSet executeQuery() throws SQLException {
		// Control words return null without a result set, but they still record the operation and
		// mark the resource idle, even when the connection call fails.
		checkAvailable();
		if (isBegin) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.issueBegin();
			} finally {
				resource.setIdle();
			}
			return null;
		} else if (isCommit) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.commit();
			} finally {
				resource.setIdle();
			}
			return null;
		} else if (isRollback) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.rollback();
			} finally {
				resource.setIdle();
			}
			return null;
		}
		// Checks run in this order before any re-parse: all parameters bound, statement is a
		// query, transaction started if needed.
		checkPara();
		checkQuery(isQuery);
		checkTransaction();
		resource.setLastOpInfo(preparedSQL);
		// A statement flagged dirty is parsed again from the original text; the values already
		// bound are kept by the copy in parseAndMakePlan.
		if (dirty)
			parseAndMakePlan(originalSQL);
		try {
			DDBSsObject ssObj = null;
			long start = System.currentTimeMillis();
			// The statistics object is built from the pre-init clone and the current plan, and
			// only when the collector is enabled.
			if (StmtStatCollector.isEnabled()) {
				ssObj = new DDBSsObject
					(StmtStatCollector.allocDDBStmtStat
							(originalParsedSQL, planPerformer.getPlan(),false));
			}
			// The query performer's previous results are cleared before each run.
			QueryPlanPerformer queryPlanPerformer = (QueryPlanPerformer)planPerformer;
			queryPlanPerformer.clearResult();
				
			try {
				// Read locks on every table in the parse tree are held for the whole execution and
				// released in the finally block.
				SynUtils.getReadLock(parsedSQL.getAllTableInfos());
				// The service-down check runs under the table locks, just before execution.
				if (connection.isServiceDown()) {
					throw Message.getSQLException(19001);
				}
				// The earlier result set is closed before it is replaced, so a statement keeps at
				// most one open result set.
				if (resultset != null && !resultset.isClosed())
					resultset.close();
				DBResultSet rs = queryPlanPerformer.executeQuery(ssObj);
				// The new result set is linked back to its performer and to this statement, and it
				// gets the fetch size set on the statement.
				rs.setQueryPlanPerformer(queryPlanPerformer);
				rs.setFetchSize(fetchSize);
				rs.setStatement(this);
				resultset = rs;
			} finally {
				SynUtils.releaseLock(parsedSQL.getAllTableInfos());
			}
			// The measured time covers lock waiting and execution but not reading the rows later.
			long end = System.currentTimeMillis();
			if (StmtStatCollector.isEnabled() && ssObj!=null) {
				DDBStmtStat s = ssObj.getStmtStat();
				s.setTime(end - start);
				s.setTableList(tableList);			
				// Unlike executeUpdate, the statistic is not added to the collector here; it is
				// attached to the result set instead.
				resultset.setSsObj(ssObj);
			}
		} finally {
			// The resource is marked idle whether execution succeeds or throws.
			resource.setIdle();
		}
		// SQL is logged only after a successful run, with the parameter values inlined from index
		// 1.
		if (connection.enableLogSQL)
			connection.logSQL(SQLUtils.inlineParams(originalSQL, parameterList, 1), true);
		return resultset;
	}

	/**
	 * 执行更新语句
	 * @return
	 * @throws SQLException
	 */
	public int executeUpdate() throws SQLException {
		// Control words return an update count of 0 and call the matching connection method.
		checkAvailable();
		if (isBegin) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.issueBegin();
			} finally {
				resource.setIdle();
			}
			return 0;
		}
		if (isCommit) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.commit();
			} finally {
				resource.setIdle();
			}
			return 0;
		}
		if (isRollback) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.rollback();
			} finally {
				resource.setIdle();
			}
			return 0;
		}
		// The same checks as executeQuery, except that query statements are rejected.
		checkPara();
		checkUpdate(isQuery);
		checkTransaction();
		resource.setLastOpInfo(preparedSQL);
		if (dirty)
			parseAndMakePlan(originalSQL);
		try {
			DDBSsObject ssObj = null;
			long start = System.currentTimeMillis();
			if (StmtStatCollector.isEnabled()) {
				ssObj = new DDBSsObject
					(StmtStatCollector.allocDDBStmtStat
							(originalParsedSQL, planPerformer.getPlan(),false));
			}
			
			try {
				SynUtils.getReadLock(parsedSQL.getAllTableInfos());
				if (connection.isServiceDown()) {
					throw Message.getSQLException(19001);
				}
				// A stored-procedure plan is rejected under the table locks; any other non-query
				// plan is treated as an update performer.
				if (planPerformer instanceof StoredProcedurePlanPerformer)
					throw new SQLException("Routine call is not supported in PreparedStatement.");
				else {
					UpdatePlanPerformer updatePlanPerformer = (UpdatePlanPerformer)planPerformer;
					updateCount = updatePlanPerformer.executeUpdate(ssObj);			
					// Generated keys are taken from the parse tree only for INSERT statements.
					if (parsedSQL.getSQLType() == SQLType.INSERT)
						generatedKey = ((Insert)parsedSQL).getGeneratedKeys();
				}
			} finally {		
				SynUtils.releaseLock(parsedSQL.getAllTableInfos());
			}
			long end = System.currentTimeMillis();
			if (StmtStatCollector.isEnabled() && ssObj != null) {
				DDBStmtStat s = ssObj.getStmtStat();
				s.setTime(end - start);
				// Update statistics also record how many database nodes were touched and how many
				// rows changed, and they go straight to the collector.
				s.setDbnCount(ssObj.getDbnSet().size());
				s.setTableList(tableList);			
				s.setRows(updateCount);
				StmtStatCollector.addDDBStmtStat(s);
			}
		} finally {
			resource.setIdle();			
		}
		if (connection.enableLogSQL)
			connection.logSQL(SQLUtils.inlineParams(originalSQL, parameterList, 1), false);
		return updateCount;
	}

	/**
	 * 执行语句，内部将调用executeQuery或者executeUpdate方法
	 * @return
	 * @throws SQLException
	 */
	public boolean execute() throws SQLException {
		// Picks executeQuery or executeUpdate by the isQuery flag from the plan, and those methods
		// repeat the availability, parameter and transaction checks. Control words return false.
		checkAvailable();
		if (isBegin) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.issueBegin();
			} finally {
				resource.setIdle();
			}
			return false;
		}
		if (isCommit) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.commit();
			} finally {
				resource.setIdle();
			}
			return false;
		}
		if (isRollback) {
			resource.setLastOpInfo(preparedSQL);
			try {
				connection.rollback();
			} finally {
				resource.setIdle();
			}
			return false;
		}
		checkTransaction();
		resource.setLastOpInfo(preparedSQL);
		if (isQuery) {
			resultset = (DBResultSet) executeQuery();
			return true;
		} else {
			updateCount = executeUpdate();
			return false;
		}
	}

	/**
	 * 取得该语句所属的Connection
	 * @return
	 * @throws SQLException
	 */
	public Connection getConnection() throws SQLException {
		checkAvailable();
		return connection;
	}

	/**
	 * 关闭该语句
	 * @throws SQLException
	 */
	public void close() throws SQLException {
		// Does nothing on a repeated close. The resource entry is closed with code 1 before the
		// fields are cleared, and then a free statistic is counted.
		if (isClosed || isClosing)
			return;
		isClosing = true;
		resource.close(1);
		realClose();
		OpStat.addResult(OpStat.ddbPSFree, 0);
	}

	/**
	 * Releases the performer and the result set, then drops every reference, including the
	 * connection. Later public calls that go through checkAvailable() throw because isClosed is
	 * true.
	 */
	private void realClose() throws SQLException {
		if (planPerformer != null)
			planPerformer.close();
		if (resultset != null)
			resultset.close();
		isClosed = true;
		planPerformer = null;
		resultset = null;
		updateCount = 0;
		originalParsedSQL = null;
		preparedSQL = null;
		originalSQL = null;
		parameterList = null;
		connection = null;
		generatedKey = null;
		resource = null;
		tableList = null;
		parsedSQL = null;
	}
	
	/**
	 * Marks the plan as stale, so the next executeQuery or executeUpdate parses originalSQL again
	 * before running.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public ParsedSQL getParsedSQL() {
		return parsedSQL;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Statements never closed are released here with resource code 2; no free statistic is
		// counted on this path.
		if (isClosed)
			return;
		resource.close(2);
		realClose();
	}

	/**
	 * 取得上次执行的查询语句返回结果集
	 * @return
	 * @throws SQLException
	 */
	public ResultSet getResultSet() throws SQLException {
		checkAvailable();
		return resultset;
	}

	/**
	 * 取得上次执行的更新语句的更新计数
	 * @return
	 * @throws SQLException
	 */
	public int getUpdateCount() throws SQLException {
		checkAvailable();
		// Returns -1 for query statements; for updates it returns the last count, which
		// getMoreResults() also sets to -1.
		return isQuery ? -1 : updateCount;
	}
	
	/**
	 * Forwarded mode: an index within the list overwrites that entry, an index exactly one past
	 * the end appends, and anything further throws. For example, with two set, setInt(4, ...)
	 * fails saying index 3 is expected. Normal mode decrements the unset count only the first time
	 * an index is set, so setting index 1 twice out of two parameters leaves one unset.
	 */
	private void setValue(int index, Value value) throws SQLException {
		if (directForward) {
			if (parameterList == null)
				parameterList = new OneBasedArray<Parameter>();
			
			if (index <= parameterList.size()) {
				Parameter p = (Parameter)parameterList.get(index);
				p.setExpression(value);
				p.setType(value.getDataType());
			} else if(index > parameterList.size() + 1) {
				throw new SQLException
					("Parameters must be set in order for FORWARDBY hint: current index " + index + ", " +
							"should be " + (parameterList.size() + 1) + ".");
			} else {
				Parameter p = new Parameter(parsedSQL.getDbnType());
				p.setExpression(value);
				p.setType(value.getDataType());
				parameterList.add(index, p);
			}
			
			return ;
		}
		Parameter p = parameterList.get(index);
		if (!p.hasSet())
			unsetParaSize--;
		p.setExpression(value);
		p.setType(value.getDataType());
		// allParaSet is never set back to false here; only clearParameters resets it.
		if (unsetParaSize == 0)
			allParaSet = true;
	}
	
	/**
	 * Same as setValue(int, Value), but in normal mode the parameter's type is the given SQL type
	 * code, not the value's own data type.
	 */
	private void setValue(int index, Value value, int type) throws SQLException {
		if (directForward) {
			if (parameterList == null)
				parameterList = new OneBasedArray<Parameter>();
			
			if (index <= parameterList.size()) {
				Parameter p = (Parameter)parameterList.get(index);
				p.setExpression(value);
				p.setType(value.getDataType());
			} else if(index > parameterList.size() + 1) {
				throw new SQLException
					("Parameters must be set in order for FORWARDBY hint: current index " + index + ", " +
							"should be " + (parameterList.size() + 1) + ".");
			} else {
				Parameter p = new Parameter(parsedSQL.getDbnType());
				p.setExpression(value);
				p.setType(value.getDataType());
				parameterList.add(index, p);
			}
			
			return ;
		}
		Parameter p = parameterList.get(index);
		if (!p.hasSet())
			unsetParaSize--;
		p.setExpression(value);
		p.setType(type);
		if (unsetParaSize == 0)
			allParaSet = true;
	}
	/**
	 * 设置参数值为Null
	 * @param index
	 * @param type
	 * @throws SQLException
	 */
	public void setNull(int index, int type) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueNull v = ValueNull.INSTANCE;
		// The JDBC type code is stored as the parameter type, so a null parameter still carries
		// the declared type.
		setValue(index, v, type);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBoolean(int index, boolean value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueBoolean v = ValueBoolean.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setByte(int index, byte value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueByte v = ValueByte.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setShort(int index, short value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueShort v = ValueShort.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setInt(int index, int value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueInt v = ValueInt.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setLong(int index, long value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueLong v = ValueLong.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setFloat(int index, float value) throws SQLException {
		// The float is widened to double, so the availability and index checks happen in
		// setDouble.
		setDouble(index, value);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDouble(int index, double value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		ValueDouble v = ValueDouble.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBigDecimal(int index, BigDecimal value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		// A null object is stored as SQL NULL with the matching java.sql.Types code; the same rule
		// holds for the other object setters below.
		if (value == null) {
			setNull(index, Types.DECIMAL);
			return;
		}
		ValueDecimal v = ValueDecimal.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setString(int index, String value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.VARCHAR);
			return;
		}
		ValueString v = ValueString.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBytes(int index, byte[] value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.VARBINARY);
			return;
		}
		ValueBytes v = ValueBytes.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setDate(int index, Date value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.DATE);
			return;
		}
		ValueDate v = ValueDate.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setTime(int index, Time value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.TIME);
			return;
		}
		ValueTime v = ValueTime.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setTimestamp(int index, Timestamp value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.TIMESTAMP);
			return;
		}
		ValueTimestamp v = ValueTimestamp.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setBlob(int index, Blob value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (value == null) {
			setNull(index, Types.BLOB);
			return;
		}
		ValueBlob v = ValueBlob.get(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值
	 * @param index
	 * @param is
	 * @param size
	 * @throws SQLException
	 */
	public void setBinaryStream(int index, InputStream is, int size)
			throws SQLException {
		checkAvailable();
		indexValidation(index);
		if (is == null) {
			setNull(index, Types.BINARY);
			return;
		}
		// The given size is passed along with the stream; a null stream becomes NULL typed BINARY.
		ValueBinaryStream v = ValueBinaryStream.get(is, size, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值，内部将转换成相应SQL数据类型
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setObject(int index, Object value) throws SQLException {
		checkAvailable();
		indexValidation(index);
		// ValueTypeConvert picks the Value class from the runtime type of the object.
		Value v = ValueTypeConvert.type2Value(value, parsedSQL.getDbnType());
		setValue(index, v);
	}

	/**
	 * 设置参数值，内部将转换成制定的SQL数据类型
	 * @param index
	 * @param value
	 * @throws SQLException
	 */
	public void setObject(int index, Object value, int type) throws SQLException {
		checkAvailable();
		indexValidation(index);
		// The value is converted to the requested SQL type, and that type code is stored on the
		// parameter.
		Value v = ValueTypeConvert.type2Value
			(value, parsedSQL.getDbnType()).convertTo(type);
		setValue(index, v, type);
	}

	/**
	 * 检查该语句可用性，不可用则抛出SQLException
	 * @throws SQLException
	 */
	private void checkAvailable() throws SQLException {
		if (isClosed)
			throw new SQLException("Statement is already closed!");
		
	}
	
	/**
	 * 检查绑定Connection的事务设置
	 * @throws SQLException
	 */
	private void checkTransaction() throws SQLException{
		// Without an open transaction, a service that is down fails with message 19001. When the
		// connection needs a transaction, it is begun on the proxy (XA or not, as the connection
		// says) and the connection is marked as begun.
		if (!connection.transactionBegin &&
				connection.isServiceDown())
			throw Message.getSQLException(19001);
		if (connection.needStartTransaction()) {
			try {
				connection.getConnProxy().begin(connection.isXaTransaction());
				connection.transactionBegin = true;
			} catch (SQLException e) {
				throw e;
			}
		}
	}
	
	/**
	 * 检查参数值是否都已被设置
	 * @throws SQLException
	 */
	private void checkPara() throws SQLException {
		// Relies on the counter that setValue keeps; see the unset-count rule there.
		if (!allParaSet)
			throw new SQLException("Not all parameters has been set a value.");
	}
	
	/**
	 * 检查查询语句类型
	 * @param isQuery
	 * @throws SQLException
	 */
	private void checkQuery(boolean isQuery) throws SQLException {
		if (!isQuery)
			throw new SQLException("Invalid sql type in executeQuery()!");
	}
	
	/**
	 * 检查更新语句类型
	 * @param isQuery
	 * @throws SQLException
	 */
	private void checkUpdate(boolean isQuery) throws SQLException {
		if (isQuery)
			throw new SQLException("Invalid sql type in executeQuery()!");
	}

	/**
	 * 清除参数值设置
	 * @throws SQLException
	 */
	public void clearParameters() throws SQLException {
		// Resets the unset count to paraSize and clears every stored expression. Forwarded
		// statements stay counted as fully bound.
		checkAvailable();
		unsetParaSize = paraSize;
		allParaSet = directForward;
		for (int i = 1; i <= paraSize; i++) {
			Parameter p = (Parameter)parameterList.get(i);
			p.clearParameter();
		}
	}
	
	/**
	 * Returns the keys from the last INSERT run, or null before one, after a re-parse, or after
	 * close.
	 */
	public ResultSet getGeneratedKeys() throws SQLException {
		return generatedKey;
	}

	/**
	 * Only the upper bound is checked against paraSize, and forwarded statements skip the check,
	 * since their list grows as values are set.
	 */
	private void indexValidation(int index) throws SQLException {
		if (directForward)
			return ;
		
		if (index > paraSize)
			throw new SQLException("parameter index error");
	}

	/*
	 * 以下为不需要实现的方法
	 * 
	 */
	
	public void setAsciiStream(int index, InputStream is, int length)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setUnicodeStream(int index, InputStream is, int length)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setObject(int index, Object value, int type, int scale)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void addBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setCharacterStream(int index, Reader reader, int length)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setRef(int index, Ref ref) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setClob(int index, Clob clob) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setArray(int index, Array array) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	// 有结果集时取结果集的元数据，否则由解析树构造
	public ResultSetMetaData getMetaData() throws SQLException {
		if (resultset != null)
			return resultset.getMetaData();
		return createMetaData();
	}

	public void setDate(int index, Date value, Calendar cal)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setTime(int index, Time value, Calendar cal)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setTimestamp(int index, Timestamp value, Calendar cal)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNull(int index, int type, String typeName)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setURL(int index, URL url) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * The SQL-taking execute methods throw, so a prepared statement runs only the text it was
	 * built with.
	 */
	public ResultSet executeQuery(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getMaxFieldSize() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setMaxFieldSize(int max) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * maxRows and timeout are only stored and returned here.
	 */
	public int getMaxRows() throws SQLException {
		return maxRows;
	}

	public void setMaxRows(int size) throws SQLException {
		maxRows = size;
	}

	public void setEscapeProcessing(boolean enable) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getQueryTimeout() throws SQLException {
		return timeout;
	}

	public void setQueryTimeout(int timeout) throws SQLException {
		this.timeout = timeout;
	}

	public void cancel() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public SQLWarning getWarnings() throws SQLException {
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public void setCursorName(String name) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * Setting updateCount to -1 makes getUpdateCount report no more results after this call for
	 * update statements.
	 */
	public boolean getMoreResults() throws SQLException {
		updateCount = -1;
		return false;
	}

	public void setFetchDirection(int direction) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getFetchDirection() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	/**
	 * The fetch size is passed to each new result set in executeQuery.
	 */
	public void setFetchSize(int size) throws SQLException {
		fetchSize = size;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	public int getResultSetConcurrency() throws SQLException {
		return ResultSet.CONCUR_READ_ONLY;
	}

	public int getResultSetType() throws SQLException {
		return ResultSet.FETCH_FORWARD;
	}

	public void addBatch(String sql) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void clearBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int[] executeBatch() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean getMoreResults(int current) throws SQLException {
		updateCount = -1;
		return false;
	}

	public int executeUpdate(String sql, int autoGeneratedKeys)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql, int[] columnIndexes)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int executeUpdate(String sql, String[] columnNames)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql, int autoGeneratedKeys)
			throws SQLException {
		return execute(sql);
	}

	public boolean execute(String sql, int[] columnIndexes)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean execute(String sql, String[] columnNames)
			throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public int getResultSetHoldability() throws SQLException {
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	public static ResourceMgr<DBPreparedStatement> getPsMgr() {
		return psMgr;
	}

	/**
	 * Closes like close() but leaves the resource entry alone; a failure in realClose is only
	 * printed, and the free statistic is still counted.
	 */
	public void closeHangingResource() {
		if (isClosed || isClosing)
			return;
		isClosing = true;
		try {
			realClose();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		OpStat.addResult(OpStat.ddbPSFree, 0);
	}

	/**
	 * Records the current time on the resource entry.
	 */
	public void touch() {
		resource.touch(System.currentTimeMillis());
	}

	/**
	 * In forwarded mode this counts the parameters appended so far, not the placeholders in the
	 * text.
	 */
	public int getParameterCount() {
		return parameterList == null ? 0 : parameterList.size();
	}  
	
	/**
	 * Only SELECT statements get metadata. Columns come from the plan's projection when the plan
	 * is a ProjectPlan, and otherwise from the parse tree. The name is used for both label and
	 * name, and the database name comes from the column's table or, without one, from the Select.
	 * Other statements get null.
	 */
	private ResultSetMetaData createMetaData() {		
		if (parsedSQL != null && parsedSQL instanceof Select) {
			DBPrepRsMetaData metaData = new DBPrepRsMetaData();
			List<Expression> columns = ((Select)parsedSQL).getColumns();
			if (planPerformer.getPlan() != null && planPerformer.getPlan() instanceof ProjectPlan) {
				columns = ((ProjectPlan)planPerformer.getPlan()).getProjectColumns();
			}

			for (Expression column : columns) {
				Table table = column.getTable();
				metaData.addColumn(
						column.getColumnName(), 
						column.getColumnName(), 
						column.getDataType(), 
						table == null ? ((Select)parsedSQL).getDDBName() : table.getDDBName(),
						column.getTableName());
			}
			return metaData;
		} else
			return null;
	}

	public String getOriginalSQL() {
		return originalSQL;
	}	

	public void setRowId(int index, RowId x) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNString(int index, String value) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNCharacterStream(int index, Reader reader, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNCharacterStream(int index, Reader reader) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNClob(int index, NClob value) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNClob(int index, Reader reader, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setNClob(int index, Reader reader) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setClob(int index, Reader reader, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setClob(int index, Reader reader) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setBlob(int index, InputStream is, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setBlob(int index, InputStream is) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setSQLXML(int index, SQLXML xmlObject) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setAsciiStream(int index, InputStream is, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setAsciiStream(int index, InputStream is) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setBinaryStream(int index, InputStream is, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setBinaryStream(int index, InputStream is) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setCharacterStream(int index, Reader reader, long length) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public void setCharacterStream(int index, Reader reader) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isClosed() throws SQLException {
		return isClosed;
	}

	public void setPoolable(boolean poolable) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isPoolable() throws SQLException {
		return false;
	}

	public void closeOnCompletion() throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isCloseOnCompletion() throws SQLException {
		return false;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException("Not supported function!");
	}
}
