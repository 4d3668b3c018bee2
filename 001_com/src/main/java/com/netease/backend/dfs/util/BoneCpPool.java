/*
 * Builds a commons-dbcp connection pool for one MySQL JDBC URL and takes the user name and
 * password out of that URL's query string. The constructor parses the URL and configures the pool,
 * getConnection borrows from it, and shutdown closes it. DBPoolManager keeps one instance per URL.
 */
package com.netease.backend.dfs.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;

public class BoneCpPool {
    private static final Logger logger = DfsLogFactory.getLogger(BoneCpPool.class);
    private BasicDataSource dataSource;

    /**
     * The user group is greedy, so it runs up to the last "&password=". For
     * "...?user=app&password=pw&x=1", group 1 is "app" and group 2 is "pw".
     */
    String rule = ".*user=(.*)&password=([^&]+)";
    Pattern p = Pattern.compile(rule);

    public BoneCpPool(String url) throws SQLException {

        long startTime = System.currentTimeMillis();
        Matcher matcher = p.matcher(url);

        // find() lets the pattern match anywhere in the URL, and a URL without both keys fails
        // here before any pool exists.
        if (!matcher.find()) {
            throw new IllegalStateException("BoneCpPool rule  -> " + rule + " -> is not matcher url " + url);
        }

        dataSource = new BasicDataSource();
        dataSource.setDriverClassName("org.gjt.mm.mysql.Driver");
        dataSource.setUrl(url);
        dataSource.setUsername(matcher.group(1));
        dataSource.setPassword(matcher.group(2));
        // Allows up to 200 borrowed connections; getConnection waits at most 30 seconds for one to
        // be returned and then throws.
        dataSource.setMaxActive(200);
        dataSource.setInitialSize(10);
        dataSource.setMaxIdle(100);
        dataSource.setMinIdle(5);
        dataSource.setDefaultAutoCommit(true);
        dataSource.setPoolPreparedStatements(true);
        dataSource.setMaxWait(30 * 1000L);

        if (logger.isDebugEnabled()) {
            // the password in the url is masked before logging
            logger.info(" url -> " + url.replaceAll("password=[^&]*", "password=***") + " pool init cost " + (System.currentTimeMillis() - startTime) + " ms ");
        }
    }

    public Connection getConnection() throws SQLException {
        return this.dataSource.getConnection();
    }


    public void shutdown() throws SQLException {
        dataSource.close();
    }

}
