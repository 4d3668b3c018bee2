/*
 * Single-method interface for objects whose resources are released by calling dispose.
 */
package com.netease.backend.db.common;

/** 持有需要显式释放的资源的对象 */
public interface Disposable {
	void dispose();
}
