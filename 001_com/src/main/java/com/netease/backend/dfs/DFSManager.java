/*
 * Serves as the client entry point to a distributed file store, giving ID allocation, upload,
 * read, delete, recycle and maintenance calls keyed by a numeric document id. The constructor
 * builds one DFSSharedManager that holds the config and this manager, and every operation hands it
 * to a short-lived RemoteFile, SDFSystem or output stream that does the actual remote work. A
 * launch method must succeed first: it registers an MDSManager client thread, optionally opens the
 * DDB-backed recycle-bin store, then starts the MDS thread and the socket pool's idle manager.
 * Most public operations call isLaunched first and throw DFSException 1008 when launch has not
 * succeeded or shutdown has run. The hasLanuched flag is set and cleared only while holding this
 * object's monitor.
 */
package com.netease.backend.dfs;

import com.netease.backend.dfs.io.DFSOutputStream;
import com.netease.backend.dfs.io.RemoteFile;
import com.netease.backend.dfs.io.SDFSystem;
import com.netease.backend.dfs.mds.MDSManager;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DBPoolManager;
import com.netease.backend.dfs.util.DFSConfig;
import com.netease.backend.dfs.util.DFSSharedManager;
import com.netease.backend.dfs.util.SDFSThreadFactory;
import com.netease.backend.dfs.util.SDFSocketPoolManager;
import com.netease.backend.dfs.util.Util;
import com.netease.backend.sdfs.rpc.CommonException;
import com.netease.backend.sdfs.rpc.Host;
import com.netease.backend.sdfs.rpc.storageNode.FileMime;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.apache.thrift.TException;

/**
 * 文件管理包顶层接口 <br/>
 * 
 * <pre>
 * 主用于分配SDFS中的文件id,获取一个IO输出流供用户存储文件,获取一个IO输入流提供用户读取文件
 * </pre>
 * 
 * @mdds 包含额外功能:网络文件接口及SDFS管理接口 {@link RemoteFile} {@link SDFSystem}
 */
public class DFSManager implements DFSInterface {
	private final Logger logger = Logger.getLogger(DFSManager.class);
	/**
	 * Sentinel docid that insertFile(long, FileStream) refuses with DFSException 1017.
	 */
	public static final long INVALID_DOCID = -1;

	/**
	 * Copied into config.masterType in the constructor and later passed to the MDSManager during
	 * launch.
	 */
	protected int masterType = 0;
	/**
	 * Default of 2; this class only exposes it through getRetryCount and setRetryCount and does
	 * not read it itself.
	 */
	protected int retryCount = 2;
	protected MDSManager mdsManager;
	protected ExecutorService threadPool = null;
	/**
	 * Shared state given to every RemoteFile, SDFSystem and output stream. The constructor fills
	 * its config and manager slots once, and doLaunch later fills its MDS manager slot.
	 */
	protected DFSSharedManager paramM = null;

	protected DFSConfig config = null;

	/**
	 * Set only from a successful doLaunch inside synchronized(this), and cleared by shutdown.
	 * isLaunched reads it without the lock, which is why it is volatile.
	 */
	public volatile boolean hasLanuched = false;
	/**
	 * Set to true at the start of every doLaunch; nothing in this class clears it.
	 */
	public volatile boolean masterIsAlive = false;
	// 是否启动ddb
	boolean ddbInit = true;
	/**
	 * Created in doLaunch only when ddbInit is true. deleteFile, deleteFileUndo and clean depend
	 * on it, so those paths need DDB to be enabled.
	 */
	DDBManager dfsDDbManager = null;
	/**
	 * Extension suffix that, like omit and trash, lets insertFile(long, FileStream) reuse an id
	 * whose file no longer exists.
	 */
	public static final String INCOMP_POSTFIX = "ing";

	/**
	 * Sets up everything that does not need the network: config, shared manager and a cached
	 * thread pool for file transfers. No connection is made until a launch method runs.
	 */
	public DFSManager(int connMasterType) {
		super();
		masterType = connMasterType;

		config = new DFSConfig();
		config.masterType = connMasterType;
		paramM = new DFSSharedManager();
		paramM.setDfsConfigOnce(config);
		paramM.setDfsManagerOnce(this);
		threadPool = Executors.newCachedThreadPool(new SDFSThreadFactory());
	}

