/*
 * Manages files in the distributed store and keeps a database record for each one, so that files
 * with the same MD5 are stored once and shared through a reference count. After one of the launch
 * methods starts the parent store and opens the database manager, the insert methods first look
 * the MD5 up in the database. If a record is found, they add a reference or refresh its expiry
 * instead of writing the file again. Chunked uploads go through insertFileHead, then appendFile,
 * then insertFileEnd, and an incomplete-file record links these steps. Delete and clean calls
 * lower the counts and remove the stored file once nothing refers to it.
 */
package com.netease.backend.mfs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileInfo;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.util.DfsLogFactory;
import com.netease.backend.dfs.util.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * DFS文件管理接口实现类
 * 
 */
public class MFSManager extends DFSManager {

    /**
     * Classpath resource that initMFSInstacne resolves to a location and appends to the database
     * URL as the key parameter.
     */
    public static final String DB_KEY_FILE = "/secret.key";

    /**
     * When true, a duplicate MD5 is reused only within the same user type. insertFileHead and
     * insertFileEnd read this flag; appendFile and tryFastUpload ignore it and fall back to the
     * first record.
     */
    private boolean OVERALL_DISTINCT = false;

    /**
     * User types whose records insertFileHead may reuse across types when no same-type record
     * exists and OVERALL_DISTINCT is false. An empty list means any type may be reused.
     */
    private List<Integer> overalls = new ArrayList<Integer>();

    /**
     * Replaces the whole list rather than adding to it. Passing an empty array restores the rule
     * that any user type may be reused.
     */
    public void setOveralls(int[] usertypes) {
        overalls.clear();
        for (int i = 0; i < usertypes.length; i++)
            overalls.add(usertypes[i]);
    }

    /**
     * Created in initMFSInstacne. It is null until a launch succeeds, so calling the record
     * methods before launch fails.
     */
    private MFSDBManager DDBManager = null;

    float version = 0;

    /**
     * Shared by every method here for failures that are swallowed or rolled back and for the
     * timing traces from timeReduce.
     */
    private final Logger logger = DfsLogFactory.getLogger(MFSManager.class);

    /*
     * 屏蔽父类的方法
     */
    public long insertFile(FileStream fileInput, long[] storedIds) throws IOException {
        // The parent's insert paths are blocked so that every file goes through the MD5 record
        // logic below; the MFSStream overloads are the entry points.
        throw new IOException("no this method in MFSManager!");
    }

    /**
     * Blocked for the same reason as the overload above: a plain FileStream carries no MD5 or user
     * type for the record.
     */
    @Deprecated
    public long insertFile(FileStream fileInput) throws IOException {
        throw new IOException("no this method in MFSManager!");
    }

    /**
     * Blocked; insertFileHead(long, FileStream) and forceInsertFile remain as explicit ways to
     * insert under a given id.
     */
    @Deprecated
    public long insertFile(long docid, FileStream fileInput) throws IOException {
        throw new IOException("no this method in MFSManager!");
    }

    /**
     * Updating content in place would break the shared MD5 records, so it is rejected.
     */
    @Deprecated
    public boolean updateFile(long fileId, FileStream fileInput) throws IOException {
        throw new IOException("no this method in MFSManager!");
    }

    // end屏蔽

    /**
     * 构造函数
     */
    public MFSManager() {
        // The argument passed to the parent constructor is the same in both constructors.
        super(3);
    }

    /**
     * 构造函数
     */
    public MFSManager(boolean overall_distinct) {
        // Fixed at construction; no setter changes it afterwards.
        super(3);
        this.OVERALL_DISTINCT = overall_distinct;
    }

    /**
     * 初始化DFS接口实例
     * 
     * @param masterIp DFS集群master地址
     * @param masterPort DFS集群master端口号
     * @return 是否启动成功
     * @throws DFSException 启动异常
     */
    protected boolean MFSDoLaunch(String masterIp, int masterPort, String logdir) throws DFSException {
        /*
         * 调用父类启动DFS实例
         */
        if (false == super.launch(masterIp, masterPort)) {
            // A false result from the parent is turned into an exception, so the MFSDoLaunch
            // variants either return true or throw, and never return false.
            throw new DFSException(1008, "启动文件管理器失败!");
        }
        // The database is set up only after the parent store has started.
        initMFSInstacne(logdir);
        return true;
    }

    /**
     * Same sequence as the master-address variant, but the parent is started from a hosts string.
     */
    protected boolean MFSDoLaunch(String hosts, String logdir) throws DFSException {
        /*
         * 调用父类启动DFS实例
         */
        if (false == super.launch(hosts)) {
            throw new DFSException(1008, "启动文件管理器失败!");
        }
        initMFSInstacne(logdir);
        return true;
    }

    /**
     * The parent receives the recycle-bin table name and the log directory here; the other
     * variants pass only addresses.
     */
    protected boolean MFSDoLaunch(String hosts, String logdir, String recycleBin_tableName) throws DFSException {
        /*
         * 调用父类启动DFS实例
         */
        if (false == super.launch(hosts, recycleBin_tableName, logdir)) {
            throw new DFSException(1008, "启动文件管理器失败!");
        }
        initMFSInstacne(logdir);
        return true;
    }

    /**
     * Builds the database URL from config.ddbConnStr and then initialises the manager. An init
     * failure is logged and rethrown as DFSException 1031 with the cause attached.
     */
    private void initMFSInstacne(String logdir) throws DFSException {
        /*
         * 启动Distribution数据库连接池,并解析密钥
         */
        String ddburl = null;
        float version = 0;
        // A plain MySQL JDBC string is used unchanged, with version 0, and no key or log directory
        // is added.
        if (config.ddbConnStr.startsWith("jdbc:mysql")) {
            ddburl = config.ddbConnStr;
        } else {
            // The key resource's URL string is used as is, unless it is a file URL; in that case
            // its path is URL-decoded as GBK, so escaped characters become a real filesystem path.
            URL key = this.getClass().getResource(DB_KEY_FILE);
            String keyString = key.toString();
            if (keyString.startsWith("file:/")) {
                try {
                    keyString = URLDecoder.decode(key.getPath(), "GBK");
                } catch (UnsupportedEncodingException e1) {
                    logger.error("#URLDecoder.decode#", e1);
                }
            }
            // The greedy leading .* makes a single find match the last ddbversion parameter. For
            // example, "...&ddbversion=2.1&x=y" gives a version of 2.1, and a string without the
            // parameter leaves the version at 0.
            Pattern p = Pattern.compile(".*&ddbversion=([^&]*)");
            Matcher matcher = p.matcher(config.ddbConnStr);
            while (matcher.find()) {
                version = Float.parseFloat(matcher.group(1));
            }
            // The log directory is created before the URL is built. The URL then drops the
            // ddbversion parameter and appends the key and log directory, so
            // "...&ddbversion=2.1&x=y" becomes "...&x=y&key=<path>&logdir=<dir>".
            File log = new File(logdir);
            log.mkdirs();
            /**
             * 把密钥字串换成实际文件路径
             */
            ddburl = config.ddbConnStr.replaceAll("&ddbversion=([^&]*)", "") + "&key=" + keyString + "&logdir=" + logdir;
        }
        // The parsed version goes to the manager's constructor, not into the URL.
        this.DDBManager = new MFSDBManager(ddburl, version);
        try {
            DDBManager.init();
        } catch (Exception e1) {
            logger.error("#DDBManager.init()#", e1);
            throw new DFSException(1031, "启动DDB失败", e1);
        }
    }

