/*
 * Base for services bound to a DBIContext that need one-time setup: init() runs the subclass hook
 * doInit() at most once through an InitHelper. The static checkState lets subclasses reject calls
 * made before setup has finished.
 */
package com.netease.backend.db;

import com.netease.backend.db.client.ASException;
import com.netease.backend.db.common.management.dbi.DBIContext;
import com.netease.backend.db.common.utils.InitHelper;

public abstract class DBIServiceBase {

    private final DBIContext context;
    private String name = "";
    protected DBIContext getContext() {
        return context;
    }

    public DBIServiceBase(DBIContext context) {
        this.context = context;
    }

    private final InitHelper initHelper = new InitHelper();
    private InitHelper getInitHelper() {
        return initHelper;
    }

    /**
     * Static so that a subclass can check any instance. The message uses getName(), which stays
     * empty unless a subclass has called setName.
     */
    protected static void checkState(DBIServiceBase target) {
        if (!target.getInitHelper().isInitd()) {
            throw new IllegalStateException(target.getName()
                    + " NOT already initd!");
        }
    }


    public void init() throws ASException {
        InitHelper helper = getInitHelper();
        if (!helper.tryInit()) {
            // already initd
            return;
        }

        try {
            doInit();
        } catch (Exception ex) {
            // Any failure from doInit, checked or unchecked, is wrapped in an ASException that
            // carries the service name. initd() below is then skipped.
            throw new ASException(getName() + " init error", ex);
        }

        helper.initd();
    }

    /**
     * Hook for subclass setup. This default does nothing, so init() on a subclass that does not
     * override it only marks it initialized.
     */
    protected void doInit() throws Exception {
    }

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }
}
