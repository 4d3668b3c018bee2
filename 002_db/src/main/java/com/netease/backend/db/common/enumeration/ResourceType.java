package com.netease.backend.db.common.enumeration;

/** 受监控的资源类别，序号即 JMX/命令中的 type 参数 */
public enum ResourceType {
	CONNECTION, STATEMENT, PREPAREDSTATEMENT
}
