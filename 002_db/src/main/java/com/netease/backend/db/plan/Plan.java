/*
 * Declares the operations every plan node implements: optimizing, closing, releasing resources,
 * and reporting a skeleton and a text description.
 */
package com.netease.backend.db.plan;

import java.sql.SQLException;
import java.util.List;

/**
 * Plan Tree.
 * 
 * 
 */
public abstract class Plan {

    public abstract void optimize() throws SQLException;

    public abstract void close() throws SQLException;

    public abstract String getPlanSkeleton();

    public abstract void releaseResource() throws SQLException;

    public abstract List<String> getPlanDesc() throws SQLException;
}
