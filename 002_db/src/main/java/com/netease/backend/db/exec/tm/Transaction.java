/*
 * Tracks one client transaction spread over node connections and finishes it either with plain
 * JDBC commit and rollback or with XA. addBranch registers each node connection once, keyed by its
 * ConnRes. For XA it also opens a branch under a global Xid that all branches of the same logical
 * connection share. commit and rollback run under the branches lock and choose a path by branch
 * count and XA mode. With several XA branches the work goes to BranchHandler tasks on a thread
 * pool, and branchPrepared and branchCommitted count their progress. When more than one branch
 * writes, commit and done records go to the per-cluster howl log through TransactionRecovery.
 */
package com.netease.backend.db.exec.tm;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.exec.LogicalConnection;
import com.netease.backend.db.exec.SQLInfo;
import com.netease.backend.db.exec.conn.ConnRes;
import com.netease.backend.db.exec.conn.NodeConnection;
import com.netease.backend.db.exec.impl.LogicalConnectionImpl;
import org.objectweb.howl.log.xa.XACommittingTx;
import com.netease.backend.db.exec.stat.OpStat;

import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

import org.apache.log4j.Logger;

public class Transaction {
	private static Logger logger = Logger.getLogger(Transaction.class);
	public static final int STATE_NEW = 0;
	public static final int STATE_COMMITTING = 20;
	public static final int STATE_COMMITTED = 21;
	public static final int STATE_COMMIT_FAILED = 22;
	public static final int STATE_ROLLING_BACK = 30;
	public static final int STATE_ROLLED_BACK = 31;
	public static final int STATE_ROLL_BACK_FAILED = 32;

	/** One of STATE_xxx constants */
	private volatile int state = STATE_NEW;

	/**
	 * Start time of the transaction, defaulting to construction time; written as txBeginTS into
	 * each commit log record.
	 */
	private long txDate = System.currentTimeMillis();

	/**
	 * connList, globalXidList and connResListArray are parallel lists: index i holds a logical
	 * connection, its global Xid and the node connections it enlisted, so a slot must be appended
	 * to all three together.
	 */
	private List<LogicalConnectionImpl> connList = new LinkedList<LogicalConnectionImpl>();
	private List<Xid> globalXidList = new LinkedList<Xid>();
	private List<List<ConnRes>> connResListArray = new LinkedList<List<ConnRes>>();
	/**
	 * Per logical connection, at the same index as connList, the branches that prepared with XA_OK
	 * and so must be named in the commit log; addNeedLogBranch fills it lazily.
	 */
	private List<List<ConnRes>> needLogConnResListArray = new LinkedList<List<ConnRes>>();
	private HashMap<ConnRes, BranchHandler> branches = new HashMap<ConnRes, BranchHandler>();
	/**
	 * These counters are changed under this object's monitor by branchPrepared and branchCommitted
	 * and are read by commit and canCommit; they are volatile so reads outside the monitor see
	 * current values.
	 */
	private volatile int preparedCnt = 0;
	private volatile int prepareFailedCnt = 0;
	private volatile int committedCnt = 0;
	/**
	 * Stays true until some branch prepares with XA_OK; while it is true, no log records are
	 * written.
	 */
	private boolean voteReadOnly = true;
	/**
	 * Set by processMultiBranches to whether more than one branch writes; false skips the log and
	 * makes canCommit answer true at once.
	 */
	private boolean writeLog = true;
	/**
	 * Commit log handles, one per connList entry in the same order; a null entry marks a failed
	 * write and makes canCommit refuse.
	 */
	private List<XACommittingTx> txCommittingList = new LinkedList<XACommittingTx>();
	private SQLException lockE = null;
	private SQLException timeoutE = null;
	private boolean xaTransaction;
	/**
	 * Number of branches whose first statement is neither read-only nor MyISAM-only; it only grows
	 * when a branch is first added. More than one such branch selects two-phase commit with
	 * logging.
	 */
	private int countTwoPhase = 0;

	public Transaction(boolean xaTransaction) {
		this.xaTransaction = xaTransaction;
	}

	public void setTxDate(long txDate) {
		this.txDate = txDate;
	}

	public long getTxDate() {
		return this.txDate;
	}

	public SQLException getLockException() {
		return lockE;
	}

