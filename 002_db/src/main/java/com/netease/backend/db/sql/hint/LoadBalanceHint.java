/*
 * Holds a LoadBalance hint's mode string and its delay time.
 */
package com.netease.backend.db.sql.hint;

/**
 * 此类描述SQL语句的负载均衡HINT信息
 * 
 *
 */
public class LoadBalanceHint extends Hint {
	/**
	 * Every constructor overwrites this default with the type argument.
	 */
	private String loadBalanceType = "MASTERONLY";
	/**
	 * Stays at Integer.MAX_VALUE unless the two-argument constructor supplies a delay.
	 */
	private int delayTime = Integer.MAX_VALUE;

	public LoadBalanceHint(String type) {
		hintType = HintType.LoadBalance;
		loadBalanceType = type;
	}

	public LoadBalanceHint(String type, int delay) {
		this(type);
		delayTime = delay;
	}

	public String getLoadBalanceType() {
		return loadBalanceType;
	}

	public int getDelayTime() {
		return delayTime;
	}

}
