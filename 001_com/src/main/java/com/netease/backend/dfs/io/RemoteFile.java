/*
 * Reads, writes and manages one stored document, identified by a long id, across the replica
 * storage nodes that the shared metadata maps that id to. Each call asks DFSMeta for the replica
 * list, borrows a client from SNClientFactory for each node it contacts, and returns the client
 * afterwards. Uploads split the source stream into chunks of clientMaxUploadSize bytes: a Producer
 * task reads the next chunk on the thread pool while RemoteFileWriter sends the current one. Reads
 * and status queries use only powered-on replicas and often start at a random one. Mutations go to
 * every replica and report false if any of them fails.
 */
package com.netease.backend.dfs.io;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.FileInfo;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.SNInfo;
import com.netease.backend.dfs.exceptions.IlleglFileStatException;
import com.netease.backend.dfs.sn.SNClientFactory;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DFSConfig;
import com.netease.backend.dfs.util.DFSMeta;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.dfs.util.SDFSThreadFactory;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.CompsResult;
import com.netease.backend.sdfs.rpc.storageNode.FileMime;
import com.netease.backend.sdfs.rpc.storageNode.FileStat;
import com.netease.backend.sdfs.rpc.storageNode.FsOptException;
import com.netease.backend.sdfs.rpc.storageNode.StorageNodeService;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

public class RemoteFile {
	
	private final static Logger logger = DfsLogFactory.getLogger(RemoteFile.class);
	
	/**
	 * Shared by all instances; it picks the random starting replica for reads so that load spreads
	 * across the copies.
	 */
	static SecureRandom sr = new SecureRandom();
	
	private DFSSharedManager sharedManager;
	private long docId;
	private FileStream fileStream;
	private DFSMeta dfsMeta;
	private DFSConfig config;
	/**
	 * Used only by oWrite, as the flag passed to each writer.write call.
	 */
	private boolean checkMd5 = true;
	private ExecutorService threadPool;
	/**
	 * True only when the constructor created the pool itself. The upload methods then shut that
	 * pool down in their finally block, so such a pool serves a single upload call.
	 */
	private boolean isManagedExecutor = false;
	private boolean isDirectory = false;
	/**
	 * The stat level sent to getFileStat by getFileSize, getFileInfo and isExist. It stays -1
	 * unless setLevel stores a value from 1 to 4.
	 */
	private int dirLevel = -1;
	
	public RemoteFile(FileStream fs, long docid,DFSSharedManager sharedManager){
		this(fs,docid,sharedManager,null);
	}
	/**
	 * When tpool is null, a cached pool is created and this object owns it. Otherwise the caller
	 * keeps ownership and the pool is never shut down here.
	 */
	public RemoteFile(FileStream fs, long docid,DFSSharedManager sharedManager,ExecutorService tpool) {
		fileStream = fs;
		docId = docid;
		this.sharedManager = sharedManager;
		this.config = sharedManager.getDfsConfig();
		this.dfsMeta = sharedManager.getMeta();
		
		if( tpool == null ){
			threadPool = Executors.newCachedThreadPool(new SDFSThreadFactory());
			isManagedExecutor = true;
		}else{
			threadPool = tpool;
		}
	}

	/**
	 * This form has no stream, so it suits read, stat and tag calls only. The upload methods
	 * dereference fileStream.
	 */
	public RemoteFile(long docid,DFSSharedManager sharedManager) {
		this(null, docid, sharedManager);
	}

	public void setCheckMd5(boolean checkMd5) {
		this.checkMd5 = checkMd5;
	}
	
	/**
	 * Reads the current document through getFile and allocates a fresh id from storageType and
	 * userType. It then uploads the stream under that id with insertFile. docId is overwritten
	 * twice, so after the call this object refers to the copy, not the source. The replica check
	 * runs against the source id before any id is reassigned.
	 */
	public long copyFile(int storageType, int userType) throws IOException{
		if (docId == -1) {
			throw new DFSException(1007,"非法文档号!");
		}
		
		SNInfo[] sns = getSNInfos();
		if (sns==null||sns.length==0) {
			throw new DFSException(1004,"获取SN出错!");
		}
		
		fileStream = getFile(false);
		
		if(fileStream==null){
			throw new IOException("copyFile, docid = " + docId + " 源文件读取异常");
		}
		try {
			// The allocator receives the alloc type narrowed to a byte.
			int allocType = Util.getAllocType(storageType,userType);
			docId =  sharedManager.getIdAllocator().allocId((byte)allocType);
		} catch (CommonException e) {
			throw new DFSException(1012,"分配文件id失败!",e);
		}
		docId = insertFile(false);		
		
		
		return docId;
	}