	public void setLockException(SQLException lockE) {
		this.lockE = lockE;
	}

	public SQLException getTimeoutException() {
		return timeoutE;
	}

	public void setTimeoutException(SQLException e) {
		this.timeoutE = e;
	}

	/**
	 * Enlists a node connection for a statement. Only a ConnRes not yet in branches gets a new
	 * BranchHandler, an XA start and a reference increment. A repeat call for the same ConnRes
	 * only marks the branch as preferring two-phase when the statement writes. Example: two writes
	 * on one ConnRes count once toward countTwoPhase.
	 */
	public void addBranch(LogicalConnectionImpl logicalConn, ConnRes connRes, SQLInfo sql)
			throws SQLException {
		if (state != STATE_NEW)
			throw new SQLException("Can't join a committed or rolled-back transaction");

		NodeConnection conn = (NodeConnection) connRes.get();
		BranchHandler branch = null;
		boolean branchExists = false;

		synchronized (branches) {
			branch = branches.get(connRes);
			if (!branches.containsKey(connRes)) {
				if (!xaTransaction) {
					// Non-XA branches need no Xid; turning auto-commit off makes later statements
					// on this connection one local transaction that processNormalCommit or
					// processNormalRollback ends.
					branches.put(connRes, new BranchHandler(this, null, connRes, logicalConn));// 非xa事务没有xid
					((NodeConnection) connRes.get()).getConnection().setAutoCommit(false);
				} else {
					Xid globalXid = null;
					// Finds this logical connection's slot; if present, its global Xid is reused
					// and the node connection is added to its list.
					for (int i = 0; i < connList.size(); i++) {
						if (connList.get(i).equals(logicalConn)) {
							globalXid = globalXidList.get(i);
							List<ConnRes> connResList = connResListArray.get(i);
							if (connResList == null) {
								connResList = new LinkedList<ConnRes>();
								connResListArray.set(i, connResList);
							}
							connResList.add(connRes);
						}
					}

					// First branch of this logical connection: create a global Xid from the DBI
					// context id of its cluster and append a slot to all three parallel lists.
					if (globalXid == null) {
						connList.add(logicalConn);
						String DDBName = logicalConn.getConnInfo().getCluster().getName();
						DBIContext context = AServer.getInstance().getContext()
								.getDBIContext(DDBName);
						globalXid = new XidImpl(context.getId());
						globalXidList.add(globalXid);
						List<ConnRes> connResList = new LinkedList<ConnRes>();
						connResList.add(connRes);
						connResListArray.add(connResList);
					}
					// The branch Xid combines the global Xid with the node's dbn id, so all
					// branches of one logical connection share a global id.
					Xid branchXid = new XidImpl(globalXid, conn.getDbnId());
					branch = new BranchHandler(this, branchXid, connRes, logicalConn);
					branch.setRunningSql(sql.getSql());
					branches.put(connRes, branch);
				}
			} else {
				branchExists = true;
			}
		}
		// Statements that are MyISAM-only or read-only never count toward two-phase commit.
		if (!sql.getMyISAMOnly() && !sql.getReadOnly()) {

			if (!branchExists) {
				countTwoPhase++;
			}

			if (branch != null) {
				branch.setPreferredToTwoPhase(true);
			}
		}

		if (branchExists) {
			return;
		}

		try {
			// Only XA branches get an explicit start; the elapsed time goes to the dbnBegin
			// statistic.
			if (xaTransaction) {
				XAResource xaRes = conn.getXAResource();
				long before = System.nanoTime();
				xaRes.start(branch.getBranchXid(), XAResource.TMNOFLAGS);
				OpStat.addResult(OpStat.dbnBegin, (System.nanoTime() - before));
			}
		} catch (XAException xae) {
			// Removes the map entry so a failed start leaves no branch to commit or roll back; the
			// parallel lists keep their slot.
			synchronized (branches) {
				branches.remove(connRes);
			}
			xae.printStackTrace();
			conn.setLastException(xae);
			throw new SQLExceptionWithCause(xae.getMessage(), xae);
		}
		// The reference is taken once per new branch, and only after a successful start.
		conn.incRef();
	}

