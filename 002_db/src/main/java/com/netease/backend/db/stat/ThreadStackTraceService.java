/*
 * Declares thread stack-trace reports as StringMatrix: a general trace, one for active
 * connections, and ones for a single node connection or DBI connection picked by index.
 */
package com.netease.backend.db.stat;

import com.netease.backend.db.common.utils.StringMatrix;

public interface ThreadStackTraceService {
    public StringMatrix trace();
    public StringMatrix traceActiveConns();
    public StringMatrix traceNodeConn(String node, int idx, boolean prepared);
    public StringMatrix traceDBIConn(int idx);
}
