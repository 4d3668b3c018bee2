/*
 * Reduces a DDB plan or an EXPLAIN result to one comparable string, empty when no plan is known.
 */
package com.netease.backend.db.exec.stat;

import com.netease.backend.db.common.stat.Explain;
import com.netease.backend.db.common.stat.ExplainItem;
import com.netease.backend.db.plan.Plan;

/**
 * 执行计划的签名：DDB 计划取其骨架，节点上的语句取 EXPLAIN 各行的表、访问类型和索引；
 * 计划相同的语句签名相同。
 */
public class PlanSig {
	private String skeleton;

	/** 没有计划信息 */
	public PlanSig() {
		this.skeleton = "";
	}

	public PlanSig(Plan plan) {
		this.skeleton = plan == null ? "" : plan.getPlanSkeleton();
	}

	public PlanSig(Explain explain) {
		StringBuilder s = new StringBuilder();
		for (ExplainItem item : explain.getItemList()) {
			if (s.length() > 0)
				s.append(";");
			// Each row gives table:type:key, joined by ";", so two rows give e.g.
			// "t1:ref:idx_a;t2:ALL:", with a missing key left empty.
			s.append(item.getTable()).append(":").append(item.getType()).append(":")
					.append(item.getKey() == null ? "" : item.getKey());
		}
		this.skeleton = s.toString();
	}

	public String getSkeleton() {
		return skeleton;
	}
}