	/**
	 * Streams fileStream into every replica (powered or not), starting at offset 0. Each chunk is
	 * marked last when it is shorter than clientMaxUploadSize. Example with a size of 1024: a
	 * 1500-byte file goes out as 1024 (not last) then 476 (last). A 2048-byte file goes out as
	 * 1024 and 1024, and the loop then sends an empty chunk at offset 2048 flagged last. An empty
	 * file produces one zero-length chunk flagged last.
	 */
	public long insertFile(boolean checkCrc) throws IOException {
		checkStat(true);
		StorageNodeDisk[] sns = getSNS(false);

		InputStream input = fileStream.getInputStream();
		byte[] buf = new byte[config.clientMaxUploadSize];
		long offset = 0;
		// The bucket number is the id shifted right by 40 bits. The bucket's current version goes
		// with every write.
		int bno = (int) (docId >> 40);
		long version = dfsMeta.getBucketVersion(bno);

		RemoteFileWriter writer = new RemoteFileWriter(sns, docId, version,
				fileStream.getExtName(), checkCrc, threadPool);
		writer.forceUserOwrite();
		// The single Producer reuses buf on every call. The next read is submitted only after the
		// current chunk has been copied into wbuf, so it cannot overwrite bytes still waiting to
		// be sent.
		Producer producer = new Producer(buf, input);
		Future<Integer> byteReader = threadPool.submit(producer);
		boolean writeOnce = true;
		int count;
		int lastWriteCount = -1;

		try {
			while (true) {
				// Blocks until the Producer has filled buf or hit end of stream. A return of -1
				// means nothing was read.
				count = byteReader.get();
				if (-1 == count) {
					if (!writeOnce) {
						// A last chunk that was exactly full was not flagged last, so an empty
						// trailing write closes the file.
						if (lastWriteCount == config.clientMaxUploadSize) {
							writer.reset(offset, "".getBytes());
							writer.islastWrite(true);
							writer.write(false);
						}
						break;
					} else {
						// A -1 on the very first read is allowed only for a zero-size source. That
						// case falls through to write one empty chunk.
						if (writeOnce && fileStream.getSize() == 0) {
							count = 0;
						} else {
							throw new IOException("上传文件失败, docid = " + docId
									+ " 源文件读取异常");
						}
					}
				}

				writeOnce = false;

				byte[] wbuf = new byte[count];
				System.arraycopy(buf, 0, wbuf, 0, count);
				writer.reset(offset, wbuf);
				offset = offset + count;
				lastWriteCount = count;
				writer.islastWrite(count < config.clientMaxUploadSize);
				// The next chunk is read on the pool while this chunk is written, overlapping disk
				// or network input with the upload.
				byteReader = threadPool.submit(producer);
				writer.write(false);
			}
			
		} catch (ExecutionException e) {
			// A ConnectException wrapped in a transport error records this id in the shared fail
			// list. FsOptException code -40002 triggers an immediate metadata heartbeat before the
			// error is rethrown as a DFSException.
			if (e.getCause() instanceof TTransportException) {
				if ((e.getCause()).getCause() instanceof ConnectException) {
					sharedManager.addFailDocid(docId);
				}
			}
			if (e.getCause() instanceof FsOptException) {
				FsOptException fex = (FsOptException) e.getCause();
				if (fex.errCode == -40002) {
					sharedManager.getMdsManager().heartbeatNow();
				}
			}
			throw new DFSException(0, "Write file error! docId = " + docId,
					e.getCause());
		}catch (Exception e) {
			if (e.getCause() instanceof ConnectException) {
				sharedManager.addFailDocid(docId);
			}
			throw new DFSException(0, "Write file error! docId = " + docId, e);
		} finally {
			// Runs on success and on failure. afterWrite is always reached, even after the pool
			// has been shut down.
			if (isManagedExecutor) {
				threadPool.shutdown();
			}
			writer.afterWrite();
		}

		return docId;

	}

