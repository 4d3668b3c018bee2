package com.netease.backend.db.common.enumeration;

/** 资源监控时查看的状态类别，序号即 JMX/命令中的 status 参数 */
public enum ResourceStatusType {
	ACTIVE, STATUS, IMP_CLOSE, HANG_CLOSE
}