    /**
     * Each launch overload locks on this instance and returns true at once if already launched.
     * hasLanuched becomes true only when MFSDoLaunch returns; a failure throws and leaves it
     * false, so a later call can try again. This overload uses a fixed default log directory.
     */
    public boolean launch(String hosts) throws DFSException {
        synchronized (this) {
            if (this.hasLanuched) {
                return true;
            }

            this.hasLanuched = MFSDoLaunch(hosts, "/tmp/ddblog");
            return true;
        }
    }

    public boolean launch(String hosts, String logdir) throws DFSException {
        synchronized (this) {
            if (this.hasLanuched) {
                return true;
            }
            this.hasLanuched = MFSDoLaunch(hosts, logdir);
            return true;
        }
    }

    public boolean launch(String hosts, String recycleBin_tableName, String logdir) throws DFSException {
        synchronized (this) {
            if (this.hasLanuched) {
                return true;
            }
            this.hasLanuched = MFSDoLaunch(hosts, logdir, recycleBin_tableName);
            return true;
        }
    }

    /**
     * 初始化DFS接口实例
     * 
     * @param masterIp DFS集群master地址
     * @param masterPort DFS集群master端口号
     * @return 是否启动成功
     * @throws DFSException 启动异常
     */
    public boolean launch(String masterIp, int masterPort) throws DFSException {
        // Same launch-once guard as the hosts overloads, using the master address and the default
        // log directory.
        synchronized (this) {
            if (this.hasLanuched) {
                return true;
            }
            this.hasLanuched = MFSDoLaunch(masterIp, masterPort, "/tmp/ddblog");
            return true;
        }
    }

    public boolean launch(String masterIp, int masterPort, String logdir) throws DFSException {
        synchronized (this) {
            if (this.hasLanuched) {
                return true;
            }
            this.hasLanuched = MFSDoLaunch(masterIp, masterPort, logdir);
            return true;
        }
    }

    /**
     * @see com.netease.backend.dfs.DFSManager#shutdown()
     */
    public void shutdown() {
        // The database manager is closed before the parent. The null check allows shutdown on an
        // instance that never launched.
        if (this.DDBManager != null)
            this.DDBManager.shutdown();
        super.shutdown();
    }

    /**
     * 获取DFS文件输出流。
     * 
     * @param fileId 文件id
     * @return FDSFileOutputStream 返回MFSStream
     */
    public MFSStream getFile(long fileId) throws IOException {
        // Wraps the parent's stream so callers get the MD5 and user-type fields that MFSStream
        // adds.
        FileStream fStream = super.getFile(fileId);
        // MFSStream继承FDSStream
        MFSStream uStream = new MFSStream(fStream);
        return uStream;
    }

    /**
     * 增加引用计数
     * 
     * @param docID 文件ID
     * @return 是否成功
     * @throws java.io.IOException
     */
    public boolean incFileRef(long docID) throws IOException {
        // A result of 0 is treated as no record for this id and raised as an exception rather than
        // returned as false.
        int result = DDBManager.incIDRef(docID);
        if (result == 0)
            throw new IOException("md5 record not found for id " + docID);
        return true;
    }

    /**
     * 增加引用计数
     * 
     * @param count 增加的计数
     * @param docID 文件ID
     * @return 是否成功
     * @throws java.io.IOException
     */
    public boolean incFileRef(long docID, int count) throws IOException {
        // Unlike the single-step overload, the database result is passed through as the return
        // value.
        return DDBManager.incIDRef(docID, count);
    }

    /**
     * @param userType
     * @param md5
     * @return
     * @throws java.io.IOException
     */
    public boolean incFileRefByMd5(int userType, byte[] md5) throws IOException {
        // The database call returns -1 when no record for this type and MD5 was updated, which
        // becomes false here.
        return DDBManager.incPhotoRef(userType, md5) != -1;
    }

    /**
     * 插入临时文件
     * 
     * @param fs 要插入的文件
     * @throws Exception
     */
    private long insertTempFile(MFSStream fs) throws Exception {
        // Reuses a temporary file with the same MD5 and user type by moving its expiry, and stores
        // a new copy only when none is found (-1). If writing the record fails, the just-stored
        // file is force-deleted before rethrowing, so no file is left without a record.
        long docid = updateExpiredTimeAndGetId(fs.getMD5(), fs.getUserType(), fs.overdueTime);
        if (docid == -1) {
            docid = super.insertFile(fs);
            if (docid != -1) {
                try {
                    DDBManager.insertPhotoRecord4Temp(docid, fs.getUserType(), fs.getMD5(), fs.getSize(),
                            fs.overdueTime);
                } catch (Exception ex) {
                    super.deleteFileForce(docid);
                    throw ex;
                }
            }
        }
        return docid;
    }

