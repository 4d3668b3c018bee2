/*
 * Contract for command handlers: given the DBI context and a command code, an implementation reads
 * any arguments from dataIn and writes its replies to dataOut.
 */
package com.netease.backend.db.client.cmd.handler;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class CmdHandler {
	public abstract void cmdProcess(DBIContext ctx, String cmd, ObjectInputStream dataIn, ObjectOutputStream dataOut) 
																		throws ASException, IOException;
}
