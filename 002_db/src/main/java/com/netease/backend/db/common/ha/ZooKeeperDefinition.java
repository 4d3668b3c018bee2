package com.netease.backend.db.common.ha;

/**
 * DDB 在 ZooKeeper 上的布局：每个 DDB 的 master 们在 /ddb/&lt;DDB 名&gt;/master 下建临时顺序节点选主，
 * 序号最小者为 leader，其数据为 "ip:命令端口-其他端口"。
 */
public class ZooKeeperDefinition {
	public static final String ROOT = "/ddb";

	public static final String MASTER = "master";

	/** DDB 的 master 选主目录 */
	public static String getMasterPath(String ddbName) {
		return ROOT + "/" + ddbName + "/" + MASTER;
	}

	/** 由 leader 节点路径（/ddb/名字/master/节点）取 DDB 名 */
	public static String getDDBName(String leaderPath) throws HAException {
		String prefix = ROOT + "/";
		if (leaderPath == null || !leaderPath.startsWith(prefix))
			throw new HAException("not a DDB master path: " + leaderPath);
		String[] parts = leaderPath.substring(prefix.length()).split("/");
		if (parts.length < 2 || parts[0].length() == 0 || !parts[1].equals(MASTER))
			throw new HAException("not a DDB master path: " + leaderPath);
		return parts[0];
	}

	/** 由 leader 数据 "ip:端口-端口" 得 DBI 用的 master 地址 "ip:端口" */
	public static String getDBIConnStr(String leaderData) throws HAException {
		String s = leaderData == null ? "" : leaderData.trim();
		int colon = s.lastIndexOf(':');
		int dash = s.indexOf('-', colon + 1);
		if (colon <= 0 || dash <= colon + 1)
			throw new HAException("invalid DDB master data: '" + s + "'");
		String port = s.substring(colon + 1, dash);
		try {
			Integer.parseInt(port);
		} catch (NumberFormatException e) {
			throw new HAException("invalid DDB master port: '" + s + "'");
		}
		return s.substring(0, colon) + ":" + port;
	}
}
