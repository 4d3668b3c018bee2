/*
 * Checked exception for the full-text SDK that carries an integer error code next to its message.
 * The code is 0 unless it is given explicitly or copied from a wrapped HDirException.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.exception.HDirException;

/**
 * 所有Full Text SDK相关的异常之父类.
 *
 */
public class FTException extends Exception {
    private static final long serialVersionUID = 7142463003929455313L;
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public FTException() {
        super();
    }

    public FTException(String message) {
        this(message, 0); //error code is 0
    }
    
    public FTException(String message, int errCode) {
        super(message);
        this.errorCode = errCode;
    }

    public FTException(Throwable cause) {
        // Only the cause's message is kept; the cause itself is not handed to the superclass.
        super(null != cause ? cause.getMessage() : null);
        
        int errorCode = 0;
        // Any other cause type, or a null cause, leaves the code at 0.
        if ((null != cause) && (cause instanceof HDirException)) {
            errorCode = ((HDirException)cause).getErrorCode();
        }
        
        this.errorCode = errorCode;
    }
}
