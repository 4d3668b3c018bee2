/*
 * Builds MySQL data sources for a node: the constructor forms the base JDBC URL, and both the
 * plain and XA factories append the same timeout and encoding parameters to it.
 */
package com.netease.backend.db.common.schema.dbengine;

import com.mysql.jdbc.jdbc2.optional.MysqlDataSource;
import com.mysql.jdbc.jdbc2.optional.MysqlXADataSource;
import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.common.schema.Database;

import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;
import javax.sql.XADataSource;

/** MySQL 数据库节点，URL 形如 jdbc:mysql://ip:port/name */
public class MysqlDatabase extends Database {
    private static final long serialVersionUID = 1L;

    public MysqlDatabase(int id, String ip, int port, String name) {
        super(id, name, ip, port, "jdbc:mysql://" + ip + ":" + port + "/" + name, DbnType.MySQL);
    }

    @Override
    public DataSource getDataSource(int socketTimeout, int connectTimeout) {
        MysqlDataSource ds = new MysqlDataSource();
        configure(ds, socketTimeout, connectTimeout);
        return ds;
    }

    @Override
    public XADataSource getXADataSource(int socketTimeout, int connectTimeout) {
        MysqlXADataSource ds = new MysqlXADataSource();
        // MysqlXADataSource is a subclass of MysqlDataSource, so the same configure method
        // applies.
        configure(ds, socketTimeout, connectTimeout);
        return ds;
    }

    private void configure(MysqlDataSource ds, int socketTimeout, int connectTimeout) {
        // Timeouts go into the URL unchanged. Connector/J reads them in milliseconds, so 3000 and
        // 60000 give ?connectTimeout=3000&socketTimeout=60000&useUnicode=true....
        ds.setURL(getURL() + "?connectTimeout=" + connectTimeout + "&socketTimeout=" + socketTimeout
                + "&useUnicode=true&characterEncoding=UTF-8&useSSL=false");
    }

    @Override
    public List<String> getConnectionCleanupStatements() {
        // No statements need running when a pooled connection is returned.
        return Collections.emptyList();
    }
}
