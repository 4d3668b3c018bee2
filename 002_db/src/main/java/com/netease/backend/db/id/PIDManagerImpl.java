/*
 * Adapts a PIDGenSupport to PIDManager. genId tries the non-blocking poll, falls back to the
 * blocking take, and throws PIDException only when both return the invalid marker -1.
 */
package com.netease.backend.db.id;

import com.netease.backend.db.common.management.dbi.PIDException;
import com.netease.backend.db.common.management.dbi.PIDManager;
import com.netease.backend.db.id.gen.support.PIDGenSupport;

public class PIDManagerImpl implements PIDManager {

	private final PIDGenSupport support;
	
	public PIDManagerImpl(PIDGenSupport support) {
		this.support = support;
	}

	@Override
	public long genId() throws PIDException {
		long v;
		// 先尝试非阻塞获取，失败后再阻塞获取
		if((v = support.pollId()) == PIDGenSupport.INVALID_PID) {
			if((v = support.takeId()) == PIDGenSupport.INVALID_PID) {
				throw new PIDException("PID生成失败，返回无效ID值" + PIDGenSupport.INVALID_PID + "！");
			}
		}
		return v;
	}

	/**
	 * Delegates straight to the support.
	 */
	@Override
	public void clearRemainingIds() {
		support.clearRemainingIds();
	}
}
