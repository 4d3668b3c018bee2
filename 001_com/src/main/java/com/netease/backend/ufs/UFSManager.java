/*
 * Manages photo files on top of the parent distributed-file manager and keeps a database of MD5
 * records with reference counts, so that identical normal images share one stored document id. A
 * caller must launch it before any record call, because launching creates and initializes
 * DDBManager, which the record methods use; every launch overload runs under a lock and checks
 * hasLanuched. Inserts upload through the parent first and then write the MD5 record, and they
 * remove the new upload if the record write fails or an existing record wins. Deletes lower the
 * count and remove the stored file only when the count reaches zero. Some stored files hold a
 * prefixed id that points at another document; checkURLFile resolves these for existId,
 * getActualFile and deleteActualFile, and static helpers build transform-property strings.
 */
package com.netease.backend.ufs;

import com.netease.backend.dfs.DFSException;
import com.netease.backend.dfs.DFSManager;
import com.netease.backend.dfs.FileStream;
import com.netease.backend.dfs.io.RemoteFile;
import com.netease.backend.dfs.sn.StorageNodeDisk;
import com.netease.backend.dfs.util.DfsLogFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Stored bytes still go through DFSManager, while the insert and delete methods declared here also
 * keep the MD5 record table up to date.
 */
public class UFSManager extends DFSManager 
{
    /**
     * 属性格式: (使用x进行分隔, 使用;结尾)
     *   1. 目标图片宽度
     *   2. 目标图片高度
     *   3. 压缩JPG图片后的图片质量
     *   4. 标志位
     */
    public static final String UFS_TRANS_PROPERTY_FOR_PHOTO_ID = "0x0x90x1;750x750x90x0;240x240x90x0;130x130x90x0;75x75x90x1;";
    /**
     * Equals getTransProperty([750 locked, 240 locked, 130 locked, 75 unlocked], 90): a source
     * quality of 90 gives the first segment '0x0x90x1;', and each target ends in 0 when locked and
     * 1 when unlocked.
     */
    public static final String UFS_TRANS_PROPERTY_NORMAL = "0x0x90x1;750x750x90x0;240x240x90x0;130x130x90x0;75x75x90x1;";
    /**
     * Equals the same getTransProperty call with a null source quality, which writes the
     * unchanged-source segment '0x0x90x0;'; it differs from UFS_TRANS_PROPERTY_NORMAL only in the
     * flag of that first segment.
     */
    public static final String UFS_TRANS_PROPERTY_NORMAL_WITHOUT_SOURCE = "0x0x90x0;750x750x90x0;240x240x90x0;130x130x90x0;75x75x90x1;";
    
    /**
     * Equals exactly what getTransProperty(130, 130, 90, true) returns: the unchanged-source
     * segment followed by one locked 130x130 segment.
     */
    public static final String UFS_TRANS_PROPERTY_ONLY_130 = "0x0x90x0;130x130x90x0;";
    
    /**
     * A stored file whose trimmed first bytes start with this prefix, followed by a number, is a
     * reference to that other document id; checkURLFile detects it.
     */
    public static final String UFS_URL_FILE_PREFIX = "####";
    
    //IP与SN的hostname映射文件的位置
    public static final String PFS_IP_TO_SN_HOSTNAME_FILE = "/pfs_hostname.list";
    /**
     * Classpath resource whose location, URL-decoded as GBK, is added as the key parameter when
     * the configured connection string is not a plain jdbc:mysql URL.
     */
    public static final String DB_KEY_FILE = "/secret.key";
    
    /**
     * DDBManager: the storage manager of UFS
     * 注意UFSManager不负责管理UFSDBSubManager的生命周期。用户需要手动来管理。
     */
    protected UFSDBManager DDBManager = null;
    
    /**
     * DDBSubManager: 用于管理regular photo的信息
     */
    protected UFSDBSubManager DDBSubManager = null;
    
    /**
     * Keyed by the second space-separated column of each hostname-list line, with the first column
     * as value; it is filled only in UFSDoLaunch and stays empty if that resource can't be read.
     */
    private HashMap<String, String> ip2HostName = new HashMap<String, String>();
    private final Logger logger = DfsLogFactory.getLogger(UFSManager.class);
    
