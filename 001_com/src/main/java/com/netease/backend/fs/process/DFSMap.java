/*
 * Caches the client's view of the cluster layout: buckets keyed by a 16-bit range taken from the
 * top of a document id, each holding its storage nodes, and a registry that gives one shared SN
 * per ip and port. addSn and addBucket fill it, querySNs routes a document id to its nodes, and
 * setVersion or resetDFSMap empty it. updateDBbak writes the buckets to a text table and then may
 * run a script.
 */
package com.netease.backend.fs.process;

import com.netease.backend.fs.DFSException;
import com.netease.backend.fs.net.RPC;
import com.netease.backend.fs.net.VN;
import com.netease.backend.fs.util.DFSConstant;
import com.netease.backend.swap.apm.APMSharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 客户端缓存的DFS集群视图内容（桶布局）。
 */
public class DFSMap {
	private long clientId = 0;
	private long version = 0;

	private Map<Short, Bucket> docRange2Bucket = new TreeMap<Short, Bucket>();
	private Map<String, SN> ip2SN = new TreeMap<String, SN>();
	public String bucket2addressTxtTarget= "/bucket2address.txt";
	public String bucket2volTarget = "/bucket2vol.txt";
	public String bucket2table = "/bucket2table.txt";
	public String updateScript = "";
	volatile boolean isOnce = false;
	private ArrayList<VN> VNList = new ArrayList<VN>();
	private ReentrantLock lock = new ReentrantLock();
	public boolean needUpdate = false;



	

	//外部统计接口，返回docrange2bucket
	public Map<Short,Bucket> getBucketList() {
		// Returns the live map, not a copy; other methods lock on this map, so a caller that
		// iterates it should hold the same lock.
		return docRange2Bucket;
	}