	public DFSManager() {
		this(0);
	}

	/**
	 * 底层启动流程
	 * 
	 * @param hosts
	 *            主机名
	 * @return
	 * @throws DFSException
	 */
	protected boolean doLaunch(String hosts, String ddbLogdir)
			throws DFSException {
		// Holding the monitor keeps the check and the flag update atomic, so two concurrent
		// launches cannot both start an MDS client. Returns false when already launched.
		synchronized (this) {
			if (!hasLanuched) {
				hasLanuched = doLaunch(hosts, null, ddbLogdir);
				return hasLanuched;
			} else {
				return false;
			}
		}
	}

	/**
	 * 启动方法
	 * 
	 * @param hosts
	 *            主机列表 ,隔开
	 * @return true 启动成功 false 已启动
	 * @throws DFSException
	 */
	public boolean launch(String hosts) throws DFSException {
		// Takes the two-argument protected doLaunch with a null log dir, so DDB logs fall back to
		// /tmp/ddblog.
		return doLaunch(hosts, null);
	}

	public boolean launch(String hosts, String recycleBin_tableName)
			throws DFSException {
		return launch(hosts, recycleBin_tableName, null);
	}

	public boolean launch(String hosts, String recycleBin_tableName,
			String ddbLogdir) throws DFSException {
		synchronized (this) {
			if (!hasLanuched) {
				hasLanuched = doLaunch(hosts, recycleBin_tableName, ddbLogdir);
				return hasLanuched;
			} else {
				return false;
			}
		}
	}

	/**
	 * ddbInit is assigned before the launched check, so calling this after a launch changes the
	 * flag that deleteFile and deleteFileUndo read, even though this call returns false.
	 */
	public boolean launch(String hosts, boolean ddbInit) throws DFSException {
		this.ddbInit = ddbInit;
		return launch(hosts);
	}

	public boolean launch(String masterIp, int masterPort, boolean ddbInit)
			throws DFSException {
		this.ddbInit = ddbInit;
		return launch(masterIp, masterPort);
	}

	public boolean launch(String masterIp, int masterPort) throws DFSException {
		synchronized (this) {
			if (!hasLanuched) {
				hasLanuched = doLaunch(masterIp + ":" + masterPort);
				return hasLanuched;
			} else {
				return false;
			}
		}
	}

	/**
	 * Does nothing visible when launched; otherwise isLaunched throws DFSException 1008 instead of
	 * returning false.
	 */
	public void setSuperDistribute(boolean on) throws DFSException {
		if (isLaunched()) {
			paramM.getIdAllocator().moreDistribute(on);
		}
	}

	protected boolean doLaunch(String hosts) throws DFSException {
		return doLaunch(hosts, null, null);
	}