    /**
     * 插入文件到文件管理器和数据安全机制，返回文件ID
     * 
     * @param fs 要插入的文件
     * @return 文件ID
     * @throws Exception
     * @throws java.io.IOException
     */
    public long insertFile(MFSStream fs) throws Exception {
        // Files that expire take the temporary path; all others share permanent records through
        // the reference count.
        if (fs.overDue) {
            return insertTempFile(fs);
        } else {
            long docid = -1;
            // Incrementing first returns the existing doc id when the MD5 is already stored, so
            // the file is not written a second time.
            docid = DDBManager.incPhotoRef(fs.getUserType(), fs.getMD5());
            if (docid == -1) {
                docid = super.insertFile(fs);
                if (docid != -1) {
                    try {
                        // The size is cast to int for this record; tryInsertPhotoRecord passes the
                        // size without a cast.
                        DDBManager.insertPhotoRecord(docid, fs.getUserType(), fs.getMD5(), (int) fs.getSize());
                    } catch (Exception ex) {
                        super.deleteFileForce(docid);
                        throw ex;
                    }
                }
            }
            return docid;
        }
    }

    /**
     * Writes the record for a file that is already stored, using the on-duplicate variants. The id
     * they return may differ from docid when another record with this MD5 exists, and callers
     * compare the two. Failing to read the MD5 is wrapped as an IOException. A failed record write
     * force-deletes the stored file.
     */
    private long tryInsertPhotoRecord(long docid, MFSStream fs) throws IOException {
        byte[] md5 = null;
        try {
            md5 = fs.getMD5();
        } catch (Exception e) {
            throw new IOException("MD5获取失败", e);
        }
        long defaultId = docid;
        // A temporary file with an expiry of zero or less is still recorded; it is only logged for
        // inspection.
        if (fs.overDue) {
            if (fs.overdueTime <= 0) {
                logger.info("insertTempFile maybe something is wrong docid: " + docid + " expiredTime = "
                        + fs.overdueTime);
            }
            try {
                return DDBManager.insertPhotoRecord4Temp_ondup(defaultId, fs.getUserType(), md5, fs.getSize(),
                        fs.overdueTime);
            } catch (IOException ex) {
                super.deleteFileForce(docid);
                throw ex;
            }
        } else {
            try {
                return DDBManager.insertPhotoRecord_ondup(defaultId, fs.getUserType(), md5, fs.getSize());
            } catch (IOException ex) {
                super.deleteFileForce(docid);
                throw ex;
            }
        }
    }

    /**
     * 删除数据库记录和文件
     * 
     * @param docID 要删除的文件ID
     * @return 是否删除成功
     * @throws java.io.IOException
     */
    public boolean deleteFile(long docID) throws IOException {
        // decPhotoRef returns the record after the count was lowered, and the count decides the
        // outcome. A count of 1 or more leaves the file in use. A count of 0 with a future expiry
        // keeps the file until the expiry passes. A count of 0 otherwise removes the record and
        // the file. A count of -10000 means there was no record at all. Any other count throws.
        boolean code = false;
        MFSRecord record = DDBManager.decPhotoRef(docID);
        if (record.getCount() >= 1) {
            code = true;
            return code;
        } else if (record.getCount() == 0) {
            // An expiry of -1 means none is set, so such a record with no references is deleted at
            // once.
            if (record.getExpiredtime() != -1 && record.getExpiredtime() > System.currentTimeMillis()) {
                code = true;
                return code;
            } else {
                // true is returned even when removing the record fails below; that failure is only
                // logged.
                code = true;// 当开始执行delPhotoRecord异常还返回true
                boolean result = false;
                try {
                    // If the file is already missing from the store, or the check fails, the
                    // record is left as it is.
                    result = super.existId(docID);
                } catch (IOException ex) {
                    result = false;
                }
                if (result) {
                    try {
                        // The record is removed only if its MD5 high half still matches. A status
                        // other than 1 means another thread changed the record in the meantime,
                        // and the file is kept.
                        int delete_status = DDBManager.deletePhotoRecord(docID, record.getMd5High());
                        if (delete_status == 1) {
                            code = super.deleteFile(docID);
                        } else {
                            logger.warn("Record: " + docID + " is modified by other thread whiling deleting!!!");
                        }
                    } catch (Exception ex) {
                        logger.error("#deletePhotoRecord#", ex);
                    }
                }
            }
        } else if (record.getCount() == -10000) {
            // 数据库中无此docID的记录
            logger.warn("文件记录在mfs数据库中不存在,尝试直接从mfs删除");
            // With no record, the file is force-deleted without an existence check, and the result
            // tells the caller whether anything was removed.
            code = super.deleteFileForce(docID);// 不用判断文件是否存在，帮助客户端决策
        } else {
            throw new IOException("文件删除中发生未知错误");
        }
        return code;
    }

    /**
     * 强制删除文件和数据库记录
     * 
     * @param docID
     * @return
     * @throws java.io.IOException
     */
    public boolean forceDelDoc(long docID) throws IOException {
        // Removes the record regardless of its count. A result of 1 (removed) and 0 (not found)
        // both go on to force-delete the file; any other result throws before the file is touched.
        boolean code = false;
        int result = DDBManager.forceDelPhotoRecord(docID);
        if (result == 1) {
            code = super.deleteFileForce(docID);// 不用判断文件是否存在，帮助客户端决策
        } else if (result == 0) {
            logger.warn("文件记录在dfs数据库中不存在,尝试直接从dfs删除");
            code = super.deleteFileForce(docID);
        } else {
            throw new IOException("文件删除中发生未知错误");
        }
        return code;
    }

    /**
     * Removes only the record, and only when the file no longer exists in the store. A stored file
     * keeps its record.
     */
    public void forceDelDocRecord(long docID) throws IOException {
        if (this.existId(docID))
            return;
        DDBManager.forceDelPhotoRecord(docID);
    }

    /**
     * 强制删除文件
     * 
     * @param docID 要删除的文件ID
     * @return 是否删除成功
     * @throws java.io.IOException
     */
    public boolean clearFile(long docID) throws IOException {
        // Deletes the stored file only; the database record is left unchanged.
        return super.deleteFileForce(docID);
    }

    /**
     * 返回文件ID的引用计数
     * 
     * @param docID
     * @return 查询到的文件引用计数
     * @throws java.io.IOException
     */
    public int getDocRef(long docID) throws IOException {
        // Returns the count from the record as stored, without changing it.
        MFSRecord record = DDBManager.queryPhotoID(docID);
        return record.getCount();
    }

    /**
     * 返回文件ID所包含的信息
     * 
     * @param docID docID
     * @return MFSRecord
     * @throws java.io.IOException
     */
    public MFSRecord queryDocId(long docID) throws IOException {
        MFSRecord record = DDBManager.queryPhotoID(docID);
        return record;
    }