	/**
	 * Returns a node connection to the logical connection that owns its branch. It does nothing
	 * for an unknown ConnRes, and free failures are ignored so cleanup in finally blocks never
	 * throws.
	 */
	void freeNodeConn(ConnRes connRes) {
		BranchHandler branch = branches.get(connRes);
		try {
			if (branch != null)
				branch.getLogConn().freeConn(connRes);
		} catch (SQLException sqle) {
		}
	}

	/**
	 * Runs entirely under the branches lock, so addBranch cannot add a branch mid-commit. No
	 * branches commits trivially, non-XA uses processNormalCommit, one XA branch uses one-phase
	 * XA, and otherwise processMultiBranches runs. Only STATE_COMMIT_FAILED turns into an
	 * exception here.
	 */
	public void commit() throws SQLException {
		if (state != STATE_NEW)
			throw new SQLException("Transaction is already committed or rolled-back!");

		synchronized (branches) {
			if (branches.size() == 0) {
				state = STATE_COMMITTED;
			} else if (!xaTransaction) {
				processNormalCommit();
			} else if (branches.size() == 1) {
				processSingleBranch();
			} else {
				processMultiBranches();
			}
			if (state == STATE_COMMIT_FAILED)
				throw new SQLException("Transaction commit failed");
		}
	}

	private void processNormalCommit() throws SQLException {
		int cntPreferredToTwoPhase = getCntPreferredToTwoPhase();
		// Fails before the state changes, so the transaction stays STATE_NEW and rollback can
		// still clean it up.
		if (cntPreferredToTwoPhase > 1) {
			throw new SQLException(
					"nonXa transaction can not contains more than one branch, use url parameter:defaultxa");
		}

		logger.debug("normal commit");

		state = STATE_COMMITTING;
		Set<Entry<ConnRes, BranchHandler>> entries = branches.entrySet();
		Iterator<Entry<ConnRes, BranchHandler>> iter = entries.iterator();
		int normalCommitCount = 0;

		try {
			while (iter.hasNext()) {
				Entry<ConnRes, BranchHandler> entry = iter.next();
				ConnRes connRes = entry.getKey();
				NodeConnection conn = (NodeConnection) connRes.get();
				long before = System.nanoTime();

				try {
					conn.setIdle(false);
					conn.setLastSQL(conn.getLastSQL() + ";COMMIT");
					connRes.touch();
					// Under JDBC, switching auto-commit back on during a transaction commits it;
					// this also restores the mode changed in addBranch.
					conn.getConnection().setAutoCommit(true);
					normalCommitCount++;
				} catch (SQLException sqle) {
					logger.error("normal COMMIT failed: " + sqle.getMessage());
				} finally {
					conn.setIdle(true);
					connRes.touch();
					// Each connection is released whether or not its commit worked.
					this.freeNodeConn(connRes);
					OpStat.addResult(OpStat.dbnCommit, (System.nanoTime() - before));
				}
			}
		} finally {
			// Success needs every branch committed. Example: three branches with one failing give
			// 2 != 3, so the state becomes STATE_COMMIT_FAILED and commit throws.
			if (normalCommitCount == branches.size())
				state = STATE_COMMITTED;
			else
				state = STATE_COMMIT_FAILED;
		}
	}

	private void processSingleBranch() {
		if (connList.get(0).getConnInfo().isDebug())
			logger.info("one phase commit");

		state = STATE_COMMITTING;
		long before = System.nanoTime();
		// The sole entry in branches; onePhase=true below commits without a prepare.
		Entry<ConnRes, BranchHandler> entry = branches.entrySet().iterator().next();
		ConnRes connRes = entry.getKey();
		BranchHandler branch = entry.getValue();
		NodeConnection conn = (NodeConnection) connRes.get();
		XAResource xaRes = null;

		try {
			xaRes = conn.getXAResource();
			conn.setIdle(false);
			conn.setLastSQL(conn.getLastSQL() + ";END");
			connRes.touch();
			// The branch must be ended with TMSUCCESS before it can be committed.
			xaRes.end(branch.getBranchXid(), XAResource.TMSUCCESS);
			conn.setLastSQL(conn.getLastSQL() + ";COMMIT");
			connRes.touch();
			xaRes.commit(branch.getBranchXid(), true);
			state = STATE_COMMITTED;
		} catch (SQLException sqle) {
			logger.error("one phase COMMIT failed: " + sqle.getMessage());
			state = STATE_COMMIT_FAILED;
			return;
		} catch (XAException xae) {
			logger.error("one phase COMMIT failed: " + xae.getMessage());
			state = STATE_COMMIT_FAILED;
			conn.setLastException(xae);
			// try rollback the commit
			try {
				if (xaRes != null)
					xaRes.rollback(branch.getBranchXid());
			} catch (XAException xae2) {
				logger.error("one phase COMMIT failed(ROLLBACK): " + xae2.getMessage());
			}
		} finally {
			conn.setIdle(true);
			connRes.touch();
			this.freeNodeConn(connRes);
			OpStat.addResult(OpStat.dbnCommit, (System.nanoTime() - before));
		}
	}

