/*
 * Acts as the one shared gateway to the MySQL index database. init creates a table for each
 * configured application if it is missing, then checks the table's columns against that
 * application's configured fields. Writes (insert, update, delete, deleteAppIndex) need
 * startTransactionUpdate to have opened updateConnection with auto-commit off; they are committed
 * only by updateCommit, and endTransactionUpdate closes that connection. Reads borrow
 * updateConnection while it is open and otherwise open their own connection, which the returned
 * DocumentResultSet then owns. Table and column names are checked against the configuration and
 * concatenated into the SQL, while values are bound as parameters. backup runs the configured dump
 * command through a shell.
 */
package com.netease.backend.hdir.common.db;

import com.mysql.jdbc.exceptions.MySQLSyntaxErrorException;
import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.util.Alerter;
import com.netease.backend.hdir.common.util.AppParam;
import com.netease.backend.hdir.common.util.FieldParam;
import com.netease.backend.hdir.common.util.HDIRConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DBManager extends DBBase {
    
    private static final Logger logger = Logger.getLogger(DBManager.class);
    /**
     * Write connection shared by all update methods. It is non-null only between
     * startTransactionUpdate and endTransactionUpdate. Reads also borrow it, so result sets built
     * on it are given no connection to close.
     */
    private Connection updateConnection = null;
    /**
     * Prefix for MySQL's DESC statement, which checkTable uses to list a table's columns, one row
     * per column with the name in the first column.
     */
    private static final String existTable = "desc ";
    /**
     * Eagerly created singleton; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static DBManager dbManager = new DBManager();
    /**
     * Set only after every application's table has been created and checked, so a failed init is
     * retried in full on the next call.
     */
    private boolean inited = false;
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final int UNIX = 1;
    private static final int WIN = 2;
    /**
     * Chooses the shell and the file suffix in backup. It starts as UNIX and is set in init.
     */
    private int os = UNIX;
    
    /**
     * 索引库连接失败时的报警参数
     */
    public static final long ALERT_INTERVAL = 15 * 60 * 1000;
    public static final long ALERT_DELAY = 5 * 60 * 1000;
    /**
     * getConnection calls alert on each failed connect and resetTime on each successful one.
     */
    private Alerter alerter = new Alerter(ALERT_INTERVAL, ALERT_DELAY);
    
    private DBManager() {
    }
    
    public static DBManager getInstance() {
        return dbManager;
    }
    
    /**
     * Synchronized so that concurrent first callers do not create or check tables at the same
     * time. An application with no AppParam, or a failing createTable or checkTable, throws before
     * inited is set. A false result from checkTable is ignored here.
     */
    public synchronized void init() throws HDirException {
        if (inited) {
            return;
        }
        if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
            os = WIN;
        } else {
            os = UNIX;
        }
        List<String> appNameSet = HDIRConfig.getInstance().getAllAppName();
        Iterator<String> appNameIt = appNameSet.iterator();
        while (appNameIt.hasNext()) {
            String appName = appNameIt.next();
            AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
            if (appParam == null) {
                throw new HDirException("appName= " + appName + " AppParam is null", 0);
            } else {
                /*
                 * 表不存在则建表，然后检测字段是否与配置相符
                 */
                createTable(appName, appParam);
                // Must follow createTable, because the DESC in checkTable needs the table to
                // exist.
                checkTable(appName, appParam);
            }
        }
        inited = true;
    }
    
    /**
     * Opens a new connection from the configured URL. It returns null instead of throwing when
     * connecting fails, after reporting the failure through the alerter.
     */
    private Connection getConnection() {
        Connection conn = null;
        try {
            conn = DriverManager.getConnection(HDIRConfig.getInstance()
                    .getMysqlUrl());
            alerter.resetTime();
        } catch (SQLException e) {
            alerter.alert("", "index db", HDIRConfig.getInstance().getMysqlUrl());
        }
        return conn;
    }
    
    /**
     * Resolves an application's configuration and throws with code 0 when the name is not
     * configured. Every public method except the raw-SQL getResult calls this before building SQL.
     */
    private AppParam checkAppName(String appName) throws HDirException {
        AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
        if (appParam == null) {
            throw new HDirException("appName= " + appName + " AppParam is null", 0);
        }
        return appParam;
    }
    
    /**
     * HDIR_BALANCE_ID is accepted for any application even though it is not a configured field.
     * Any other name must be non-null and configured: for example "title" passes only if appParam
     * has a "title" field, and otherwise this throws with code 0.
     */
    private void checkFieldName(String appName, AppParam appParam,
            String fieldName) throws HDirException {
        if (!"HDIR_BALANCE_ID".equals(fieldName)
                && (fieldName == null || appParam.getFieldParam(fieldName) == null)) {
            throw new HDirException("appName= " + appName + " unknown field: "
                    + fieldName, 0);
        }
    }
    
    /**
     * Builds, for fields a and b, "insert into app(HDIR_BALANCE_ID,a,b) values (?,?,?)". uid is
     * bound first and each field value follows in list order. A SQLException is logged together
     * with every name = value pair and reported as false instead of thrown. The row is not
     * committed until updateCommit.
     */
    public boolean insert(String appName, String uid, List<HDField> fields)
            throws HDirException {
        if (updateConnection == null) {
            throw new HDirException("updateConnection is null.", 410);
        }
        AppParam appParam = checkAppName(appName);
        for (HDField field : fields) {
            checkFieldName(appName, appParam, field.getFieldName());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("insert into ").append(appName).append("(")
                .append("HDIR_BALANCE_ID").append(",");
        for (int i = 0; i < fields.size(); ++i) {
            HDField field = fields.get(i);
            sb.append(field.getFieldName());
            if (i != fields.size() - 1) {
                sb.append(",");
            } else {
                sb.append(") values (?,");
            }
        }
        for (int i = 0; i < fields.size(); ++i) {
            if (i != fields.size() - 1) {
                sb.append("?,");
            } else {
                sb.append("?)");
            }
        }
        // 1-based parameter index shared by the uid and the field values, so field i is bound at
        // position i + 2.
        int j = 1;
        PreparedStatement prep = null;
        try {
            prep = updateConnection.prepareStatement(sb.toString());

            prep.setString(j++, uid);
            
            for (int i = 0; i < fields.size(); ++i) {
                HDField field = fields.get(i);
                // trimToEmpty turns null into "", so a missing value is stored as an empty string
                // rather than SQL NULL.
                prep.setString(j++, StringUtils.trimToEmpty(field.getFieldValue()));
            }
            prep.executeUpdate();
            return true;
        } catch (SQLException e) {
            logger.error("", e);
            StringBuilder sb1 = new StringBuilder();
            Iterator<HDField> it = fields.iterator();
            while (it.hasNext()) {
                HDField field = it.next();
                sb1.append(field.getFieldName()).append(" = ")
                        .append(field.getFieldValue()).append("\r\n");
            }
            logger.error(sb1.toString());
            return false;
        } finally {
            closePreparedStatement(prep);
        }
    }
    
    /**
     * For fields a and b and key k this builds "update app set a=?, b=? where k = ?". It binds a
     * to 1, b to 2 and k's value to 3. The set values are trimmed, but the key value is bound as
     * given. Every field name, and the key name, is validated first.
     */
    public boolean update(String appName, HDField key, List<HDField> fields)
            throws HDirException {
        if (updateConnection == null) {
            throw new HDirException("updateConnection is null.", 410);
        }
        AppParam appParam = checkAppName(appName);
        for (HDField field : fields) {
            checkFieldName(appName, appParam, field.getFieldName());
        }
        checkFieldName(appName, appParam, key.getFieldName());
        StringBuilder sb = new StringBuilder();
        sb.append("update ").append(appName).append(" set ");
        for (int i = 0; i < fields.size(); ++i) {
            HDField field = fields.get(i);
            sb.append(field.getFieldName() + "=?");
            if (i != fields.size() - 1) {
                sb.append(", ");
            }
        }
        sb.append(" where ").append(key.getFieldName()).append(" = ?");
        PreparedStatement prep = null;
        try {
            prep = updateConnection.prepareStatement(sb.toString());
            for (int i = 0; i < fields.size(); ++i) {
                HDField field = fields.get(i);
                prep.setString(i + 1, StringUtils.trimToEmpty(field.getFieldValue()));
            }
            prep.setString(fields.size() + 1, key.getFieldValue());
            prep.executeUpdate();
            return true;
        } catch (SQLException e) {
            logger.error("update table " + appName + " ,keyField= "
                    + key.getFieldName() + " ,value= " + key.getFieldValue()
                    + " exception", e);
            return false;
        } finally {
            closePreparedStatement(prep);
        }
    }
    
    /**
     * Returns true whenever the statement runs without a SQLException, whether or not a row
     * matched. Failures are logged and returned as false.
     */
    public boolean delete(String appName, HDField key) throws HDirException {
        if (updateConnection == null) {
            throw new HDirException("updateConnection is null.", 410);
        }
        AppParam appParam = checkAppName(appName);
        checkFieldName(appName, appParam, key.getFieldName());
        StringBuilder sb = new StringBuilder();
        boolean ret = true;
        sb.append("delete from ").append(appName).append(" where ")
                .append(key.getFieldName()).append(" = ?");
        PreparedStatement prep = null;
        try {
            prep = updateConnection.prepareStatement(sb.toString());
            prep.setString(1, key.getFieldValue());
            prep.executeUpdate();
            ret = true;
            if (ret) {
                logger.debug("delete from " + appName + " where "
                        + key.getFieldName() + " =" + key.getFieldValue());
            } else {
                logger.debug("affected 0 rows with delete from " + appName
                        + " where " + key.getFieldName() + " ="
                        + key.getFieldValue());
            }
        } catch (SQLException e) {
            logger.error("delete from " + appName + " where "
                    + key.getFieldName() + " = " + key.getFieldValue()
                    + " exception", e);
            return false;
        } finally {
            closePreparedStatement(prep);
        }
        return ret;
    }
    
    /**
     * Removes every row of the application's table on the transaction connection. Unlike the
     * row-level writes, a failure is thrown with code 411 rather than returned as false.
     */
    public void deleteAppIndex(String appName) throws HDirException {
        if (updateConnection == null) {
            throw new HDirException("updateConnection is null.", 410);
        }
        checkAppName(appName);
        PreparedStatement ps = null;
        try {
            ps = updateConnection.prepareStatement("delete from " + appName);
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("delete from " + appName + " error.", e,
                    411);
        } finally {
            closePreparedStatement(ps);
        }
    }
    
    /**
     * Returns 0 if the count query yields no row. The finally block closes the connection only
     * when it was freshly opened, leaving a borrowed updateConnection open for the transaction.
     */
    @Override
    public long getIndexCount(String appName) throws HDirException {
        checkAppName(appName);
        String countSql = "select count(*) from " + appName;
        PreparedStatement countPS = null;
        Connection conn = null;
        ResultSet countRS = null;
        try {
            conn = getQueryConnection();
            countPS = conn.prepareStatement(countSql);
            countRS = countPS.executeQuery();
            if ((countRS != null) && (countRS.next())) {
                return countRS.getLong(1);
            }
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error! " + countSql, e, 412);
        } finally {
            closeResultSet(countRS);
            closePreparedStatement(countPS);
            if (conn != null && conn != updateConnection) {
                closeConnection(conn);
            }
        }
        return 0;
    }
    
    /**
     * Returns an open DocumentResultSet over every row. The statement and result set stay open
     * after a successful return, and the caller must call close() on the result to release them.
     */
    @Override
    public DocumentResultSet getResult(String appName) throws HDirException {
        checkAppName(appName);
        String querySql = "select * from " + appName;
        PreparedStatement queryPS = null;
        ResultSet querySet = null;
        DocumentResultSet docResult = null;
        Connection conn = null;
        try {
            conn = getQueryConnection();
            queryPS = conn.prepareStatement(querySql);
            querySet = queryPS.executeQuery();
            if (querySet != null) {
                docResult = createDocumentSet(appName, querySet, queryPS, conn);
            }
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error! " + querySql, e, 412);
        }
        return docResult;
    }
    
    
    /**
     * Runs the caller's SQL text unchecked. appName only selects the configured field names that
     * DocumentResultSet.get reads by name, so the query must return those columns plus
     * HDIR_BALANCE_ID.
     */
    public DocumentResultSet getResult(String appName, String querySql)
            throws HDirException {
        PreparedStatement queryPS = null;
        ResultSet querySet = null;
        DocumentResultSet docResult = null;
        Connection conn = null;
        try {
            conn = getQueryConnection();
            queryPS = conn.prepareStatement(querySql);
            querySet = queryPS.executeQuery();
            if (querySet != null) {
                docResult = createDocumentSet(appName, querySet, queryPS, conn);
            }
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error!", e, 412);
        }
        return docResult;
    }
    
    /**
     * Selects rows whose key column equals the key value, which is bound as parameter 1.
     */
    @Override
    public DocumentResultSet getResult(String appName, HDField key)
            throws HDirException {
        AppParam appParam = checkAppName(appName);
        checkFieldName(appName, appParam, key.getFieldName());
        StringBuilder sb = new StringBuilder("select * from ");
        sb.append(appName).append(" where ").append(key.getFieldName())
                .append(" =? ");
        PreparedStatement queryPS = null;
        ResultSet querySet = null;
        DocumentResultSet docResult = null;
        Connection conn = null;
        try {
            conn = getQueryConnection();
            queryPS = conn.prepareStatement(sb.toString());
            queryPS.setString(1, key.getFieldValue());
            querySet = queryPS.executeQuery();
            if (querySet != null) {
                docResult = createDocumentSet(appName, querySet, queryPS, conn);
            }
            
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error!", e, 412);
        }
        return docResult;
    }
    
    /**
     * Joins the conditions with AND in list order. For fields a and b this gives "where a =? and b
     * =? ", with values bound at 1 and 2. A null list adds no where clause and returns all rows.
     */
    public DocumentResultSet getResult(String appName, List<HDField> fields)
            throws HDirException {
        AppParam appParam = checkAppName(appName);
        if (fields != null) {
            for (HDField field : fields) {
                checkFieldName(appName, appParam, field.getFieldName());
            }
        }
        StringBuilder sb = new StringBuilder("select * from ");
        sb.append(appName);
        if (fields != null) {
            sb.append(" where ");
            for (int i = 0; i < fields.size() - 1; ++i) {
                sb.append(fields.get(i).getFieldName()).append(" =? and ");
            }
            sb.append(fields.get(fields.size() - 1).getFieldName()).append(" =? ");
        }
        PreparedStatement queryPS = null;
        ResultSet querySet = null;
        DocumentResultSet docResult = null;
        Connection conn = null;
        try {
            conn = getQueryConnection();
            queryPS = conn.prepareStatement(sb.toString());
            if (fields != null) {
                for (int i = 0; i < fields.size(); ++i) {
                    queryPS.setString(i + 1, fields.get(i).getFieldValue());
                }
            }
            querySet = queryPS.executeQuery();
            if (querySet != null) {
                docResult = createDocumentSet(appName, querySet, queryPS, conn);
            }
            
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error!", e, 412);
        }
        return docResult;
    }
    
    /**
     * Same query building and binding as the List overload, applied to the varargs array.
     */
    @Override
    public DocumentResultSet getResult(String appName, HDField... fields)
            throws HDirException {
        AppParam appParam = checkAppName(appName);
        if (fields != null) {
            for (HDField field : fields) {
                checkFieldName(appName, appParam, field.getFieldName());
            }
        }
        StringBuilder sb = new StringBuilder("select * from ");
        sb.append(appName);
        if (fields != null) {
            sb.append(" where ");
            for (int i = 0; i < fields.length - 1; ++i) {
                sb.append(fields[i].getFieldName()).append(" =? and ");
            }
            sb.append(fields[fields.length - 1].getFieldName()).append(" =? ");
        }
        PreparedStatement queryPS = null;
        ResultSet querySet = null;
        DocumentResultSet docResult = null;
        Connection conn = null;
        try {
            conn = getQueryConnection();
            queryPS = conn.prepareStatement(sb.toString());
            if (fields != null) {
                for (int i = 0; i < fields.length; ++i) {
                    queryPS.setString(i + 1, fields[i].getFieldValue());
                }
            }
            querySet = queryPS.executeQuery();
            if (querySet != null) {
                docResult = createDocumentSet(appName, querySet, queryPS, conn);
            }

        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("query error!", e, 412);
        }
        return docResult;
    }
    
    /**
     * Borrowing the open transaction connection lets reads see writes not yet committed on it.
     * Otherwise a new connection is opened, which may be null if connecting failed.
     */
    private Connection getQueryConnection() throws SQLException {
        Connection queryConn = null;
        if (updateConnection != null && !updateConnection.isClosed()) {
            queryConn = updateConnection;
        } else {
            queryConn = getConnection();
        }
        return queryConn;
    }
    
    /**
     * Passes a null connection when the query ran on updateConnection, so DocumentResultSet.close
     * leaves the transaction connection open. A fresh connection is handed over to be closed with
     * the result set.
     */
    private DocumentResultSet createDocumentSet(String appName,
            ResultSet querySet, PreparedStatement queryPS, Connection queryConn) {
        DocumentResultSet docResultSet = null;
        if (queryConn == updateConnection) {
            docResultSet = new DocumentResultSet(appName, querySet, queryPS,
                    null);
        } else {
            docResultSet = new DocumentResultSet(appName, querySet, queryPS,
                    queryConn);
        }
        return docResultSet;
    }
    
    /**
     * Checks that the table has exactly one column more than the configuration, namely
     * HDIR_BALANCE_ID, and that every other column is a configured field. For configured fields a
     * and b, the columns HDIR_BALANCE_ID, a, b give 3 - 1 = 2 and pass. A
     * MySQLSyntaxErrorException makes it return false, and any other SQLException is rethrown with
     * code 0. The finally block closes the connection it used.
     */
    private boolean checkTable(String appName, AppParam appParam)
            throws HDirException {
        String[] fieldNames = appParam.getAllFieldNames();
        if (fieldNames.length == 0) {
            throw new HDirException("appName= " + appName + " 没有字段!", 0);
        } else {
            String existTalbeSql = existTable + appName;
            Connection conn = null;
            try {
                List<String> existFields = new ArrayList<String>();
                if (updateConnection != null && !updateConnection.isClosed()) {
                    conn = updateConnection;
                } else {
                    conn = getConnection();
                }
                PreparedStatement prep = conn.prepareStatement(existTalbeSql);
                ResultSet set = prep.executeQuery();
                while ((set != null) && (set.next())) {
                    existFields.add(set.getString(1));
                }
                // 字段数不相等(表中多一个 HDIR_BALANCE_ID 字段)
                if (existFields.size() - 1 != fieldNames.length) {
                    throw new HDirException("appName= " + appName
                            + " 数据库的字段数与配置文件字段数不相等!", 0);
                }
                for (String fName : existFields) {
                    if (fName.equals("HDIR_BALANCE_ID")) {
                        continue;
                    }
                    FieldParam fp = appParam.getFieldParam(fName);
                    if (fp == null) {
                        throw new HDirException("appName= " + appName
                                + " 数据库的字段与配置文件字段不匹配!", 0);
                    }
                }
            } catch (SQLException e) {
                logger.error("", e);
                if (e instanceof MySQLSyntaxErrorException) {
                    return false;
                } else {
                    throw new HDirException(e.getMessage(), 0);
                }
            } finally {
                try {
                    if (conn != null)
                        conn.close();
                } catch (SQLException e) {
                }
            }
        }
        return true;
    }
    
    /**
     * Maps each field's type code to a column: 0 becomes int, 1 and 3 become bigint, 2 becomes
     * double, and any other code becomes varchar(512) when segment is 0 or MEDIUMTEXT otherwise. A
     * field with segment 0 also gets an index named app_field. For example, application "doc" with
     * field "title" of type 4 and segment 0 adds "title varchar(512) , key doc_title(title)". IF
     * NOT EXISTS leaves an existing table untouched, which is why init runs checkTable afterwards.
     */
    private void createTable(String appName, AppParam appParam)
            throws HDirException {
        String[] fieldNames = appParam.getAllFieldNames();
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        sb.append(appName).append("(").append("HDIR_BALANCE_ID")
                .append(" varchar(512) ,");
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            FieldParam param = appParam.getFieldParam(fieldName);
            switch (param.getType()) {
                case 0:
                    sb.append(fieldName).append(" int default null ");
                    break;
                case 1:
                case 3:
                    sb.append(fieldName).append(" bigint default null ");
                    break;
                case 2:
                    sb.append(fieldName).append(" double default null ");
                    break;
                default:
                    if (param.getSegment() == 0) {
                        sb.append(fieldName).append(" varchar(512) ");
                    } else {
                        sb.append(fieldName).append(" MEDIUMTEXT ");
                    }
                    break;
            }
            if (param.getSegment() == 0) {
                sb.append(", key ").append(appName).append("_")
                        .append(fieldName).append("(").append(fieldName)
                        .append(")");
            }
            // Puts a separator between column definitions but none after the last one, before the
            // closing ENGINE clause.
            if (i < fieldNames.length - 1)
                sb.append(", ");
        }
        sb.append(")ENGINE = InnoDB default charset=UTF8");
        Statement sta = null;
        Connection conn = null;
        try {
            conn = getConnection();

            sta = conn.createStatement();
            int ret = sta.executeUpdate(sb.toString());
            if (ret < 0) {
                throw new HDirException("create table= " + appName + " failed.", 0);
            }
        } catch (SQLException e) {
            throw new HDirException("create table= " + appName
                    + "failed.msg= " + e.getMessage(), e, 0);
        } finally {
            if (sta != null) {
                try {
                    sta.close();
                } catch (SQLException e) {
                }
            }
            try {
                if (conn != null)
                    conn.close();
            } catch (SQLException e) {
            }
        }
    }
    
    /**
     * Commits everything written on updateConnection since startTransactionUpdate or the previous
     * commit. A failure is thrown with code 413.
     */
    public void updateCommit() throws HDirException {
        try {
            updateConnection.commit();
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException(e, 413);
        }
    }
    
    /**
     * Closes any earlier update connection first, so only one is held at a time. Auto-commit is
     * then turned off so that writes collect until updateCommit. A SQLException is thrown with
     * code 401.
     */
    public void startTransactionUpdate() throws HDirException {
        endTransactionUpdate();
        try {
            updateConnection = getConnection();
            updateConnection.setAutoCommit(false);
        } catch (SQLException e) {
            logger.error("", e);
            throw new HDirException("create db connection error!", 401);
        }
    }
    
    /**
     * Closes the update connection, logging but not throwing on errors, and nulls it. Afterwards
     * the write methods throw with code 410 and reads open their own connections.
     */
    public void endTransactionUpdate() {
        if (updateConnection != null) {
            try {
                updateConnection.close();
            } catch (SQLException e) {
                logger.error("", e);
            }
            updateConnection = null;
        }
    }
    
    /**
     * Writes to backupDir/hdir.<yyyy-MM-dd>, which becomes .sql.gz on Unix, with the dump piped
     * through gzip, and .dat on Windows. An existing file for the same day is deleted first, so
     * each day keeps one file. The command runs through sh -c or cmd /c. A non-zero exit status is
     * thrown with code 414 together with the collected stderr text, as are I/O errors and
     * interruption.
     */
    public boolean backup() throws HDirException {
        SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
        String strDate = df.format(new Date(System.currentTimeMillis()));
        File dir = new File(HDIRConfig.getInstance().getMysqlBackupDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String mysql = HDIRConfig.getInstance().getMysqlBackupCmd();
        String file = HDIRConfig.getInstance().getMysqlBackupDir() + "/hdir."
                + strDate;
        if (os == UNIX) {
            file += ".sql.gz";
            mysql += " | gzip";
        } else {
            file += ".dat";
        }
        File f = new File(file);
        if (f.exists()) {
            f.delete();
        }
        String command = mysql + ">" + file;
        try {
            Runtime rt = Runtime.getRuntime();
            Process p = null;
            if (os == UNIX) {
                p = rt.exec(new String[]{"sh", "-c", command});
            } else {
                p = rt.exec("cmd /c " + command);
            }
            // Both streams are read to the end before waitFor. The command redirects its standard
            // output into the file, so the second stream normally carries little.
            String errOutput = readInputStream(p.getErrorStream());
            readInputStream(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new HDirException("backup faied! " + errOutput, 414);
            }
            return true;
        } catch (IOException e) {
            throw new HDirException(e, 414);
        } catch (InterruptedException e) {
            throw new HDirException(e, 414);
        }
    }
    
    /**
     * Reads the stream to its end and joins the lines without separators, so multi-line stderr
     * comes back as one string.
     */
    private String readInputStream(InputStream in) throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            StringBuffer sb = new StringBuffer();
            line = reader.readLine();
            while (line != null) {
                sb.append(line);
                line = reader.readLine();
            }
            return sb.toString();
        } catch (IOException e) {
            throw e;
        }

    }
}
