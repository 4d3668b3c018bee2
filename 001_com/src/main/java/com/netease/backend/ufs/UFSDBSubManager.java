/*
 * Makes the protected userType-aware reference increments of UFSDBManager public, so callers can
 * change records of any user type, not just 0.
 */
package com.netease.backend.ufs;

import java.io.IOException;
import java.util.Collection;

/**
 * 按userType区分记录的UFS数据库管理类（regular photo）
 */
public class UFSDBSubManager extends UFSDBManager {

	public UFSDBSubManager(String ddburl, String photoTable) {
		super(ddburl, photoTable);
	}

	public int incIDRefByUserType(long id, int userType) throws IOException {
		return incRef(id, 1, userType);
	}

	public boolean incIDRef(long id, int count, int userType) throws IOException {
		return incRef(id, count, userType) > 0;
	}

	public void incIDRef(Collection<Long> ids, int count, int userType) throws IOException {
		incRef(ids, count, userType);
	}
}