	private int getCntPreferredToTwoPhase() {
		return countTwoPhase;
	}

	private void processMultiBranches() {
		state = STATE_COMMITTING;
		int cntPreferredToTwoPhase = getCntPreferredToTwoPhase();

		if (connList.get(0).getConnInfo().isDebug()) {
			if (cntPreferredToTwoPhase > 1) {
				logger.info("two phase commit");
			} else {
				logger.info("one phase commit");
			}
		}

		// Two-phase commit with logging is used only when more than one branch writes; otherwise
		// the branches run without a barrier or log.
		writeLog = cntPreferredToTwoPhase > 1;
		// The barrier has one party per branch, so every branch task must reach it before any
		// passes.
		CyclicBarrier prepareBarrier = (cntPreferredToTwoPhase > 1 ? new CyclicBarrier(branches
				.size()) : null);
		CountDownLatch latch = new CountDownLatch(branches.size());
		Set<Entry<ConnRes, BranchHandler>> entries = branches.entrySet();
		Iterator<Entry<ConnRes, BranchHandler>> iter = entries.iterator();

		while (iter.hasNext()) {
			Entry<ConnRes, BranchHandler> entry = iter.next();
			BranchHandler branch = entry.getValue();
			branch.setPrepareBarrier(prepareBarrier);
			branch.setLatch(latch);
			branch.setAction(1);
			if (logger.isDebugEnabled())
				logger.debug("start multibranch commit, sql:" + branch.getRunningSql());

			// Each branch gets the shared barrier, the latch and an action code, then runs on the
			// pool.
			ThreadPool.getInstance().execute(branch);
		}

		try {
			// Waits at most the largest cluster exec timeout, in seconds. An interrupt or timeout
			// just ends the wait, and the outcome is judged from committedCnt.
			latch.await(getMaxExecTimeout(), TimeUnit.SECONDS);
		} catch (InterruptedException ie) {
		}

		// committedCnt grows in branchCommitted; any branch not counted by now makes the commit
		// fail.
		if (committedCnt == branches.size())
			state = STATE_COMMITTED;
		else
			state = STATE_COMMIT_FAILED;
	}

	/**
	 * Largest exec timeout over the logical connections, or 0 if there are none; for example,
	 * clusters with 30 and 60 give 60.
	 */
	private long getMaxExecTimeout() {
		long maxExecTimeout = 0;
		Iterator it = connList.iterator();
		while (it.hasNext()) {
			LogicalConnection conn = (LogicalConnectionImpl) it.next();
			long execTimeout = conn.getConnInfo().getCluster().getClientConfig().getExecTimeout();
			if (execTimeout > maxExecTimeout)
				maxExecTimeout = execTimeout;
		}

		return maxExecTimeout;
	}

	/**
	 * Writes commit records only when some branch prepared with XA_OK and the two-phase path is
	 * active.
	 */
	private void logTx() {
		if (voteReadOnly || !writeLog) {
			return;
		}

		if (connList.get(0).getConnInfo().isDebug())
			logger.info("Write tx log");

		this.logDdbTx();
		return;
	}