	/**
	 * Order matters: the MDS manager is registered with the shared manager and the client is
	 * registered before DDB is opened, but the MDS thread and the socket idle manager start only
	 * after DDB init succeeds. So a DDB failure (DFSException 1031) leaves them unstarted.
	 */
	protected boolean doLaunch(String hosts, String recycleBin_tableName,
			String ddbLogdir) throws DFSException {
		masterIsAlive = true;
		mdsManager = new MDSManager(hosts, paramM);
		mdsManager.setMasterType(config.masterType);// set masterType
		mdsManager.setDaemon(true);
		mdsManager.setName("Master Manager");
		paramM.setMdsManagerOnce(mdsManager);

		// A TException aborts the launch as DFSException 1008. A CommonException is only printed,
		// and launch continues.
		try {
			mdsManager.registerClient();
		} catch (TException e) {
			throw new DFSException(1008,
					"启动文件管理器失败!", e);
		} catch (CommonException e) {
			e.printStackTrace();
		}

		if (ddbInit) {
			// A connection string beginning with jdbc:mysql is used unchanged; any other string is
			// rewritten below with the key path and log directory.
			String ddburl = null;
			/*
			 * jdbc串中的用户名、密码参数不进行特殊字符处理
			 */
			if (config.ddbConnStr.startsWith("jdbc:mysql")) {
				ddburl = config.ddbConnStr;
			} else {
				// Locates the key file on the classpath and GBK-decodes its URL, so
				// percent-escaped characters in the path become real characters.
				URL keyUrl = this.getClass().getResource("/secret.key");
				String keyString = null;
				try {
					keyString = URLDecoder.decode(keyUrl.toString(), "GBK");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// For a file: URL, the decoded path alone replaces the full URL text, so the
				// scheme prefix is dropped from the key parameter.
				if (keyString.startsWith("file:/")) {
					try {
						keyString = URLDecoder.decode(keyUrl.getPath(), "GBK");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// A caller-supplied ddbLogdir overrides /tmp/ddblog. The directory is created if
				// absent, and the mkdirs result is not checked.
				String logdir = "/tmp/ddblog";
				File log = new File(logdir = ddbLogdir != null ? ddbLogdir
						: logdir);
				log.mkdirs();
				// Removes every &ddbversion=... parameter (up to the next &) and then appends the
				// key and logdir parameters.
				ddburl = config.ddbConnStr.replaceAll(
						"&ddbversion=([^&]*)", "")
						+ "&key=" + keyString + "&logdir=" + logdir;
			}
			// The recycle-bin table name from launch is passed through here and may be null when
			// the shorter launch overloads were used.
			dfsDDbManager = new DDBManager(ddburl, recycleBin_tableName);
			try {
				dfsDDbManager.init();
			} catch (Exception e) {
				e.printStackTrace();
				throw new DFSException(1031, "启动DDB失败", e);
			}
		}
		// Starts the MDS client thread, marked as a daemon in doLaunch, so it does not keep the
		// JVM alive by itself.
		mdsManager.start();
		// start socket pool
		SDFSocketPoolManager.startIdleManager();
		return true;
	}

	/**
	 * 强制删除一个文件
	 * 
	 * @param fileId
	 *            文件号
	 * @return true 删除成功,
	 * @throws IOException
	 */
	public boolean deleteFileForce(long fileId) throws IOException {
		// Removes the file outright with no recycle-bin step. Both clean and the rollback in
		// insertFile use this.
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.deleteFile();
	}

	/**
	 * 提供将文件转存到临时目录的功能
	 * 
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public boolean deleteFile(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		boolean res = false;
		// With DDB enabled, deleting is a two-step recycle: the file is trashed remotely, then the
		// DDB record is marked deleted. If trashing fails, the result is false and DDB is left
		// untouched.
		if (this.ddbInit) {
			if (rf.trashFile()) {
				res = dfsDDbManager.deleteFile(fileId, true);
			}
		} else {
			// 如果没有初始化ddb模块 删除到回收站的功能不起作用
			res = rf.deleteFile();
		}
		return res;
	}

	/**
	 * 提供将文件从临时目录恢复到原有目录的功能
	 * 
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public boolean deleteFileUndo(long fileId) throws IOException {
		isLaunched();
		// Undo relies on the DDB recycle record, so it is refused outright when DDB was not
		// initialised.
		if (!ddbInit) {
			throw new IOException(
					"ddb is not inited , this method is not allowed to run ");
		}
		boolean res = false;
		RemoteFile rf = new RemoteFile(fileId, paramM);

		// Mirrors deleteFile: the file is restored first, and only then is the DDB record's
		// deleted mark cleared with the false flag.
		if (rf.unTrashFile()) {
			res = dfsDDbManager.deleteFile(fileId, false);
		}

		return res;
	}

	/**
	 * id是否存在
	 * 
	 * @param fileId
	 * @return true 存在,false不存在
	 * @throws IOException
	 */
	public boolean existId(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.isExist();
	}

	/**
	 * 得到一个指定文件号的文件输入流
	 * 
	 * @param fileId
	 *            文件号
	 * @return
	 * @throws IOException
	 */
	public FileStream getFile(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.getFile(false);
	}

	/**
	 * 得到一个指定文件号和偏移量的文件输入流
	 * 
	 * @param fileId
	 * @param skip
	 * @return id不存在时为NULL
	 * @throws IOException
	 *             IO错误
	 */
	public FileStream getFile(long fileId, int skip) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.getFile(false, skip);
	}

	/**
	 * 得到一个指定文件号的文件输入流
	 * 
	 * @param fileId
	 *            文件号
	 * @param checkCrc
	 *            是否校验文件crc值
	 * @return
	 * @throws IOException
	 */
	public FileStream getFile(long fileId, boolean checkCrc) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.getFile(checkCrc);
	}

	/**
	 * 得到一个指定bucket分段的文件存储设备索引
	 * 
	 * @param bucketId
	 *            Bucket分段的ID
	 * @return 返回存储设备的ID
	 * @throws IOException
	 */
	public StorageNodeDisk[] getDiskInfoById(int bucketId) throws IOException {
		isLaunched();
		return paramM.getMeta().getSNsByBucketId(bucketId);
	}

	/**
	 * 得到一个指定文件id的存储位置路径
	 * 
	 * @param fileId
	 *            输入的fileId
	 * @return 返回存储器网络路径
	 * @throws IOException
	 */
	public SNInfo getSNInfoById(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		SNInfo[] infos = rf.getSNInfos();
		// Returns only the first location; an empty location array gives null rather than an
		// exception.
		if (infos.length > 0) {
			return infos[0];
		}
		return null;
	}

	public long copyFile(long srcId, int storageType, int userType)
			throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(srcId, paramM);
		return rf.copyFile(storageType, userType);
	}

