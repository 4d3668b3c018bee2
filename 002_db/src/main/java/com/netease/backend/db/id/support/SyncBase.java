/*
 * Hands out values produced from one shared base resource that is refilled on demand. poll uses up
 * one slot of the current base under the shared read lock, and it gives up rather than wait. take
 * holds the exclusive write lock and tries poll; when that fails it asks the subclass for a new
 * base, offers it and polls again until a value comes out. offer replaces the resource, count and
 * remaining slots together, and it restores all three if validation, counting or the limit check
 * fails. clear only zeroes the remaining slots, so the next take refills.
 */
package com.netease.backend.db.id.support;

import com.netease.backend.db.common.utils.Pair;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base class for synchronizer. Use a Read/Write lock to decouple get and set
 * operations
 */
public abstract class SyncBase<V, T> implements Sync<V, T> {
	/**
	 * A non-positive value turns off the age check in isResourceUptodate.
	 */
	private int timeToLive; // given in milliseconds
	/**
	 * A non-positive value turns off the upper bound that offer puts on getCount.
	 */
	private int numLimit;

	public SyncBase(int numLimit, int timeToLive) {
		this.numLimit = numLimit;
		this.timeToLive = timeToLive;
	}

	/**
	 * Stamps a resource with the nanoTime at which it was offered, so poll can measure its age.
	 */
	private static final class Attached {
		private final long time;

		public Attached() {
			this.time = System.nanoTime();
		}

		public long getTime() {
			return time;
		}
	}

	public final int getNumLimit() {
		return numLimit;
	}

	public final int getTimeToLive() {
		return timeToLive;
	}

	private final ReadWriteLock lock = new ReentrantReadWriteLock(false);

	private final Lock pollLock = lock.readLock();

	private final Lock offerLock = lock.writeLock();

	/**
	 * Current base paired with its offer time; volatile so pollers see what offer wrote.
	 */
	private volatile Pair<Object, Attached> resource = null;

	private final Pair<Object, Attached> getResource() {
		return resource;
	}

	private final void setResource(Pair<Object, Attached> pair) {
		resource = pair;
	}

	/**
	 * Slot count the current base was offered with, handed to isResourceValid on the next offer.
	 */
	private volatile int count = 0;

	/**
	 * Slots still free in the current base. It is decremented atomically, so concurrent pollers
	 * under the read lock each get a distinct next value; it may drop below zero until the next
	 * offer resets it.
	 */
	private final AtomicInteger numRemainings = new AtomicInteger(0);

	public V poll() throws SyncException {
		final Lock l = pollLock;
		// tryLock fails while another thread holds the write lock in take, so poll returns null
		// instead of blocking. The thread inside take can still acquire the read lock because it
		// already holds the write lock.
		if (!l.tryLock())
			return null;
		try {
			final Pair<Object, Attached> res = getResource();
			int next;
			// next is the value before the decrement: after offer sets 3, callers get 3, 2 and 1,
			// and the fourth gets 0 and null. The slot is spent even when the age check below then
			// rejects the base.
			if (res == null
					|| (next = numRemainings.getAndDecrement()) <= 0) {
				return null;
			} else {
				final long elapsed = System.nanoTime() - res.getSecond().getTime();
				@SuppressWarnings("unchecked")
				final T value = (T) res.getFirst();
				if (!isResourceUptodate(elapsed))
					return null;
				try {
					return produceAction(value, next);
				} catch (Exception ex) {
					throw new SyncException("Producing from resources error!", ex);
				}
			}

		} finally {
			l.unlock();
		}
	}

	private boolean isResourceUptodate(final long elapsedTime) {
		final int ttl = getTimeToLive();
		// With a TTL of 500 ms, a base offered 600 ms earlier (600,000,000 ns elapsed) is stale.
		if (ttl > 0 && elapsedTime > TimeUnit.MILLISECONDS.toNanos(ttl)) {
			return false;
		}
		return true;
	}

	public V take() throws SyncException {
		final Lock l = offerLock;
		l.lock();
		try {
			// The current base is reused first; a new one is produced only when no slot is left or
			// the base is stale.
			V value = poll();
			if (value != null)
				return value;
			// Keeps producing and offering bases until a poll yields a value, so a produceAction
			// that returns null for every slot keeps this loop going.
			do {
				T newBase = null;
				try {
					newBase = produceBase();
				} catch (Exception e) {
					e.printStackTrace();
					throw new SyncException("Produce new base failed, "
							+ e.getMessage(), e);
				}
				if (newBase == null) {
					throw new SyncException("The new base is null.");
				} else {
					offer(newBase);
				}
			} while ((value = poll()) == null);
			return value;
		} finally {
			l.unlock();
		}
	}

	/**
	 * Produces a value from the current resource.
	 * 
	 * @param base
	 *            current resource
	 * @param next
	 *            number of values remaining before this one is taken
	 * @return the produced value
	 */
	protected abstract V produceAction(T base, int next) throws Exception;

	protected abstract T produceBase() throws Exception;

	protected abstract int getCount(T newValue);

	protected abstract boolean isResourceValid(T newValue, T lastValue,
			int lastCount, int lastRemainings);

	private void offer(T newValue) throws SyncException {
		final Pair<Object, Attached> newResource = newInnerResource(newValue);
		// Snapshot of the old state, written back in finally if anything below fails.
		final int oldCount = count;
		final int oldRemainings = numRemainings.get();
		final Pair<Object, Attached> oldResource = getResource();
		boolean deleteNew = true;
		try {
			if (!isResourceValid((T) newResource.getFirst(), oldResource == null ? null
					: (T) oldResource.getFirst(), count, oldRemainings)) {
				throw new SyncException("Resource invalid");
			}
			try {
				// offerAction publishes the new resource before counting it, so on failure only
				// the rollback in finally hides it again.
				int count = offerAction(newResource);
				final int limit;
				// For example, a limit of 100 rejects a base whose getCount is 150.
				if ((limit = getNumLimit()) > 0 && count > limit) {
					throw new SyncException("Exceeds resource number limit!");
				}
				this.count = count;
				numRemainings.set(count);
				deleteNew = false;
			} catch (Exception ex) {
				throw new SyncException("Offering resource error!", ex);
			}
		} finally {
			if (deleteNew) {
				setResource(oldResource);
				this.count = oldCount;
				numRemainings.set(oldRemainings);
			}
		}
	}

	private static final Pair<Object, Attached> newInnerResource(Object value) {
		return new Pair<Object, Attached>(value, new Attached());
	}

	private final int offerAction(
			Pair<Object, Attached> newValue) throws Exception {
		setResource(newValue);
		return getCount((T) getResource().getFirst());
	}

	public void clear() {
		final Lock l = pollLock;
		l.lock();
		try {
			if (getResource() == null) {
				return;
			}
			// Leaves the resource in place but empties its slots, so poll returns null and the
			// next take produces a new base.
			numRemainings.set(0);
		} finally {
			l.unlock();
		}
	}
}
