/*
 * Declares the user operations a DBI needs: keeping verified DDB users and changing their
 * password, quota or allowed client IPs, verifying logins, reporting login records as a
 * StringTable, and keeping a set of client user names. Being Disposable, an implementation can be
 * released when the DBI is done with it.
 */
package com.netease.backend.db.common.management.dbi;

import com.netease.backend.db.common.Disposable;
import com.netease.backend.db.common.schema.User;
import com.netease.cli.StringTable;

import java.sql.SQLException;
import java.util.Set;

/** DBI 的用户管理：已验证的 DDB 用户、登录记录与客户端用户 */
public interface IDBIUserManager extends Disposable {
    User getUser(String userName);

    User addUser(User user, String lwIp, String localIp);

    User removeUser(String userName);

    void changeUserPass(String userName, String newPass);

    void changeUserQuota(String userName, long quota, long slaveQuota);

    void changeUserHost(String userName, Set<String> clientIpSet);

    User verifyUser(String userName, String password, String localIp) throws SQLException;

    /**
     * The longer overload also takes qsClientIp and qsSeed; both overloads declare SQLException
     * for a failed check.
     */
    User verifyUser(String userName, String password, String localIp, String qsClientIp, String qsSeed)
            throws SQLException;

    StringTable showLoginRecords();

    boolean containClientUser(String clientUser);

    void addClientUser(String clientUser);

    void deleteClientUser(String clientUser);
}