	/**
	 * Converts every replica of the id, powered or not, into SNInfo with the IP rendered as a
	 * string. It throws through getSNS when the id is -1 or unmapped.
	 */
	public SNInfo[] getSNInfos() throws DFSException {

		StorageNodeDisk[] sns = getSNS(false);
		SNInfo[] infos = new SNInfo[sns.length];
		for (int i = 0; i < infos.length; i++) {
			SNInfo info = new SNInfo(Util.ip2String((sns[i].getIp())), sns[i]
					.getPort(), null, sns[i].getSNPubName(), sns[i].getSNDir());
			infos[i] = info;
		}
		return infos;
	}

	/**
	 * With powerControl false it returns the full replica list, the form used by all writes and
	 * tags. With true it keeps only nodes reporting isPowerOn and throws 1006 when none remain. An
	 * id of -1, or an id with no mapping, throws 1007.
	 */
	private StorageNodeDisk[] getSNS(boolean powerControl) throws DFSException {
		if (docId == -1)
			throw new DFSException(1007, "非法文档号! docid: " + docId);

		StorageNodeDisk[] sns = null;
		sns = dfsMeta.querySNs(docId);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1007, "非法文档号! docid: " + docId);
		}

		if(powerControl){
			List<StorageNodeDisk> list = new ArrayList<StorageNodeDisk>();
			for (int i = 0; i < sns.length; i++) {
				if(sns[i].isPowerOn()){
					list.add(sns[i]);
				}
			}
			sns = new StorageNodeDisk[list.size()];
			for (int i = 0; i < list.size(); i++) {
				sns[i] = list.get(i);
			}
			if(sns==null||sns.length==0){
				throw new DFSException(1006, "桶不存在! docid: " + docId);
			}
		}
		return sns;
	}

	/**
	 * Prefers the powered replica whose IP equals snIp; if none matches, the search starts at
	 * index 0. It then tries replicas circularly from there and returns a stream from the first
	 * node that answers getFileStat. It does not check isExist or the extension, and it returns
	 * null when every node fails. The returned stream keeps the borrowed client.
	 */
	public FileStream readFileQuick(String snIp, boolean checkCrc)
			throws DFSException {
		checkStat(true);
		FileStream fs = null;
		StorageNodeDisk[] sns = getSNS(true);
		FileStat fstat;
		int b = 0;
		int n = sns.length;
		for (int i = 0; i < n; i++) {
			try {
				if (sns[i].getIp() == Util.string2Ip(snIp)) {
					b = i;
					break;
				}
			} catch (UnknownHostException e) {
				{
					b = sr.nextInt(n);
				}
			}
		}
		// Walking i from b to b+n and indexing with i % n visits each replica exactly once. For
		// example, with n=3 and b=2 the order is 2, 0, 1.
		int e = b + sns.length;
		StorageNodeService.Client client = null;
		for (int i = b; i < e; i++) {
			StorageNodeDisk sn = sns[i % sns.length];
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				fstat = client.getFileStat(docId, -1);
				DFSInputStream input = new DFSInputStream(client, docId,
						checkCrc, fstat.fs_size);
				fs = new FileStream(input, fstat.fs_size, fstat.extName);
			} catch (Exception e1) {
				SNClientFactory.recycleClient(client);
				client = null;
				e1.printStackTrace();
				continue;
			}
			return fs;
		}
		return fs;
	}

	public FileStream getFile(boolean checkCrc) throws DFSException {
		return this.getFile(checkCrc, 0);
	}

	/**
	 * Starts at a random powered replica and returns a buffered stream from the first node that
	 * answers, after skipping skipLength bytes. The client is handed to DFSInputStream and not
	 * recycled on success. Connection or RPC failures move on to the next replica and give null if
	 * all fail. A missing or hidden file throws -19994 at once, without trying the other replicas.
	 */
	public FileStream getFile(boolean checkCrc, int skipLength)  throws DFSException {
		checkStat(true);
		FileStream fs = null;
		StorageNodeDisk[] sns = getSNS(true);
		FileStat fstat;
		int b = sr.nextInt(sns.length);
		int e = b + sns.length;
		StorageNodeService.Client client = null;
		for (int i = b; i < e; i++) {
			StorageNodeDisk sn = sns[i % sns.length];
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				fstat = client.getFileStat(docId, -1);
				if (fstat.isExist) {
					String s = fstat.extName.trim();
					// Extensions ending in omit, trash or ing count as absent. For example,
					// "jpg.trash" is rejected and "jpg" is served. The tags come from trashFile
					// and tryHide.
					if (!s.matches("(.*)(omit|trash|ing)$")) {
						DFSInputStream input = new DFSInputStream(client, docId,
								checkCrc, fstat.fs_size);
						input.skip(skipLength);
						fs = new FileStream(input, fstat.fs_size, fstat.extName, sharedManager.getDfsConfig().inputBufferSize);
						return fs;
					}
				}
				// Reached when the file is missing or hidden. The catch below recycles the client
				// and then rethrows this because it is a DFSException.
				throw new DFSException(-19994, "get file error! docId " + docId + " is not exist");
			}catch (Exception e1) {
				SNClientFactory.recycleClient(client);
				client = null;
				logger.debug("getFile fail " + docId + " id ", e1);
				if (e1 instanceof DFSException) {
					throw (DFSException)e1;
				}
			}
		}
			
		return fs;
	}

	/**
	 * Queries every powered replica and returns the smallest reported size. Example: sizes 100,
	 * 80, 90 give 80. Any failure returns -1 at once. Both client slots are recycled and cleared
	 * after each iteration.
	 */
	public long getFileSize() throws DFSException {
		StorageNodeDisk[] sns = getSNS(true);
		FileStat fstat;
		long size = 0;
		StorageNodeService.Client client = null;
		StorageNodeService.Client location0 = null;
		int n = sns.length;
		for (int i = 0; i < n; i++) {
			try {
				if (i == 0) {
					location0 = SNClientFactory.getClient(Util
							.ip2String(sns[i].getIp()), sns[i].getPort());
					fstat = location0.getFileStat(docId, dirLevel);
					size = fstat.fs_size;
				} else {
					client = SNClientFactory.getClient(Util.ip2String(sns[i]
							.getIp()), sns[i].getPort());
					fstat = client.getFileStat(docId, dirLevel);
					if (fstat.fs_size <= size) {
						size = fstat.fs_size;
					}

				}
			} catch (Exception e1) {
				logger.debug("getFileSize fail " + docId + " id ", e1);
				size = -1;
				return -1;
			} finally {
				SNClientFactory.recycleClient(client);
				SNClientFactory.recycleClient(location0);
				client = null;
				location0 = null;
			}
		}
		return size;

	}

	/**
	 * Reads up to len bytes from file offset off on one randomly chosen powered replica, in a
	 * single RPC with no fallback to other nodes. The bytes are copied into b starting at index 0.
	 * It returns the number copied, or -1 when the node returns an empty buffer. FsOptException
	 * keeps its error code; any other failure becomes code 0.
	 */
	public int read(byte[] b, int off, int len) throws IOException {
		assert (len + off <= b.length);
		if (len < 0 || off < 0 || (len + off > b.length))
			throw new IOException("无效参数");
		byte[] buf = null;
		int ret = 0;
		StorageNodeDisk[] sns = getSNS(true);
		int bs = sr.nextInt(sns.length);
		int snL = bs + sns.length;
		StorageNodeService.Client client = null;
		if (bs < snL) {
			StorageNodeDisk sn = sns[bs % sns.length];
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				ByteBuffer readBuf = client.read(docId, off, len, false);
				buf = readBuf.array();
			} catch (FsOptException e) {
				DFSException exception = new DFSException(e.errCode,
						"read file error! docid =" + docId, e);
				throw exception;
			} catch (Exception e) {
				DFSException exception = new DFSException(0,
						"read file error! docid =" + docId, e);
				throw exception;
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}

		if (buf != null) {
			int i = 0;
			for (i = 0; i < buf.length; i++) {
				b[i] = buf[i];
			}
		}
		ret = buf.length == 0 ? -1 : buf.length;
		return ret;
	}

	/**
	 * Walks the powered replicas in order and keeps the FileInfo of the replica with the smallest
	 * size; a tie replaces the earlier entry. It returns the info gathered so far (null if none)
	 * as soon as a replica reports the file missing or throws FsOptException. Transport and other
	 * RPC errors are logged and that replica is skipped. location0 stays held until the method
	 * ends.
	 */
	public FileInfo getFileInfo() throws DFSException {
		FileInfo info = null;
		FileStat fstat;
		long size = 0;
		StorageNodeService.Client client = null;
		StorageNodeService.Client location0 = null;
		try {
			StorageNodeDisk[] sns = getSNS(true);
			int n = sns.length;
			for (int i = 0; i < n; i++) {
				try {
					if (i == 0) {
						location0 = SNClientFactory.getClient(Util
								.ip2String(sns[i].getIp()), sns[i].getPort());
						fstat = location0.getFileStat(docId, dirLevel);															
						if (!fstat.isExist) {return info;}
						size = fstat.fs_size;
						info = new FileInfo(docId,
								fstat.fs_mtime,
								fstat.fs_size,
								fstat.md5,
								fstat.extName);
					} else {
						// The previous replica's client is returned before the next one is
						// borrowed, so at most two clients are held at once.
						SNClientFactory.recycleClient(client);
						client = null;
						client = SNClientFactory.getClient(Util.ip2String(sns[i]
								.getIp()), sns[i].getPort());
						fstat = client.getFileStat(docId, dirLevel);															
						if (!fstat.isExist) {return info;}
						if (fstat.fs_size <= size) {
							size = fstat.fs_size;
							info = new FileInfo(docId,
									fstat.fs_mtime,
									fstat.fs_size,
									fstat.md5,
									fstat.extName);
						}

					}
				}catch(TTransportException e){
					logger.error("#getFileInfo.TTr...Exception# docid = " + docId, e);
				} catch (FsOptException e) {			
					logger.error("#getFileInfo.FsOptException# docid = " + docId, e);
					return info;
				} catch (TException e) {
					logger.error("#getFileInfo.TException# docid = " + docId, e);
				}
			}
			return info;
		} finally {
			SNClientFactory.recycleClient(client);
			SNClientFactory.recycleClient(location0);
		}
	}

	/**
	 * Uploads like insertFile but starts at fileStream.getOffset() and skips the file-type check.
	 * A chunk is flagged last only when the stream says it is the final part and the chunk is
	 * short. Every write passes true to writer.write.
	 */
	public long appendFile() throws IOException {
		StorageNodeDisk[] sns = getSNS(false);
		InputStream input = fileStream.getInputStream();
		byte[] buf = new byte[config.clientMaxUploadSize];
		int bno = (int) (docId >> 40);
		long version = dfsMeta.getBucketVersion(bno);

		RemoteFileWriter writer = new RemoteFileWriter(sns, docId, version,
				fileStream.getExtName(), false, threadPool);
		writer.forceUserOwrite();
		Producer producer = new Producer(buf, input);
		Future<Integer> byteReader = threadPool.submit(producer);
		boolean writeOnce = true;
		int count;
		long offsetThis = fileStream.getOffset();

		try {
			int lastWriteCount = -1;
			while (true) {
				count = byteReader.get();
				if (-1 == count) {
					if (!writeOnce) {
						// The closing empty write is sent only for the final part of the file, and
						// only when its last chunk was exactly full.
						if (fileStream.isLastWrite()
								&& lastWriteCount == config.clientMaxUploadSize) {
							writer.reset(offsetThis, "".getBytes());
							writer.islastWrite(true);
							writer.write(true);
						}
						break;
					} else {
						if (writeOnce && fileStream.getSize() == 0) {
							count = 0;
						} else {
							throw new IOException("上传文件失败, docid = " + docId
									+ " 源文件读取异常");
						}
					}
				}

				writeOnce = false;

				byte[] wbuf = new byte[count];
				System.arraycopy(buf, 0, wbuf, 0, count);
				writer.reset(offsetThis, wbuf);
				offsetThis += count;

				lastWriteCount = count;
				byteReader = threadPool.submit(producer);
				writer.islastWrite(fileStream.isLastWrite()
						&& (count < config.clientMaxUploadSize));
				writer.write(true);				
			}
			
		} catch (ExecutionException e) {
			if (e.getCause() instanceof FsOptException) {
				FsOptException fex = (FsOptException) e.getCause();
				if (fex.errCode == -40002)
					sharedManager.getMdsManager().heartbeatNow();
			}
			throw new DFSException(0, "Write file error! docId = " + docId,
					e.getCause());
		}  catch (Exception e) {
			if (e.getCause() instanceof TTransportException) {
				if ((e.getCause()).getCause() instanceof ConnectException) {
					sharedManager.addFailDocid(docId);
				}
			}

			if (e.getCause() instanceof ConnectException) {
				sharedManager.addFailDocid(docId);
			}
			throw new DFSException(0, "Write file error! docId = " + docId, e);
		} finally {
			if (isManagedExecutor) {
				threadPool.shutdown();
			}
			writer.afterWrite();
		}

		return docId;

	}

	/**
	 * Overwrites the document from the given offset with the contents of fileStream, chunked and
	 * prefetched as in insertFile. lastWrite decides whether the final short chunk, or an extra
	 * empty chunk, closes the file. The total bytes sent are stored on the stream through
	 * setSentLength on success.
	 */
	public void oWrite(boolean lastWrite, long offset) throws IOException {
		checkStat(true);
		StorageNodeDisk[] sns = getSNS(false);
		InputStream input = fileStream.getInputStream();
		byte[] buf = new byte[config.clientMaxUploadSize];
		
		int bno=(int)(docId>>40);
		long version = dfsMeta.getBucketVersion(bno);
		
		RemoteFileWriter writer = new RemoteFileWriter(sns, docId, version,
				fileStream.getExtName(), false, threadPool);
		writer.forceUserOwrite();
		Producer producer = new Producer(buf, input);
		Future<Integer> byteReader = threadPool.submit(producer);
		boolean writeOnce = true;
		int count;
		long offsetThis = offset;
		int lastWriteCount = -1;
		try {
			// Counts payload bytes only. The optional empty closing write adds nothing.
			long writeSize = 0;
			while (true) {
				count = byteReader.get();
				if (-1 == count) {
					if (!writeOnce) {
						if (lastWrite && lastWriteCount == config.clientMaxUploadSize) {
							writer.reset(offsetThis, "".getBytes());
							writer.islastWrite(true);
							writer.write(true);
						}
						fileStream.setSentLength(writeSize);
						break;
					} else {
						if (writeOnce && fileStream.getSize() == 0) {
							count = 0;
						} else {
							throw new IOException("上传文件失败, docid = " + docId
									+ " 源文件读取异常");
						}
					}
				}

				writeOnce = false;

				byte[] wbuf = new byte[count];
				System.arraycopy(buf, 0, wbuf, 0, count);
				writeSize += count;
				writer.reset(offsetThis, wbuf);
				offsetThis = offsetThis + count;
				lastWriteCount = count;
				byteReader = threadPool.submit(producer);
				writer.islastWrite(lastWrite&&(count < config.clientMaxUploadSize));				
				writer.write(checkMd5);				
			}
			
		} catch (ExecutionException e) {
			// When the cause is an FsOptException, its error code becomes the DFSException code;
			// otherwise the code is 0.
			int defaultErrCode = 0;
			if (e.getCause() instanceof TTransportException) {
				if ((e.getCause()).getCause() instanceof ConnectException) {
					sharedManager.addFailDocid(docId);
				}
			}
			if (e.getCause() instanceof FsOptException) {
				
				FsOptException fex = (FsOptException) e.getCause();
				defaultErrCode = fex.getErrCode();
				if (fex.errCode == -40002) {
					sharedManager.getMdsManager().heartbeatNow();
				}
			}
			throw new DFSException(defaultErrCode, "oWrite file error! docId = " + docId, e.getCause());
		}  catch (Exception e) {
			if (e.getCause() instanceof ConnectException) {
				sharedManager.addFailDocid(docId);
			}
			throw new DFSException(0, "oWrite file error! docId = " + docId, e);
		} finally {
			if (isManagedExecutor) {
				threadPool.shutdown();
			}
			writer.afterWrite();
		}
	}
	
	
	/**
	 * An unsigned shift, so the top 24 bits of the id are returned as a non-negative bucket
	 * number.
	 */
	public long getBucket() {
		return this.docId >>> 40;
	}
	
	/**
	 * Asks every powered replica to compress the document and logs each outcome. It returns true
	 * only if every replica that answered reported code 0. FsOptException forces false, while
	 * transport and other RPC errors leave the result unchanged. An empty replica list returns
	 * false, but getSNS(true) already throws in that case.
	 */
	public boolean compress() throws IOException{
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(true);
		StorageNodeService.Client client = null;
		if( sns.length == 0 ){
			return false;
		}
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				CompsResult compResult = client.compress(docId);
				logger.info(Util.ip2String(sn.getIp()) + ":" + sn.getPort()
						+ " compress success " + (compResult.code == 0));
				ret = ret ? (compResult.code == 0) : false;
			} catch (TTransportException e) {
				e.printStackTrace();
			} catch (FsOptException e) {
				e.printStackTrace();
				ret = false;
			} catch (TException e) {
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return ret;
	}
	
	/**
	 * Mirrors compress, with the same result rules, using the uncompress RPC.
	 */
	public boolean uncompress() throws IOException{
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(true);
		StorageNodeService.Client client = null;
		if( sns.length == 0 ){
			return false;
		}
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				CompsResult compResult = client.uncompress(docId);
				logger.info(Util.ip2String(sn.getIp()) + ":" + sn.getPort()
						+ " uncompress success " + (compResult.code == 0));
				ret = ret ? (compResult.code == 0) : false;
			} catch (TTransportException e) {
				e.printStackTrace();
			} catch (FsOptException e) {
				e.printStackTrace();
				ret = false;
			} catch (TException e) {
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return ret;
	}


 	
 	
 	/**
 	 * Returns false as soon as any powered replica reports the file missing, reports a hidden
 	 * extension, or fails with FsOptException code 2. Unreachable replicas are skipped. One
 	 * healthy replica that reports the file is enough for true, and false is returned if no
 	 * replica answers.
 	 */
 	public boolean isExist() throws IOException{
 		boolean ret = false;
 		StorageNodeDisk[] sns = getSNS(true);
 		StorageNodeService.Client client = null;
 		for (StorageNodeDisk sn : sns) {
 			try {
 				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
 						sn.getPort());
 				FileStat fstat = client.getFileStat(docId, dirLevel);
 				if(!fstat.isExist){
 					ret = false;
 					return ret;
 				}else {
 					String s = fstat.extName.trim();
 					if (!s.matches("(.*)(omit|trash|ing)$")) {
 						ret = true;
 					}else{
 						ret = false;
 						return ret;
 					}
 				}
 			} catch (TTransportException e) {
 				
 			} catch (FsOptException e) {
 				if(e.errCode==2){
 					ret = false;
 					break;
 				}
 			} catch (TException e) {
 			} finally {
 				SNClientFactory.recycleClient(client);
 			}
 		}
 		return ret;
 	}
 	
    public static void main(String[] args){
    	int[] d = new int[]{3,100,222,22,33,44,55,66,77,9,3,1011};
    	int k= 0;
    	for (int j = 1; j < d.length; j++) {
			if(d[j]<=d[k]){
				k=j;
			}
		}
    	System.out.println( k + " " + d[k]);
    }

	/**
	 * Sends the current wall-clock time to every replica, powered or not. It returns false if any
	 * call throws, but still contacts the rest.
	 */
	public boolean touch() throws DFSException {
		checkStat(true);
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(false);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				client.touch(docId, System.currentTimeMillis());
			} catch (Exception e) {
				ret = false;
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return ret;

	}

	/**
	 * The tag names line up with the suffixes that getFile and isExist treat as hidden. Adding
	 * "trash" or "omit" makes the file unreadable through getFile, and removing it restores the
	 * file.
	 */
	public boolean unTrashFile() throws DFSException {
		return delExt("trash");
	}
	
	public boolean trashFile() throws IOException {
		return addExt("trash");	
	}
	
	public boolean tryRecover() throws DFSException{
		return delExt("omit");
	}
	
	public boolean tryHide() throws DFSException{
		return addExt("omit");
	}

	/**
	 * Sends rmFile with the current time to every replica. Each failure sets the result to false,
	 * but the loop continues through all nodes.
	 */
	public boolean deleteFile() throws IOException {
		checkStat(true);
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(false);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				
				client.rmFile(docId, System.currentTimeMillis());
			} catch (FsOptException e) {
				ret = false;
			} catch (TException e) {
				ret = false;
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return ret;
	}

	/**
	 * The boolean each replica returns is ANDed into the result, so one replica answering false
	 * yields false.
	 */
	public boolean delExt(String aliasName) throws DFSException {
		checkStat(true);
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(false);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				ret &= client.delExt(docId, System.currentTimeMillis(),
						aliasName);

			} catch (FsOptException e) {
				ret = false;
			} catch (TException e) {
				ret = false;
			} finally {
				SNClientFactory.recycleClient(client);

			}
		}
		return ret;
	}

	/**
	 * Same replica loop and result rule as delExt, adding the tag instead of removing it.
	 */
	public boolean addExt(String aliasName) throws DFSException {
		checkStat(true);
		boolean ret = true;
		StorageNodeDisk[] sns = getSNS(false);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				ret &= client
						.addExt(docId, System.currentTimeMillis(), aliasName);
			} catch (FsOptException e) {
				ret = false;
			} catch (TException e) {
				ret = false;
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return ret;
	}

	/**
	 * Asks only the first powered replica. Any RPC failure throws immediately, as 501 for
	 * transport or Thrift errors or with the node's code for FsOptException, so no other replica
	 * is tried.
	 */
	public String getFileMD5() throws DFSException {
		checkStat(true);
		StorageNodeDisk[] sns = getSNS(true);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				return client.getFileMD5(docId);
			} catch (TException e) {
				throw new DFSException(501, e.getMessage());
			} catch (FsOptException e) {
				throw new DFSException(e.getErrCode(), e.getMsg());
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return null;
	}
	
	/**
	 * Same single-replica rule as getFileMD5, returning the node's MIME description.
	 */
	public FileMime getFileMime() throws DFSException {
		checkStat(true);
		StorageNodeDisk[] sns = getSNS(true);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				return client.getFileMime(docId);
			} catch (TException e) {
				throw new DFSException(501, e.getMessage());
			} catch (FsOptException e) {
				throw new DFSException(e.getErrCode(), e.getMsg());
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return null;
	}
	/**
	 * Collects one MD5 per powered replica, in getSNS order, so the caller can compare copies. The
	 * first failure aborts the whole call.
	 */
	public String[] getFileMD5S() throws DFSException {
		checkStat(true);
		StorageNodeDisk[] sns = getSNS(true);
		if (sns == null || sns.length == 0) {
			throw new DFSException(1004, "获取SN出错! docid: " + docId);
		}
		StorageNodeService.Client client = null;
		String[] md5s = new String[sns.length];
		int i = 0;
		for (StorageNodeDisk sn : sns) {
			try {
				client = SNClientFactory.getClient(Util.ip2String(sn.getIp()),
						sn.getPort());
				md5s[i] = client.getFileMD5(docId);
				i++;
			} catch (TException e) {
				throw new DFSException(501, e.getMessage());
			} catch (FsOptException e) {
				throw new DFSException(e.getErrCode(), e.getMsg());
			} finally {
				SNClientFactory.recycleClient(client);
			}
		}
		return md5s;
	}
	
	/**
	 * Passes the directory check because checkStat(false) never throws, then returns null.
	 */
	public List<Long> listChildren() throws IlleglFileStatException{
		checkStat(false);
		
		return null;
		
	}
	
	/**
	 * Only rejects a directory when a file is expected. With false it accepts both kinds, so
	 * file-only operations throw IlleglFileStatException after asDirecotry.
	 */
	public void checkStat(boolean expectFile) throws IlleglFileStatException{
		if(expectFile){
			if(isDirectory){
				throw new IlleglFileStatException();
			}
		}
	}
	
	/**
	 * Levels from 1 to 4 are stored; anything else, such as 0 or 5, resets to -1.
	 */
	public void setLevel(int level) throws IlleglFileStatException{
		checkStat(false);
		if(level >= 1 && level <= 4){
			dirLevel = level;
		}else{
			dirLevel = -1;
		}
	}

	/**
	 * Fills the whole shared buffer unless the stream ends first, because a single
	 * InputStream.read may return fewer bytes. It returns the byte count, or -1 when nothing was
	 * read. A count below buf.length therefore signals the final chunk.
	 */
	class Producer implements Callable<Integer> {
		private byte[] buf;
		private InputStream input;

		public Producer(byte[] buf_, InputStream input_) {
			buf = buf_;
			input = input_;
		}

		public Integer call() throws Exception {
			int total = 0;
			while (total < buf.length) {
				int r = input.read(buf, total, buf.length - total);
				if (r == -1) {
					break;
				}
				total += r;
			}
			// With a zero-length buffer this returns 0 rather than -1, so an empty buffer is not
			// reported as end of stream.
			return (total == 0 && buf.length > 0) ? -1 : total;
		}
	}
	
	/**
	 * Marks the object as a directory, after which every method that calls checkStat(true) throws.
	 */
	public void asDirecotry(){
		isDirectory = true;
	}
	
	public void asFile(){
		isDirectory = false;
	}
  
	public boolean isFile(){
		return !isDirectory;
	}
}