	/**
	 * 得到一个id对应文件的大小(单位:字节byte)
	 * 
	 * @param docid
	 *            指定的nosdfs文件号
	 * @return
	 * @throws DFSException
	 */
	public long getFileSize(long docid) throws DFSException {
		isLaunched();
		RemoteFile rf = new RemoteFile(docid, paramM);
		return rf.getFileSize();
	}

	/**
	 * 分配一批id,并放与指定storageNode
	 * 
	 * @param storageType
	 *            文件存储库类型
	 * @param userType
	 *            相关联的业务分类
	 * @param ip
	 *            指定storageNode的host
	 * @param port
	 *            指定storageNode的port
	 * @param num
	 *            需要分配的个数
	 * @return
	 * @throws IOException
	 */
	public long[] allocMultiIDsWithSN(int storageType, int userType, String ip,
			int port, int num) throws IOException {
		int allocType = Util.getAllocType(storageType, userType);
		// The host name is resolved and its raw address bytes are packed by Util.b2i into the int
		// form that Host expects.
		int snIP = Util.b2i(InetAddress.getByName(ip).getAddress());
		try {
			Host snHost = new Host();
			snHost.setIp(snIP);
			// The cast keeps the low 16 bits, so ports above 32767 are stored as negative shorts,
			// e.g. 40000 becomes -25536.
			snHost.setPort((short) port);

			// The allocator returns only the first id of a contiguous block. The loop below
			// expands it, e.g. startId 100 and num 3 give {100, 101, 102}.
			long startId = paramM.getIdAllocator().allocMultiDocIDsWithSN(
					(byte) allocType, snHost, num);
			long[] result = new long[num];
			for (int i = 0; i < result.length; i++) {
				result[i] = startId++;
			}
			return result;
		} catch (CommonException e) {
			throw new DFSException(1012, "分配文件id失败!",
					e);
		}
	}

	/**
	 * 得到一个文件分段输入流
	 * 
	 * @param fileId
	 *            文件id
	 * @return
	 * @throws IOException
	 * @mdds 暂不实现， 改为直接使用readFile
	 */
	public FileStream readFileSeg(long fileId) throws IOException {
		return getFile(fileId);
	}

	/**
	 * 得到一个文件的在storage上的真实路径
	 * 
	 * @param fileId
	 *            文件id
	 * @return
	 * @throws IOException
	 */
	public String getFileLocalPath(long fileId, String snIP) throws IOException {
		String dir = null;
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		SNInfo[] infos = rf.getSNInfos();
		for (int i = 0; i < infos.length; i++) {
			// Matches by exact string equality of the IP and returns the first matching replica's
			// directory, or null when none matches.
			if (infos[i].getSnIp().compareTo(snIP) == 0) {
				dir = infos[i].getSnDir();
				break;
			}
		}
		return dir;
	}