    /**
     * @deprecated
     */
    @Deprecated
    public long insertFile(FileStream fileInput, long[] storedIds) throws IOException
    {
        // Always throws; this class offers only the insert signatures declared below.
        throw new IOException("no this method in UFSManager!");
    }
    
    /**
     * Parent upload with no MD5 record, for subclasses; the name's casing differs from
     * insertDfsFile below, which takes an explicit id.
     */
    protected long insertDFsFile(FileStream fileInput) throws IOException
    {
        return super.insertFile(fileInput);
    }    
    
    /**
     * Calls the parent delete directly and skips the reference-count logic of this class's
     * deleteFile override.
     */
    protected boolean deleteDfsFile(long docid) throws IOException
    {
        return super.deleteFile(docid);
    }
    
    /**
     * Stores under the given id through the parent without touching the record table.
     */
    protected long insertDfsFile(long fileId, FileStream fileInput) throws IOException
    {
        return super.insertFile(fileId, fileInput);
    }
   
    
    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public long appendFile(long docid, FileStream fileInput)
            throws IOException {
        // Always throws, like the deprecated insertFile above.
        throw new IOException("no this method in UFSManager!");
    }

    /**
     * @deprecated
     */
    @Override
    @Deprecated
    public long copyFile(long srcId, int storageType, int userType)
            throws IOException {
        throw new IOException("no this method in UFSManager!");
    }
    
    public UFSManager()
    {
        super(2);
    }

    /**
     * 调用父类的 launch 方法，并初始化DDB。
     * 
     * @param hosts
     * @param logdir
     * @return
     * @throws DFSException
     */
    protected boolean UFSDoLaunch(String hosts, String logdir) throws DFSException
    {
        return UFSDoLaunch(hosts, logdir, null, null);
    }
    
