// Stand-in for com.netease.resource.ResourceRef of the maker's resource-tracking library (served by no registry):
// the entry of one live resource in its ResourceMgr: a weak reference to the object (so an unclosed one can
// still be collected and finalized), its parent entry, info, last operations, idle flag and access time.
package com.netease.resource;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ResourceRef<T extends Resource> {
	static final int CLOSE_IMPLICIT = 2, CLOSE_HANGING = 3;
	private static final int MAX_OP_INFOS = 5;

	final int id;
	private final WeakReference<T> ref;
	private final ResourceRef<?> parent;
	private final List<ResourceRef<?>> children = new ArrayList<ResourceRef<?>>();
	private final ResourceMgr<T> mgr;
	final long ctime = System.currentTimeMillis();
	private volatile long atime = ctime;
	private volatile boolean idle = true;
	private volatile String info = "";
	private final LinkedList<String> opInfos = new LinkedList<String>();
	private boolean closed;

	public ResourceRef(ResourceRef<?> parent, T obj, ResourceMgr<T> mgr) {
		this.ref = new WeakReference<T>(obj);
		this.parent = parent;
		this.mgr = mgr;
		this.id = mgr.add(this);
		if (parent != null) {
			synchronized (parent.children) {
				parent.children.add(this);
			}
		}
	}

	/** The object, or null once it was collected. */
	public T get() {
		return ref.get();
	}

	public long atime() {
		return atime;
	}

	public void touch(long time) {
		atime = time;
	}

	public boolean isIdle() {
		return idle;
	}

	public void setIdle() {
		idle = true;
		touch(System.currentTimeMillis());
	}

	public void setInfo(String info) {
		this.info = info;
	}

	String getInfo() {
		return info;
	}

	/** Records an operation begun on the resource, which is active until setIdle(). */
	public void setLastOpInfo(String op) {
		long now = System.currentTimeMillis();
		synchronized (opInfos) {
			opInfos.addLast(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(now)) + " " + op);
			if (opInfos.size() > MAX_OP_INFOS)
				opInfos.removeFirst();
		}
		idle = false;
		touch(now);
	}

	/** The last operation, or all recorded ones (oldest first) when all is true. */
	public String getOpInfos(boolean all) {
		synchronized (opInfos) {
			if (opInfos.isEmpty())
				return "";
			if (!all)
				return opInfos.getLast();
			StringBuilder s = new StringBuilder();
			for (String op : opInfos)
				s.append(s.length() > 0 ? " | " : "").append(op);
			return s.toString();
		}
	}

	/**
	 * Takes the resource out of its manager: how is 1 for an explicit close, 2 for an implicit one (by the
	 * finalizer). Children still open are closed as hanging resources.
	 */
	public void close(int how) {
		synchronized (this) {
			if (closed)
				return;
			closed = true;
		}
		mgr.remove(this, how);
		if (parent != null) {
			synchronized (parent.children) {
				parent.children.remove(this);
			}
		}
		List<ResourceRef<?>> open;
		synchronized (children) {
			open = new ArrayList<ResourceRef<?>>(children);
		}
		for (ResourceRef<?> child : open) {
			Resource r = child.get();
			child.close(CLOSE_HANGING);
			if (r != null)
				r.closeHangingResource();
		}
	}

	@Override
	public String toString() {
		return mgr.getName() + "#" + id + " [" + info + "] " + getOpInfos(true);
	}
}
