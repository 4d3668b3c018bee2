/*
 * Update statement that only tags itself with the Oracle engine type when it is constructed.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.Update;

public class UpdateOracle extends Update {

    public UpdateOracle() {
        super();
        dbnType = DbnType.Oracle;
    }

}
