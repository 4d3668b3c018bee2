/*
 * String forms of the stack-trace reports, with the same parameters as ThreadStackTraceService.
 */
package com.netease.backend.db.stat;

public interface ThreadStackTraceStrService {
    public String traceStr();
    public String traceActiveConnsStr();
    public String traceNodeConnStr(String node, int idx, boolean prepared);
    public String traceDBIConnStr(int idx);
}
