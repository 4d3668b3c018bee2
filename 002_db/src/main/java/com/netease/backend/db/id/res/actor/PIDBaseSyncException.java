/*
 * Raised when a sync actor fails to fetch a PID resource. As a PIDBaseException it can pass
 * straight out of getBase, which SimplePIDBaseProviderImpl does by returning syncAction's result
 * directly.
 */
package com.netease.backend.db.id.res.actor;

import com.netease.backend.db.id.res.PIDBaseException;

/**
 * {@link PIDBaseSyncActor PID资源同步执行器}在获取PID资源时发生的异常。
 */
public class PIDBaseSyncException extends PIDBaseException {
    /**
     * serializable version UID.
     */
    private static final long serialVersionUID = -2642370073853012362L;

    public PIDBaseSyncException() {}

    public PIDBaseSyncException(String message) {
        super(message);
    }

    public PIDBaseSyncException(Throwable cause) {
        super(cause);
    }

    public PIDBaseSyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
