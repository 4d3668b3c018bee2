/*
 * Wraps an existing command connection and ties it to the DBIContext it serves, so code handling a
 * master command can reach that context; getCommandIn and getCommandOut expose the inherited
 * object streams.
 */
package com.netease.backend.db.common.management.dbi;

import com.netease.backend.db.common.cmd.CmdConnection;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** 属于某个 DBI 的主控命令连接（主控推送命令时也经由它应答） */
public class DBIConnection extends CmdConnection {
    private final DBIContext context;

    public DBIConnection(CmdConnection conn, DBIContext context) {
        super(conn);
        this.context = context;
    }

    public DBIContext getContext() {
        return context;
    }

    public ObjectInputStream getCommandIn() {
        return getInputStream();
    }

    public ObjectOutputStream getCommandOut() {
        return getOutputStream();
    }
}