	/**
	 * 得到指定id所有的物理位置
	 * 
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public SNInfo[] getAllSNInfoById(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.getSNInfos();
	}

	/**
	 * 通知存储服务器id过期,增加后续seek速度
	 * 
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public boolean touchFile(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.touch();
	}

	/**
	 * 保存一个文件输入得其分配的文件id
	 * 
	 * @param fs
	 *            文件输入流
	 * @param calCRC
	 *            是否计算crc
	 * @return 文件id
	 * @throws IOException
	 *             不确定是否已存或已成功则抛出异常 false 插入失败,未保存成功
	 */
	public long insertFile(FileStream fs, boolean calCRC) throws IOException {
		isLaunched();
		long docId = -1;
		List<Long> invalidIds = new ArrayList<Long>();
		int allocType = Util.getAllocType(fs.storageType, fs.userType);
		boolean succ = false;
		IOException cause = null;
		try {
			// Store type and user type are combined into one allocation type byte before asking
			// the shared allocator for a fresh id.
			docId = paramM.getIdAllocator().allocId((byte) allocType);
		} catch (CommonException e) {
			throw new DFSException(1012, "分配文件id失败!",
					e);
		}
		// The shared thread pool is passed in so the upload can run transfer work on it. MD5
		// checking is turned off for this path.
		RemoteFile rf = new RemoteFile(fs, docId, paramM, threadPool);
		rf.setCheckMd5(false);// 不验证md5
		try {
			// The returned id replaces the allocated one, so callers get whatever id
			// RemoteFile.insertFile reports.
			docId = rf.insertFile(calCRC);
			succ = true;
		} catch (IOException e) {
			// On an IOException, the allocated id is queued so a partial upload can be removed
			// below before the original exception is rethrown.
			invalidIds.add(docId);
			cause = e;
		}
		if (!succ) {
			try {
				// Rollback is best effort: any exception from the forced delete is swallowed, so
				// the caller always sees the upload error rather than the cleanup error.
				for (long id : invalidIds) {
					deleteFileForce(id);
				}
			} catch (Exception e) {}
			if (cause != null) {
				throw cause;
			}
			throw new DFSException(1017, "文件上传失败!");
		}

		return docId;
	}

	/**
	 * 强制回收希表中的过期记录(所有sn)
	 * 
	 * @param cleanTime
	 *            回收时间离当前时间的差值
	 * @return
	 */
	public boolean cleanAllBucket(long cleanTime) throws IOException {
		SDFSystem system = new SDFSystem(paramM, threadPool);
		// Takes milliseconds but sends seconds, truncated by integer division, e.g. 86,400,000 ms
		// becomes 86,400 and 1,500 becomes 1.
		return system.cleanAllBucket(cleanTime / 1000);
	}

	/**
	 * 强制回收希表中的过期记录(指定sn)
	 * 
	 * @param bucketId
	 * @param cleanTime
	 *            回收时间离当前时间的差值
	 * @return
	 */
	public boolean cleanBucket(short bucketId, long cleanTime)
			throws IOException {
		SDFSystem system = new SDFSystem(paramM, threadPool);
		// Same millisecond-to-second conversion as cleanAllBucket, applied to a single bucket.
		return system.cleanBucket(bucketId, cleanTime / 1000);
	}

	/**
	 * 保存一个文件输入得其分配的文件id
	 * 
	 * @param fs
	 *            文件输入流
	 * @return 文件id
	 * @throws IOException
	 *             不确定是否已存或已成功则抛出异常 false 插入失败,未保存成功
	 */
	public long insertFile(FileStream fs) throws IOException {
		return insertFile(fs, false);
	}

