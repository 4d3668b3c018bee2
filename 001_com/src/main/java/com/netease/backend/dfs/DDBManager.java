/*
 * Keeps a recycle-bin table of logically deleted document ids and their delete times, using
 * connections that DBPoolManager hands out for the URL in dbstr. deleteFile records a document
 * with the current time or removes its record, queryOutdatedFiles lists ids whose delete time is
 * older than a cutoff, and deleteOutDatedFile purges one such row, so a cleaner can query first
 * and then delete id by id. The table name comes from the constructor and falls back to
 * DFS_RecycleBin when null. SQL failures in deleteFile and quickCleanRecycle become a DFSException
 * with code EC_S_NODEF, while the two cleanup methods log the error and return a list or a count
 * of 0.
 */
package com.netease.backend.dfs;

import com.netease.backend.dfs.util.DBPoolManager;
import com.netease.backend.dfs.util.DfsLogFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * 功能： DDB管理类，用于删除文件时的更新mysql中doc_id的状态 更新mysql中doc_id的DeleteTime使其可被回收
 */
public class DDBManager
{
    private final Logger logger =DfsLogFactory.getLogger(DDBManager.class);

    /**
     * Default host; the URL-based constructors leave it unchanged, and in this class only getSite
     * reads it.
     */
    protected String site = "127.0.0.1";

    protected String user = null;

    protected String passwd = null;

    protected String keyfile = null;

    protected String logdir = null;

    protected String dbstr = null;

    protected float ddbVersion = 0;

    /**
     * 存储已经删除的文件的列表（逻辑删除），会定期删除其内容
     */
    protected String dfs_RecycleBin_table=null;

    /**
     * This constructor does not set dbstr, so init loads the non-MySQL driver and the table
     * methods pass a null URL to the pool.
     */
    public DDBManager(String dbsite, String dbuser, String dbpasswd,
            String keyfile, String logdir)
    {
        this.site = dbsite;
        this.user = dbuser;
        this.passwd = dbpasswd;
        this.keyfile = keyfile;
        this.logdir = logdir;
    }

    public DDBManager( String ddburl)
    {
        this.dbstr = ddburl;
    }
    
    /**
     * A null tableName keeps the DFS_RecycleBin default in every statement.
     */
    public DDBManager(String ddburl, String tableName)
    {
        this.dbstr = ddburl;
        this.dfs_RecycleBin_table = tableName;
    }
    
    protected DDBManager()
    {
    }

    /**
     * Picks the driver class by URL prefix: a dbstr starting with "jdbc:mysql" loads the MySQL
     * driver, and anything else, including null, loads com.netease.backend.db.DBDriver; a missing
     * class throws instead of returning false.
     */
    public boolean init() throws Exception
    {
        if (dbstr != null && dbstr.startsWith("jdbc:mysql"))
            Class.forName("com.mysql.jdbc.Driver");
        else
            Class.forName("com.netease.backend.db.DBDriver");

        return true;
    }

    public boolean shutdown()
    {

        return true;
    }

    /**
     * @return the dbstr
     */
    public String getDBStr()
    {
        return dbstr;
    }

    public String getSite()
    {
        return site;
    }

    public void setSite(String site)
    {
        this.site = site;
    }

    public boolean quickCleanRecycle(String sqlwhere) throws IOException
    {
        boolean success = false;

        Connection dbCon = null;

        PreparedStatement select = null;

        PreparedStatement prepare = null;

        try
        {
            // The default name is padded with spaces because it is concatenated straight between
            // SQL keywords.
            String tableName = this.dfs_RecycleBin_table == null ? " DFS_RecycleBin " : this.dfs_RecycleBin_table;
            dbCon = DBPoolManager.getConnection(this.dbstr);
            dbCon.setAutoCommit(true);

            // The caller's sqlwhere is appended right after DocId = -1, so it must begin with
            // whitespace and a connective such as or/and to form valid SQL; an empty string
            // removes only rows whose DocId is -1.
            String str = "delete from " + tableName + " where DocId = -1 ";
            prepare = dbCon.prepareStatement(str + sqlwhere);
            prepare.execute();
            success = true;
        }
        catch (SQLException e)
        {
            throw new DFSException(DFSException.EC_S_NODEF, e.toString()
                    + "db quickCleanRecycle fail  ; " , e);
        }

        finally
        {
            try
            {
                if (select != null)
                    select.close();

                if (prepare != null)
                    prepare.close();

                if (dbCon != null)
                {
                    dbCon.close();
                }
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
                return false;
            }
        }
        return success;

    }

