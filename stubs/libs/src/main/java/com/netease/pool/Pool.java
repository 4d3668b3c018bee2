// Stand-in for com.netease.pool.Pool of the maker's pooling library (served by no registry).
// get() hands out a free resource, or creates one through the Factory while the pool and every parent pool
// are below their maximum size (dropping the oldest free resource of the tree to make room if needed),
// or waits up to the timeout and then throws TimeoutException. Sub-pools join by addSubPool, are kept by name
// and share the parent's lock and limits. A disabled or closed pool refuses get().
package com.netease.pool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

public class Pool<T extends Resource<?>, U> {
	private final String name;
	private Pool<T, U> parent;
	protected final Map<String, Pool<T, U>> subPools = new ConcurrentHashMap<String, Pool<T, U>>();
	private final U arg;
	private final Factory<T, U> factory;
	private volatile int maxSize;
	private volatile int maxPendingCreateRequest;
	/** most recently released first */
	final LinkedList<T> frees = new LinkedList<T>();
	private final Set<T> busy = new LinkedHashSet<T>();
	private int pending;
	private volatile boolean disabled;
	volatile boolean closed;
	private volatile Object userData;

	public Pool(Pool<T, U> parent, String name, PoolSetting<T, U> setting) {
		this.name = name;
		this.arg = setting.arg;
		this.factory = setting.factory;
		this.maxSize = setting.maxSize;
		this.maxPendingCreateRequest = setting.maxPendingCreateRequest;
	}

	/** The lock of the whole pool tree. */
	final Object lock() {
		Pool<T, U> p = this;
		while (p.parent != null)
			p = p.parent;
		return p;
	}

	public T get(long timeout, boolean create, U createArg, ReqPriority priority) throws Exception {
		long deadline = System.currentTimeMillis() + timeout;
		T victim = null;
		Object lock = lock();
		synchronized (lock) {
			while (true) {
				for (Pool<T, U> p = this; p != null; p = p.parent) {
					if (p.closed || p.disabled)
						throw new IllegalStateException("pool " + p.name + " is " + (p.closed ? "closed" : "disabled"));
				}
				T r = frees.pollFirst();
				if (r != null) {
					takeOut(r);
					return r;
				}
				if (factory != null && canCreate()) {
					Pool<T, U> full = fullPool();
					victim = full != null ? oldestFree(full) : null;
					if (full == null || victim != null) {
						if (victim != null)
							victim.getPool().frees.remove(victim);
						pending++;
						break;
					}
				}
				long left = deadline - System.currentTimeMillis();
				if (left <= 0)
					throw new TimeoutException("no free resource in pool " + name + " after " + timeout + " ms");
				lock.wait(left);
			}
		}
		if (victim != null)
			disposeValue(victim);
		T r = null;
		try {
			r = factory.createResource(arg, this);
		} finally {
			synchronized (lock) {
				pending--;
				if (r != null)
					takeOut(r);
				lock.notifyAll();
			}
		}
		return r;
	}

	private void takeOut(T r) {
		busy.add(r);
		r.busy = true;
		r.touch();
	}

	private int count() {
		int n = frees.size() + busy.size() + pending;
		for (Pool<T, U> p : subPools.values())
			n += p.count();
		return n;
	}

	private int pendingCount() {
		int n = pending;
		for (Pool<T, U> p : subPools.values())
			n += p.pendingCount();
		return n;
	}

	/** The lowest pool of the chain that is at its maximum size, or null. */
	private Pool<T, U> fullPool() {
		for (Pool<T, U> p = this; p != null; p = p.parent)
			if (p.count() >= p.maxSize)
				return p;
		return null;
	}

	private boolean canCreate() {
		for (Pool<T, U> p = this; p != null; p = p.parent)
			if (p.maxPendingCreateRequest > 0 && p.pendingCount() >= p.maxPendingCreateRequest)
				return false;
		return true;
	}

	private T oldestFree(Pool<T, U> p) {
		T oldest = p.frees.peekLast();
		for (Pool<T, U> sub : p.subPools.values()) {
			T t = oldestFree(sub);
			if (t != null && (oldest == null || t.atime < oldest.atime))
				oldest = t;
		}
		return oldest;
	}

	@SuppressWarnings("unchecked")
	void release(Resource<?> r) {
		boolean drop;
		synchronized (lock()) {
			if (!busy.remove(r))
				return;
			r.busy = false;
			drop = closed || !r.valid;
			if (!drop) {
				r.touch();
				frees.addFirst((T) r);
			}
			lock().notifyAll();
		}
		if (drop)
			disposeValue(r);
	}

	void dispose(Resource<?> r) {
		synchronized (lock()) {
			busy.remove(r);
			frees.remove(r);
			r.busy = false;
			lock().notifyAll();
		}
		disposeValue(r);
	}

	static void disposeValue(Resource<?> r) {
		synchronized (r) {
			if (r.disposed)
				return;
			r.disposed = true;
			r.valid = false;
		}
		if (r.get() instanceof Disposable)
			((Disposable) r.get()).dispose();
	}

	/** Disposes the free resources of this pool. */
	public void dropAllFrees() {
		List<T> dropped;
		synchronized (lock()) {
			dropped = new ArrayList<T>(frees);
			frees.clear();
			lock().notifyAll();
		}
		for (T r : dropped)
			disposeValue(r);
	}

	/** Disposes the free resources, marks the busy ones invalid, and closes the sub-pools. */
	public void close() {
		synchronized (lock()) {
			closed = true;
			for (T r : busy)
				r.valid = false;
			lock().notifyAll();
		}
		dropAllFrees();
		for (Pool<T, U> p : subPools.values())
			p.close();
	}

	public void addSubPool(Pool<T, U> sub) {
		synchronized (lock()) {
			if (subPools.containsKey(sub.name))
				throw new IllegalArgumentException("sub pool " + sub.name + " already exists in " + name);
			sub.parent = this;
			subPools.put(sub.name, sub);
		}
	}

	public Pool<T, U> getSubPoolByName(String subName, boolean create, PoolSetting<T, U> setting) {
		return subPools.get(subName);
	}

	public Collection<Pool<T, U>> getSubPools() {
		return new ArrayList<Pool<T, U>>(subPools.values());
	}

	public Collection<T> enumrateResources(boolean includeBusy, boolean includeFree) {
		synchronized (lock()) {
			List<T> l = new ArrayList<T>();
			if (includeBusy)
				l.addAll(busy);
			if (includeFree)
				l.addAll(frees);
			return l;
		}
	}

	/** Visits the resources of this pool and of its sub-pools; false if the walker stopped the walk. */
	public boolean walk(boolean includeBusy, boolean includeFree, Walker<? super T> walker) {
		for (T r : enumrateResources(includeBusy, includeFree))
			if (!walker.walk(r))
				return false;
		for (Pool<T, U> p : getSubPools())
			if (!p.walk(includeBusy, includeFree, walker))
				return false;
		return true;
	}

	public String getName() {
		return name;
	}

	public U getArg() {
		return arg;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setMaxSize(int maxSize) {
		synchronized (lock()) {
			this.maxSize = maxSize;
			lock().notifyAll();
		}
	}

	public void setMaxPendingCreateRequest(int maxPendingCreateRequest) {
		synchronized (lock()) {
			this.maxPendingCreateRequest = maxPendingCreateRequest;
			lock().notifyAll();
		}
	}
}
