// Stand-in for com.netease.pool.Resource of the maker's pooling library (served by no registry):
// a pooled value with its owning pool, busy flag and last access time.
package com.netease.pool;

public abstract class Resource<V> {
	private final String name;
	private final V value;
	private final Pool<?, ?> pool;
	volatile long atime = System.currentTimeMillis();
	volatile boolean busy;
	volatile boolean valid = true;
	boolean disposed;

	protected Resource(String name, V value, Pool<?, ?> pool) {
		this.name = name;
		this.value = value;
		this.pool = pool;
	}

	public V get() {
		return value;
	}

	public Pool<?, ?> getPool() {
		return pool;
	}

	public long getATime() {
		return atime;
	}

	public void touch() {
		atime = System.currentTimeMillis();
	}

	public boolean isBusy() {
		return busy;
	}

	/** False once disposed or once its pool was closed while it was out. */
	public boolean isValid() {
		return valid;
	}

	/** Gives the resource back to its pool for reuse. */
	public void release() {
		pool.release(this);
	}

	/** Takes the resource out of its pool and disposes its value. */
	public void dispose() {
		pool.dispose(this);
	}

	@Override
	public String toString() {
		return name + "@" + pool.getName();
	}
}
