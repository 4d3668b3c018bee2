/*
 * Carries a BalanceValue hint: a list of tables paired with a list of balance values. Both lists
 * are stored exactly as given and returned unchanged by the getters.
 */
package com.netease.backend.db.sql.hint;

import com.netease.backend.db.table.Table;

import java.util.List;

/**
 * 此类描述HINT自定义平衡因子的相关信息
 * 
 *
 */
public class BalanceValueHint extends Hint {
	protected List<Table> tableList = null;
	protected List<Object> balanceValue= null;

	public BalanceValueHint(List<Table> tList, List<Object> bValue) {
		hintType = HintType.BalanceValue;
		tableList = tList;
		balanceValue = bValue;
	}

	public List<Table> getTableList() {
		return tableList;
	}

	public List<Object> getBalanceValue() {
		return balanceValue;
	}

}
