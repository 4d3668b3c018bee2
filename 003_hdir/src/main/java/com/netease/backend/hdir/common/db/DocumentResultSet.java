/*
 * Wraps an open query result and turns rows into DBRecord objects using the application's
 * configured field names. Callers loop with next() and get(), then call close(). close releases
 * the result set and the statement, and also the connection when one was handed over. The
 * connection is null when DBManager ran the query on its transaction connection, so that
 * connection is left open.
 */
package com.netease.backend.hdir.common.db;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.util.AppParam;
import com.netease.backend.hdir.common.util.FieldParam;
import com.netease.backend.hdir.common.util.HDIRConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DocumentResultSet {
    private ResultSet resultSet;
    private PreparedStatement preparedStatement;
    private String[] fieldNames;
    private Connection connection;
    private AppParam appParam;

    public DocumentResultSet(String appName, ResultSet resultSet, PreparedStatement preparedStatement, Connection connection) {
        this.resultSet = resultSet;
        this.preparedStatement = preparedStatement;
        this.connection = connection;
        // The field list is fixed here from the configuration, so get reads exactly these columns
        // by name whatever the query selected.
        this.appParam = HDIRConfig.getInstance().getAppParam(appName);
        this.fieldNames = appParam.getAllFieldNames();
    }

    public boolean next() throws HDirException {
        try {
            return resultSet.next();
        } catch (SQLException e) {
            throw new HDirException(e, 0);
        }
    }

    /**
     * Converts the current row, which is valid only after next() has returned true. Null or
     * whitespace-only values are skipped. For example, a row with title "abc" and body "  " yields
     * a document holding only title, typed from its FieldParam.
     */
    public DBRecord get() throws HDirException {
        DBRecord dbRecord = null;

        List<HDField> fieldList = new ArrayList<HDField>();
        HDField field = null;
        try {
            for (String name : fieldNames) {
                String value = resultSet.getString(name);
                if (value != null && value.trim().length() != 0) {
                    FieldParam fieldParam = appParam.getFieldParam(name);
                    field = new HDField(name, value, fieldParam.getType());
                    fieldList.add(field);
                }
            }
            HDDocument doc = new HDDocument(fieldList);
            // The uid comes from the extra HDIR_BALANCE_ID column, which is not among the
            // configured fields.
            String uid = resultSet.getString("HDIR_BALANCE_ID");
            dbRecord = new DBRecord(doc, uid);
        } catch (SQLException e) {
            throw new HDirException(e, 0);
        }

        return dbRecord;
    }

    /**
     * Each resource is closed in its own try and errors are ignored, so a failure on one does not
     * stop the others from closing.
     */
    public void close() {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
            }
        }
        if (preparedStatement != null) {
            try {
                preparedStatement.close();
            } catch (SQLException e) {
            }
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
            }
        }
    }
}
