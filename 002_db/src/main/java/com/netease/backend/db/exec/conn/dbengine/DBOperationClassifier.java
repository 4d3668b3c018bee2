/*
 * Collects engine-specific decisions in one interface: mapping exceptions to an SQLExceptionType,
 * recognizing lock and other error kinds, and translating a requested fetch size for the driver.
 */
package com.netease.backend.db.exec.conn.dbengine;

/*
 * 数据库操作分类接口，用来将各个数据的定制化处理归类
 */
public interface DBOperationClassifier {
	public SQLExceptionType classifyException(Exception e);
	
	public boolean isLockException(Exception e);
	
	public boolean isDeadLockException(Exception e);
	
	public boolean isLockTimeoutException(Exception e);
	
	public boolean isCancelDeniedException(Exception e);
	
	public boolean isDuplicateKeyException(Exception e);
	
	public boolean usingCursorByDbn(int fetchsize);
	
	public boolean usingCursorByDDb(int fetchsize);
	
	public int getRealFetchSize(int fetchsize);
}