    /**
     * 返回一个MD5记录所包含的ID
     * 
     * @param md5
     * @return ArrayList<MFSRecord>
     * @throws java.io.IOException
     */
    public ArrayList<MFSRecord> queryMd5(byte[] md5) throws IOException {
        // An MD5 must be exactly 16 bytes. A null array fails here with NullPointerException
        // before any query runs.
        if (md5.length != 16) {
            throw new IOException("MD5 byte is invalid!");
        }
        ArrayList<MFSRecord> recordList = DDBManager.queryMD5(md5);
        return recordList;
    }

    /**
     * 插入文件信息头部
     * 
     * @param docid
     * @param fs
     * @return long
     * @throws java.io.IOException
     */
    @Deprecated
    public long insertFileHead(long docid, FileStream fs) throws IOException {
        // Passes straight to the parent insert with a chosen id. No MD5 record or incomplete-file
        // entry is written.
        return super.insertFile(docid, fs);
    }

    /**
     * Adds a timestamp to the trace list. timeReduce reads the list, with the first entry as the
     * start time.
     */
    private void timeMap(List<Long> lt) {
        lt.add(System.currentTimeMillis());
    }

    /**
     * Adds a final timestamp and writes a debug line only if more than 2500 ms passed since the
     * first one. For example, stamps at 0, 900 and 3000 ms log all three with their labels.
     */
    private void timeReduce(List<Long> lt, long docId, String[] info) {
        lt.add(System.currentTimeMillis());
        int end = lt.size() - 1;
        if (lt.get(end) - lt.get(0) > 2500) {
            // Labels are used only when there are no more stamps than labels; otherwise each stamp
            // is shown by its position as "step_ i".
            boolean haveInfos = lt.size() <= info.length;
            StringBuilder sb = new StringBuilder();
            sb.append("docId = " + docId);
            for (int i = 0; i <= end; i++) {
                sb.append(" ");
                sb.append(haveInfos ? info[i] : " step_ " + i);
                sb.append(" ");
                sb.append(lt.get(i));
            }
            logger.debug(sb.toString());
        }
    }

    /**
     * The label arrays line up with the stamps of each insertFileHead path. The no-MD5 path takes
     * two timeMap stamps plus the final one, so it needs 3 labels. The duplicate path also needs
     * 3, and the new-upload path 5.
     */
    private String[] head_unsupplyMd5 = { "allocId_begin", "owrite_begin", "step_over" };
    private String[] head_queryMd5 = { "queryMd5_begin", "incPhotoRef_begin", "step_over" };
    private String[] head_complete = { "queryMd5_begin", "allocID_begin", "owrite_begin", "insertInComplete_begin",
            "step_over" };

