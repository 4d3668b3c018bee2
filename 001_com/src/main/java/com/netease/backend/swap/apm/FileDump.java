/*
 * Writes the bucket-to-storage-address table and then runs an optional update script. updateDB
 * writes one line per bucket copy, "bucketId ip dirNumber 5", to a .bak file and then renames it
 * onto the bucket2table path. The lines come from the DFS map when dfs_power is on and from the
 * SDFS metadata when sdfs_power is on. Errors while writing are printed and do not stop the script
 * from running.
 */
package com.netease.backend.swap.apm;

import com.netease.backend.dfs.sn.Bucket;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.fs.process.DFSMap;
import com.netease.backend.fs.process.SN;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileDump {
	public static final FileDump getInstance() {
		return LazyInit.getInstacne();
	}

	/**
	 * The JVM initialises the holder class on first use, so the single instance is created lazily
	 * and thread-safely.
	 */
	static class LazyInit {
		static FileDump instacne = new FileDump();

		public static final FileDump getInstacne() {
			return instacne;
		}
	}

	/**
	 * Captures the last numeric path segment of a directory under /mnt, with an optional trailing
	 * slash.
	 */
	static Pattern snDirPattern = Pattern.compile("^/mnt/(.*)/([0-9]+)/?$");
	static Pattern oldDirPattern = Pattern.compile("^/mnt/dfs/([0-9]+)/?$");

	public void updateDB(APMDFSMeta apmMeta, APMManager apmManager,
			DFSMap dfsMap) {
		String bucket2addressTxt = apmManager.bucket2table;
		String bucket2addressTxtBak = apmManager.bucket2table + ".bak";
		try {
			File bucketFile = new File(bucket2addressTxtBak);
			bucketFile.delete();
			FileOutputStream bucket2addressFile = new FileOutputStream(
					bucket2addressTxtBak);

			// Null when SDFS is off; the SDFS loop below runs only under the same flag.
			List<Bucket> buckets = apmManager.sdfs_power ? apmMeta.getAllBuckets() : null;

			Map<Short, com.netease.backend.fs.process.Bucket> dfsBucket = dfsMap
					.getBucketList();
			Set<Short> dfsBucketList = dfsBucket.keySet();

			Set BucketToSN = dfsBucket.entrySet();
			if (apmManager.dfs_power) {
				Iterator it = BucketToSN.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Short bno = (Short) entry.getKey();
					com.netease.backend.fs.process.Bucket bucket = (com.netease.backend.fs.process.Bucket) entry
							.getValue();
					// Only the first storage node of each DFS bucket is written.
					SN sn = bucket.getSns()[0];
					String line1 = bno + " ";
					line1 += sn.getIp();
					// The default column is the port offset, so port 5503 gives 3. A /mnt/dfs/<n>
					// directory replaces it with its number, so /mnt/dfs/7/ gives 7.
					String line2 = (sn.getPort() - 5500) + "";
					Matcher matcher = oldDirPattern.matcher(sn.getSNDir());
					if (matcher.find()) {
						line2 = matcher.group(1);
					}
					String line3 = 5 + "";

					String line = line1 + " " + line2 + " " + line3 + "\n";

					bucket2addressFile.write(line.getBytes());
				}

				System.out.print(APMSharedManager.format
						.format(System.currentTimeMillis())
						+ "   dump dfs bucket " + BucketToSN.size());
			}

			// sdfs buckets that also exist in dfs are collected here instead of being written
			Set<Integer> set = new LinkedHashSet<Integer>();
			if (apmManager.sdfs_power) {
				int sdfsBucketCount = 0;
				for (Bucket bucket : buckets) {
					StorageNodeDisk[] sn = bucket.getSns();
					// Unlike the DFS branch, every storage node of an SDFS bucket gets its own
					// line.
					for (int i = 0; i < sn.length; i++) {
						String line1 = bucket.getBucketID() + " ";
						line1 += Util.ip2String(sn[i].getIp());
						String line2 = sn[i].getSNDir();
						Matcher matcher = snDirPattern.matcher(sn[i].getSNDir());
						if (matcher.find()) {
							line2 = matcher.group(2);
						}
						
						// The range check keeps Short.valueOf from throwing. Bucket 40000 cannot
						// be a DFS key, so it is written. Bucket 12, if present in the DFS map, is
						// only recorded, so the DFS line wins.
						if (bucket.getBucketID() <= Short.MAX_VALUE
								&& dfsBucketList.contains(Short.valueOf(""
										+ bucket.getBucketID()))) {
							set.add(bucket.getBucketID());
						} else {
							// Counts each bucket once, on its first node, rather than counting
							// each line written.
							if (i == 0)
								sdfsBucketCount++;
							String line3 = 5 + "";
							String line = line1 + " " + line2 + " " + line3
									+ "\n";

							bucket2addressFile.write(line.getBytes());
						}
					}
				}
				System.out.print(" " + apmManager.mdsInfo + " dump sdfs bucket "
						+ sdfsBucketCount + " success  "
						+ (apmManager.dfs_power ? "" : "\n"));
			}

			bucket2addressFile.close();

			// The target is deleted first, because File.renameTo's behaviour with an existing
			// destination is platform dependent.
			File bucketFileTarget = new File(bucket2addressTxt);
			bucketFileTarget.delete();
			bucketFile.renameTo(bucketFileTarget);
			if (apmManager.dfs_power)
				System.out.println("  there are " + set.size() + " " + set
						+ " bucket  double ");
			// A missing or empty table is reported through the catch below, and the script still
			// runs.
			if (!bucketFileTarget.exists() || bucketFileTarget.length() == 0) {
				throw new IOException("bucket2address2.txt 文件生成失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

        if (apmManager.updateScript == null || apmManager.updateScript.length() <= 0)
            return;
        
        Process updateProcess = null;
        try {
            File updateScriptPath = new File(apmManager.updateScript);
            if (!updateScriptPath.exists()) {
                throw new IOException("not found script: " + updateScriptPath.getAbsolutePath());
            }
            
            ProcessBuilder pb = new ProcessBuilder();
            // Standard error is merged into the output stream, so the drain loop below consumes
            // both and neither pipe can fill.
            pb.redirectErrorStream(true);
            pb.command(updateScriptPath.getAbsolutePath());
            updateProcess = pb.start();
        
            if (updateProcess == null) {
                throw new IOException("Run update script command failed! script: "
                        + apmManager.updateScript);
            }
        
            InputStream iStream  = updateProcess.getInputStream();
            while (iStream.read() != -1) {
                // drain the script output so it cannot block
            }
        
            // A non-zero exit status becomes an exception that is only printed.
            if (updateProcess.waitFor() !=  0) {
                //the script run failed
                throw new IOException("执行命令出错, 返回值:" + updateProcess.exitValue());
            }
            
            updateProcess.destroy();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
