package com.netease.backend.db.sql.hint;

/**
 * 此枚举类描述SQL语句HINT的种类
 * 
 *
 */
public enum HintType {
	/**
	 * 平衡因子
	 */
	BalanceValue,
	/**
	 * 自定义读写模式
	 */
	LoadBalance
}
