package com.netease.backend.db.common.proc;

/** 启动一个过程 */
public interface ProcLauncher<T extends Proc> {
}
