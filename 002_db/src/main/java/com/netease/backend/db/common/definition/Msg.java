/*
 * Maps each 7-character command code to a human-readable group description for logs. The static
 * block fills one shared HashMap through add, and getDesc combines the description with the code
 * itself. The map is filled only during class initialization and is only read afterwards.
 */
package com.netease.backend.db.common.definition;

import java.util.HashMap;
import java.util.Map;

/** master 推送给 AServer 的 7 字符命令及其说明 */
public class Msg {
	private static final Map<String, String> DESC = new HashMap<String, String>();

	/**
	 * Every code in cmds gets the same description; if a code were added twice, the later put
	 * would replace the earlier description.
	 */
	private static void add(String desc, String... cmds) {
		for (String c : cmds)
			DESC.put(c, desc);
	}

	static {
		add("Bucket migration", "MIG_PRE", "REQ_MIG", "MIG_FIN", "MIG_FAL", "CON_PRE", "CON_REQ", "CON_FIN");
		add("Online migration", "ONL_BEG", "ONL_FIN");
		add("Add database node", "ADD_DBN");
		add("Alter database node", "ALT_DBN");
		add("Delete database node", "DEL_DBN");
		add("Replication switch", "STA_SWI", "END_SWI");
		add("Update dirty state", "UPT_DEL", "UPT_DIR", "CLR_DBN");
		add("Add table", "ADD_TAB");
		add("Alter view", "ALT_VEW");
		add("Delete table", "DEL_TAB");
		add("Alter column", "ADD_CLM", "ALT_CLM", "CHG_CLM", "DEL_CLM");
		add("Bucket update", "ADD_BUK", "PLY_BUK");
		add("Index update", "ADD_IDX", "DEL_IDX");
		add("Alter table", "ALT_TAB", "CHG_PLY", "CHG_MDL", "TID_ASN");
		add("Routine update", "ADD_ROU", "DEL_ROU", "ALT_ROU");
		add("Policy update", "ADD_PLY", "DEL_PLY", "PLY_CMT");
		add("Configuration update", "GLB_CFG", "UPT_CFG", "GET_CFG", "REF_CON", "CHG_STA", "UPT_CAR");
		add("User update", "DEL_USR", "CHG_PAS", "CLR_CON", "CHG_HST", "CHG_QUO");
		add("Write control", "STP_DBW", "STR_DBW", "DSB_TBW", "ENB_TBW", "DSB_PLW", "ENB_PLW");
		add("Database node control", "DSU_DBN", "REU_DBN");
		add("Client control", "STP_CLT", "STR_CLT", "REF_SID");
		add("Monitor", "PED_STU", "TST_CON", "RES_STU", "COP_STU", "LGN_RCD", "KIL_CON", "GET_OPS", "RST_OPS",
				"STA_STA", "STP_STA", "STA_RST", "GET_STU", "GET_TRA", "ACT_TRA", "NOD_TRA", "DDB_TRA", "DDB_NOD",
				"DDB_VER");
		add("Database node cluster update", "ADD_CLU", "ADD_CLI", "ALT_CLU", "DRP_CLI", "DRP_CLU");
		add("Hash function update", "HAS_SAV", "HAS_MOD", "HAS_DEL");
	}

	/** 命令的说明，形如 "Add table[ADD_TAB]" */
	public static String getDesc(String cmd) {
		// An unregistered code still yields text: "XYZ" gives "Unknown command[XYZ]", and null
		// gives "Unknown command[null]" because HashMap accepts a null key. A registered code such
		// as "ONL_FIN" gives "Online migration[ONL_FIN]".
		String d = DESC.get(cmd);
		return (d == null ? "Unknown command" : d) + "[" + cmd + "]";
	}
}
