/*
 * A mutable node of a query tree. Each node carries an optional HDField, a boost weight, an op
 * byte, a segOp flag and a list of child nodes, and code walks the tree through getSubQuerySyntax.
 */
package com.netease.backend.hdir.common.meta;

import com.netease.backend.hdir.common.net.HDField;

import java.util.List;

/**
 * 树形的查询语法节点: 叶子节点带field, 非叶子节点带子查询
 */
public class HDQuerySyntax {
	private HDField field;
	/**
	 * The default weight of 1.0 applies only to nodes built with the no-argument constructor; the
	 * full constructor overwrites it.
	 */
	private double boost = 1.0;
	private byte op;
	private boolean segOp;
	private List<HDQuerySyntax> subQuerySyntax;

	public HDQuerySyntax() {
	}

	/**
	 * Nothing enforces the leaf and branch split: a node may hold both a field and children, or
	 * neither.
	 */
	public HDQuerySyntax(HDField field, double boost, byte op, boolean segOp,
			List<HDQuerySyntax> subQuerySyntax) {
		this.field = field;
		this.boost = boost;
		this.op = op;
		this.segOp = segOp;
		this.subQuerySyntax = subQuerySyntax;
	}

	public HDField getField() {
		return field;
	}

	public void setField(HDField field) {
		this.field = field;
	}

	public double getBoost() {
		return boost;
	}

	public void setBoost(double boost) {
		this.boost = boost;
	}

	public byte getOp() {
		return op;
	}

	public void setOp(byte op) {
		this.op = op;
	}

	public boolean isSegOp() {
		return segOp;
	}

	public void setSegOp(boolean segOp) {
		this.segOp = segOp;
	}

	public List<HDQuerySyntax> getSubQuerySyntax() {
		return subQuerySyntax;
	}

	public void setSubQuerySymtax(List<HDQuerySyntax> subQuerySyntax) {
		this.subQuerySyntax = subQuerySyntax;
	}
}
