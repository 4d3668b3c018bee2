/*
 * Keeps one process-wide cache of parsed SQL trees, keyed by a DDB name string, the SQL text and
 * an optimized flag. A HashMap finds entries and a DList keeps them in recency order for LRU
 * eviction. getParsedSQL returns a clone on a hit; on a miss it parses, runs init if optimized,
 * and stores the tree. Callers get a clone of a cached tree, or the uncloned tree when it could
 * not be stored. All map and list changes happen under the instance monitor, but parsing runs
 * outside it, so two threads may parse the same SQL and the second put is rejected.
 * notifyTableDefChange drops every entry that references a given table.
 */
package com.netease.backend.db;

import com.netease.backend.db.client.AServer;
import com.netease.backend.db.common.schema.TableInfo;
import com.netease.backend.db.exec.stat.OpStat;
import com.netease.backend.db.sql.ParsedSQL;
import com.netease.backend.db.sql.parser.SQLSyntaxParser;
import com.netease.util.DList;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class PSCache {

	class PSCacheKey {

		String ddbNameStr;
		String sql;
		boolean optimized;

		PSCacheKey(String ddbName, String sql, boolean optimized) {
			this.ddbNameStr = ddbName;
			this.sql = sql;
			this.optimized = optimized;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// The constants 1231 and 1237 are the values Boolean.hashCode uses for true and false.
			result = prime * result + (optimized ? 1231 : 1237);
			result = prime * result + ((sql == null) ? 0 : sql.hashCode());
			result = prime * result
					+ ((ddbNameStr == null) ? 0 : ddbNameStr.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			PSCacheKey other = (PSCacheKey) obj;
			if (optimized != other.optimized)
				return false;
			if (sql == null) {
				if (other.sql != null)
					return false;
			} else if (!sql.equals(other.sql))
				return false;
			if (ddbNameStr == null) {
				if (other.ddbNameStr != null)
					return false;
			} else if (!ddbNameStr.equals(other.ddbNameStr))
				return false;
			return true;
		}
	}

	class PSCacheEntry {

		PSCacheKey key;
		ParsedSQL ps;

		/**
		 * Handle to this entry's list node, so a hit or removal moves or unlinks it without a
		 * search.
		 */
		DList.DLink<PSCacheEntry> lruLink;

		PSCacheEntry(PSCacheKey key, ParsedSQL ps) {
			this.key = key;
			this.ps = ps;
		}

	}

	private static PSCache instance = new PSCache();

	private Map<PSCacheKey, PSCacheEntry> psMap = new HashMap<PSCacheKey, PSCache.PSCacheEntry>();
	private DList<PSCacheEntry> lruList = new DList<PSCache.PSCacheEntry>();

	private PSCache() {

	}

	public static PSCache getInstance() {
		return instance;
	}

	ParsedSQL getParsedSQL(DBConnection conn, String sql, boolean optimized)
			throws SQLException {

		ParsedSQL ps = null;
		// The first key part joins two names with a colon, for example "a" and "b" give "a:b".
		PSCacheKey key = new PSCacheKey(conn.getDefaultConnContext()
				.getDDBName()
				+ ":" + conn.getDdbNameStr(), sql, optimized);

		synchronized (this) {
			PSCacheEntry e = psMap.get(key);
			if (e != null) {
				// A hit moves the entry to the head, so the tail always holds the least recently
				// used entry.
				lruList.moveToFirst(e.lruLink);
				ps = e.ps;
			}
		}

		if (ps != null) {
			OpStat.ddbPSCacheHit.addStat(0);
			return clonePS(ps);
		}

		OpStat.ddbPSCacheMiss.addStat(0);

		ps = (new SQLSyntaxParser()).parseCommand(conn.getDefaultConnContext()
				.getDDBName(), sql);
		if (optimized) {
			ps.init();
		}

		// A rejected tree is not shared, so it is returned without cloning. The prune stat counts
		// every rejection, including a duplicate key.
		if (!put(key, ps)) {
			OpStat.ddbPSCachePrune.addStat(0);
			return ps;
		}

		return clonePS(ps);
	}

	public void notifyTableDefChange(String ddbName, final String tableName) {

		synchronized (this) {
			// next is read before curr may be unlinked, so the walk continues after a removal.
			DList.DLink<PSCacheEntry> curr = lruList.getHeader().getNext();
			DList.DLink<PSCacheEntry> next = curr.getNext();
			while (curr != lruList.getHeader()) {
				ParsedSQL ps = curr.get().ps;
				boolean shouldRemove = false;
				for (TableInfo t : ps.getTableInfos(ddbName)) {
					if (t.getName().equals(tableName)) {
						shouldRemove = true;
						break;
					}
				}

				if (shouldRemove) {
					curr.unLink();
					psMap.remove(curr.get().key);
				}

				curr = next;
				next = curr.getNext();
			}
		}

	}

	private boolean put(PSCacheKey key, ParsedSQL ps) {

		// A tree is not cached when it has more parameters than the limit, SQL text longer than
		// the limit, or a cache size of zero or less.
		if (ps.getOriginalParams().size() > AServer.getInstance().getContext()
				.getPrepareParamLimitFused()) {
			return false;
		}

		if (key.sql.length() > AServer.getInstance().getContext()
				.getCacheSqlSizeLimit()) {
			return false;
		}

		if (AServer.getInstance().getContext().getParseTreeCacheSize() <= 0) {
			return false;
		}

		synchronized (this) {
			if (psMap.get(key) != null) {
				return false;
			}

			PSCacheEntry e = new PSCacheEntry(key, ps);
			e.lruLink = lruList.addFirst(e);
			psMap.put(key, e);
			// The insert happens first, then one tail entry is evicted if the size is over the
			// limit. For example, with a limit of 2, a third key evicts the least recently used
			// one. The new head entry survives because the limit is at least 1 here.
			if (psMap.size() > AServer.getInstance().getContext()
					.getParseTreeCacheSize()) {
				e = lruList.removeLast().get();
				psMap.remove(e.key);
			}
		}
		
		return true;
	}

	private ParsedSQL clonePS(ParsedSQL ps) {
		try {
			return (ParsedSQL) ps.clone();
		} catch (CloneNotSupportedException e) {
			// this should never happen
			e.printStackTrace();
			return null;
		}
	}
}
