package com.netease.backend.db.common.definition;

/** 读请求在主库与从库之间的分配方式 */
public enum LoadBalanceType {
	/** 只读主库 */
	MASTER_ONLY,
	/** 只读从库 */
	SLAVE_ONLY,
	/** 优先读从库，从库不可用时读主库 */
	SLAVE_PREFER,
	/** 按权重在主从之间分配 */
	LOAD_BALANCE
}
