package com.netease.backend.ipservice.common;

/**
 * This is a checked exception, so callers must catch or declare it. Each constructor only passes
 * its arguments on to Exception.
 */
public class IPServiceException extends Exception {
	private static final long serialVersionUID = -2829704786261664296L;

	/**
	 * 无参构造方法
	 */
	public IPServiceException() {
		super();
	}

	/**
	 * 带有详细信息的构造方法
	 * 
	 * @param message
	 *            详细信息
	 */
	public IPServiceException(String message) {
		super(message);
	}

	/**
	 * 带有异常堆栈的构造方法
	 * 
	 * @param cause
	 *            异常堆栈信息
	 */
	public IPServiceException(Throwable cause) {
		super(cause);
	}

	/**
	 * 带有详细信息和异常堆栈的构造方法
	 * 
	 * @param message
	 *            详细信息
	 * @param cause
	 *            异常堆栈信息
	 */
	public IPServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