	/**
	 * Builds and writes one commit record per logical connection, using index i to pair it with
	 * its global Xid and its logged branches.
	 */
	private void logDdbTx() {
		int i = 0;
		long interval = 0;
		Iterator it = connList.iterator();
		while (it.hasNext()) {
			LogicalConnection conn = (LogicalConnectionImpl) it.next();

			Xid globalXid = globalXidList.get(i);
			List<ConnRes> connResList = needLogConnResListArray.get(i);

			// Record: magic[3] commitTS[8] txBeginTS[8] formatId[4]
			// globalTxIdLen[4] globalTxId[] branchIdLen[4] branchId[]
			// branchSize[4] branches[4*]
			byte[][] commitRec = new byte[1][];
			// The record size follows the layout above. Example: an 8-byte global id, an empty
			// qualifier and two branches give 3+8+8+4+4+8+4+0+4+8 = 51 bytes.
			commitRec[0] = new byte[3 + 8 + 8 + 4 + 4 + globalXid.getGlobalTransactionId().length
					+ 4 + globalXid.getBranchQualifier().length + 4 + 4 * connResList.size()];
			ByteBuffer bb = ByteBuffer.wrap(commitRec[0]);
			// RR1 fills the three magic bytes; commitTS is the current time and txBeginTS is
			// txDate.
			bb.put("RR1".getBytes());
			bb.putLong(System.currentTimeMillis());
			bb.putLong(this.txDate);
			bb.putInt(globalXid.getFormatId());
			bb.putInt(globalXid.getGlobalTransactionId().length);
			bb.put(globalXid.getGlobalTransactionId());
			bb.putInt(globalXid.getBranchQualifier().length);
			bb.put(globalXid.getBranchQualifier());
			bb.putInt(connResList.size());
			for (ConnRes connRes : connResList) {
				NodeConnection nodeConn = (NodeConnection) connRes.get();
				int branchId = nodeConn.getDbnId();
				bb.putInt(branchId);
			}

			long before = System.nanoTime();
			try {
				// Exceptions are caught, including one from a cluster name with no
				// TransactionRecovery instance. A null is then added so positions stay aligned
				// with connList and canCommit refuses.
				txCommittingList.add(TransactionRecovery.getInstance(
						conn.getConnInfo().getCluster().getName()).commitLog(commitRec));
			} catch (Exception e) {
				logger.error("write COMMIT log of ddb '" + conn.getConnInfo().getCluster().getName()
						+ "' failed: " + e.getMessage(), e);
				txCommittingList.add(null);
			} finally {
				interval += System.nanoTime() - before;
			}
			i++;
		}

		// The total time of all log writes goes to the ddbLogging statistic.
		OpStat.addResult(OpStat.ddbLogging, interval);
	}

	/**
	 * Uses the same guards as logTx, so done records follow only on the path that wrote commit
	 * records.
	 */
	private void logDone() {
		if (voteReadOnly || !writeLog) {
			return;
		}

		if (connList.get(0).getConnInfo().isDebug())
			logger.info("Write done log");

		this.logDdbDone();
		return;
	}

	private void logDdbDone() {
		// No commit records means there is nothing to close.
		if (txCommittingList.size() == 0) {
			return;
		}

		int i = 0;
		long interval = 0;
		Iterator it = connList.iterator();
		while (it.hasNext()) {
			LogicalConnection conn = (LogicalConnectionImpl) it.next();
			XACommittingTx txCommitting = txCommittingList.get(i);
			assert (txCommitting != null);
			long before = System.nanoTime();
			try {
				// Writes the done record for the matching commit handle; a failure is logged and
				// ignored.
				TransactionRecovery.getInstance(conn.getConnInfo().getCluster().getName())
						.doneLog(null, txCommitting);
			} catch (Exception e) {
				logger.error("write DONE log failed: " + e.getMessage());
			} finally {
				interval += System.nanoTime() - before;
			}
			i++;
		}
		OpStat.addResult(OpStat.ddbLogging, interval);
	}

	/**
	 * Called once per prepared branch, under this object's monitor. XA_OK marks a writing branch
	 * that must be logged, and once every branch has reported with none failed, the commit record
	 * is written. Example: three branches voting XA_OK, read-only and XA_OK log two branch ids.
	 */
	void branchPrepared(LogicalConnectionImpl logConn, ConnRes connRes, Xid xid, int prepareRet,
			boolean prepareFailed) {
		synchronized (this) {
			// a non-read-only branch returns XA_OK
			if (prepareRet == XAResource.XA_OK) {
				voteReadOnly = false;
				addNeedLogBranch(logConn, connRes);
			}
			if (prepareFailed == true) {
				prepareFailedCnt++;
			}

			if (++preparedCnt == branches.size()) {
				if (prepareFailedCnt == 0) {
					this.logTx();
				}
			}
		}
	}

