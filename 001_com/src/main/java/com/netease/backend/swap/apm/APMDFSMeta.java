/*
 * Holds the APM's view of which storage-node disks serve which buckets, as two maps kept in step:
 * bucket number to Bucket, and disk to its set of Buckets, both guarded by syncLock. The
 * constructor and rebuild fill them from a full disk-to-bucket report. modify and doModify instead
 * apply a heartbeat's report disk by disk, adding, moving and dropping buckets. querySNs and
 * getSNsByBucketId then read a bucket's disks, and querySNs finds a document's bucket from the top
 * bits of its id.
 */
package com.netease.backend.swap.apm;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.Bucket;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.sdfs.rpc.DiskInfo;
import com.netease.backend.sdfs.rpc.mds.client.BucketInfo;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class APMDFSMeta {

	// metadata used in APM, only produce mapping between BucketId and SNs
	private Map<Integer, Bucket> id2bucket;
	/**
	 * Each Bucket in a disk's set also lists that disk in its own disk set; build and doModify
	 * update both sides together.
	 */
	private Map<StorageNodeDisk, Set<Bucket>> disk2buckets;
	/**
	 * Taken by build, rebuild, doModify and the query methods; build can take it again from inside
	 * rebuild because Java monitors are reentrant.
	 */
	private final Object syncLock = new Object();

	public APMDFSMeta(Map<DiskInfo, List<BucketInfo>> buckets ) {
		id2bucket = new TreeMap<Integer, Bucket>();
		disk2buckets = new HashMap<StorageNodeDisk, Set<Bucket>>();  
		this.build(buckets );
	}
	

	/**
	 * The maps are cleared first, so a null or empty report leaves them empty, because build then
	 * returns at once.
	 */
	public void rebuild(ClientHeartbeatAckV2 ack) {
		synchronized (syncLock) {
			id2bucket.clear();
			disk2buckets.clear();
			this.build(ack.buckets );
		}
	}

	/**
	 * Reads without syncLock and returns -1 for an unknown bucket.
	 */
	public long getBucketVersion(int bno) {
		Bucket b = id2bucket.get(bno);
		if (b != null) {
			return b.getVersion();
		}
		return -1;
	}
	// meta modified along with every heartbeat, Synchronized !
	public void doModify(Map<DiskInfo, List<BucketInfo>> dbMap) {
		synchronized (syncLock) {
			Set<Bucket> changedBuckets = new HashSet<Bucket>(); // buckets whose disk set changed

			if(dbMap==null){
				System.out.println("NULL bucket set");
				return;
			}
			

			for (Map.Entry<DiskInfo, List<BucketInfo>> entry : dbMap.entrySet()) {
				List<BucketInfo> bucketInfos = entry.getValue();
				DiskInfo disk = entry.getKey();
				StorageNodeDisk snDisk = new StorageNodeDisk(disk);

				Set<Bucket> oldBucketsWithDisk = disk2buckets.get(snDisk);
				// A disk reported with no buckets is dropped: it leaves every bucket it served,
				// and a bucket left with no disk is removed entirely.
				if (bucketInfos.size() == 0) {
					disk2buckets.remove(snDisk);
					if (oldBucketsWithDisk != null) {
						for (Bucket b : oldBucketsWithDisk) {
							b.getDiskSet().remove(snDisk);
							b.commitChange();
							if (b.getDiskSet().size() == 0) {
								id2bucket.remove(b.getBucketID());
							}
						}
					}
					continue;
				}
				// Snapshot of the disk's previous buckets. Each one seen again in this report is
				// removed from it, so whatever remains afterwards is no longer on this disk.
				Set<Bucket> tmpOldBucketsWithDisk = new HashSet<Bucket>();
				if (oldBucketsWithDisk == null) {
					oldBucketsWithDisk = new HashSet<Bucket>();
					disk2buckets.put(snDisk, oldBucketsWithDisk);
				} else {
					tmpOldBucketsWithDisk.addAll(oldBucketsWithDisk);
				}

				Iterator<BucketInfo> iterator = bucketInfos.iterator();
				while (iterator.hasNext()) {
					BucketInfo bv = iterator.next();
					int bidWithType = bv.getBucketVersion().bno;
					// The reported id packs the bucket number above an 8-bit type, so 0x0305 gives
					// bucket 3 and type 5.
					int bno = bidWithType >> 8;
					byte type = (byte) (bidWithType & 0xff);
					Bucket oldBucket = id2bucket.get(bno);
					if (oldBucket == null) {
						// bucket not known yet
						oldBucket = new Bucket(bno, bv.getBucketVersion().version, type);
						oldBucketsWithDisk.add(oldBucket);
						id2bucket.put(bno, oldBucket);
						oldBucket.getDiskSet().add(snDisk);
						changedBuckets.add(oldBucket);
					} else if (tmpOldBucketsWithDisk.contains(oldBucket)) {// old
																			// snDisk
																			// &&
																			// old
																			// bucket
						oldBucket.setVersion(bv.getBucketVersion().version);
						tmpOldBucketsWithDisk.remove(oldBucket);
						// Unchanged entries are removed from the caller's list, so after this call
						// each disk's list holds only buckets that were new or newly placed on it.
						iterator.remove();
					} else {// old bucket && new snDisk
						oldBucketsWithDisk.add(oldBucket);
						oldBucket.setVersion(bv.getBucketVersion().version);
						oldBucket.getDiskSet().add(snDisk);
						changedBuckets.add(oldBucket);
					}
				}
				// for buckets only on old snDisk
				for (Bucket b : tmpOldBucketsWithDisk) {
					oldBucketsWithDisk.remove(b);
					b.getDiskSet().remove(snDisk);
					b.commitChange();
					if (b.getDiskSet().size() == 0) { // no longer handled by any
														// disk, so remove it
						id2bucket.remove(b.getBucketID());
					}
				}
				// changedBuckets accumulates over all disks processed so far and is committed
				// after each disk.
				for (Bucket b : changedBuckets) {
					b.commitChange();
				}
			}
		}
	}

	public void modify(ClientHeartbeatAckV2 ack) {
		Map<DiskInfo, List<BucketInfo>> disk2buckets = ack.buckets;
		doModify(disk2buckets);
	}
	class BucketDiskInfo {
		DiskInfo diskInfo;
		boolean currDiskBucketStatus;
		 
		public BucketDiskInfo(DiskInfo diskInfo, boolean currDiskBucketStatus) {
			super();
			this.currDiskBucketStatus = currDiskBucketStatus;
			this.diskInfo = diskInfo;
		}
		 
	}
	
	// build our metadata
	protected void build(Map<DiskInfo, List<BucketInfo>> buckets ) {
		if(buckets==null||buckets.size()==0){
			return;
		}
			
		
		synchronized (syncLock) {
			// Everything is assembled in temporary maps and copied into the live maps only at the
			// end, while the lock is still held.
			Map<Integer, Bucket> id2bucketTmp = new HashMap<Integer, Bucket>();
			Map<Integer, Set<BucketDiskInfo>> id2listTmp = new HashMap<Integer, Set<BucketDiskInfo>>();
			Map<Integer, Long> id2version = new HashMap<Integer, Long>();
			Map<StorageNodeDisk, Set<Bucket>> tmpDisk2buckets = new HashMap<StorageNodeDisk, Set<Bucket>>();

			Bucket bk = null;
			Set<BucketDiskInfo> disks = null;
			DiskInfo diskInfo=null;
			for (Map.Entry<DiskInfo, List<BucketInfo>> entry : buckets.entrySet()) {
				 diskInfo = entry.getKey();

				for (BucketInfo bucket : entry.getValue()) {
					disks = id2listTmp.get(bucket.getBucketVersion().bno);
					if (disks == null) {
						disks = new HashSet<BucketDiskInfo>();
					}
					
				  	// Only disks whose bucketStatus is true are recorded, but the bucket id and
				  	// version are still registered. A bucket with no active disk therefore becomes
				  	// a Bucket with an empty disk set.
				  	if(bucket.bucketStatus){
						disks.add( new BucketDiskInfo(diskInfo,bucket.bucketStatus)); 
				  	}
					// When several disks report the same bucket, the version from the last one
					// iterated wins.
					id2version.put(bucket.getBucketVersion().bno, bucket.getBucketVersion().version);
					id2listTmp.put(bucket.getBucketVersion().bno, disks);

				}

			}
			for (Map.Entry<Integer, Set<BucketDiskInfo>> entry : id2listTmp.entrySet()) {
				int bid = entry.getKey();
				// An unsigned shift splits the packed id into bucket number and type. id2listTmp
				// and id2version stay keyed by the packed id, while id2bucketTmp is keyed by
				// bucket number.
				int bno = bid >>> 8;
				byte type = (byte) (bid & 0xff);
				disks = entry.getValue();
				long version = -1;
				if (id2version.containsKey(bid)) {
					version = id2version.get(bid);
				}
				bk = new Bucket(bno, version, type);

				for (BucketDiskInfo disk : disks) {
					if(disk==null)continue;
					StorageNodeDisk snDisk = new StorageNodeDisk(disk.diskInfo,disk.currDiskBucketStatus );
					Set<Bucket> tmpBuckets = null;
					if (!tmpDisk2buckets.containsKey(snDisk)) {
						tmpBuckets = new HashSet<Bucket>();
						tmpDisk2buckets.put(snDisk, tmpBuckets);
					} else {
						tmpBuckets = tmpDisk2buckets.get(snDisk);
					}
					tmpBuckets.add(bk);
					bk.getDiskSet().add(snDisk);
				}
				bk.commitChange();
				id2bucketTmp.put(bno, bk);

			}
			
			id2bucket.clear();
			id2bucket.putAll(id2bucketTmp);
			disk2buckets.clear();
			disk2buckets.putAll(tmpDisk2buckets);
		}
	}

	// throws if the bucket of the document is unknown
	public StorageNodeDisk[] querySNs(long docId) throws IOException {
		// The top 24 bits of the document id select the bucket, so (7L << 40) | 42 maps to bucket
		// 7.
		int range = (int) (docId >>> 40);	
		StorageNodeDisk[] sns = null;
		synchronized (syncLock) {
			Bucket bucket = id2bucket.get(range);
			if (bucket == null) {
				throw new DFSException(1006, "桶不存在! 文件ID是:" + docId);
			}
			sns = bucket.getSns();
		}
		return sns;
	}

	/**
	 * Returns a new list, but it holds the same Bucket objects as the map.
	 */
	public List<Bucket> getAllBuckets() {
		List<Bucket> buckets =  new ArrayList<Bucket>();
		synchronized (syncLock) {
			buckets.addAll(id2bucket.values());
		}
		return buckets;
	}

	public StorageNodeDisk[] getSNsByBucketId(int bucketId) throws IOException {
		StorageNodeDisk[] sns;
		synchronized (syncLock) {
			Bucket bucket = id2bucket.get(bucketId);
			if (bucket == null) {
				throw new DFSException(1006, "桶不存在! 桶ID是:" + bucketId);
			}
			sns = bucket.getSns();
		}
		return sns;
	}

	public static String updateScript="";

	public static String getUpdateScript() {
		return updateScript;
	}

	public static void setUpdateScript(String updateScript) {
		APMDFSMeta.updateScript = updateScript;
	}
}
