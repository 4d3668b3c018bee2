/*
 * Periodically checks whether the master server of one DBI context accepts a connection, and
 * activates or deactivates that context based on the result. Each runProc call runs diagnose only
 * while enabled, then always sleeps for the query interval. On success, diagnose resets the
 * failure counter. The context is deactivated once consecutive failures reach the limit.
 */
package com.netease.backend.db.client.diag;

import com.netease.backend.db.client.ASDriver;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.proc.Proc;
import com.netease.backend.db.common.proc.ProcBase;

import org.apache.log4j.Logger;

public class MServerDiagnoseProc extends ProcBase implements Proc {
	/**
	 * Consecutive failed checks needed before deactivation: with 3, two failures in a row leave
	 * the context active and the third deactivates it.
	 */
	private final static int MAX_FAIL_TIMES = 3;
	private final static int QUERY_INTERVAL = 10000;
	private int failTimes = 0;
	/**
	 * volatile so that a change made on another thread is seen by the next runProc check.
	 */
	private volatile boolean enabled = true;
	private final DBIContext ctx;

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		this.setEnabled(true);
	}
	
	public void disable() {
		this.setEnabled(false);
	}

	private void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public MServerDiagnoseProc(DBIContext ctx) {
		super("MServer[" + ctx.getName() + "]监控过程", true);
		this.ctx = ctx;
	}
	
    protected boolean runProc() {
    	if (this.isEnabled()) {
    		diagnose();
    	}
		sleepInterval();
    	return true;
    }

	/**
	 * 执行状态检查
	 * @return true - 服务正常
	 */
	@SuppressWarnings("finally")
	public boolean diagnose() {
		Logger logger = this.getLogger();
		try {
			ASDriver.getConnCommander().connect(ctx.getMasterURL());
			if (logger.isDebugEnabled()) {
				logger.debug("MServer[" + ctx.getName() + "]状态正常");
			}
			// Any success clears the count, so only consecutive failures lead to deactivation.
			failTimes = 0;
			ctx.activate();
			return true;
		} catch (Exception ex) {
			logger.info("MServer[" + ctx.getName() + "]状态异常：" + ex.getMessage(), ex);
            ++failTimes;
            // The counter keeps growing past the limit, so every further failure calls deactivate
            // again.
            if (failTimes >= MAX_FAIL_TIMES) {
    			ctx.deactivate();
            }
            return false;
		}
	}
	
	private void sleepInterval() {
		synchronized (this) {
			try {
				Thread.sleep(QUERY_INTERVAL);					
			} catch (InterruptedException ignored) {}
		}
	}
}