	/**
	 * On first use, creates one empty list per logical connection so indexes match connList. Then
	 * it adds the ConnRes to its owner's list; an owner not in connList adds nothing.
	 */
	private void addNeedLogBranch(LogicalConnectionImpl logicalConn, ConnRes connRes) {
		if (needLogConnResListArray.size() == 0) {
			for (int i = 0; i < connList.size(); i++) {
				needLogConnResListArray.add(new LinkedList<ConnRes>());
			}
		}

		for (int i = 0; i < connList.size(); i++) {
			if (connList.get(i).equals(logicalConn)) {
				List<ConnRes> connResList = needLogConnResListArray.get(i);
				connResList.add(connRes);
				break;
			}
		}
	}

	/**
	 * When the last branch reports committed, the done record closes the commit record.
	 */
	void branchCommitted(Xid xid) {
		synchronized (this) {
			if (++committedCnt == branches.size()) {
				this.logDone();
			}
		}
	}

	/**
	 * Without logging, any branch may commit. With logging, every branch must have prepared
	 * without failure and every commit record must have been written.
	 */
	boolean canCommit() {
		if (!writeLog) {
			return true;
		}

		if (preparedCnt != branches.size())
			return false;
		if (prepareFailedCnt != 0)
			return false;
		for (XACommittingTx txCommitting : txCommittingList) {
			if (txCommitting == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Runs under the branches lock. The state ends as STATE_ROLLED_BACK even if some branches
	 * failed or the wait timed out.
	 */
	public void rollback() throws SQLException {
		if (state == STATE_COMMIT_FAILED)
			return; // commit() already ended every branch and reported the failure
		if (state != STATE_NEW)
			throw new SQLException("Transaction is already committed or rolled-back!");

		synchronized (branches) {
			if (branches.size() == 0) {
				state = STATE_ROLLED_BACK;
				return;
			}

			state = STATE_ROLLING_BACK;
			if (!xaTransaction) {
				processNormalRollback();
			} else {
				CountDownLatch latch = new CountDownLatch(branches.size());
				Set<Entry<ConnRes, BranchHandler>> entries = branches.entrySet();
				Iterator<Entry<ConnRes, BranchHandler>> iter = entries.iterator();

				while (iter.hasNext()) {
					Entry<ConnRes, BranchHandler> entry = iter.next();
					BranchHandler branch = entry.getValue();
					branch.setLatch(latch);
					// Each XA branch gets the latch and an action code and runs on the pool; the
					// wait below is bounded the same way as in processMultiBranches.
					branch.setAction(4);
					ThreadPool.getInstance().execute(branch);
				}

				try {
					latch.await(getMaxExecTimeout(), TimeUnit.SECONDS);
				} catch (InterruptedException ie) {
				}
			}

			state = STATE_ROLLED_BACK;
		}
	}

	public boolean isXaTransaction() {
		return xaTransaction;
	}

	private void processNormalRollback() throws SQLException {
		Set<Entry<ConnRes, BranchHandler>> entries = branches.entrySet();
		Iterator<Entry<ConnRes, BranchHandler>> iter = entries.iterator();

		while (iter.hasNext()) {
			Entry<ConnRes, BranchHandler> entry = iter.next();
			ConnRes connRes = entry.getKey();
			NodeConnection conn = (NodeConnection) connRes.get();
			long before = System.nanoTime();

			try {
				conn.setIdle(false);
				conn.setLastSQL(conn.getLastSQL() + ";ROLLBACK");
				connRes.touch();
				// Rollback must come before setAutoCommit(true), since turning auto-commit on
				// would commit the pending work instead.
				conn.getConnection().rollback();
				conn.getConnection().setAutoCommit(true);
			} catch (SQLException sqle) {
				logger.error("normal ROLLBACK failed: " + sqle.getMessage());
			} catch (Exception e) {
				logger.error("normal ROLLBACK failed: " + e.getMessage());
				conn.setLastException(e);
			} finally {
				conn.setIdle(true);
				connRes.touch();
				this.freeNodeConn(connRes);
				OpStat.addResult(OpStat.dbnRollback, System.nanoTime() - before);
			}
		}
	}
}