    /**
     * 插入文件头部
     * 
     * @param fs
     * @return DocID
     * @throws java.io.IOException
     */
    public DocID insertFileHead(MFSStream fs) throws IOException {
        // Starts a chunked upload, or ends it at once when the MD5 is already stored. The returned
        // DocID tells the caller which case applies.
        List<Long> lt = new LinkedList<Long>();
        try {
            long docId = -1;
            // Without a client MD5, no duplicate check can run, so a new id is allocated and
            // registered with an empty write. No incomplete record is created in this case.
            if (!fs.isSupplyMd5()) {
                timeMap(lt);
                docId = super.allocID(fs.getStorageType(), fs.getUserType());
                timeMap(lt);
                // The input is replaced by an empty stream of size 0, so this write sends no file
                // data and the chunks come later through appendFile.
                fs.setInputStream(new ByteArrayInputStream("".getBytes()));
                fs.setSize(0);
                super.oWrite(docId, fs, false, 0);
                timeReduce(lt, docId, head_unsupplyMd5);
                return createDocId(fs, null, docId);
            }

            // This placeholder with id -1 is what is returned when the MD5 lookup fails or the
            // incomplete record cannot be written.
            DocID docInstacne = new DocID(-1, false);
            docInstacne.setUserType(fs.getUserType());
            docInstacne.setSize(fs.getFileTotalSize());

            ArrayList<MFSRecord> mfsRecord = null;
            timeMap(lt);
            byte[] md5 = null;
            try {
                md5 = fs.getMD5();
                mfsRecord = queryMd5(md5);
            } catch (Exception e1) {
                logger.error("#insertFileHead-queryMd5#", e1);
                return docInstacne;
            }

            // A record of the caller's own user type is preferred. mr starts as the first record,
            // so the fields copied below always come from a real record.
            if (mfsRecord != null && mfsRecord.size() > 0) {
                int dbUserType = -1;
                MFSRecord mr = mfsRecord.get(0);
                for (MFSRecord record : mfsRecord) {
                    if (record.getUserType() == fs.getUserType()) {
                        docId = record.getDocID();
                        dbUserType = record.getUserType();
                        mr = record;
                        break;
                    }
                }

                // Cross-type reuse happens only when OVERALL_DISTINCT is false. If the overall
                // list is set but no record's type is in it, docId stays -1 and a new upload
                // starts.
                if (docId == -1 && !OVERALL_DISTINCT) { // 带参数类型
                    if (overalls.size() != 0) {
                        for (MFSRecord record : mfsRecord) {
                            if (overalls.contains(record.getUserType())) {
                                docId = record.getDocID();
                                dbUserType = record.getUserType();
                                mr = record;
                                break;
                            }
                        }
                    } else {
                        // mr is not reassigned here, because it already holds the first record.
                        docId = mfsRecord.get(0).getDocID();
                        dbUserType = mfsRecord.get(0).getUserType();
                    }
                }

                // The returned DocID describes the stored record, including its user type, which
                // may differ from the caller's. The stream's user type is switched to match, so
                // the increment below hits that record.
                if (docId != -1) {
                    docInstacne = new DocID(docId, true, dbUserType);
                    // The count is read from the record as queried, before incPhotoRef changes it.
                    // A count of 0 or less marks the DocID as overdue.
                    docInstacne.setOverDue(mr.getCount() <= 0); // 需要先判断计数,再采取更新时间
                    docInstacne.setExpirytime(mr.getExpiredtime());
                    docInstacne.setSize(mr.getSize());
                    docInstacne.setMd5High(mr.getMd5High());
                    docInstacne.setMd5Low(mr.getMd5Low());
                    docInstacne.setUserType(dbUserType);
                    try {
                        fs.setUserType(dbUserType);
                        timeMap(lt);
                        // The reference is added only after the DocID has been filled in.
                        incPhotoRef(fs);
                    } catch (Exception e) {
                        // Only IOExceptions reach the caller. Other exceptions from the increment
                        // are dropped, and the existing DocID is still returned.
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                    }
                    timeReduce(lt, docId, head_queryMd5);
                    return docInstacne;
                }
            }
            // No reusable record: a new id is allocated, registered with an empty write, and
            // listed as incomplete together with the MD5 and the full size, which insertFileEnd
            // uses later.
            timeMap(lt);
            if (docId == -1) {
                docId = super.allocID(fs.getStorageType(), fs.getUserType());
                timeMap(lt);
                fs.setInputStream(new ByteArrayInputStream("".getBytes()));// 保证输入为空
                fs.setSize(0);
                super.oWrite(docId, fs, false, 0);
                timeMap(lt);
                // The new DocID is returned only if the incomplete record was inserted. Otherwise
                // the caller gets the placeholder with id -1, even though an id was allocated.
                if (docId != -1 && DDBManager.insertInComplete(docId, fs.getUserType(), md5, fs.getFileTotalSize()) > 0) {
                    timeReduce(lt, docId, head_complete);
                    return createDocId(fs, md5, docId);
                }
            }
            // Reached when the MD5 has no reusable record and the incomplete insert did not
            // succeed.
            return docInstacne;
        } finally {
            try {
                lt.clear();
                lt = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the DocID for a newly allocated file from the stream's own values. The existence flag
     * is false because no stored copy was reused.
     */
    DocID createDocId(MFSStream fs, byte[] md5, long docId) {
        DocID docInstacne = new DocID(docId, false);
        docInstacne.setOverDue(fs.overDue);
        docInstacne.setExpirytime(fs.overdueTime);
        docInstacne.setSize(fs.getFileTotalSize());
        // A null MD5 (the no-MD5 path) leaves both MD5 halves unset. Otherwise bytes 0-7 become
        // the high half and bytes 8-15 the low half.
        if (md5 != null) {
            docInstacne.setMd5High(Util.bytes2long(md5, 0, 8));
            docInstacne.setMd5Low(Util.bytes2long(md5, 8, 8));
        }
        docInstacne.setUserType(fs.getUserType());
        return docInstacne;
    }

    /**
     * Overdue streams get their expiry refreshed instead of a reference increment, which matches
     * how insertTempFile reuses temporary files.
     */
    private void incPhotoRef(MFSStream fs) throws IOException, Exception {
        if (fs.overDue) {
            updateExpiredTimeAndGetId(fs.getMD5(), fs.getUserType(), fs.overdueTime);
        } else {
            DDBManager.incPhotoRef(fs.getUserType(), fs.getMD5());
        }
    }

    /**
     * 向文件追加文件内容
     * 
     * @param docid
     * @param fs
     * @param checkIfExists
     * @return DocID
     * @throws java.io.IOException
     */
    public DocID appendFile(long docid, MFSStream fs, boolean checkIfExists) throws IOException {
        // The placeholder with id -1 is returned if the MD5 lookup fails while checkIfExists is
        // set.
        DocID docInstacne = new DocID(-1, false);
        docInstacne.setSize(fs.getFileTotalSize());
        docInstacne.setUserType(fs.getUserType());
        // When asked, the method checks again before writing this chunk. A stored file with the
        // same MD5 ends the upload: it is touched, its reference is added, and its DocID is
        // returned without writing any data.
        if (checkIfExists) {
            ArrayList<MFSRecord> mfsRecord = null;
            byte[] md5 = null;
            try {
                md5 = fs.getMD5();
                mfsRecord = queryMd5(md5);
            } catch (Exception e1) {
                return docInstacne;
            }

            long docId = -1;
            if (mfsRecord != null && mfsRecord.size() > 0) {
                int dbUserType = -1;
                MFSRecord mr = mfsRecord.get(0);
                for (MFSRecord record : mfsRecord) {
                    if (record.getUserType() == fs.getUserType()) {
                        docId = record.getDocID();
                        dbUserType = record.getUserType();
                        mr = record;
                        break;
                    }
                }
                // Falls back to the first record of any type, without checking OVERALL_DISTINCT or
                // the overall list.
                if (docId == -1) {
                    docId = mfsRecord.get(0).getDocID();
                    dbUserType = mfsRecord.get(0).getUserType();
                }

                if (docId != -1) {
                    docInstacne = new DocID(docId, true, dbUserType);
                    docInstacne.setOverDue(mr.getCount() <= 0);
                    docInstacne.setExpirytime(mr.getExpiredtime());
                    docInstacne.setSize(mr.getSize());
                    docInstacne.setMd5High(mr.getMd5High());
                    docInstacne.setMd5Low(mr.getMd5Low());
                    docInstacne.setUserType(dbUserType);

                    // The result of touchFile is not checked; the reference is added in either
                    // case.
                    touchFile(docId);
                    try {
                        fs.setUserType(dbUserType);
                        incPhotoRef(fs);
                    } catch (Exception e) {
                        if (e instanceof IOException) {
                            throw (IOException) e;
                        }
                    }
                    return docInstacne;
                }
            }
        }

        // Writes this chunk at the stream's offset. The last-write flag from the stream tells the
        // parent whether this chunk completes the file.
        super.oWrite(docid, fs, fs.isLastWrite(), fs.getOffset());
        docInstacne = new DocID(docid, false);
        docInstacne.setUserType(fs.getUserType());
        docInstacne.setSize(fs.getFileTotalSize());
        docInstacne.setOverDue(fs.overDue);
        docInstacne.setExpirytime(fs.overdueTime);

        return docInstacne;
    }

    /**
     * 完成该临时文件的插入（参数输入计算md5）
     * 
     * @param docid
     * @param fs
     * @return DocID
     * @throws java.lang.Exception
     */
    public DocID insertFileEnd(long docid, MFSStream fs) throws Exception {
        // The one-argument form checks the MD5 and leaves the unused integrity flag off.
        return insertFileEnd(docid, fs, true, false);
    }

    /**
     * 完成该临时文件的插入
     * 
     * @param docid
     * @param fs
     * @param checkMd5 是否检查上传文件的md5值
     * @return DocID
     * @throws java.lang.Exception
     */
    public DocID insertFileEnd(long docid, MFSStream fs, boolean checkMd5) throws Exception {
        return insertFileEnd(docid, fs, checkMd5, false);
    }

    /**
     * Labels for the trace in insertFileEnd. With the MD5 check on, that path takes four timeMap
     * stamps plus the final one. That gives 5 stamps, which uses every label in end_complete_1 and
     * the first five of end_complete_2.
     */
    private String[] end_complete_1 = { "getFileInfo_begin", "isFile_exist_begin", "tryInsertPhotoRecord_begin",
            "deleteInComplete_begin", "step_over" };
    private String[] end_complete_2 = { "getFileInfo_begin", "isFile_exist_begin", "tryInsertPhotoRecord_begin",
            "deleteInComplete_begin", "deleteFileForce_begin", "step_over" };

    /**
     * 插入一个完整的文件
     * 
     * @param docid
     * @param fs
     * @param checkMd5 是否检查客户端提供的MD5的合法性
     * @param checkIntegrity 保留参数，未使用
     * @return 文件的docId
     * @throws java.lang.Exception
     */
    public DocID insertFileEnd(long docid, MFSStream fs, boolean checkMd5, boolean checkIntegrity) throws Exception {
        // Finishes a chunked upload. It checks the stored content against the client's MD5 and
        // writes the permanent or temporary record. The record may resolve to an existing id with
        // the same MD5, and the incomplete entry is removed afterwards.
        List<Long> lt = new LinkedList<Long>();
        try {
            long docId = -1;
            byte[] md5 = fs.getMD5();
            if (md5.length != 16) {
                throw new IOException("MD5 byte is invalid!");
            }

            timeMap(lt);
            DocID docInstacne = new DocID(docid, true);

            // The 16-byte MD5 is split into two longs, bytes 0-7 and bytes 8-15. These are the
            // halves kept in the record and in the DocID.
            long md5high = Util.bytes2long(md5, 0, 8);
            long md5low = Util.bytes2long(md5, 8, 8);
            FileInfo fileInfo = super.getFileInfo(docid);
            // A mismatch removes the incomplete entry before throwing, so the failed upload is not
            // resumed. When the file itself is missing, this check is skipped.
            if (checkMd5 && fileInfo != null) {
                timeMap(lt);
                if (!fileInfo.getMd5().equalsIgnoreCase(Util.getHex(md5))) {
                    DDBManager.deleteInComplete(docid);
                    throw new java.io.IOException("MD5 mismatch,upload file failed!docid:" + docid);
                }
            }

            int dbUserType = -1;
            // A missing file here means another upload with the same MD5 finished and removed this
            // one. An existing record for that MD5 is returned instead, and with neither a file
            // nor a record the method throws DFSException 1017.
            if (null == fileInfo) {
                // 文件不存在时，按md5查找已有记录
                timeMap(lt);
                ArrayList<MFSRecord> mfsRecord = null;
                try {
                    mfsRecord = queryMd5(md5);
                } catch (Exception e1) {
                    logger.error("#insertFileEnd-queryMd5#", e1);
                    return new DocID(-1, false);
                }

                boolean isWrong = false;
                if (mfsRecord != null && mfsRecord.size() > 0) {
                    long size = 0;
                    for (MFSRecord record : mfsRecord) {
                        if (record.getUserType() == fs.getUserType()) {
                            docId = record.getDocID();
                            dbUserType = record.getUserType();
                            size = record.getSize();
                            break;
                        }
                    }
                    // The cross-type fallback honours OVERALL_DISTINCT but not the overall list
                    // used in insertFileHead.
                    if (docId == -1 && !OVERALL_DISTINCT) { // 带参数类型
                        docId = mfsRecord.get(0).getDocID();
                        dbUserType = mfsRecord.get(0).getUserType();
                        size = mfsRecord.get(0).getSize();
                    }
                    if (docId != -1) { // 文件删除但是inComplete之后有了对应md5的docid
                        logger.info("OVERALL_DISTINCT = " + OVERALL_DISTINCT
                                + " concurrent upload the same md5 file,docid from DocIncomplete has been deleted ,but find record in db");
                        DocID rd = new DocID(docId, true);
                        rd.setSize(size);
                        rd.setMd5High(md5high);
                        rd.setMd5Low(md5low);
                        rd.setOverDue(fs.overDue);
                        rd.setUserType(dbUserType);
                        return rd;
                    } else {
                        isWrong = true;
                    }
                } else {
                    isWrong = true;
                }
                if (isWrong) {
                    throw new DFSException(1017,
                            "文件上传失败! Not only  upload not find file ,but also not find photoMD5 record");
                }
            }

            // fileInfo cannot be null here, because every null case above either returns or
            // throws.
            long fileSize = fileInfo.getFileSize();

            docInstacne.setSize(fileSize);
            docInstacne.setMd5High(md5high);
            docInstacne.setMd5Low(md5low);
            docInstacne.setOverDue(fs.overDue);
            docInstacne.setUserType(dbUserType == -1 ? fs.getUserType() : dbUserType);

            timeMap(lt);
            // docid was already used to read fileInfo, so -1 is rejected only at this point.
            if (-1 == docid) {
                throw new DFSException(1017, "文件上传失败!");
            } else {
                fs.setSize(fileSize);

                // The size written to the record is the stored file's size, not the size the
                // client declared.
                long storedId = tryInsertPhotoRecord(docid, fs);
                timeMap(lt);
                // The incomplete entry is removed only after the permanent record has been
                // written. If tryInsertPhotoRecord throws, the entry remains, and the stored file
                // has already been deleted.
                DDBManager.deleteInComplete(docid);
                docInstacne.setDocId(storedId);
                // A different id means another record with this MD5 already existed, and the
                // caller is given that id.
                if (storedId != docid) {
                    // 已存在相同md5的记录
                    logger.debug(docid + " has the same MD5 with " + storedId + " md5high= " + md5high + " md5low="
                            + md5low);
                    timeReduce(lt, docid, end_complete_2);
                    return docInstacne;
                }
                timeReduce(lt, docid, end_complete_1);
                return docInstacne;
            }
        } finally {
            try {
                lt.clear();
                lt = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 在上传之后删除未完成文件信息
     * 
     * @param PhotoID
     * @param md5high
     * @return int
     * @throws java.io.IOException
     */
    public int deleteInComplete(long PhotoID, long md5high) throws IOException {
        // This overload also passes the MD5 high half, which the database manager uses to pick the
        // entry; insertFileEnd uses the id-only form.
        return DDBManager.deleteInComplete(PhotoID, md5high);
    }

    /**
     * (不要使用此方法)按照指定的文件ID插入文件信息，返回文件ID 注：这不是一个通用方法，除非你非常清楚的知道你要干什么，否则不要使用
     * 
     * @param docid 如果为-1，说明由系统分配docId
     * @param fs MFSStream
     * @return long
     * @throws java.lang.Exception
     */
    @Deprecated
    public long forceInsertFile(long docid, MFSStream fs) throws Exception {
        // MFSStream的md5不能为空
        try {
            // Any failure to read the MD5, including a null value, is reported as the same
            // invalid-MD5 error.
            if (fs.getMD5().length != 16) {
                throw new IOException("MD5 byte is invalid!");
            }
        } catch (Exception e) {
            throw new IOException("MD5 byte is invalid!");
        }
        // The parent chooses the id when docid is -1. The file size is then read back from the
        // store before the record is written.
        docid = super.insertFile(docid, fs);
        long fileSize = super.getFileInfo(docid).getFileSize();
        if (-1 != docid) {
            fs.setSize(fileSize);
            long storedId = tryInsertPhotoRecord(docid, fs);
            // Both branches return docid, so callers never see the id of an existing duplicate
            // from this method.
            if (storedId != docid) {
                // 已存在相同md5的记录
                logger.info(docid + " has the same MD5 with " + storedId);
                return docid;
            }
            return docid;
        } else {
            throw new DFSException(1017, "文件上传失败!");
        }
    }

    /**
     * 更新存储级别（未完成文件）
     * 
     * @param md5
     * @param userType
     * @param newExpiredTime 如果为-1则不改变原有过期时间
     * @return docID，-1表示没有找到文件
     * @throws java.io.IOException
     */
    public long updateFileLevel(byte[] md5, int userType, long newExpiredTime) throws IOException {
        // Passes through to the database manager; the returned id is -1 when no matching file is
        // found.
        return DDBManager.updateFileLevel(md5, userType, newExpiredTime);
    }

    /**
     * 改变一条记录的内容
     * 
     * @param md5 md5
     * @param userType 文件类型
     * @param newExpiredTime 过期时间
     * @return 更新结果
     * @throws java.io.IOException
     */
    public int tryChangeRecord(byte[] md5, long userType, long newExpiredTime) throws IOException {
        // The user type is taken as a long here, unlike the int used by the other update methods.
        return DDBManager.tryChangeRecord(md5, userType, newExpiredTime);
    }

    /**
     * 更新MD5文件LEVEL（已有md5的情况）
     * 
     * @param md5
     * @param userType
     * @param newExpiredTime 如果为-1则不改变原有过期时间
     * @return docID，-1表示没有找到文件
     * @throws java.io.IOException
     */
    public long updateExpiredTime(byte[] md5, int userType, long newExpiredTime) throws IOException {
        // Passes through; an expiry of -1 leaves the stored expiry unchanged.
        return DDBManager.updateExpiredTime(md5, userType, newExpiredTime);
    }

    /**
     * 更新DocIncomplete表的ExpiredTime（该md5未完整存在时）
     * 
     * @param md5
     * @param userType
     * @param newExpiredTime
     * @return
     * @throws java.io.IOException
     */
    public long updateIncompleteFileExpiredTime(byte[] md5, int userType, long newExpiredTime) throws IOException {
        // Works on incomplete-file entries found by MD5 and user type, unlike the id-based
        // overload below.
        return DDBManager.updateIncompleteFileExpiredTime(md5, userType, newExpiredTime);
    }

    /**
     * 更新DocIncomplete表的ExpiredTime（未完成文件和已有md5的情况）
     * 
     * @param docid
     * @param newExpiredTime
     * @return
     * @throws java.io.IOException
     */
    public long updateIncompleteFileExpiredTime(long docid, long newExpiredTime) throws IOException {
        // Same update as above, but the entry is chosen by its doc id.
        return DDBManager.updateIncompleteFileExpiredTime(docid, newExpiredTime);
    }

    /**
     * 检查docId的记录和实际文件是否一致（效率比较低，在客户端调用此接口会在代理机增加延迟）
     * 
     * @param docid
     * @return 是否一致
     * @throws java.io.IOException
     */
    public boolean checkFileIntegrity(long docid) throws java.io.IOException {
        // The query skips the reference count; a missing record throws DFSException with code 501.
        MFSRecord record = DDBManager.queryPhotoIDWithoutCount(docid);
        if (record == null) {
            throw new DFSException(500 + 1, docid + " is no exist in db ");
        }

        // The MD5 is rebuilt from the stored high and low halves, converted to hex, and compared
        // in lower case with the MD5 the store reports for the file.
        String dbMd5 = Util.getHex(Util.long2byte(record.getMd5High(), record.getMd5Low()));
        return dbMd5 != null && dbMd5.toLowerCase().equals(super.getFileMD5(docid));
    }

    /**
     * Refreshes the expiry of a matching record and returns its id, or -1 when none matches;
     * insertTempFile depends on the -1 to decide whether to store a new file.
     */
    private long updateExpiredTimeAndGetId(byte[] md5, int userType, long newExpiredTime) throws IOException {
        return DDBManager.updateExpiredTimeAndGetId(md5, userType, newExpiredTime);
    }

    /**
     * Removes records whose cutoff is before timeLine, and their files, repeating the query until
     * it returns nothing. It returns the number of files deleted.
     */
    public int clean(long timeLine) {
        // 20 days is 1,728,000,000 ms. A cutoff newer than that is refused with a return of 0, so
        // recent data cannot be cleaned.
        long month = 20 * 24 * 60 * 60 * 1000L;
        if (System.currentTimeMillis() - timeLine < month) {
            logger.error("系统不允许删除20天以内的数据");
            return 0;
        }
        List<Long> idList = DDBManager.queryOutdatedFiles(timeLine);
        int count = 0;
        // A one-element array is passed to cleanRecord so it can update the total across calls;
        // the total is read afterwards only for the log.
        long[] size = new long[] { 0 };

        while (idList.size() != 0) {
            logger.info("Found records " + idList.size());
            for (long id : idList) {
                // The file is deleted only after its record has been cleaned. If the file deletion
                // fails, it is logged, the count is not increased, and the record stays removed.
                if (DDBManager.cleanRecord(id, timeLine, size)) {
                    try {
                        super.deleteFileForce(id);
                        count++;
                        logger.info("clean " + id + " success.");

                    } catch (IOException e) {
                        logger.error("clean file " + id + " failed.", e);
                    }
                } else {
                    logger.info("clean record " + id + " failed.");
                }
            }
            idList = DDBManager.queryOutdatedFiles(timeLine);
        }

        logger.info("clean total size: " + size[0]);
        return count;
    }

    /**
     * Lets a client skip uploading when the MD5 is already stored. It returns the id of a record
     * of the same user type, or else the first record's id, and -1 when there is none or the query
     * fails.
     */
    public long tryFastUpload(byte[] md5, int userType) throws java.io.IOException {
        ArrayList<MFSRecord> mfsRecord = null;
        try {
            mfsRecord = queryMd5(md5);
        } catch (java.io.IOException e1) {
            return -1;
        }
        long theID = -1;
        if (mfsRecord != null && mfsRecord.size() > 0) {
            for (MFSRecord record : mfsRecord) {
                if (record.getUserType() == userType) {
                    theID = record.getDocID();
                    break;
                }
            }
            if (theID == -1) {
                theID = mfsRecord.get(0).getDocID();
            }
            // A reference is added only when the file could be touched, but the id is returned in
            // either case.
            if (theID != -1 && touchFile(theID)) {
                DDBManager.incPhotoRef(userType, md5);
            }
            return theID;
        } else {
            return theID;
        }
    }

    /**
     * The database modified time is refreshed first; the stored file is touched only if at least
     * one row was updated.
     */
    public boolean touchFile(long docID, byte[] md5) throws java.io.IOException {
        if (DDBManager.refreshModifiedTime(docID, md5) > 0) {
            return touchFile(docID);
        }
        return false;
    }

    /**
     * Copies with no MD5 given, so the database manager locates the source record by srcId.
     */
    public long copyFile(long srcId, int storageType, int userType, long expiredTime) throws java.io.IOException {
        return copyFileHelp(srcId, null, storageType, userType, expiredTime);
    }

    /**
     * Copies the file in the store, then copies its record for the new id. If copying the record
     * fails, the new file is force-deleted and the exception is rethrown, so no copy is left
     * without a record.
     */
    private long copyFileHelp(long srcId, byte[] md5, int storageType, int userType, long expiredTime)
            throws java.io.IOException {
        long newID = -1;
        newID = super.copyFile(srcId, storageType, userType);
        if (newID != -1) {
            try {
                DDBManager.copyPhotoRecord(srcId, md5, newID, storageType, userType, expiredTime);
            } catch (java.io.IOException e) {
                logger.error("copyFile  " + srcId + " failed.", e);
                super.deleteFileForce(newID);
                newID = -1;
                throw e;
            }
        }
        return newID;
    }

    /**
     * Uses -10 as the expired time; the database manager is the one that reads that value.
     */
    public long copyFile(long srcId, int storageType, int userType) throws java.io.IOException {
        return copyFile(srcId, storageType, userType, -10L);
    }

    /**
     * 
     * @param md5
     * @param srcUserType
     * @param destUserType
     * @param expiredTime
     * @return
     * @throws java.io.IOException
     */
    public long copyFile(byte[] md5, int srcUserType, int destUserType, long expiredTime) throws java.io.IOException {
        // Only a record of srcUserType can be the source, and there is no fallback to another
        // type. An unknown MD5 returns -1, while a known MD5 without that type throws.
        ArrayList<MFSRecord> mfsRecord = queryMd5(md5);

        long theID = -1;
        if (mfsRecord != null && mfsRecord.size() > 0) {
            for (MFSRecord record : mfsRecord) {
                if (record.getUserType() == srcUserType) {
                    theID = record.getDocID();
                    break;
                }
            }
            if (theID == -1)
                throw new java.io.IOException("MD5 byte is not exist!");

            // Passes storage type 0 instead of a value chosen by the caller.
            theID = copyFileHelp(theID, null, 0, destUserType, expiredTime);
            return theID;
        } else {
            return theID;
        }
    }

    /**
     * 清理过期文件
     * 
     * @return 清除的文件数
     */
    public int clean() {
        // The cutoff is seven days before now, so expired files are kept for a week before
        // removal.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -7);// 一个星期的缓存期
        long time = date.getTimeInMillis();
        // First phase: records in the MD5 table, processed in batches until the query returns
        // nothing.
        List<Long> idList = DDBManager.queryOutdatedFiles(time);
        int count = 0;
        long[] size = new long[] { 0 };
        logger.info("begin to clean PhotoMD5 table.");
        while (idList.size() != 0) {
            logger.info("Found records " + idList.size() + " in PhotoMD5.");
            for (long id : idList) {
                if (DDBManager.cleanRecord(id, time, size)) {
                    try {
                        super.deleteFileForce(id);
                        count++;
                        logger.info("clean " + id + " success.");

                    } catch (java.io.IOException e) {
                        logger.error("clean file " + id + " failed.", e);
                    }
                } else {
                    logger.info("clean record " + id + " failed.");
                }
            }
            idList = DDBManager.queryOutdatedFiles(time);
        }
        logger.info("clean photoMD5 table total size: " + size[0] + " total count: " + count);
        logger.info("begin to clean DocIncomplete table.");
        // 清理DocIncomplete
        List<Long> tmpID = DDBManager.queryOutdatedIncompleteFiles(time);
        // Second phase: incomplete uploads older than the same cutoff, which insertFileEnd never
        // finished.
        int tmpFileCount = 0;
        long[] tmpFileSize = new long[] { 0 };
        while (tmpID.size() > 0) {
            logger.info("Found records " + tmpID.size() + " in DocIncomplete.");
            for (long id : tmpID) {
                if (DDBManager.cleanIncompleteRecord(id, time, tmpFileSize)) {
                    try {
                        super.deleteFileForce(id);
                        tmpFileCount++;
                        // The returned total covers both phases, while tmpFileCount covers only
                        // the incomplete files for the final log.
                        count++;
                        logger.info("clean " + id + " success.");
                    } catch (java.io.IOException e) {
                        logger.error("clean file " + id + " failed.", e);
                    }
                } else {
                    logger.info("clean record " + id + " failed.");
                }
            }
            tmpID = DDBManager.queryOutdatedIncompleteFiles(time);
        }
        logger.info("clean DocIncomplete table total size: " + tmpFileSize[0] + " total count: " + tmpFileCount);
        return count;
    }
}
