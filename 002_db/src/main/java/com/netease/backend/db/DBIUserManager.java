/*
 * Keeps the in-memory user table of one DDB, checks logins against it and counts logins per user,
 * client address and query server address. Each change made through addUser, removeUser or the
 * change methods is mirrored into the DBIContext's client user map by updateContext, so other
 * holders of the context see the same users. Both verifyUser overloads decrypt a stored password
 * on first use and record each successful login, which showLoginRecords renders as a table. A
 * separate set of client user names is kept apart from the user table.
 */
package com.netease.backend.db;

import com.netease.backend.db.common.Disposable;
import com.netease.backend.db.common.exceptions.CryptException;
import com.netease.backend.db.common.exceptions.SQLExceptionWithCause;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.management.dbi.IDBIUserManager;
import com.netease.backend.db.common.schema.LoginRecord;
import com.netease.backend.db.common.schema.User;
import com.netease.backend.db.common.utils.CryptUtils;
import com.netease.backend.db.common.utils.StringUtils;
import com.netease.cli.StringTable;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DBIUserManager implements IDBIUserManager, Disposable {

    private final DBIContext context;

    /**
     * Keyed by user name. It is wrapped as synchronized so that single calls from several threads
     * do not corrupt it.
     */
    private final Map<String, User> userMap;
    /**
     * Keyed by LoginRecord.getSig of the user, client address and query server address, so
     * repeated logins from the same combination update one record.
     */
    private final Map<String, LoginRecord> loginRecords;

    private Set<String> clientUserSet;

    public DBIUserManager(DBIContext context) {
        if (context == null) {
            throw new NullPointerException("DBI context should not be null");
        }

        this.context = context;
        this.userMap = Collections.synchronizedMap(new HashMap<String, User>());
        this.loginRecords = Collections.synchronizedMap(new HashMap<String, LoginRecord>());
        this.clientUserSet = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Clears only the users and login records. The client user set and the context's client user
     * map keep their contents.
     */
    public void reset() {
        getLoginRecords().clear();
        getUserMap().clear();
    }

    @Override
    public void dispose() {
        reset();
    }

    private DBIContext getContext() {
        return context;
    }

    /**
     * On first use the context map is seeded with a copy of the current users. After that, each
     * call puts the given user, or removes the name when user is null. A change call for an
     * unknown name therefore removes that name from the context map.
     */
    private void updateContext(String name, User user) {
        DBIContext context = getContext();

        if (context.getClientUsers() == null) {
            context.setClientUsers(getUsers());
        }

        if (user == null) {
            context.getClientUsers().remove(name);
        } else {
            context.getClientUsers().put(name, user);
        }
    }

    private String getDDBName() {
        return getContext().getName();
    }

    private Map<String, User> getUserMap() {
        return userMap;
    }

    /**
     * Returns a copy, so callers can iterate or modify it without touching the live map.
     */
    public Map<String, User> getUsers() {
        return new HashMap<String, User>(getUserMap());
    }

    public boolean existUser(String userName) {
        return getUserMap().containsKey(userName);
    }

    public User getUser(String userName) {
        return getUserMap().get(userName);
    }

    public User addUser(User user, String lwIp, String localIp) {
        if (user == null) {
            throw new NullPointerException();
        }
        User origUser = getUserMap().put(user.getName(), user);

        // With a non-empty lwIp, the record uses lwIp as the client and localIp as the query
        // server. Otherwise localIp becomes the client address and the query server part is empty:
        // lwIp null and localIp L give client L and server "".
        if (lwIp != null && !lwIp.equals("")) {
            addLoginRecord(user.getName(), lwIp, localIp);
        } else {
            addLoginRecord(user.getName(), localIp, "");
        }
        updateContext(user.getName(), user);
        return origUser;
    }

    public User removeUser(String userName) {
        User origUser = getUserMap().remove(userName);
        updateContext(userName, null);
        return origUser;
    }

    public void changeUserPass(String userName, String newPass) {
        User user = getUserMap().get(userName);

        if (user != null) {
            user.setPassword(newPass);
        }
        updateContext(userName, user);
    }

    public void changeUserQuota(String username, long quota, long slaveQuota) {
        User user = getUserMap().get(username);

        if (user != null) {
            user.setQuota(quota);
            user.setSlaveQuota(slaveQuota);
        }
        updateContext(username, user);
    }

    // change user host
    public void changeUserHost(String username, Set<String> clientIpSet) {
        User user = getUserMap().get(username);

        if (user != null) {
            user.setClientIps(clientIpSet);
        }
        updateContext(username, user);

    }

    public User verifyUser(String userName, String password, String localIp) throws SQLException {
        User user = getUser(userName);

        if (user != null && user.getPassword() == null) {
            // decrypt and cache
            try {
                user.decrypt();
            } catch (CryptException ex) {
                // A decryption failure is reported as invalid credentials, with the cause
                // attached.
                throw new SQLExceptionWithCause("User name or password invalid: "
                        + ex.getMessage(), ex);
            }
        }

        // An unknown name and a wrong password produce the same message. Only a check that passes
        // records a login.
        if (user == null
                || !user.getPassword().equals(password)) {
            throw new SQLException("Access to DDB[" + getDDBName() + "] denied: "
                    + userName);
        }

        addLoginRecord(userName, localIp, "");
        return user;
    }

    /**
     * Challenge-response variant: the client sends a password scrambled with qsSeed, and access
     * also depends on the client address and the query server address.
     */
    public User verifyUser(String userName, String password, String localIp,
                           String qsClientIp, String qsSeed) throws SQLException {
        User user = getUser(userName);

        if (user != null && user.getPassword() == null) {
            // decrypt and cache
            try {
                user.decrypt();
            } catch (CryptException ex) {
                throw new SQLExceptionWithCause("User name or password invalid: "
                        + ex.getMessage(), ex);
            }
        }

        try {
            // The received password is converted to latin1 bytes and compared byte for byte with
            // CryptUtils.cryptMySQL applied to the stored password and the seed. The stored
            // password is never compared with it directly.
            if (user == null
                    || !Arrays.equals(password.getBytes("latin1"),
                    CryptUtils.cryptMySQL(user.getPassword(), qsSeed))) {
                throw new SQLException("Access to DDB[" + getDDBName() + "] denied: "
                        + userName);
            }
        } catch (CryptException e) {
            throw new SQLExceptionWithCause("crypt password failed, " + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            throw new SQLExceptionWithCause("crypt password failed, " + e.getMessage(), e);
        }

        // The address checks run only after the password has matched. The client address is tested
        // against the user's client list, then the local server address against its query server
        // list.
        if (!StringUtils.addressContains(user.getClientIps(), qsClientIp)) {
            throw new SQLException("User '" + user.getName() + "' is not permitted to access DDB from client " + qsClientIp + ".");
        }

        if (!StringUtils.addressContains(user.getQsIps(), localIp)) {
            throw new SQLException("User '" + user.getName() + "' is not permitted to access DDB from query server " + localIp + ".");
        }

        addLoginRecord(userName, qsClientIp, localIp);
        return user;
    }

    private Map<String, LoginRecord> getLoginRecords() {
        return loginRecords;
    }

    /**
     * A new signature creates a record. A repeated signature calls setLogin on the existing record
     * instead of replacing it.
     */
    private void addLoginRecord(String username, String clientIp, String qsIp) {
        String recordSig = LoginRecord.getSig(username, clientIp, qsIp);
        LoginRecord oldRecord = getLoginRecords().get(recordSig);

        if (oldRecord == null) {
            getLoginRecords().put(recordSig, new LoginRecord(username, clientIp, qsIp));
        } else {
            oldRecord.setLogin();
        }
    }

    public StringTable showLoginRecords() {
        // A new formatter is created per call because SimpleDateFormat instances are not meant to
        // be shared across threads.
        Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringTable st = new StringTable("LoginRecords", new String[]{"User", "ClientIP",
                "QSIP", "Count", "LastTime"});
        Map<String, LoginRecord> loginRecords = getLoginRecords();

        // Iterating a view of a Collections.synchronizedMap requires holding the map's lock.
        // Without it, concurrent addLoginRecord calls can break the loop.
        synchronized (loginRecords) {
            for (LoginRecord record : loginRecords.values()) {
                st.addRow(new String[]{record.getUser(), record.getClientIp(),
                        record.getQsIp(), String.valueOf(record.getCount()),
                        formatter.format(record.getLastTime())});
            }
        }
        return st;
    }

    @Override
    public boolean containClientUser(String clientUser) {
        // The client user set is independent of userMap, so names here need not be registered
        // users.
        return clientUserSet.contains(clientUser);
    }

    @Override
    public void addClientUser(String clientUser) {
        clientUserSet.add(clientUser);
    }

    @Override
    public void deleteClientUser(String clientUser) {
        clientUserSet.remove(clientUser);
    }
}
