/*
 * Holds one table row as read by DocumentResultSet.get: the document built from its non-blank
 * configured fields, and the row's HDIR_BALANCE_ID value as uid.
 */
package com.netease.backend.hdir.common.db;

import com.netease.backend.hdir.common.net.HDDocument;

public class DBRecord
{
    private HDDocument doc;
    private String uid;

    public DBRecord(HDDocument doc, String uid)
    {
        this.doc = doc;
        this.uid = uid;
    }

    public HDDocument getDoc()
    {
        return doc;
    }

    public void setDoc(HDDocument doc)
    {
        this.doc = doc;
    }

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
