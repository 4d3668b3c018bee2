/*
 * Update statement that only tags itself with the MySQL engine type on construction.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.Update;

public class UpdateMySQL extends Update {
    public UpdateMySQL() {
        super();
        dbnType = DbnType.MySQL;
    }
}
