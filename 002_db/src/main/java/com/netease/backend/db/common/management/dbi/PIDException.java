/*
 * Checked exception that PIDManager.genId declares for when an ID can't be produced;
 * DBIContext.getNextPID wraps it into an SQLException that names the table.
 */
package com.netease.backend.db.common.management.dbi;

/** 表 ID（PID）服务出错 */
public class PIDException extends Exception {
    private static final long serialVersionUID = 1L;

    public PIDException() {
        super();
    }

    public PIDException(String message) {
        super(message);
    }

    public PIDException(Throwable cause) {
        super(cause);
    }

    public PIDException(String message, Throwable cause) {
        super(message, cause);
    }
}
