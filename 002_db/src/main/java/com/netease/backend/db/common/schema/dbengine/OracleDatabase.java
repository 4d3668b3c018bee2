/*
 * Builds Oracle thin-driver data sources for a node from ip, port and SID. Both the plain and XA
 * factories go through one configure step that sets the URL, the login timeout and the read and
 * connect timeouts. Driver SQLExceptions are rethrown unchecked.
 */
package com.netease.backend.db.common.schema.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.schema.Database;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;
import javax.sql.XADataSource;

import oracle.jdbc.pool.OracleDataSource;
import oracle.jdbc.xa.client.OracleXADataSource;

/** Oracle 数据库节点，URL 形如 jdbc:oracle:thin:@ip:port:sid（驱动须在运行时提供） */
public class OracleDatabase extends Database {
    private static final long serialVersionUID = 1L;

    public OracleDatabase(int id, String ip, int port, String sid) {
        // The SID serves as the node name.
        super(id, sid, ip, port, "jdbc:oracle:thin:@" + ip + ":" + port + ":" + sid, DbnType.Oracle);
    }

    @Override
    public DataSource getDataSource(int socketTimeout, int connectTimeout) {
        try {
            return configure(new OracleDataSource(), socketTimeout, connectTimeout);
        } catch (SQLException e) {
            // Wrapped as unchecked because the overridden method declares no SQLException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public XADataSource getXADataSource(int socketTimeout, int connectTimeout) {
        try {
            // OracleXADataSource extends OracleDataSource, so configure accepts it and the result
            // is cast back.
            return (OracleXADataSource) configure(new OracleXADataSource(), socketTimeout, connectTimeout);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private OracleDataSource configure(OracleDataSource ds, int socketTimeout, int connectTimeout)
            throws SQLException {
        ds.setURL(getURL());
        // Login timeout is in whole seconds, so 3000 ms becomes 3 and anything under 1000 becomes
        // 0.
        ds.setLoginTimeout(connectTimeout / 1000);
        Properties p = new Properties();
        // The socket timeout becomes the driver's read timeout. Both values are passed as
        // milliseconds.
        p.setProperty("oracle.jdbc.ReadTimeout", String.valueOf(socketTimeout));
        p.setProperty("oracle.net.CONNECT_TIMEOUT", String.valueOf(connectTimeout));
        ds.setConnectionProperties(p);
        return ds;
    }

    @Override
    public List<String> getConnectionCleanupStatements() {
        return Collections.emptyList();
    }
}
