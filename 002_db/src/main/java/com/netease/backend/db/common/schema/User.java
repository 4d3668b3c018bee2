/*
 * Holds a user's credentials, scan-row quotas and allowed address sets. A password may arrive in
 * encrypted form only. setEncryptedPassword clears the plain password, and decrypt restores it
 * from the encrypted bytes, so decrypt must run before getPassword is relied on.
 */
package com.netease.backend.db.common.schema;

import com.netease.backend.db.common.exceptions.CryptException;
import com.netease.backend.db.common.utils.CryptUtils;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * DDB 用户。主控下发的用户只带加密后的口令（encryptedPassword），password 为 null，
 * 使用前须 {@link #decrypt()}。quota / slaveQuota 为单条查询在主库 / 从库上允许扫描的行数上限。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private String password;
    private byte[] encryptedPassword;
    private long quota;
    private long slaveQuota;
    /**
     * Mutable set exposed by the getter. setClientIps replaces the reference rather than copying.
     */
    private Set<String> clientIps = new HashSet<String>();
    private Set<String> qsIps = new HashSet<String>();

    public User(String name, String password, long quota, long slaveQuota) {
        this.name = name;
        this.password = password;
        this.quota = quota;
        this.slaveQuota = slaveQuota;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEncryptedPassword(byte[] encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
        // The plain password is cleared so that a later decrypt derives it from the new bytes
        // instead of keeping a stale value.
        this.password = null;
    }

    /** 解出口令 */
    public void decrypt() throws CryptException {
        // Does nothing when a plain password is already present or there are no encrypted bytes,
        // so repeated calls are harmless.
        if (password == null && encryptedPassword != null)
            password = CryptUtils.decrypt(encryptedPassword).toString();
    }

    public long getQuota() {
        return quota;
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public long getSlaveQuota() {
        return slaveQuota;
    }

    public void setSlaveQuota(long slaveQuota) {
        this.slaveQuota = slaveQuota;
    }

    public Set<String> getClientIps() {
        return clientIps;
    }

    public void setClientIps(Set<String> clientIps) {
        this.clientIps = clientIps;
    }

    public Set<String> getQsIps() {
        return qsIps;
    }
}