	public synchronized boolean resetDFSMap(DFSConstant dfsConstant) {
		// The maps are cleared before RPC.addClient runs; if that call throws, the trace is
		// printed and false is returned.
		clearDFSMap();
		try{
			RPC.addClient(dfsConstant,this);
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	private void clearDFSMap() {
		this.docRange2Bucket.clear();
		this.ip2SN.clear();
		this.VNList.clear();
	}



	
	/**
	 * The ip:port key makes repeated calls return the same SN, so buckets built from one reply
	 * share node objects.
	 */
	public SN addSn(String ip, short port) {
		String key = ip + ":" + port;
		SN sn;
		synchronized (ip2SN) {
			sn = ip2SN.get(key);
			if (sn == null) {
				sn = new SN(ip, port);
				ip2SN.put(key, sn);
			}
		}
		return sn;
	}

	public SN addSn(String ip, short port, String name, String dir) {
		String key = ip + ":" + port;
		SN sn;
		synchronized (ip2SN) {
			// An SN that already exists keeps its old name and dir, and the values passed here are
			// dropped.
			sn = ip2SN.get(key);
			if (sn == null) {
				sn = new SN(ip, port, name, dir);
				ip2SN.put(key, sn);
			}
		}
		return sn;
	}

	public SN querySN(String ip, short port) {
		String key = ip + ":" + port;
		synchronized (ip2SN) {
			return ip2SN.get(key);
		}
	}

	public void addBucket(short bucketId, SN[] sns) {
		Short bid = new Short(bucketId);
		Bucket bucket = new Bucket(bucketId, sns);
		synchronized (docRange2Bucket) {
			docRange2Bucket.put(bid, bucket);
		}
	}

	public void deleteBucket(short bucketId) {
		Short bid = new Short(bucketId);
		synchronized (docRange2Bucket) {
			docRange2Bucket.remove(bid);
		}
	}

	public SN[] querySNs(long docId) throws IOException {
		int k = DFSConstant.DOC_RANGE_MASK;
		// Shifts right by DOC_RANGE_MASK, which is 48 bits, so the top 16 bits pick the bucket:
		// docId 0x0003000000000005 gives range 3.
		short range = (short) (docId >> k);
		synchronized (docRange2Bucket) {
			Bucket bucket = docRange2Bucket.get(new Short(range));
			if (bucket == null) {
				throw new DFSException(1006, "桶不存在! 文件ID是:" + docId);
			}
			return bucket.getSns();
		}
	}

	public synchronized void setVersion(long version) {
		this.version = version;
		// Locks are taken in the order this object, ip2SN, docRange2Bucket; other code that nests
		// these locks must keep that order to avoid deadlock.
		synchronized (ip2SN) {
			synchronized (docRange2Bucket) {
				ip2SN.clear();
				docRange2Bucket.clear();
			}
		}
	}

	public synchronized long getVersion() {
		return version;
	}

	public synchronized void setClientId(long id) {
		this.clientId = id;
	}

	public synchronized long getClientId() {
		return clientId;
	}


	// /mnt/dfs/sdd/
	// /mnt/dfs/6/
	static Pattern snDirPattern = Pattern.compile("^/mnt/dfs/([0-9]+)/?$");

	public void updateDB() {
		updateDBbak();
	}
	
	public void updateDBbak() {
			try {
				File table = new File(bucket2table);
				table.delete();

				FileOutputStream fos = new FileOutputStream(bucket2table);

				Set BucketToSN = null;
				synchronized (docRange2Bucket) {
					// Copying under the lock lets the file write run without blocking lookups, and
					// the TreeMap gives ascending bucket id order.
					BucketToSN = new TreeMap<Short, Bucket>(docRange2Bucket).entrySet();
				}
				for (Iterator it = BucketToSN.iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					Short bno = (Short) entry.getKey();
					Bucket b = (Bucket) entry.getValue();
					SN sn = b.getSns()[0];
					String line = bno + " " + sn.getIp();
					// Volume defaults to port minus 5500, so port 5506 gives 6; a dir matching
					// /mnt/dfs/<digits>/ overrides it, while /mnt/dfs/sdd/ does not match and
					// keeps the port value.
					int vol_id = sn.getPort() - 5500; //默认取
					String vol = "" + vol_id;
					if (sn.getSNDir() != null) {
						Matcher m = snDirPattern.matcher(sn.getSNDir());
						if (m.find()) {
							vol = m.group(1);
						}
					}
					// Each line holds the bucket id, the ip of the bucket's first SN, the volume
					// and the constant 5.
					line += " " + vol + " " + 5 + "\n";
					fos.write(line.getBytes());
				}
				fos.close();
				System.out.println(APMSharedManager.format.format(Long.valueOf(System.currentTimeMillis()))
						+ "   dump dfs bucket " + BucketToSN.size());

				table = new File(bucket2table);
				if (!table.exists() || table.length() == 0) {
					throw new IOException("bucket2table.txt 文件生成失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		if (updateScript != null && updateScript.length() > 0) {
			try {
				File f = new File(updateScript);
				if (!f.exists()) {
					throw new IOException("not found script: " + f.getAbsolutePath());
				}
				ProcessBuilder pb = new ProcessBuilder();
				pb.redirectErrorStream(true);
				pb.command(f.getAbsolutePath());
				Process p = pb.start();
				if (p == null) {
					throw new IOException("Run update script command failed! " + "script: " + updateScript);
				}
				InputStream is = p.getInputStream();
				// Drains the merged output until end of stream, so the child cannot stall on a
				// full pipe before waitFor.
				while (is.read() != -1)
					;
				int exitVal = p.waitFor();
				if (exitVal != 0)
					throw new IOException("执行命令出错, 返回值:" + p.exitValue());
				p.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// When isOnce is set, the JVM exits after this single dump.
		if (isOnce) {
			System.exit(0);
		}

	}
	
	public void UpdateVN(ArrayList<VN> VNList) {
		lock.lock();
		try{
			this.VNList = VNList;
		}finally{
			lock.unlock();
		}
	}
	
	
	public String getUpdateScript() {
		return updateScript;
	}

	public void setUpdateScript(String updateScript) {
		this.updateScript = updateScript;
	}


}
