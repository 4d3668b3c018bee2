/*
 * Keeps an in-memory index of bucket number to Bucket and of storage-node disk to its buckets,
 * filled from the master's disk-to-bucket lists and guarded by syncLock. build replaces both maps
 * wholesale, while doModify applies per-disk incremental changes. querySNs and getSNsByBucketId
 * resolve a document id or bucket number to that bucket's disk array. updateDB dumps every
 * bucket/disk pair to a .bak file, renames it over bucket2address.txt, and then runs an optional
 * external update script.
 */
package com.netease.backend.apm;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.sn.Bucket;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.DiskInfo;
import com.netease.backend.sdfs.rpc.mds.client.BucketInfo;
import com.netease.backend.sdfs.rpc.mds.client.ClientHeartbeatAckV2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class APMDFSMeta {
	private Map<Integer, Bucket> id2bucket;	
	private Map<StorageNodeDisk, Set<Bucket>> disk2buckets;
	
	/**
	 * Static and read only while instance fields initialise, so changing it later leaves existing
	 * instances' file names unchanged; with "../" the target is "..//bucket2address.txt".
	 */
	public static String path = "../";
	final String bucket2addressTxt = path + "/bucket2address.txt";
	final String bucket2vol = path + "/bucket2vol.txt";
	final String bucket2addressTxtBak = path + "/bucket2address.txt.bak";
	final String bucket2volBak = path + "/bucket2vol.txt.bak";
	public APMDFSMeta(Map<DiskInfo, List<BucketInfo>> buckets){
		id2bucket = new TreeMap<Integer, Bucket>();
		disk2buckets = new HashMap<StorageNodeDisk, Set<Bucket>>();
		build(buckets);
	}
	
	/**
	 * A full replacement; build returns early on a null or empty map, so such an ack leaves the
	 * old index in place.
	 */
	public void rebuild(ClientHeartbeatAckV2 ack) {
		build(ack.buckets);	
	}
	
	public long getBucketVersion (int bno)
	{
		Bucket b = this.id2bucket.get(bno);
		if (b != null)
		{
			return b.getVersion ();
		}
		return -1;
	}
	
	/**
	 * Every read and write of id2bucket and disk2buckets in this class holds this lock, so readers
	 * never see a half-applied build or modify.
	 */
	private final Object syncLock = new Object();
	
	//目前只支持磁盘的增量更新
	public void doModify(Map<DiskInfo, List<BucketInfo>> dbMap) {
		// Each disk entry is handled on its own. An empty list detaches the disk from all its old
		// buckets. Otherwise the incoming buckets are matched against a copy of the disk's old
		// set: unknown numbers become new Buckets, buckets already on the disk get a new version,
		// and buckets known elsewhere gain this disk. Whatever is left in the copy is then
		// detached.
		synchronized (syncLock)
		{
			Set<Bucket> changedBuckets = new HashSet<Bucket>();

			if (dbMap == null)
			{
				System.out.println("NULL bucket set");
				return;
			}
			for (Map.Entry<DiskInfo, List<BucketInfo>> entry : dbMap.entrySet())
			{
				List<BucketInfo> bucketInfos = entry.getValue();
				DiskInfo disk = entry.getKey();
				// The lookup hits only when this freshly built key equals the stored one.
				StorageNodeDisk snDisk = new StorageNodeDisk(disk);
				Set<Bucket> oldBucketsWithDisk =  this.disk2buckets.get(snDisk);
				
				//空盘=增删盘
				if (bucketInfos.size() == 0)
				{
					//删除、插入(新盘上无桶信息)
					this.disk2buckets.remove(snDisk);
					if (oldBucketsWithDisk == null)
						continue;
					for (Bucket b : oldBucketsWithDisk)
					{
						b.getDiskSet().remove(snDisk);
						b.commitChange();
						if (b.getDiskSet().size() == 0)
							id2bucket.remove((Integer)b.getBucketID());
					}
					continue;
				}
				
				// Holds the buckets not yet confirmed on this disk; entries are removed as they
				// are seen, and leftovers are detached after the loop.
				Set<Bucket> tmpOldBucketsWithDisk = new HashSet<Bucket>();
				if (oldBucketsWithDisk == null)
				{
					oldBucketsWithDisk = new HashSet<Bucket> ();
					this.disk2buckets.put(snDisk, oldBucketsWithDisk);
				}
				else
				{
					//桶修改(1.桶迁移；2.坏盘)				
					tmpOldBucketsWithDisk.addAll(oldBucketsWithDisk);
				}
				
				//从即将添加信息的diskInfo中提取每一个bucket信息，看是否老的磁盘bucket存在，存在则刷新存储号信息并从disk原bucket集中删除，不存在则插入
				//disk上的bucketinfo，只删不添，剩下的未命中即被剔除
				for (Iterator<BucketInfo> iterator = bucketInfos.iterator(); iterator.hasNext();)
				{		
					BucketInfo bv = iterator.next();
					// The bno field packs the bucket number above the low 8 bits and the type in
					// them; e.g. 0x1203 gives bucket 18 and type 3.
					int bidWithType = bv.getBucketVersion().bno;
					int bno = bidWithType >> 8;
					byte type = (byte)(bidWithType & 0xff); 
					Bucket oldBucket = this.id2bucket.get(bno);
					if (oldBucket == null)
					{						
						//添(新的桶直接添加到bucket、disk列表)
						oldBucket = new Bucket (bno, bv.getBucketVersion().version, type);
						// A new bucket number: the Bucket is linked in both directions and queued
						// for a later commitChange.
						oldBucketsWithDisk.add(oldBucket);
						this.id2bucket.put(bno, oldBucket);
						oldBucket.getDiskSet().add(snDisk);
						changedBuckets.add(oldBucket);
						continue;
					}					
					//桶信息已存在，改版本，并从磁盘桶集合中删，避免重复提交
					else if (tmpOldBucketsWithDisk.contains(oldBucket))
					{
						//桶已存在
						oldBucket.setVersion(bv.getBucketVersion().version);
						// Removing it from the copy keeps it from being detached below; the
						// iterator.remove also deletes the entry from the caller's list.
						tmpOldBucketsWithDisk.remove(oldBucket);
						//避免即将添加时重复添加入桶集
						iterator.remove();
						continue;
					}
					//某桶在原disk映射上不存在,添加映射并提交新桶信息
					else
					{
						// The bucket exists on other disks but not this one, so only this disk is
						// added to it.
						oldBucketsWithDisk.add(oldBucket);
						oldBucket.setVersion(bv.getBucketVersion().version);
						oldBucket.getDiskSet().add(snDisk);
						changedBuckets.add(oldBucket);
					}
				}
				// These buckets are no longer reported on this disk; a bucket left with no disks
				// is dropped from id2bucket.
				for (Bucket b_ : tmpOldBucketsWithDisk)
				{
					oldBucketsWithDisk.remove(b_);
					b_.getDiskSet().remove(snDisk);
					b_.commitChange();
					//确实已经没有了这个桶的信息
					if (b_.getDiskSet().size() == 0)
						id2bucket.remove((Integer)b_.getBucketID());
				}
				// changedBuckets is shared across all disk entries, so buckets changed for an
				// earlier disk are committed again on each later one.
				for(Bucket b_ : changedBuckets) {
					b_.commitChange();
				}
			}
		}
	}
	public void modify(ClientHeartbeatAckV2 ack) {
		Map<DiskInfo, List<BucketInfo>> disk2buckets =
												ack.buckets;
		doModify(disk2buckets);		
	}

	/**
	 * No equals is defined, so sets of these compare by identity and keep duplicate disk entries.
	 */
	class BucketDiskInfo
	{
		DiskInfo diskInfo;
		boolean currDiskBucketStatus;
		public BucketDiskInfo(DiskInfo diskInfo, boolean currDiskBucketStatus)
		{
			this.currDiskBucketStatus = currDiskBucketStatus;
			this.diskInfo = diskInfo;
		}
	}
	/**
	 * The first pass groups, per raw bucket id, the disks whose bucket status is true. A bucket
	 * reported only with false status still gets an entry with no disks. The second pass splits
	 * each id into number and type and builds a Bucket linked to its disks. New maps are built
	 * first and then swapped in under the lock.
	 */
	protected void build(Map<DiskInfo, List<BucketInfo>> buckets) {
		if(buckets == null || buckets.size() == 0){
			return;
		}
		synchronized (syncLock)
		{
		Map<Integer, Bucket> id2bucketTmp = new HashMap<Integer, Bucket>();
		Map<Integer, Set<BucketDiskInfo>> id2listTmp = new HashMap<Integer,  Set<BucketDiskInfo>>();
		Map<Integer,Long> id2version = new HashMap<Integer,Long>();
		Map<StorageNodeDisk, Set<Bucket>> tmpDisk2buckets = new HashMap<StorageNodeDisk, Set<Bucket>>();
		Bucket bk = null;
		Set<BucketDiskInfo> disks = null;

		
		DiskInfo diskInfo = null;
		for(Map.Entry<DiskInfo, List<BucketInfo>> entry : buckets.entrySet()){
			diskInfo = entry.getKey();
			//bucketInfos 里面是该磁盘的所有bucket
			List<BucketInfo> bucketInfos = entry.getValue();	
		
			for(BucketInfo bucket : bucketInfos){
				disks = id2listTmp.get(bucket.getBucketVersion().bno);
				if(disks == null){
					disks = new HashSet<BucketDiskInfo>();					
				}
				if (bucket.bucketStatus)
					disks.add(new BucketDiskInfo(diskInfo, bucket.bucketStatus));
				// When one id appears on several disks, the version from the last disk iterated
				// wins.
				id2version.put(bucket.getBucketVersion().bno, bucket.getBucketVersion().version);
				id2listTmp.put(bucket.getBucketVersion().bno, disks);
			}
		}
		// 把信息整理到bucket-translator 和translater-bucket中
		for(Map.Entry<Integer, Set<BucketDiskInfo>> entry : id2listTmp.entrySet()){
			int bid = entry.getKey();
			// For example, raw id 0x0501 gives bucket 5 and type 1; the unsigned shift keeps the
			// number non-negative.
			int bno = bid >>> 8;
			byte type = (byte)(bid & 0xff);
			disks = entry.getValue();
			long version = -1;
			if(id2version.containsKey(bid)){
				version = id2version.get(bid);
			}
			bk = new Bucket(bno, version, type);
					
			for(BucketDiskInfo disk : disks){
				if(disk == null)
					continue;
				StorageNodeDisk snDisk = new StorageNodeDisk(disk.diskInfo, disk.currDiskBucketStatus);
				Set<Bucket> tmpBuckets = null;
				// Equal disk keys share one set, so a disk accumulates every bucket that lists it.
				if(!tmpDisk2buckets.containsKey(snDisk)){
					tmpBuckets = new HashSet<Bucket>();
					tmpDisk2buckets.put(snDisk, tmpBuckets);
				} else {
					tmpBuckets = tmpDisk2buckets.get(snDisk);
				}
				tmpBuckets.add(bk);		
				bk.getDiskSet().add(snDisk);
			}	
			// Runs once, after all disks are attached, so the bucket commits its full disk set.
			bk.commitChange();
			id2bucketTmp.put(bno, bk);
		}	
		id2bucket.clear();
		id2bucket.putAll(id2bucketTmp);
		disk2buckets.clear();
		disk2buckets.putAll(tmpDisk2buckets);
		}
	}
	
	/**
	 * Shifting by 40 keeps the top 24 bits, e.g. 0x0000050000000001 gives bucket 5. An unknown
	 * bucket raises DFSException 1006.
	 */
	public StorageNodeDisk[] querySNs(long docId) throws IOException {
		/*docId是64位的唯一docId，最高24位是桶id*/
		int range = (int) (docId >>> 40);
		
		
		StorageNodeDisk[] sns = null;
		synchronized (syncLock)
		{	
			//通过桶id得到磁盘对
			Bucket bucket = id2bucket.get(range);
			if(bucket == null){
				throw new DFSException(1006, "桶不存在! 文件ID是:" + docId);
			}		
			sns = bucket.getSns();
		}
		return sns;
	}

	/**
	 * The list is a copy taken under the lock, but it holds the live Bucket objects.
	 */
	public List<Bucket> getAllBuckets() {		
		List<Bucket> buckets = new ArrayList<Bucket>();
		synchronized (syncLock) {
			buckets.addAll(id2bucket.values());
		} 
		return buckets;
	}
	
	public StorageNodeDisk[] getSNsByBucketId(int bucketId) throws IOException{
		StorageNodeDisk[] sns;
		synchronized (syncLock) {

			Bucket bucket = id2bucket.get(bucketId);
			if (bucket == null) {
				throw new DFSException(1006,
						"桶不存在! 桶ID是:" + bucketId);
			}
			sns = bucket.getSns();
		}
		return sns;
	}

	/**
	 * Captures the last all-digit path segment, with or without a trailing slash, e.g.
	 * "/data/sn/12/" gives "12"; a path that does not match is written in full.
	 */
	static Pattern snDirPattern = Pattern.compile("(.*)/([0-9]+)/?$");
	
	/**
	 * The dump goes to the .bak file first, then the target is deleted and replaced by rename. Any
	 * failure is printed and swallowed, and the script step still runs.
	 */
	public void updateDB() {
		try {		
			File bucketFile = new File(bucket2addressTxtBak);
			bucketFile.delete();
			FileOutputStream bucket2addressFile = new FileOutputStream(bucket2addressTxtBak);
			
			List<Bucket> buckets = getAllBuckets();
			for (Bucket bucket : buckets) {
				StorageNodeDisk[] sn = bucket.getSns();
				for (int i = 0; i < sn.length; i++) {
					String line1 = bucket.getBucketID()+ " " +Util.ip2String(sn[i].getIp());
					String line2 = sn[i].getSNDir();
					Matcher matcher = snDirPattern.matcher(sn[i].getSNDir());
					if (matcher.find()) {
						line2 = matcher.group(2);

					}

					// Each line holds four space-separated fields: bucket id, IP, directory, and
					// the constant 5.
					bucket2addressFile.write((line1 + " " + line2 + " " + 5 +"\n").getBytes());
				}
			}
			bucket2addressFile.close();
			File bucketFileTarget = new File(bucket2addressTxt);
			bucketFileTarget.delete();
			bucketFile.renameTo(bucketFileTarget);
			System.out.println(APMSharedManager.format.format(System.currentTimeMillis())+"   dump bucket "+buckets.size()+" success  ");
			// Checked after the rename, so having no buckets also counts as a failure.
			if(bucketFileTarget.exists() && bucketFileTarget.length() != 0)  {

			} else {
				throw new IOException("bucket2address2.txt 文件生成失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		try {
			// An empty or null value skips the script entirely; main sets it to "".
			if(updateScript != null && updateScript.length() > 0) {
				File updateScriptPath = new File(updateScript);
				if(!updateScriptPath.exists())
					throw new IOException("not found script: "+updateScriptPath.getAbsolutePath());
				ProcessBuilder pb = new ProcessBuilder();
				pb.redirectErrorStream(true);
				pb.command(updateScriptPath.getAbsolutePath());
				Process updateProcess = pb.start();
				if(updateProcess != null){
					InputStream iStream = updateProcess.getInputStream();
					// 读空脚本输出，避免子进程阻塞
					while(iStream.read() != -1){
					}
					// A nonzero exit code raises an IOException before destroy is reached.
					if(updateProcess.waitFor() == 0){
					}else{
						throw new IOException("执行命令出错, 返回值:" + updateProcess.exitValue());
					}
					updateProcess.destroy();
				}else{
					throw new IOException("Run update script command failed! script: " + updateScript);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static, so one script path serves every instance.
	 */
	public static String updateScript = "";


	public static String getUpdateScript() {
		return updateScript;
	}

	public static void setUpdateScript(String updateScript) {
		APMDFSMeta.updateScript = updateScript;
	}
}
