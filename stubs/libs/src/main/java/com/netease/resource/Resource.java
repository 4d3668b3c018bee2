// Stand-in for com.netease.resource.Resource of the maker's resource-tracking library (served by no registry):
// an object tracked by a ResourceMgr; closeHangingResource() closes it when its parent resource is closed
// while it is still open.
package com.netease.resource;

public interface Resource {
	void closeHangingResource();
}