	/**
	 * 从指定StorageNode读取文件
	 * 
	 * @param fileId
	 * @param snIP
	 * @return
	 * @throws IOException
	 */
	public FileStream readFileQuick(long fileId, String snIP)
			throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.readFileQuick(snIP, false);
	}

	/**
	 * 保存一个文件输入为指定的id,该id已存在时抛出异常.
	 * 
	 * @param docid
	 * @param fileInput
	 * @return
	 * @throws IOException
	 */
	public long insertFile(long docid, FileStream fileInput) throws IOException {
		isLaunched();
		long docId = docid;
		// Only -1 is rejected here; whether any other id is valid is left to RemoteFile.
		if (docId == INVALID_DOCID) {
			throw new DFSException(1017, "文件上传失败!");
		}
		RemoteFile rf = new RemoteFile(fileInput, docId, paramM, threadPool);
		rf.setCheckMd5(false);
		// The metadata is fetched before the existence check, because a non-existing id may still
		// have leftover metadata whose extension decides reuse.
		FileInfo info = rf.getFileInfo();
		if (!rf.isExist()) {
			if (info == null) {
				rf.insertFile(false);
				return docId;
			} else {
				String s = info.getExtName().trim();
				// An id whose file is absent can be reused only when it has no metadata or its
				// trimmed extension ends with omit, trash or ing. For example, "jpg.trash" is
				// accepted, while "jpg" falls through to "File already exist!".
				if (s.matches("(.*)(omit|trash|" + INCOMP_POSTFIX + ")$")) {
					rf.insertFile(false);
					return docId;
				}
			}
		}
		throw new IOException("File already exist!");
	}

	/**
	 * 保存一个文件后清空id池
	 * 
	 * @param fileInput
	 * @return 文件id
	 * @throws IOException
	 * @mdds
	 */
	public long insertFileOnce(FileStream fileInput) throws IOException {
		long docId = -1;
		docId = insertFile(fileInput);
		// Clears the allocator's id pool only after a successful insert; if insertFile throws, the
		// pool is left as it was.
		paramM.getIdAllocator().clearIdPool();
		return docId;
	}

	/**
	 * 压缩文件
	 * 
	 * 
	 * @param fileId
	 * @return true 压缩成功
	 * @throws IOException
	 */
	public boolean compress(long fileId) throws IOException {
		boolean b = false;
		isLaunched();
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			b = rf.compress();
		} catch (IOException ex) {
			throw ex;
		}
		return b;
	}

	/**
	 * 解压缩文件
	 * 
	 * 
	 * @param fileId
	 * @return true 解压成功
	 * @throws IOException
	 */
	public boolean uncompress(long fileId) throws IOException {
		boolean b = false;
		isLaunched();
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			b = rf.uncompress();
		} catch (IOException ex) {
			throw ex;
		}
		return b;
	}

	/**
	 * 恢复文件
	 * 
	 * 
	 * @param fileId
	 * @return true 恢复成功
	 * @throws IOException
	 */
	public boolean recoveryFile(long fileId) throws IOException {
		boolean b = false;
		isLaunched();
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			b = rf.tryRecover();
		} catch (IOException ex) {
			throw ex;
		}
		return b;
	}

	/**
	 * 隐藏文件
	 * 
	 * 
	 * @param fileId
	 * @return true 隐藏成功
	 * @throws IOException
	 */
	public boolean omitFile(long fileId) throws IOException {
		boolean b = false;
		isLaunched();
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			b = rf.tryHide();
		} catch (IOException ex) {
			throw ex;
		}
		return b;
	}

	public FileMime getFileMime(long fileId) throws IOException {
		isLaunched();
		FileMime fileMime = null;
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			fileMime = rf.getFileMime();
		} catch (IOException ex) {
			throw ex;
		}
		return fileMime;
	}

	/**
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public String getFileMD5(long fileId) throws IOException {
		isLaunched();
		String md5 = null;
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			md5 = rf.getFileMD5();
		} catch (IOException ex) {
			throw ex;
		}
		return md5;
	}

	/**
	 * @param fileId
	 * @return
	 * @throws IOException
	 */
	public String[] getFileMD5S(long fileId) throws IOException {
		isLaunched();
		String[] md5 = null;
		RemoteFile rf = new RemoteFile(null, fileId, paramM, threadPool);
		try {
			md5 = rf.getFileMD5S();
		} catch (IOException ex) {
			throw ex;
		}
		return md5;
	}

	/**
	 * 为文件添加扩展名
	 * 
	 * 
	 * @param fileId
	 * @param ext
	 * @return
	 * @throws IOException
	 */
	public boolean addExt(long fileId, String ext) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.addExt(ext);
	}

	/**
	 * 删除指定的文件自定义扩展名
	 * 
	 * 
	 * @param fileId
	 * @param ext
	 *            为 all 时删除所有扩展名
	 * @return 如果 ext 为 all 且返回 true 影响的可能不仅仅为 MDS 数据库可能还有 DDB 数据库
	 * @throws IOException
	 */
	public boolean delExt(long fileId, String ext) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.delExt(ext);
	}

	public FileInfo getFileInfo(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		return rf.getFileInfo();
	}

	public long getFileTime(long fileId) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileId, paramM);
		FileInfo info = rf.getFileInfo();
		// Missing metadata is turned into an IOException naming the docid, instead of returning a
		// sentinel time.
		if (info != null) {
			return info.getFileTime();
		} else {
			throw new IOException("获取文件信息出错，docid = " + fileId);
		}
	}

	/**
	 * 指定ID开始写入指定文件
	 * 
	 * @param docid
	 * @param fileInput
	 * @param lastWrite
	 * @param off
	 * @throws IOException
	 */
	public void oWrite(long docid, FileStream fileInput, boolean lastWrite,
			long off) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileInput, docid, paramM);
		// 强制启用输出checkMD5
		rf.setCheckMd5(true);
		// Writes at offset off with MD5 checking forced on. lastWrite is passed through to
		// RemoteFile.oWrite unchanged.
		rf.oWrite(lastWrite, off);
	}

	/**
	 * 增量写
	 * 
	 * @param docid
	 * @param fileInput
	 * @return
	 * @throws IOException
	 */
	public long appendFile(long docid, FileStream fileInput) throws IOException {
		isLaunched();
		RemoteFile rf = new RemoteFile(fileInput, docid, paramM);
		// 强制启用输出checkMD5
		rf.setCheckMd5(true);
		return rf.appendFile();
	}

	/**
	 * 
	 * 暂不支持修改文件,始终返回 false
	 * 
	 * @param fileId
	 *            待修改的id
	 * @param fs
	 * @return
	 * @throws IOException
	 */
	public boolean updateFile(long fileId, FileStream fs) throws IOException {
		// Accepts any arguments and contacts nothing.
		return false;
	}

	public DFSSharedManager getParam() {
		return this.paramM;
	}

	/**
	 * 测试使用
	 * 
	 * @param args
	 * @throws InterruptedException
	 */
	public static void main(String[] args) throws InterruptedException {
		DFSManager m = new DFSManager();
		try {
			// Reads the MDS host list from the sdfs.mds system property, with a built-in fallback,
			// then blocks forever on a private monitor so the daemon MDS thread keeps running.
			m.launch(System.getProperty("sdfs.mds", "192.168.87.14:5555"));
			Object obj = new Object();
			synchronized (obj) {
				obj.wait();
			}
		} catch (DFSException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分配一个id
	 * 
	 * @param storageType
	 *            文件存储库类型
	 * @param userType
	 *            相关业务类型
	 * @return
	 * @throws IOException
	 */
	public long allocID(int storageType, int userType) throws IOException {
		byte allocType = Util.getAllocType(storageType, userType);
		try {
			long startTime = System.currentTimeMillis();
			long docid = paramM.getIdAllocator().allocId(allocType);
			long endTime = System.currentTimeMillis();
			// Only allocations that take longer than 2000 ms are logged, with the elapsed time.
			if (endTime - startTime > 2000)
				logger.info("alloc " + (endTime - startTime) + " ms.");

			return docid;
		} catch (CommonException e) {
			DFSException exp = new DFSException(
					1012, "分配文档ID失败!", e);
			throw exp;
		}
	}

	/**
	 * Returns true only as a convenience; when not launched it throws DFSException 1008, which is
	 * why callers ignore the return value.
	 */
	private boolean isLaunched() throws DFSException {
		if (!hasLanuched) {
			throw new DFSException(1008,
					"启动文件管理器失败!");
		}
		return true;
	}
	
	/**
	 * Stops the transfer pool from accepting new tasks and shuts down the MDS client under the
	 * monitor, so it cannot interleave with a launch. A SQLException from closing the DB pools is
	 * ignored.
	 */
	public void shutdown() {
		threadPool.shutdown();//stop file transfer
		synchronized(this){
			if(mdsManager!=null) mdsManager.shutdown();//stop mds client
			hasLanuched=false;
		}
		try {
			DBPoolManager.shutdown();
		} catch (SQLException e) {
		}
	}
	
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * Subclass that only forwards to the DFSOutputStream constructor. The getOutputStream methods
	 * create it with this manager's shared state and thread pool.
	 */
	private class DFSOutputStreamImpl extends DFSOutputStream {
		protected DFSOutputStreamImpl(DFSSharedManager manager, int storageType,
				int userType, boolean enableCrc, ExecutorService pool)
				throws IOException {
			super(manager, storageType, userType, enableCrc, pool);
		}
	}

	public DFSOutputStream getOutputStream(int storageType, int userType)
			throws IOException {
		// The two-argument form creates the stream with CRC disabled.
		return new DFSOutputStreamImpl(paramM, storageType, userType, false,
				threadPool);
	}

	public DFSOutputStream getOutputStream(int storageType, int userType,
			boolean enableCrc) throws IOException {
		return new DFSOutputStreamImpl(paramM, storageType, userType, enableCrc,
				threadPool);
	}

	public long id2Bucket(long docID) throws IOException {
		// Uses the top bits above bit 40 as the bucket, e.g. (3L << 40) + 5 gives 3. The shift is
		// arithmetic, so a negative id gives a negative bucket.
		return docID >> 40;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int clean(final long timeLine) throws IOException,
			InterruptedException {
		// Ten days in milliseconds, 864,000,000. A timeLine newer than that relative to now is
		// rejected with code 501.
		long month = (long) (1000L * 60 * 60 * 24) * 10;
		if ((System.currentTimeMillis() - timeLine) < month) {
			throw new DFSException(501,
					"系统不允许删除10天以内的数据");
		}
		// Each round fetches the DDB recycle-bin ids older than timeLine and removes them. The
		// loop ends only when a query returns an empty list.
		List<Long> idList = dfsDDbManager.queryOutdatedFiles(timeLine);
		final AtomicInteger count = new AtomicInteger(0);
		final long finalTimeLine = timeLine;
		System.out.println("timeLine:" + finalTimeLine);
		int round = 0;
		while (idList.size() != 0) {
			System.out.println("Round:" + ++round + "Found records "
					+ idList.size());
			final Queue<Long> queue = new ConcurrentLinkedQueue<Long>();

			final AtomicInteger roundCount = new AtomicInteger(0);

			// A concurrent queue lets the 20 workers below each poll distinct ids without extra
			// locking.
			queue.addAll(idList);
			final AtomicInteger ai = new AtomicInteger(0);
			// Starts 20 new worker threads every round; they exit as soon as the queue is empty.
			for (int i = 0; i < 20; i++) {
				new Thread(new Runnable() {
					public void run() {
						Long id = -1L;
						while ((id = queue.poll()) != null) {
							try {
								// 先删除库中记录，再删除文件
								int res = 0;
								// The DDB record is removed before the stored file, and the file
								// is force-deleted only if at least one row was affected.
								if ((res = dfsDDbManager.deleteOutDatedFile(id,
										finalTimeLine)) >= 1) {
									if (deleteFileForce(id)) {
										System.out
												.println(Thread.currentThread()
														+ " clean "
														+ id
														+ " success."+(res>1?"":"del records:"+res));
									} else {
										System.out
												.println(Thread.currentThread()
														+ " deleteFileForce "
														+ id
														+ " return false the file maybe already deleted ");
									}
								} else {
									System.out
											.println("Delete RecycleBin Failed,modify rows:"
													+ res + " docid:" + id);
								}
								// count tracks the total across rounds, and roundCount is used for
								// the progress line every 10,000 ids. Neither is incremented when
								// an exception is thrown.
								count.incrementAndGet();
								int rCount = roundCount.incrementAndGet();
								if (rCount % 10000 == 0) {
									System.out.println("Handle " + rCount
											+ " files!");
								}

							} catch (Exception e) {
								System.out.println(Thread.currentThread()
										+ " deleteFileForce file " + id
										+ " failed.");
								e.printStackTrace();
							}
							// ai is incremented for every polled id, whether it succeeded or
							// failed, so it reaches idList.size() exactly when every id in the
							// round has been handled.
							ai.incrementAndGet();

						}
					}
				}).start();
			}
			// Busy-waits in 3-second sleeps until all workers have processed this round's ids,
			// since the threads are not joined.
			while (ai.get() != idList.size()) {
				Thread.sleep(3000);
			}
			if (idList.size() > 0) {
				System.out.println("#clean db records " + idList.size()
						+ " success");
			}

			// Queried again because new ids may now be old enough; ids whose records were not
			// removed this round can come back.
			idList = dfsDDbManager.queryOutdatedFiles(timeLine);
		}
		System.out.println("clean total size: " + count.get());
		return count.get();
	}

}