    /**
     * Toggles a document's recycle-bin record: with no row for docid a row is inserted holding the
     * current time in milliseconds; with a row present and isDelete false the row is removed; with
     * a row present and isDelete true nothing changes, so the first delete time is kept. Example:
     * deleteFile(42, true) on an empty table inserts (42, now), a second deleteFile(42, true)
     * leaves that row alone, and deleteFile(42, false) then removes it.
     */
    public boolean deleteFile(long docid, boolean isDelete) throws IOException
    {
        boolean success = false;

        Connection dbCon = null;

        String str_select = null;
        PreparedStatement select = null;

        String str = null;
        PreparedStatement prepare = null;

        long DocID = -1;

        try
        {
            String tableName = this.dfs_RecycleBin_table == null ? " DFS_RecycleBin " : this.dfs_RecycleBin_table;
            dbCon = DBPoolManager.getConnection(this.dbstr);
            // Auto-commit is off, so the select and the following insert or delete are committed
            // together in the finally block.
            dbCon.setAutoCommit(false);

            str_select = "select DocID , DeleteTime  from " + tableName + " where DocID =?   ";

            select = dbCon.prepareStatement(str_select);
            select.setLong(1, docid);
            ResultSet rs = select.executeQuery();
            if (rs.next())
            {
                DocID = rs.getLong("DocID");
            }

            // DocID keeps its -1 marker when the select found no row, which chooses the insert
            // branch.
            if (DocID == -1)
            {
                str = "insert into " + tableName 
                		+ "(DocID, DeleteTime ) values(?, ?)";

                prepare = dbCon.prepareStatement(str);
                prepare.setLong(1, docid);
                prepare.setLong(2, System.currentTimeMillis());

                prepare.executeUpdate();
            }
            else
            {
                if (!isDelete)
                {
                    str = "Delete from " + tableName + " where DocID =?  ";
                    prepare = dbCon.prepareStatement(str);
                    prepare.setLong(1, docid);
                    prepare.executeUpdate();
                }
            }
            success = true;

        }
        catch (SQLException e)
        {
            throw new DFSException(DFSException.EC_S_NODEF, e.toString()
            		+ "db deleteFile docid: " + docid +" ; " , e);

        }

        finally
        {
            try
            {
                if (select != null)
                    select.close();

                if (prepare != null)
                    prepare.close();

                if (dbCon != null)
                {
                    // The commit sits in finally, so it runs after the statements are closed,
                    // whichever branch was taken.
                    dbCon.commit();
                    dbCon.close();
                }
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
                return false;
            }
        }

        return success;
    }

    /**
     * Returns at most 100000 ids whose DeleteTime is below timeLine, which is compared in
     * milliseconds like the values deleteFile stores.
     */
    public List<Long> queryOutdatedFiles(long timeLine)
    {
        List<Long> idList = new ArrayList<Long>();
        Connection dbCon = null;
        ResultSet result = null;
        PreparedStatement query = null;

        try
        {
            StringBuffer querySB = new StringBuffer(512);
            querySB.append("select DocID from " + 
            		(this.dfs_RecycleBin_table == null ? "DFS_RecycleBin" : this.dfs_RecycleBin_table) + 
            		" where DeleteTime<?  limit 100000 ");
            dbCon = DBPoolManager.getConnection(dbstr);
            query = dbCon.prepareStatement(querySB.toString());
            query.setLong(1, timeLine);
            result = query.executeQuery();
            while (result.next())
            {
                idList.add(result.getLong("DocID"));
            }
            return idList;
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {

                if (query != null)
                {
                    query.close();
                }
                if (result != null)
                {
                    result.close();
                }
                if (dbCon != null)
                {
                    dbCon.close();
                }                

            }
            catch (SQLException ex)
            {

                ex.printStackTrace();
            }

        }
        // Reached only after an SQLException; the list then holds whatever rows were read before
        // the failure, possibly none.
        return idList;

    }

    /**
     * 删除同时满足docID和删除时间这两个条件的DFS_RecycleBin 表删除记录
     * @param docid
     * @param timeLine
     * @return 删除的记录数，出错时为0
     */
	public int deleteOutDatedFile(long docid, long timeLine)
    {
        // Both conditions must hold, so a row whose DeleteTime is at or after timeLine survives;
        // the result is the row count from executeUpdate.
        Connection dbCon = null;
        PreparedStatement delStat = null;
        try
        {
            dbCon = DBPoolManager.getConnection(dbstr);
            delStat = dbCon
                    .prepareStatement("delete from "
                    		+ (this.dfs_RecycleBin_table==null? "DFS_RecycleBin" : this.dfs_RecycleBin_table)
                            		+ " where DocID=? and DeleteTime < ?");
            delStat.setLong(1, docid);
            delStat.setLong(2, timeLine);

            return delStat.executeUpdate();
        }
        catch (Exception e)
        {
            System.out.println("del RecycleBin ERR,docid:" + docid);
            e.printStackTrace();
            // Any failure, including failing to get a connection, is logged and reported as 0
            // deleted rows.
            return 0;
        }
        finally
        {
            try
            {
                if (dbCon != null)
                    dbCon.close();
            }
            catch (SQLException e){}
            // delStat is still null if getting the connection or preparing failed; catching
            // Exception here absorbs that as well as close errors.
            try
            {
                delStat.close();
            }
            catch (Exception e){}
        }
    }
}