    /**
     * The parent launch runs first, and a false result aborts with error 1008 before any database
     * manager exists; after that the DB URL is built, both managers are created and initialized,
     * and the optional hostname list is loaded last.
     */
    protected boolean UFSDoLaunch(String hosts, String logdir, String recycleBin_tableName, String photomd5_table) throws DFSException
    {
        //step 1: call the launch of the father
        if(false == super.launch(hosts, recycleBin_tableName)){
            throw new DFSException(1008, "启动文件管理器失败!");
        }
        
        String ddburl = null;
        // A plain jdbc:mysql URL is used unchanged; any other connection string gets the key file
        // location and the log directory appended as extra parameters.
        if(this.config.ddbConnStr.startsWith("jdbc:mysql")){
            ddburl = config.ddbConnStr;
        }else{
            URL keyUrl = getClass().getResource(DB_KEY_FILE);
            
            String keyString = null;
            try {
                // GBK URL-decoding turns percent escapes in the resource URL back into characters,
                // for example %20 into a space.
                keyString = java.net.URLDecoder.decode(keyUrl.toString(),"GBK");
            } catch (UnsupportedEncodingException e1) {
                logger.error("UnsupportedEncodingException", e1);
            }
            
            // For a file: URL only the path part is decoded, so the scheme is dropped and the key
            // parameter carries a plain filesystem path.
            if(keyString.startsWith("file:/")){
                try {
                    keyString = URLDecoder.decode(keyUrl.getPath(), "GBK");
                } catch (UnsupportedEncodingException e) {
                    logger.error("UnsupportedEncodingException", e);
                }
            }
            
            // mkdirs creates missing parent directories and only returns false, without throwing,
            // when the directory already exists.
            File log = new File(logdir);
            log.mkdirs();
            ddburl = config.ddbConnStr + "&key=" + keyString + "&logdir=" + logdir;
        }
        
        //step 2: create the DB managers
        this.DDBManager = new UFSDBManager(ddburl, photomd5_table);
        // Both managers get the same URL and the same MD5 table name.
        this.DDBSubManager = new UFSDBSubManager(ddburl, photomd5_table);
        
        // An init failure becomes DFSException 1031 and the assignment to hasLanuched in the
        // caller never runs, so the flag keeps its earlier value.
        try {
            //step 3: init the ddb
            this.DDBManager.init();
            this.DDBSubManager.init();
        } catch (Exception e) {
            logger.error("DDBManager.init", e);
            //无法启动业务层引擎
            throw new DFSException(1031, "启动DDB失败", e);
        }
        
        
        // The hostname list is optional: a missing resource, which makes the reader constructor
        // throw, or any read error is only logged as a warning, and launch still succeeds.
        try {
            //只尝试读取
            BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(PFS_IP_TO_SN_HOSTNAME_FILE)));
            String line = null;
            while((line = br.readLine()) != null){
                // Lines are split on single spaces, so 'hostA ipA' stores ipA → hostA; a line with
                // one token or with extra spaces gives a length other than 2 and is skipped.
                String[] splits = line.split(" ");
                if(splits.length == 2){
                    ip2HostName.put(splits[1], splits[0]);
                }
            }
        } catch (Exception ex) {
            logger.warn("读取HostName映射表失败: " + ex.getMessage());
        }
        
        return true;
    }
    
    @Override
    public boolean launch(String masterIp, int masterPort) throws DFSException
    {
        // The lock on this makes concurrent launch calls run UFSDoLaunch at most once; after a
        // launch, every later call returns true and ignores its arguments, including a different
        // host or logdir.
        synchronized (this) {
            if(this.hasLanuched){
                return true;
            }
            // The host string is formed as ip:port, for example master and 7000 give
            // 'master:7000', and the log directory defaults to /tmp/ddblog.
            this.hasLanuched = UFSDoLaunch(masterIp + ":" + masterPort, "/tmp/ddblog");
            // UFSDoLaunch either returns true or throws, so failures reach the caller as
            // DFSException and never as a false result.
            return true;
        }
    }

    @Override
    public boolean launch(String hosts) throws DFSException
    {
        synchronized (this) {
            if(this.hasLanuched){
                return true;
            }
            this.hasLanuched = UFSDoLaunch(hosts, "/tmp/ddblog");
            return true;
        }
    }

    /**
     * 启动UFSManager
     *
     * @param masterIp
     * @param masterPort
     * @param logdir
     * @return
     * @throws DFSException
     */
    public boolean launch(String masterIp, int masterPort, String logdir) throws DFSException
    {
        synchronized (this) {
            if(this.hasLanuched){
                return true;
            }
            this.hasLanuched = UFSDoLaunch(masterIp + ":" + masterPort, logdir);
            return true;
        }
    }
    
    /**
     * 注意 recycleBin_tableName 不能与普通表的名字相同
     * @param hosts
     * @param logdir
     * @param recycleBin_tableName
     * @param photomd5_table
     * @return
     * @throws DFSException
     */
    public boolean launch(String hosts, String logdir, String recycleBin_tableName, String photomd5_table) throws DFSException
    {
        synchronized (this) {
            if(this.hasLanuched){
                return true;
            }
            this.hasLanuched = UFSDoLaunch(hosts, logdir, recycleBin_tableName, photomd5_table);
            return true;
        }
    }
    
    @Override
    public boolean launch(String hosts, String logdir) throws DFSException
    {
        synchronized (this) {
            if(this.hasLanuched){
                return true;
            }
            this.hasLanuched = UFSDoLaunch(hosts, logdir);
            return true;
        }
    }
    
    @Override
    public void shutdown()
    {
        // DDBManager is null until launch creates it, so a shutdown before launch only stops the
        // parent; DDBSubManager is not shut down here.
        if(this.DDBManager != null){
            this.DDBManager.shutdown();
        }
        super.shutdown();
    }
    
    @Override
    public UFSStream getFile(long fileId) throws IOException
    {
        // Wraps the parent stream in UFSStream, the type whose MD5 and size accessors the insert
        // methods use.
        FileStream fStream = super.getFile(fileId);
        UFSStream uStream = new UFSStream(fStream);
        return uStream;
    }
    
    //以下接口，不支持URL方式的文件，并且不会检测docID是否合法
    public boolean incFileRef(long docID) throws IOException
    {
        // A zero result is treated as a missing record and reported as IOException; any nonzero
        // result returns true.
        int result = this.DDBManager.incIDRef(docID);
        if(result == 0){
            throw new IOException("record not found!");
        }
        return true;
    }
    
    public boolean incFileRef(long docID, int count) throws IOException
    {
        // Unlike the single-id overload, the DB manager's boolean is returned as it is, with no
        // exception for a missing record.
        boolean result = this.DDBManager.incIDRef(docID, count);
        return result;
    }
    
    public boolean incFileRef(Collection<Long> docIDs, int count) throws IOException
    {
        // Always returns true; whatever the batch update reports is not checked.
        this.DDBManager.incIDRef(docIDs, count);
        return true;
    }
    
    /**
     * 逻辑为:
     *      1. 按MD5增加引用计数, 如果记录存在，返回这个记录的docid
     *      2. 如果记录不存在, 上传PFS文件, 成功后插入记录
     * @param fs
     * @return
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    private long insertFile_bak(UFSStream fs) throws Exception
    {
        //只对普通图片做动态去重
        if(fs.getUserType() != 0){
            // Only user type 0 gets MD5 records; other streams are uploaded with no record.
            return super.insertFile(fs);
        }
        
        long docid = -1;
        
        //success: not existed.
        //fail: get a old docId
        docid = this.DDBManager.incPhotoRef(fs.getMD5());
        // A result of -1 means no record holds this MD5, so the file is uploaded and recorded; any
        // other value is the existing docid, returned without an upload.
        if(docid == -1){
            docid = super.insertFile(fs);
            if(docid != -1){
                try{
                    this.DDBManager.insertPhotoRecord(docid, fs.getMD5(), (int)fs.getSize());
                }catch(Exception ex){
                    // Removes the upload when recording fails, so no stored file is left without a
                    // record.
                    super.deleteFileForce(docid);
                    throw ex;
                }
            }
        }
        
        return docid;
    }
    
    /**
     * 逻辑为:
     *      1. 上传PFS文件, 然后执行INSERT (重复键时返回已有记录)
     *      2. 如果返回的docid与上传的不同, 删除新上传的文件
     * @param fs
     * @return
     * @throws Exception
     */
    public long insertFile(UFSStream fs) throws Exception
    {
        //只对普通图片做动态去重
        if(fs.getUserType() != 0){
            // Nonzero user types skip deduplication and return the parent's id with no record.
            return super.insertFile(fs);
        }
        
        byte[] md5 = fs.getMD5();
        
        //Step 1: 上传文件
        long docid = super.insertFile(fs);
        
        long rid = -1;
        // The upload comes before the record write, so any failure in the write deletes the new
        // docid and rethrows.
        try{
            //step 2: 更新数据库
            rid = this.DDBManager.insertPhotoRecord_onDuplicatekey(docid, md5, (int)fs.getSize());
        }catch(Exception ex){
            super.deleteFileForce(docid);
            throw ex;
        }
        
        //step 3: 这个文件已经存在, 删除掉docid
        if(docid != rid){
            super.deleteFileForce(docid);
        }
        return rid;
    }

    /**
     *
     * 
     * @param fs
     * @param unduplicate 设置文件是否动态去重
     * @return
     * @throws Exception 
     */
    public long insertFile(UFSStream fs, boolean unduplicate) throws Exception
    {
        // With unduplicate false the file is uploaded with no record and the user type is ignored;
        // with true, every user type goes through the upload-then-record flow.
        if(!unduplicate){
            return super.insertFile(fs);
        }
        
        byte[] md5 = fs.getMD5();
        
        //Step 1: 上传文件
        long docid = super.insertFile(fs);
        
        long rid = -1;
        try{
            //step 2: 更新数据库, 
            rid = this.DDBManager.insertPhotoRecord_onDuplicatekey(docid, md5, (int)fs.getSize());
        }catch(Exception ex){
            super.deleteFileForce(docid);
            throw ex;
        }
        
        //step 3: 这个文件已经存在, 删除掉docid
        if(docid != rid){
            super.deleteFileForce(docid);
        }else{
            // Only a new record touches the new file through the parent; a duplicate returns the
            // older id and leaves that file untouched.
            super.touchFile(rid);
        }
        return rid;
    }
    
    /**
     * Checks the MD5 record before uploading, unlike insertFile: an existing record returns its
     * docid with no upload, except that ids in the listed bucket ranges get a parent existence
     * check.
     */
    public long insertFileTMP(UFSStream fs) throws Exception
    {
        //只对普通图片做动态去重
        if(fs.getUserType() != 0){
            return super.insertFile(fs);
        }
        
        long docid = -1;
        
        //success: not existed.
        //fail: get a old docId
        docid = this.DDBManager.incPhotoRef(fs.getMD5());
        // A result of -1 means no record exists, so the file is uploaded and recorded, and the
        // upload is removed again if the record insert fails.
        if(docid == -1){
            docid = super.insertFile(fs);
            if(docid != -1){
                try{
                    this.DDBManager.insertPhotoRecord(docid, fs.getMD5(), (int)fs.getSize());
                }catch(Exception ex){
                    super.deleteFileForce(docid);
                    throw ex;
                }
            }
        }else{
            //检查 11-2 的损坏水桶中的 PHOTO_ID 是否损坏
            long bucketID = super.id2Bucket(docid);
            // Each negated pair is true when the bucket lies inside an inclusive range: bucket
            // 5003 is neither below 5000 nor above 5015, so it enters the check, while 6000
            // matches no range and the old docid is returned.
            if(!(bucketID < 521 || bucketID > 524)  //part1
                    || !(bucketID < 5000 || bucketID > 5015) //part2
                    || !(bucketID < 7840 || bucketID > 7859) //part3
                    ){
                //part 1 or 2 or 3
                try{
                    //检查这个文件是否存在
                    super.existId(docid);
                }catch(Exception ex){
                    //尝试上传Photo
                    long id = super.insertFile(fs);
                    // No record call follows, so the record still maps the MD5 to the old docid
                    // while the new id is returned.
                    System.out.println("source id " + docid + ", dst id  " + id);
                    return id;
                }
            }
        }
        
        return docid;
    }

    public boolean replaceFile(long fileId, FileStream fs) throws Exception
    {
        // Replaces the stored bytes under fileId through the parent; the MD5 record is not updated
        // here.
        return super.updateFile(fileId, fs);
    }

    /**
     * 支持url删除
     * 逻辑为:
     *      1. 减文件引用次数。
     *      2. 如果DocId的引用为0, 先删除DB记录，再删除文件。
     *      3. 如果DocId在数据库不存在(引用计数为-10000), 直接删除实际文件。
     * 
     * @param docID
     * @return
     * @throws IOException
     */
    @Override
    public boolean deleteFile(long docID) throws IOException
    {
        //try dec the ref
        boolean code = false;
        
        // The count returned by decPhotoRef picks the path: 1 or more means references remain and
        // nothing is deleted, 0 means this was the last one, -10000 means no record exists, and
        // any other value throws.
        UFSRecord record = this.DDBManager.decPhotoRef(docID);
        if(record.getCount() >= 1){
            code = true;
        }else if(record.getCount() == 0){
            code = true;
            
            boolean result = false;
            // A parent existId error counts as absent; then the count is 0 but neither the record
            // nor the file is removed, and true is still returned.
            try {
                result = super.existId(docID);
            } catch (IOException ex) {
                result = false;
            }
            
            if(result){
                //del doc
                try{
                    // The record is deleted only while it still matches md5High; any status other
                    // than 1 keeps the file and leaves code true.
                    int delete_status = this.DDBManager.deletePhotoRecord(docID, record.getMd5High());
                    if(delete_status == 1){
                        code = super.deleteFile(docID);
                    }else{
                        logger.warn("Record: " + docID + " is modified by other thread whiling deleting!!!");
                    }
                }catch(Exception ex){
                    // Errors from deleting the record or the file are logged rather than thrown,
                    // so code keeps the last value assigned to it.
                    logger.error("deleteFile", ex);
                }
            }
        }else if(record.getCount() == -10000){
            logger.warn("文件记录在ufs数据库中不存在,尝试直接从ufs删除");
            // With no record the stored file may be a reference file; deleteActualFile follows it,
            // so a file pointing at 42 leads to deleteFile(42) and that id's reference count.
            code = this.deleteActualFile(docID);
        }else{
            throw new IOException("文件删除中发生未知错误");
        }
        
        return code;
    }
    
    /**
     * 只用于强制删除某条记录
     * @param docID
     * @return
     * @throws IOException
     */
    public boolean forceDelDoc(long docID) throws IOException
    {
        boolean code = false;
        
        // A result of 1 or 0 both lead to a forced parent delete, so the file goes whether or not
        // a record existed; any other value throws before the file is touched.
        int result = this.DDBManager.forceDelPhotoRecord(docID);
        if(result == 1){
            code = super.deleteFileForce(docID);
        }else if(result == 0){
            logger.warn("文件记录在dfs数据库中不存在,尝试直接从dfs删除");
            code = super.deleteFileForce(docID);
        }else{
            throw new IOException("文件删除中发生未知错误");
        }
        return code;
    }
    
    /**
     * 只用于删除某条记录，不删除实际的文件
     * @param docID
     * @throws IOException
     */
    public void forceDelDocRecord(long docID) throws IOException
    {
        // The result is ignored, so a missing record passes silently and the stored file stays.
        this.DDBManager.forceDelPhotoRecord(docID);
    }
    
    /**
     * Throws when the id maps to no storage node or to none that is powered on; otherwise it
     * returns the referenced id, or null when the first 32 bytes do not start with
     * UFS_URL_FILE_PREFIX or the id text does not parse.
     */
    protected Long checkURLFile(long docID) throws IOException
    {
        final long CHECK_BYTE_LENGTH = 32;
        
        //check power on
        StorageNodeDisk[] sns = this.paramM.getMeta().querySNs(docID);
        if(sns == null || sns.length == 0){
            throw new DFSException(1007, "非法文档号!");
        }
        boolean isPower = false;
        // One powered node is enough; the loop only sets the flag and does not stop early.
        for(int i = 0; i < sns.length; i++){
            if(sns[i].isPowerOn()){
                isPower = true;
            }
        }
        if(!isPower){
            throw new DFSException(1006, "桶不存在! docid: " + docID);
        }
        
        //doc is URL?
        FileStream fs = null; 
        
        //读取内容
        RemoteFile rFile = new RemoteFile(docID, this.paramM);
        fs = rFile.getFile(false);
        InputStream input = fs.getRawInputStream();
        byte[] buf = new byte[(int)CHECK_BYTE_LENGTH];
        try {
            input.read(buf, 0, (int)CHECK_BYTE_LENGTH);
        } finally {
            input.close();
        }
        
        // Newlines become spaces and trim strips leading and trailing characters up to space,
        // including zero bytes left by a short read, so the content '####42.jpg\n' becomes
        // '####42.jpg'.
        String str = new String(buf).replaceAll("\n", " ").trim();
        if(str.startsWith(UFS_URL_FILE_PREFIX)){
            try{
                // The id runs from after the prefix to the last '.', or to the end when there is
                // none: '####42.jpg' and '####42' both give 42, while '####abc' fails to parse and
                // yields null.
                int pos = str.lastIndexOf('.');
                Long refId = -1L;
                if(pos == -1){
                    refId = new Long(str.substring(UFS_URL_FILE_PREFIX.length()));
                }else{
                    refId = new Long(str.substring(UFS_URL_FILE_PREFIX.length(), pos));
                }
                
                return refId;
            }catch(NumberFormatException nfEx){
                return null;
            }
        }else{
            return null;
        }
    }
    
    public boolean deleteActualFile(long docID) throws IOException
    {
        Long ref = checkURLFile(docID);
        // The null check must come first, because comparing the Long with a long unboxes it; a
        // file that refers to its own id is then deleted like a plain file.
        if(ref == null || ref == docID){
            return super.deleteFileForce(docID);
        }else{
            //先删除URL文件
            try {
                // A failure to remove the reference file is only logged, and its target is still
                // passed through deleteFile.
                super.deleteFileForce(docID);
            } catch (DFSException ex) {
                logger.error("deleteActualFile", ex);
            }
            //删除引用文件
            return this.deleteFile(ref);
        }
    }
    
    /**
     * 不做数据库记录的检查
     * @param docID
     * @return
     * @throws IOException
     */
    public boolean clearFile(long docID) throws IOException
    {
        return super.deleteFileForce(docID);
    }
    
    /**
     * docID是实际的文档号，不支持检测docId是否存在引用文件
     * @param docID
     * @return
     * @throws IOException
     */
    public int getDocRef(long docID) throws IOException
    {
        // The count comes straight from the record query, with no mapping of special values.
        UFSRecord record = this.DDBManager.queryPhotoID(docID);
        return record.getCount();
    }
    
    @Override
    public boolean existId(long fileId) throws IOException 
    {
        Long ref = -1L;
        try{
            ref = checkURLFile(fileId);        
        }catch(DFSException ex){
            // Error code -19994 from the check means the file does not exist; other DFSExceptions
            // propagate, and plain IOExceptions are not caught here.
            if (ex.errorCode == -19994) {
                return false;
            }else{
                throw ex;
            }
        }
        // A plain or self-referencing file exists because its content could be read; a reference
        // file exists only if the parent finds its target.
        if(ref == null || ref == fileId){
            return true;
        }else{
            return super.existId(ref);
        }
    }
    
    /**
     * @param docID
     * @return
     * @throws IOException
     */
    public UFSRecord queryDocId(long docID) throws IOException
    {
        UFSRecord record = this.DDBManager.queryPhotoID(docID);
        return record;
    }
    
    /**
     * @param md5
     * @return
     * @throws IOException
     */
    public UFSRecord queryMd5(byte[] md5) throws IOException
    {
        // Only 16-byte digests, the length of an MD5, are accepted, and the check runs before the
        // query.
        if(md5.length != 16){
            throw new IOException("MD5 byte is invalid!");
        }
        UFSRecord record = this.DDBManager.queryMD5(md5);
        return record;
    }
    
    /**
     * 支持URLFile读取实际的文档号
     * 不会做文件的数据库检查，不检查文档号是否存在
     * @param fileId
     * @return
     * @throws IOException
     */
    public UFSStream getActualFile(long fileId) throws IOException 
    {
        Long ref = checkURLFile(fileId);
        // Plain and self-referencing files are read under their own id; a reference file returns
        // the target's content, wrapped in UFSStream.
        if(ref == null || ref == fileId){
            ref = fileId;
        }
        FileStream fStream = super.getFile(ref);
        UFSStream uStream = new UFSStream(fStream);
        return uStream;
    }
    
    /**
     * 将（md5, PhotoID)插入到photo_record表中
     * 有其他地方来完成MD5的计算
     * 
     * @param PhotoID 文件在PFS的ID值
     * @param md5 文件的MD5值
     * @param size 文件大小
     * @return 根据PhotoID是否插入到Photo表中，返回的正确的docId值。
     * @throws IOException 
     */
    public long insertPhotoRecord(long PhotoID, byte[] md5, int size) throws IOException
    {
        return this.DDBManager.tryInsertPhotoRecord(PhotoID, md5, size);
    }
    
    public long replacePhotoRecord(long srcPhotoID, long destPhotoID) throws Exception
    {
        // The destination file is opened to get the MD5 and size that are passed along with both
        // ids.
        UFSStream us = getFile(destPhotoID);
        return this.DDBManager.replacePhotoRecord(srcPhotoID, destPhotoID, us.getMD5(), (int)us.getSize());
    }
    
    /**
     * 按指定的docid上传文件，并插入记录。
     * 如果记录已存在，删除新上传的文件，返回已有的docid。
     * 如果失败，抛出异常。
     * @param docid
     * @param fs
     * @return
     * @throws Exception
     */
    public long insertFile(long docid, UFSStream fs) throws Exception
    {
        // An id of -1 is rejected with error 1007 before anything is uploaded.
        if (docid == -1) {
            throw new DFSException(1007, "非法文档号!");
        }
        
        // The digest is requested before the stream is handed to the parent upload; the value is
        // fetched again for the record.
        fs.getMD5();
        
        long storedId = super.insertFile(docid, fs);
        
        // A stored id other than the requested one is reported as upload failure 1017.
        if (storedId == docid) {
            try{
                storedId = this.DDBManager.tryInsertPhotoRecord(docid, fs.getMD5(), (int)fs.getSize());
                if(storedId != docid){    //return a old docid
                    super.deleteFileForce(docid);
                }
                return storedId;
            }catch(Exception ex){
                // Any record error removes the uploaded file and rethrows.
                super.deleteFileForce(docid);
                throw ex;
            }
        }else{
            throw new DFSException(1017, "文件上传失败!");
        }
    }
    
    /**
     * @param docid
     * @param fs
     * @return
     * @throws Exception 
     */
    public long forceInsertFile(long docid, UFSStream fs) throws Exception
    {
        if (docid == -1) {
            throw new DFSException(1007, "非法文档号!");
        }
        
        long storedId = super.insertFile(docid, fs);
        
        if (storedId == docid) {
            try{
                // Unlike insertFile(long, UFSStream), an older returned id does not delete the
                // upload; a record error is swallowed, and docid is returned with the file kept.
                storedId = this.DDBManager.tryInsertPhotoRecord(docid, fs.getMD5(), (int)fs.getSize());
                return storedId;
            }catch(Exception ex){
                return storedId;
            }
        }else{
            throw new DFSException(1017, "文件上传失败!");
        }
    }
    
    /**
     * 获取压缩属性
     * 
     * @param wide 输出图片宽度
     * @param height 输出图片高度
     * @param jpgQuality 输出图片质量
     * @param lockAspectRatio 是否锁定宽高比例
     * @return
     */
    public static String getTransProperty(int wide, int height, int jpgQuality, boolean lockAspectRatio)
    {
        // Output is the unchanged-source segment plus one target segment, so (240, 240, 90, true)
        // gives '0x0x90x0;240x240x90x0;', and lockAspectRatio false ends the target with 'x1;'
        // instead.
        StringBuilder sb = new StringBuilder();
        //源文件不变
        sb.append("0x0x90x0;");
        //目标文件宽度
        sb.append(wide).append("x");
        //目标文件高度
        sb.append(height).append("x");
        //编码质量
        if(jpgQuality <= 0 || jpgQuality > 100){
            // Quality must be between 1 and 100, and the builder is discarded when this throws;
            // width and height are not checked.
            throw new RuntimeException("Illegal jpgQuality: " + jpgQuality);
        }
        sb.append(jpgQuality).append("x");
        //是否锁定宽高比例
        if(lockAspectRatio){
            sb.append("0;");
        }else{
            sb.append("1;");
        }
        return sb.toString();
    }
    
    /**
     * 获取压缩属性
     * 
     * @param transInfos 各输出图片的压缩信息
     * @param newSrcJpgQuality 源图片的新质量，为空表示源文件不变
     * @return
     */
    public static String getTransProperty(Collection<UFSPhotoTransInfo> transInfos, Integer newSrcJpgQuality)
    {
        // newSrcJpgQuality is not range-checked, unlike each target's quality; for example 80
        // gives the first segment '0x0x80x1;'.
        StringBuilder sb = new StringBuilder();
        // 源文件处理
        if (newSrcJpgQuality != null) {
            // 质量不为空，按照质量来处理源图片
            sb.append("0x0x").append(newSrcJpgQuality).append("x1;");
        } else {
            //源文件不变
            sb.append("0x0x90x0;");
        }
        // Segments follow the collection's iteration order; an empty collection yields only the
        // source segment, and a bad quality throws before any string is returned.
        for (UFSPhotoTransInfo info : transInfos) {
            // 目标文件宽度
            sb.append(info.wide).append("x");
            // 目标文件高度  
            sb.append(info.height).append("x");
            // 编码质量
            if(info.jpgQuality <= 0 || info.jpgQuality > 100){
                throw new RuntimeException("Illegal jpgQuality: " + info.jpgQuality);
            }
            sb.append(info.jpgQuality).append("x");
            // 是否锁定宽高比例
            if(info.lockAspectRatio){
                sb.append("0;");
            }else{
                sb.append("1;");
            }
        }
        return sb.toString();
    }
    
    /**
     * 11-2损坏的PHOTO桶: 521~524, 5000~5015, 7840~7859
     */
    private static final Set<Short> IMG_11_2_BROKEN_BUCKET_ID_SET = new HashSet<Short>();
    static {
        // Bounds are inclusive and fit in short; the set holds 4 + 16 + 20 = 40 ids, the same
        // ranges insertFileTMP tests with comparisons.
        for (short i = 521; i <= 524; i++) {
            IMG_11_2_BROKEN_BUCKET_ID_SET.add(i);
        }
        
        for (short i = 5000; i <= 5015; i++) {
            IMG_11_2_BROKEN_BUCKET_ID_SET.add(i);
        }
        
        for (short i = 7840; i <= 7859; i++) {
            IMG_11_2_BROKEN_BUCKET_ID_SET.add(i);
        }
    }
    
    /**
     * 检查PHOTO_ID是否位于损坏桶中且文件已不存在
     * @return
     * @throws IOException 
     */
    public boolean isUnrecoverablePic(long docId) throws IOException {
        // The bucket is the docId shifted right by 40 and cast to short, which keeps its low 16
        // bits; for example (5003L << 40) | 7 gives 5003.
        short bucketId = (short) (docId >> 40);
        if (!IMG_11_2_BROKEN_BUCKET_ID_SET.contains(bucketId)) {
            return false;
        }
        // This calls the existId override of this class, so a reference file counts as present
        // only when its target exists.
        return !existId(docId);
    }
   
}
