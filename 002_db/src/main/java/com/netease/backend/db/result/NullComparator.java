package com.netease.backend.db.result;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface NullComparator {
	/**
	 * ResultSet性质的比较 , 由于MySQL和Oracle处理null的机制不同 , 写成接口让不同的实现自己处理
	 * @param r1	待排序的第一个ResultSet
	 * @param r2 	待排序的第二个ResultSet
	 * @param columnIndex 排序的字段
	 * @param descending	是否降序
	 * @return	返回在排序后的结果中r1, r2分别处的位置 , 如果返回2 , 则结果对下一个排序字段生效
	 * @throws SQLException
	 */
	int CompareResultSet(ResultSet r1, ResultSet r2 , int columnIndex , boolean descending)
			throws SQLException;
	
	 /**
	  * Record version of the same contract, used when rows are already held as Records.
	  */
	 int CompareResultSet(Record r1, Record r2 , int columnIndex , boolean descending)
	 		throws SQLException ;
}
