// Stand-in for com.netease.pool.ReqPriority of the maker's pooling library (served by no registry):
// priority of a get() request; this stand-in serves every request alike.
package com.netease.pool;

public enum ReqPriority {
	NORMAL
}
