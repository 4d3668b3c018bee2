/*
 * Wraps connection stack-trace text from DBDriver into single-cell string matrices, and also
 * offers each as a plain string. Each public trace method fetches one kind of trace (all
 * connections, active ones, one node connection or one DBI connection) and passes it to the
 * private helper with a fixed tag. The string variants call the matrix methods and return their
 * toString output.
 */
package com.netease.backend.db.stat.impl;

import com.netease.backend.db.DBDriver;
import com.netease.backend.db.common.utils.StringMatrix;
import com.netease.backend.db.common.utils.StringMatrixBuilder;
import com.netease.backend.db.stat.ThreadStackTraceService;
import com.netease.backend.db.stat.ThreadStackTraceStrService;

public class ThreadStackTraceServiceImpl implements ThreadStackTraceService, ThreadStackTraceStrService{
	public StringMatrix trace(){
		return trace("CONNS_TRACE", DBDriver.showTrace());
	}
	
	public StringMatrix traceActiveConns(){
		return trace("ACTIVE_CONNS_TRACE", DBDriver.showActiveConnTrace());
	}
	
	public StringMatrix traceNodeConn(String url, int id, boolean xa) {
		return trace("DDB_NODE_CONN_TRACE", DBDriver.showNodeConnTrace(url, id, xa));
	}

	public StringMatrix traceDBIConn(int connId){
		return trace("DBI_CONN_TRACE", DBDriver.showDDBConnTrace(connId));
	}

	/**
	 * Every trace shares one column title, so matrices differ only in tag and content; the whole
	 * trace text becomes the single cell.
	 */
	private StringMatrix trace(String tag, String traceMsg){
		String title = "THREAD_STATCK";
		StringMatrix m = StringMatrixBuilder.singleStringMatrix(tag, title, new String[]{traceMsg});
		return m;
	}
	
	
	/**
	 * Each string form renders the matching matrix, so tag and title match the matrix variant
	 * exactly.
	 */
	public String traceActiveConnsStr() {
		return traceActiveConns().toString();
	}
	public String traceStr() {
		return trace().toString();
	}
	
	public String traceDBIConnStr(int connId) {
		return traceDBIConn(connId).toString();
	}

	public String traceNodeConnStr(String url, int id, boolean xa) {
		return traceNodeConn(url, id, xa).toString();
	}
}
