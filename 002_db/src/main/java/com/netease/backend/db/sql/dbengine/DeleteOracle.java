/*
 * Delete statement variant whose only change is marking the Oracle engine type.
 */
package com.netease.backend.db.sql.dbengine;

import com.netease.backend.db.common.definition.DbnType;
import com.netease.backend.db.sql.Delete;

public class DeleteOracle extends Delete {

  public DeleteOracle() {
    dbnType = DbnType.Oracle;
  }

}
