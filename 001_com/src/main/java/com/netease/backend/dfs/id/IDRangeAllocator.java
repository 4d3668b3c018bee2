/*
 * Hands out document IDs from ID ranges that callers pass in, grouping the ranges into per-bucket
 * blocks. addRangeBlock and addRangeBlocks file each range into idRangePool, keyed by bucket, and
 * into the priority list idRangePriList. The allocation methods draw IDs from list entries, mostly
 * rotating from currSelectIndex toward lower indexes. A block is removed from both collections
 * once its remaining count drops to zero. allocId() and allocIdbak ask the shared watcher thread
 * for more ranges when blocks run low, while allocMultiIds and addRangeBlocks share
 * needAllocLength and the exhaust mark and time to throttle batch requests.
 */
package com.netease.backend.dfs.id;

import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DFSMeta;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.Host;
import com.netease.backend.sdfs.rpc.mds.client.DocIdBlock;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IDRangeAllocator {
	/**
	 * 未请求文档ID最大时间间隔毫秒
	 */
	private static final long NOREQUEST_MAX_INTERVAL = 900000l;
	/**
	 * 文档ID段数据结构，包含文档ID段的分配区间信息
	 */
	class FileIdRange {
		/**
		 * 文档id段起始地址
		 */
		long beginAlloc = -1;
		/**
		 * 文档id段结束地址
		 */
		long endAlloc = beginAlloc;
		/**
		 * 文档id段当前分配偏移地址
		 */
		long offset = endAlloc;
	}

	/**
	 * 文档ID段集合数据结构
	 */
	class IdRangeBlock implements Comparable<IdRangeBlock> {
		/**
		 * 当前每个block中的空闲块数量限制
		 */
		static final long MAX_VALID_NUM = 10000l;
		/**
		 * 过滤溢出比率
		 */
		static final float FILTER_RATIO = 0.8f;
		/**
		 * 提前使用比率 
		 */
		static final float SPEED_RATIO = 0.25f;
		/**
		 * 桶号
		 */
		public long bucket;
		/**
		 * IP string of the storage node holding the block's most recently added range, set by
		 * markSnIp; allocId(long[], boolean) compares it against nodes already used, and it stays
		 * null if the lookup never succeeds.
		 */
		String snIpStr;
		public IdRangeBlock(long bucket) {
			this.bucket = bucket;
		}

		/**
		 * 当前集合中的所有可用块的ID列表
		 */
		public List<FileIdRange> idRangeList = new CopyOnWriteArrayList<FileIdRange>();
		/**
		 * 已添加的ID总数
		 */
		public float totalNum = 0;
		/**
		 * 提前使用阀值
		 */
		public float speedUseNum = 0;
		/**
		 * 溢出阀值
		 */
		public float filterNum = 0;
		/**
		 * 剩余可用ID数量
		 */
		public long validIdNum = 0;
		/**
		 * 上次移动的Range索引
		 */
		private int lastRangeIndex;
		/**
		 * 申请次数
		 */
		int allocedCount = 0;

		/**
		 * 添加ID段区间
		 * 
		 * @param begin
		 * @param end
		 */
		void addRange(long begin, long end) {
			// Offset starts at begin, so both begin and end are handed out: the range is
			// inclusive.
			FileIdRange newRange = new FileIdRange();
			newRange.beginAlloc = begin;
			newRange.endAlloc = end;
			newRange.offset = begin;
			idRangeList.add(newRange);

			// Example: adding 1..1000 to a fresh block gives t=1000, filterNum 800 and speedUseNum
			// 250; adding 1001..1500 next gives totalNum 1500, allocedCount 2, filterNum 600 and
			// speedUseNum 187.5, so the thresholds follow the average range size.
			long t = end - begin + 1;
			validIdNum += t;
			totalNum += t;
			allocedCount++;
			filterNum = (totalNum * FILTER_RATIO)/allocedCount;
			speedUseNum = (totalNum * SPEED_RATIO)/allocedCount;
		}

		/**
		 * 获取空闲文档ID
		 * 
		 * @return
		 */
		long getId() {
			// Advancing before taking an ID rotates consecutive calls across ranges instead of
			// draining one; the index wraps to 0, also after a removal shrank the list.
			lastRangeIndex++;
			if (lastRangeIndex >= idRangeList.size()) {
				lastRangeIndex = 0;
			}
			FileIdRange idRange = idRangeList.get(lastRangeIndex);
			// Post-increment returns the current offset; once offset passes endAlloc the range is
			// spent and dropped, and a range whose offset was -1 yields -1 and is dropped as well.
			long result = idRange.offset++;
			if (result == -1 || idRange.offset > idRange.endAlloc) {
				idRangeList.remove(lastRangeIndex);
			}

			// Decremented on every call, including one that returns -1.
			validIdNum--;
			return result;
		}

		/**
		 * 比较函数
		 */
		public int compareTo(IdRangeBlock compBlock) {
			// Ascending by remaining IDs, so after sorting the last entry holds the most.
			return (int) (this.validIdNum - compBlock.validIdNum);
		}
	}

	/**
	 * 当前选择的桶索引 
	 */
	private int currSelectIndex = 0;
	/**
	 * 分配要求长度，用于防止超频繁的分配
	 */
	private int needAllocLength = 0;
	/**
	 * 上次分配耗尽时的长度
	 */
	private int lastAllocExhaustLength = 0;
	/**
	 * 上次分配耗尽的时间，用于了解分配频繁情况
	 */
	private long lastAllocExhaustTime = System.currentTimeMillis();
	/**
	 * 记录着id的桶 
	 */
	private HashMap<Long, IdRangeBlock> idRangePool = null;
	/**
	 * Same blocks as idRangePool; currSelectIndex and every index used by the allocators point
	 * into this list.
	 */
	private List<IdRangeBlock> idRangePriList = null;
	private DFSSharedManager sharedManager = null;
	private DFSMeta dfsMeta = null;

	private MDSManager mdsManager = null;

	public IDRangeAllocator(DFSSharedManager sharedManager) {
		idRangePool = new HashMap<Long, IdRangeBlock>();
		idRangePriList = new CopyOnWriteArrayList<IdRangeBlock>();
		this.sharedManager = sharedManager;
		this.mdsManager = sharedManager.getMdsManager();
		this.dfsMeta = sharedManager.getMeta();
	}

	public float getValidNum() {
		int count = 0;
		float allocTotal = 0;

		for (int i = 0; i < idRangePriList.size(); i++) {
			count += idRangePriList.get(i).validIdNum;
			allocTotal += idRangePriList.get(i).totalNum;
		}

		// Example: 250 left of 1000 gives 0.25; with no blocks both sums are zero and the float
		// division yields NaN.
		return count / allocTotal;
	}

	public void addRangeBlock(long snIp, long begin, long end) {
		IdRangeBlock addBlock = idRangePool.get(snIp);
		if (addBlock == null) {
			addBlock = new IdRangeBlock(snIp);
			idRangePool.put(snIp, addBlock);
			idRangePriList.add(addBlock);
		}

		addBlock.addRange(begin, end);
		markSnIp(addBlock, begin);

		// Re-sorting and pointing currSelectIndex at the end makes the next allocation start from
		// the block with the most remaining IDs.
		Collections.sort(idRangePriList);
		currSelectIndex = idRangePriList.size() - 1;
	}

	public void addRangeBlocks(DocIdBlock[] docIdBlocks) {
		if (docIdBlocks == null)
			return;
		for (int i = 0; i < docIdBlocks.length; i++) {
			IdRangeBlock setBlock;
			// The bucket is the ID's bits above bit 40, so ranges sharing them share a block;
			// unlike addRangeBlock this path neither re-sorts nor moves currSelectIndex.
			long bucket = docIdBlocks[i].startId >> 40;
			setBlock = idRangePool.get(bucket);
			if (setBlock == null) {
				setBlock = new IdRangeBlock(bucket);
				idRangePool.put(bucket, setBlock);
				idRangePriList.add(setBlock);
			}
			setBlock.addRange(docIdBlocks[i].startId, docIdBlocks[i].endId);
			markSnIp(setBlock, docIdBlocks[i].startId);
		}
		if (docIdBlocks.length < needAllocLength) {
			// 返回数量少于要求数量，记录耗尽长度与时间
			lastAllocExhaustLength = docIdBlocks.length;
			lastAllocExhaustTime = System.currentTimeMillis();
		} else if (docIdBlocks.length >= lastAllocExhaustLength) {
			lastAllocExhaustLength = docIdBlocks.length + 1;
		}
	}

	/** 记下ID段所在存储节点的IP，分配时据此避开已存放的节点 */
	private void markSnIp(IdRangeBlock block, long docId) {
		try {
			StorageNodeDisk[] sns = dfsMeta.querySNs(docId);
			if (sns != null && sns.length > 0) {
				block.snIpStr = Util.ip2String(sns[0].getIp());
			}
		} catch (Exception ex) {
			// A failed lookup leaves snIpStr unchanged and requests an immediate MDS heartbeat.
			mdsManager.heartbeatNow();
		}
	}

	/** 删除ID段后让当前下标落回列表内 */
	private void clampSelectIndex() {
		if (currSelectIndex >= idRangePriList.size()) {
			currSelectIndex = idRangePriList.size() > 0 ? idRangePriList.size() - 1 : 0;
		}
	}

	/**
	 * lastAllocExhaustTime is kept, so the fifteen-minute window in allocMultiIds still counts
	 * from the last exhaustion.
	 */
	public void clean() {
		currSelectIndex = 0;
		needAllocLength = 0;
		lastAllocExhaustLength = 0;
		idRangePool.clear();
		idRangePriList.clear();
	}

	/**
	 * 使用最加速算法 (不用找合适的可用点)
	 * @param count
	 * @return
	 */
	public long[] allocIds(int count) {
		long[] ids = new long[count];

		// Walks from currSelectIndex downward, wrapping to the end, one ID per block per step;
		// currSelectIndex is read but never updated here.
		int index = currSelectIndex, preIndex = currSelectIndex;
		for (int i = 0; i < count; i++) {
			if (idRangePriList.size() == 0) {
				// If every block empties mid-request, the IDs already taken are consumed and null
				// is returned.
				return null;
			}
			IdRangeBlock getBlock = idRangePriList.get(index);
			long id = getBlock.getId();
			ids[i] = id;
			preIndex = index;
			index = (index > 0) ? index - 1 : idRangePriList.size() - 1;
			
			// 清理已用完的桶
			if (getBlock.validIdNum <= 0) {
				idRangePriList.remove(preIndex);
				idRangePool.remove(Long.valueOf(getBlock.bucket));
				// Removal shifts later entries down one; this keeps index inside the shorter list.
				if (index >= idRangePriList.size() && index > 0) {
					index--;
				}
			}
		}

		return ids;
	}

	/**
	 * alloc ID for snHost
	 * @param snHost
	 * @return -1: no enough ID
	 */
	public long allocId(Host snHost) {
		if (idRangePriList.size() == 0) {
			return -1;
		}
		// The host IP is used directly as the map key, so only blocks added with that value
		// through addRangeBlock match.
		IdRangeBlock getBlock = idRangePool.get(snHost.ip);
		if (getBlock == null) {
			return -1;
		}
		long id = getBlock.getId();
		if (getBlock.validIdNum <= 0) {
			idRangePriList.remove(getBlock);
			idRangePool.remove(Long.valueOf(getBlock.bucket));
			clampSelectIndex();
		}
		return id;
	}

	/**
	 * 清理不可用桶对应的id段
	 * @param invalidList 不可用桶集合
	 */
	public void cleanInvalidBucket(Set<Long> invalidList) {
		IdRangeBlock curr;
		for (Iterator<IdRangeBlock> iter = idRangePriList.iterator(); iter.hasNext();){
			curr = iter.next();
			if (invalidList.contains(curr.bucket)) {
				idRangePool.remove(Long.valueOf(curr.bucket));
				// 迭代器基于快照，直接从列表中删除
				idRangePriList.remove(curr);
			}
		}
		clampSelectIndex();
	}

	/**
	 * 分配单个文档ID
	 * @return -1 表示无可用ID
	 */
	public long allocIdbak() {
		if (idRangePriList.size() == 0) {
			return -1;
		}

		int size = idRangePriList.size();
		if (size < 5) {
			// Fewer than five blocks triggers a refill request before drawing.
			sharedManager.getWatcher().notifyThread();
		}

		// 从快满的MDS块里取如果block块大于过滤阀值就用
		// 如果用不上阀值就用当前block即(currSelectIndex)
		IdRangeBlock getBlock = idRangePriList.get(currSelectIndex);
		long id = getBlock.getId();

		// 当前block剩余量低于过滤阀值且block数量较少时，通知补充ID段
		if ((getBlock.validIdNum < getBlock.filterNum)
				&& idRangePriList.size() < 10) {
			sharedManager.getWatcher().notifyThread();
		}

		boolean isValid = false;
		if (getBlock.validIdNum <= 0) {
			idRangePriList.remove(currSelectIndex);
			idRangePool.remove(Long.valueOf(getBlock.bucket));
			clampSelectIndex();
			if (idRangePriList.isEmpty()) {
				return id;
			}
			isValid = true;
		}

		// Computed after any removal, so it refers to the shortened list.
		int preIndex = (currSelectIndex > 0) ? currSelectIndex - 1 : idRangePriList
				.size() - 1;

		// 当前点分配小于等于0则用最快速的用块
		if (isValid || id == -1) {
			getBlock = idRangePriList.get(0);
			id = getBlock.getId();
		}

		// 当前块剩余量不低于加速阀值时，下次移到前一个块
		if (getBlock.validIdNum >= getBlock.speedUseNum) {
			currSelectIndex = preIndex;
		}
		return id;
	}

	Lock lock = new ReentrantLock();
	/**
	 * 打印桶的分配状态
	 */
	private void dumpIdRangeBlock(IdRangeBlock block) {
		StringBuffer sb = new StringBuffer(200);
		sb.append("bucket[桶号] ");
		sb.append(block.bucket);
		sb.append("   filterNum[比率]_");
		sb.append(block.filterNum);
		sb.append(" validIdNum[当前值]_");
		sb.append(block.validIdNum);
		sb.append(" speedUseNum[加速度]_");
		sb.append(block.speedUseNum);
		sb.append(" totalNum[段大小]_");
		sb.append(block.totalNum);
		sb.append("  a/b_");
		sb.append(block.validIdNum / block.totalNum);
		sb.append("    idRangeList[桶总片段]_");
		sb.append(block.idRangeList.size());

		System.out.println(sb.toString());
	}

	/**
	 * Total ranges across all blocks, used below to decide whether to request more.
	 */
	public long allocId() {
		int totRangePri = 0;
		int segmentCount = sharedManager.getDfsConfig().segmentCount;
		try {
			int blockCount = idRangePriList.size();
			for (int i = 0; i < blockCount; i++) {
				IdRangeBlock block = idRangePriList.get(i);
				totRangePri += block.idRangeList.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (idRangePriList.size() == 0) {
			return -1;
		}
		int size = idRangePriList.size();
		
		if (size < segmentCount) {
			sharedManager.getWatcher().notifyThread();
		}

		// 从快满的MDS块里取如果block块大于过滤阀值就用
		// 如果用不上阀值就用当前block即(currSelectIndex)
		IdRangeBlock getBlock = idRangePriList.get(currSelectIndex);
		long id = getBlock.getId();

		if ((getBlock.validIdNum < getBlock.filterNum)
				&& (totRangePri < (segmentCount * 2))) {
			sharedManager.getWatcher().notifyThread();// 当前block剩余量低于过滤阀值且ID段数量较少时，通知补充ID段
		}

		if (getBlock.validIdNum <= 0) {
			idRangePriList.remove(currSelectIndex);
			idRangePool.remove(Long.valueOf(getBlock.bucket));
			clampSelectIndex();
		}

		int preIndex = (currSelectIndex > 0) ? currSelectIndex - 1 : idRangePriList
				.size() - 1;
		// Fallback scan returns the first non -1 ID from the start of the list without moving
		// currSelectIndex, or -1 if the list is empty.
		if (id == -1) {
			for (int i = 0; i < idRangePriList.size(); i++) {
				getBlock = idRangePriList.get(i);
				id = getBlock.getId();
				if (id != -1)
					break;
			}
			return id; 
		}

		// Example: a block with speedUseNum 250 and 400 left moves selection to the previous
		// block; below 250 the selection stays, so that block is drained on consecutive calls
		// until removed, and a removed block's count is at most zero so the clamped index stays
		// too.
		if (getBlock.validIdNum >= getBlock.speedUseNum) {
			currSelectIndex = preIndex;
		}
		return id;
	}

	/**
	 * 选择一个与已存储ID不在同一SN上的桶来分配ID
	 * 
	 * @param storedIds
	 *            已存储的ID
	 * @param isForce
	 *            找不到合适的桶时是否强制使用第一个桶
	 * @return -1 表示无可用ID
	 */
	public long allocId(long[] storedIds, boolean isForce) {
		if (idRangePriList.size() == 0) {
			return -1;
		}

		// IP of the first storage node for each stored ID; IDs whose lookup throws or returns no
		// nodes are skipped.
		HashSet<String> storedIpSet = new HashSet<String>(storedIds.length);
		StorageNodeDisk[] sns;

		for (int index = 0; index < storedIds.length; index++) {
			long currId = storedIds[index];
			try {
				sns = dfsMeta.querySNs(currId);
			} catch (IOException e) {
				sns = null;
			}
			
			if (sns != null && sns.length > 0) {
				storedIpSet.add(Util.ip2String(sns[0].getIp()));
			}
		}

		IdRangeBlock getBlock = null;

		// Counting up alongside the loop leaves currSelectIndex at the chosen block's position,
		// which the removal below relies on.
		currSelectIndex = 0;
		for (IdRangeBlock currBlock: idRangePriList) {
			if (!storedIpSet.contains(currBlock.snIpStr)) {
				getBlock = currBlock;
				break;
			}
			currSelectIndex++;
		}

		if (getBlock == null) {
			if (isForce) {
				currSelectIndex = 0;
			    getBlock = idRangePriList.get(currSelectIndex);
			} else {
				return -1;
			}
		}
		
		long id = getBlock.getId();
		// 清理已用完的桶
		if (getBlock.validIdNum <= 0) {
			idRangePriList.remove(currSelectIndex);
			idRangePool.remove(Long.valueOf(getBlock.bucket));
			clampSelectIndex();
		}

		return id;
	}

	/**
	 * 获取多个文档ID
	 * @param length
	 * @return
	 */
	public long[] allocMultiIds(int length) {
		long[] result = new long[length];
		int poolSize = idRangePool.size();
		if (poolSize == 0) {
			return null;
		}
		// 请求数量大于桶数量时，若小于上次耗尽长度或距上次耗尽已超过十五分钟，则记录请求长度并不分配
		if (poolSize < length
				&& (length < lastAllocExhaustLength || System
						.currentTimeMillis()
						- lastAllocExhaustTime > NOREQUEST_MAX_INTERVAL)) {
			needAllocLength = length;
			return null;
		}

		int index = (currSelectIndex >= idRangePriList.size()) ? idRangePriList
				.size() - 1 : currSelectIndex;
		int i = 0;
		while (i < length && idRangePriList.size() > 0) {
			IdRangeBlock getBlock = idRangePriList.get(index);
			result[i] = getBlock.getId();
			// 如果未取到合法值，则继续取
			if (result[i] == -1) {
				// Undoes the increment below so slot i is refilled from the next block.
				i--;
			}
			if (getBlock.validIdNum <= 0) {
				idRangePriList.remove(index);
				idRangePool.remove(Long.valueOf(getBlock.bucket));
				if (index >= idRangePriList.size()) {
					index = idRangePriList.size() - 1;
				}
			} else {
				index = (index > 0) ? index - 1 : idRangePriList.size() - 1;
			}
			i++;
		}

		// The list emptied before the request was filled; the IDs taken are consumed and the
		// shortfall length is recorded.
		if (i < length) {
			needAllocLength = length;
			return null;
		}
		return result;
	}
}
