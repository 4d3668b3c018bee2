// Stand-in for com.netease.pool.ReqSchedulePolicy of the maker's pooling library (served by no registry):
// how waiting get() requests are served; DEFAULT lets waiters compete for each released resource.
package com.netease.pool;

public enum ReqSchedulePolicy {
	DEFAULT
}
