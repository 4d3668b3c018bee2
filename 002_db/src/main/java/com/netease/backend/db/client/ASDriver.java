/*
 * Holds one shared instance of each command class as a static final created when the class loads,
 * and hands them out through static getters. Every getter returns the same object each time, so
 * any state inside a commander is shared by all callers and threads.
 */
package com.netease.backend.db.client;

import com.netease.backend.db.client.cmd.CmdCert;
import com.netease.backend.db.client.cmd.CmdConn;
import com.netease.backend.db.client.cmd.CmdContext;
import com.netease.backend.db.client.cmd.CmdID;
import com.netease.backend.db.client.cmd.CmdPID;
import com.netease.backend.db.client.cmd.CmdSession;
import com.netease.backend.db.client.cmd.CmdStat;
import com.netease.backend.db.client.cmd.CmdXA;

public class ASDriver {

    /**
     * AServer 客户端连接管理类
     */
    private static final CmdConn connCommander = new CmdConn();
    /**
     * 客户端用户验证管理类
     */
    private static final CmdCert certCommander = new CmdCert();
    /**
     * AServer 运行时环境信息获取管理类
     */
    private static final CmdContext contextCommander = new CmdContext();
    /**
     * 客户端 ID 管理类
     */
    private static final CmdID IDCommander = new CmdID();
    /**
     * 客户端连接会话管理类
     */
    private static final CmdSession sessionCommander = new CmdSession();

    /**
     * DBI 实体主键管理
     */
    private static final CmdPID PIDCommander = new CmdPID();

    /**
     * 连接实例的 SQL 执行统计信息跟踪
     */
    private static final CmdStat statCommander = new CmdStat();
    /**
     * 分布式事务处理
     */
    private static final CmdXA XACommander = new CmdXA();

    /**
     * ASCluster uses this to connect both new URLs and existing DBI contexts.
     */
    public static CmdConn getConnCommander() {
        return ASDriver.connCommander;
    }

    /**
     * ASCluster verifies users of existing contexts through this commander.
     */
    public static CmdCert getCertCommander() {
        return ASDriver.certCommander;
    }

    public static CmdContext getContextCommander() {
        return ASDriver.contextCommander;
    }

    /**
     * ASCluster releases DBI IDs through this commander when disconnecting with releaseId set.
     */
    public static CmdID getIDCommander() {
        return ASDriver.IDCommander;
    }

    public static CmdSession getSessionCommander() {
        return ASDriver.sessionCommander;
    }

    public static CmdPID getPIDCommander() {
        return ASDriver.PIDCommander;
    }

    public static CmdStat getStatCommander() {
        return ASDriver.statCommander;
    }

    public static CmdXA getXACommander  () {
        return XACommander;
    }
}
