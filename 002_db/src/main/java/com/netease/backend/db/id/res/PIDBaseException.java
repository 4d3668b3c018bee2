/*
 * Checked exception for failures while obtaining a PID base resource, passing an optional message
 * and cause on to PIDException; PIDBaseProvider.getBase declares it.
 */
package com.netease.backend.db.id.res;

import com.netease.backend.db.common.management.dbi.PIDException;

/**
 * PID资源异常。
 */
public class PIDBaseException extends PIDException {
    /**
     * serializable version UID.
     */
    private static final long serialVersionUID = 4624704444114789923L;

    public PIDBaseException() {}

    public PIDBaseException(String message) {
        super(message);
    }

    public PIDBaseException(Throwable cause) {
        super(cause);
    }

    public PIDBaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
