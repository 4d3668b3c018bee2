/*
 * Checked exception that carries one of the HDirErrorCode integers beside the usual message and
 * cause. Every constructor takes the code as its last argument.
 */
package com.netease.backend.hdir.common.exception;

public class HDirException extends Exception {
    private static final long serialVersionUID = 6534234382760826716L;

    /**
     * Set only by the constructors, and there is no setter.
     */
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public HDirException(String message, int errorCode){
       super(message);
       this.errorCode = errorCode;
    }
    public HDirException(Throwable e, int errorCode){
        super(e);
        this.errorCode = errorCode;
     }
    public HDirException(String message,Throwable e, int errorCode)
    {
        super(message,e);
        this.errorCode = errorCode;
    }

}
