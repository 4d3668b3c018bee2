/*
 * Converts the client-side FT objects (fields, documents, range and sort fields, query syntax
 * trees and queries) into the HD types sent to the index service. The converters call each other,
 * with makeHDQuery at the top and makeHDQuerySyntax recursing through sub-syntaxes. A null input
 * gives null. Query lists drop null entries and become null when nothing is left.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.meta.HDQuery;
import com.netease.backend.hdir.common.meta.HDQuerySyntax;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.net.HDRangeField;
import com.netease.backend.hdir.common.net.HDRangeItem;
import com.netease.backend.hdir.common.net.HDSortField;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HDMaker
{
  public static HDField makeHDField(FTField ftField)
  {
    HDField field = null;
    if (ftField != null) {
      field = new HDField(ftField.getFieldName(), ftField.getFieldValue(), ftField.getFieldType());
    }

    return field;
  }

  /**
   * Unlike the query converters, this keeps a null entry for each null input field and returns an
   * empty list for an empty input.
   */
  public static List<HDField> makeHDFieldList(List<FTField> ftFieldList)
  {
    if (ftFieldList == null) {
      return null;
    }

    List fieldList = new LinkedList();
    for (FTField ftField : ftFieldList) {
      fieldList.add(makeHDField(ftField));
    }

    return fieldList;
  }

  public static HDDocument makeHDDocument(FTDocument ftDoc)
  {
    // A document with no fields converts to null rather than to an empty HDDocument.
    if ((ftDoc == null) || (ftDoc.getFields().size() == 0)) {
      return null;
    }

    List docList = new LinkedList();
    boolean isFindPopScore = false;
    for (FTField ftField : ftDoc.getFields()) {
      // The match is exact and case-sensitive, so a field named "popscore" would not stop the
      // default from being added.
      if (ftField.getFieldName().equals("POPSCORE"))
      {
        isFindPopScore = true;
      }
      HDField hdField = makeHDField(ftField);
      if (hdField != null)
      {
        docList.add(hdField);
      }
    }
    // 没有POPSCORE字段时补上默认值1.0
    if (!isFindPopScore) {
      // If building the default field throws FTException, the error is ignored and the document is
      // returned without POPSCORE.
      try {
        docList.add(makeHDField(FTField.makeDoubleField("POPSCORE", Double.valueOf(1.0D))));
      }
      catch (FTException e)
      {
      }
    }
    return new HDDocument(docList);
  }

  public static HDRangeItem makeHDRangeItem(FTRangeItem ftRangeItem)
  {
    if (ftRangeItem == null) {
      return null;
    }

    return new HDRangeItem(ftRangeItem.isLimited(), ftRangeItem.isIncluded(), ftRangeItem.getValue());
  }

  public static HDRangeField makeHDRangeField(FTRangeField ftRangeField)
  {
    if (ftRangeField == null) {
      return null;
    }

    return new HDRangeField((byte)100, ftRangeField.getFieldName(), makeHDRangeItem(ftRangeField.getUpItem()), makeHDRangeItem(ftRangeField.getDownItem()));
  }

  public static HDSortField makeHDSortField(FTSortField ftSortField)
  {
    if (ftSortField == null) {
      return null;
    }

    return new HDSortField(ftSortField.getFieldName(), (byte)0, ftSortField.isReverse());
  }

  public static HDQuerySyntax makeHDQuerySyntax(FTQuerySyntax ftQuerySyntax)
  {
    if (ftQuerySyntax == null) {
      return null;
    }
    List subQuerySyntax = null;
    // Sub-syntaxes are converted recursively. Nulls are dropped, and a list left empty is passed
    // on as null instead of as an empty list.
    if (ftQuerySyntax.getSubQuerySymtax() != null) {
      subQuerySyntax = new LinkedList();
      for (FTQuerySyntax ftSubQuerySyntax : ftQuerySyntax.getSubQuerySymtax()) {
        HDQuerySyntax hdSubQuerySyntax = makeHDQuerySyntax(ftSubQuerySyntax);
        if (hdSubQuerySyntax != null) {
          subQuerySyntax.add(hdSubQuerySyntax);
        }
      }
      if (subQuerySyntax.size() == 0) {
        subQuerySyntax = null;
      }
    }
    // The field, boost, operator and segmentation flag are copied unchanged. A null field stays
    // null.
    return new HDQuerySyntax(makeHDField(ftQuerySyntax.getField()), ftQuerySyntax.getBoost(), ftQuerySyntax.getOp(), ftQuerySyntax.isSegOp(), subQuerySyntax);
  }

  public static HDQuery makeHDQuery(FTQuery ftQuery, boolean isMS)
  {
    if (ftQuery == null) {
      return null;
    }
    List sortFieldList = null;
    if (ftQuery.getSortFieldList() != null) {
      sortFieldList = new LinkedList();
      for (Iterator it = ftQuery.getSortFieldList().iterator(); it.hasNext(); ) {
        FTSortField ftSortField = (FTSortField)it.next();
        HDSortField hdSortField = makeHDSortField(ftSortField);
        if (hdSortField != null) {
          sortFieldList.add(hdSortField);
        }
      }
      // An empty sort list, or a range list that is empty after dropping nulls, is sent as null,
      // just as an absent list would be.
      if (sortFieldList.size() == 0) {
        sortFieldList = null;
      }
    }
    List rangeFieldList = null;
    if (ftQuery.getRangeFieldList() != null) {
      rangeFieldList = new LinkedList();
      for (Iterator it = ftQuery.getRangeFieldList().iterator(); it.hasNext(); ) {
        FTRangeField ftRangeField = (FTRangeField)it.next();
        HDRangeField hdRangeField = makeHDRangeField(ftRangeField);
        if (hdRangeField != null) {
          rangeFieldList.add(hdRangeField);
        }
      }
      if (rangeFieldList.size() == 0) {
        rangeFieldList = null;
      }
    }
    // The app name comes from the FTQuery, not from the appName argument of the HDIRIndex call.
    // isMS is passed in by the caller's routing decision.
    return new HDQuery(ftQuery.getAppName(), makeHDQuerySyntax(ftQuery.getQuerySyntax()), sortFieldList, rangeFieldList, isMS);
  }
}
