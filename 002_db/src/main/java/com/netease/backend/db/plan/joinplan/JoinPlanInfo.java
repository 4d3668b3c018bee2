package com.netease.backend.db.plan.joinplan;

import com.netease.backend.db.sql.Select;
import com.netease.backend.db.sql.expression.Expression;
import com.netease.backend.db.sql.expression.ExpressionColumn;
import com.netease.backend.db.sql.expression.Parameter;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * For NestQueryPlan. It contains all the information need for executing the
 * Nest Query, including:
 * 
 * 1. All the Select objects of the Nest Query. 2. Mapping relationship between
 * a Select object and all the columns which belongs to another Select object
 * and will be used as condition in current Select. 3. Aggregate information.
 * 
 */
public class JoinPlanInfo {
  /** The cursor for the sub queries */
  private int cursor = -1;

  /** The number of sub queries */
  protected int subQueryNum = 0;

  /**
   * The positions of the columns on which aggregate is performed.
   */
  protected List<Integer> convertedAggColumnIndex = new Vector<Integer>();

  /** The position of the aggregate on distinct column in Select columns */
  protected int aggDistinctIndex = -1;

  /* The original query columns */
  protected List<Expression> originalQueryColumns = null;

  /** All the sub queries which make up of a Nest Query */
  protected List<Select> subQuerys;

  /** The columns from other Select objects which acts as condition columns */
  protected Map<Integer, Map<ExpressionColumn, List<Parameter>>> inpuColumnsList;

  /* Only created within the package */
  protected JoinPlanInfo() {
  }

  /**
   * Whether there are more sub queries which can be retrieved
   */
  public boolean hasNextQuery() {
    // Only peeks: the cursor stays where it is, so callers must still call nextQuery before
    // getQuery.
    if (cursor + 1 < subQuerys.size()) {
      return true;
    }
    return false;
  }

  /**
   * Move to the next sub query
   */
  public boolean nextQuery() {
    // The cursor advances even when false is returned, so after the last sub query getQuery and
    // getInputColumnFromChildQuery return null.
    if (++cursor < subQuerys.size()) {
      return true;
    }
    return false;
  }

  /**
   * Get current sub query
   */
  public Select getQuery() {
    if (cursor >= 0 && cursor < subQuerys.size()) {
      return subQuerys.get(cursor);
    }
    return null;
  }

  /**
   * Get the columns which belongs to the sub query executed just now and acts
   * as a condition for the current sub query.
   */
  public Map<ExpressionColumn, List<Parameter>> getInputColumnFromChildQuery() {
    if (cursor >= 0 && cursor < subQuerys.size()) {
      // Keyed by sub query index. Inputs are only registered under the later index of an adjacent
      // pair, so index 0, or a sub query that takes no values from the one before it, yields null.
      return inpuColumnsList.get(cursor);
    }
    return null;
  }

  /**
   * Get the original columns of the Nest Query before conversion
   */
  public List<Expression> getOriginalQueryColumns() {
      return originalQueryColumns;
  }
  
  /**
   * Get the position of all columns on which aggregate is performed
   */
  public List<Integer> getConvertedAggColumnIndex() {
    // Positions are 1-based, as filled by JoinPlanInfoExtractor: for SELECT a, COUNT(b.x) the list
    // holds 2.
    return convertedAggColumnIndex;
  }

  /**
   * Get the number of sub queries which make up the Nest Query
   */
  public int getQueryNumber() {
    // Counts table groups after merging, not tables; 1 for a query that needs no join.
    return subQueryNum;
  }

  /**
   * Get the position of the aggregate function which applies on the Distinct
   * column
   */
  public int getAggDistinctIndex() {
    return aggDistinctIndex;
  }

  /**
   * Set the position of the column which uses aggregate function on Distinct
   * 
   * @param distinctAggIndex
   */
  public void setAggDistinctIndex(int distinctAggIndex) {
    this.aggDistinctIndex = distinctAggIndex;
  }
}
