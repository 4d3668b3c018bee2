/*
 * Checks app names and client field descriptions against the per-app configuration held by
 * HDIRConfig, and throws HDirException with a code for the failed rule. Most checks look up the
 * AppParam, then the FieldParam by field name, and then add their own rule: matching type,
 * indexed, stored, key-field settings, or a type other than 4. ThriftUtil uses these checks while
 * converting incoming queries.
 */
package com.netease.backend.hdir.common.util;

import com.netease.backend.hdir.common.exception.HDirException;
import com.netease.backend.hdir.common.net.HDDocument;
import com.netease.backend.hdir.common.net.HDField;
import com.netease.backend.hdir.common.net.HDRangeField;
import com.netease.backend.hdir.common.net.HDSortField;

import java.util.List;

/**
 * Codes used: 101 null or unknown app, 102 null or unknown field, 103 not a key field, 110 type
 * mismatch, 111 type 4, 112 not stored, 113 not indexed.
 */
public class ValidChecker {

  /**
   * A null name fails with 101 before the configuration is consulted.
   */
  public static void checkAppName(String appName) throws HDirException {
    if(appName==null){
      throw new HDirException("appName is null", 101);
    }

    AppParam paramas = HDIRConfig.getInstance().getAppParam(appName);
    if (paramas == null) {
      throw new HDirException("appName = " + appName + " is invalid",
          101);
    }
  }

  /**
   * this method is for check field
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkField(String appName, HDField field)
      throws HDirException {
    // A null field or field name fails before the app itself is looked up.
    if(field == null || field.getFieldName() == null)
      throw new HDirException("field is null", 102);

    // TODO 传入的field的字段是否有检测??
    // 检测appName是否合法
    AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
    if (appParam == null) {
      throw new HDirException("appName = " + appName + "is invalid",
          101);
    }
    // 从appParam中获得此field的字段
    FieldParam fieldParam = appParam.getFieldParam(field.getFieldName());
    // Past this point the client-declared type must equal the configured type exactly, otherwise
    // 110.
    if (fieldParam == null)
      throw new HDirException("fieldName = " + field.getFieldName()
          + " is invalid", 102);

    // fieldParam与传递过来的选项判断是否正确, 否则抛出异常
    if (field.getFieldType() != fieldParam.getType())
      throw new HDirException("fieldName = " + field.getFieldName()
          + ", type is incorrect", 110);
  }
  
  /**
   * this method is for check HDDocument
   * @param appName
   * @param doc
   * @throws HDirException
   */
  public static void checkDoc(String appName, HDDocument doc) throws HDirException {
    // Stops at the first invalid field. The document and its field list must not be null.
    List<HDField> fields = doc.getFields();
    for(HDField field : fields){
      checkField(appName, field);
    }
  }

  /**
   * Does no null checks of its own, so the app and the field must exist; checkKeyField ensures
   * this by running checkField first. A key field needs segment 0 and must be indexed.
   */
  public static void checkKeyFieldName(String appName, String fieldName)
      throws HDirException {
    AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
    FieldParam fieldParam = appParam.getFieldParam(fieldName);
    if (fieldParam.getSegment() != 0 || !fieldParam.isIndex())
      throw new HDirException("fieldName = " + fieldName
          + " can is not keyField", 103);
  }

  /**
   * this method is for check key field
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkKeyField(String appName, HDField field)
      throws HDirException {
    checkField(appName, field);
    checkKeyFieldName(appName, field.getFieldName());
    // segment必须为0，index必须为true
  }

  /**
   * this method is for check numeric field.
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkNumericField(String appName, HDField field)
      throws HDirException {
    checkField(appName, field);
    // checkField has already required the declared type to equal the configured one, so testing
    // the declared type here is the same as testing the configured type.
    if (field.getFieldType() == 4)
      throw new HDirException("fieldName = " + field.getFieldName()
          + " can is not numericField", 111);
  }

  /**
   * this method is for check sort field.
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkSortField(String appName, HDSortField field)
      throws HDirException {
    // Unlike checkField, no client-declared type is compared. Only a configured type of 4 is
    // rejected, and makeHDQuery then copies the configured type onto the field.
    if(field == null || field.getFieldName() == null)
      throw new HDirException("sortfield is null", 102);
    // TODO 传入的field的字段是否有检测??
    // 检测appName是否合法
    AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
    if (appParam == null) {
      throw new HDirException("appName = " + appName + "is invalid",
          101);
    }
    // 从appParam中获得此field的字段
    FieldParam fieldParam = appParam.getFieldParam(field.getFieldName());
    if (fieldParam == null)
      throw new HDirException("fieldName = " + field.getFieldName()
          + " is invalid", 102);

    if(fieldParam.getType() == 4)
      throw new HDirException("sort field fieldName = " + field.getFieldName()
          + ", type must numeric", 111);
  }

  /**
   * this method is for check range field.
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkRangeField(String appName, HDRangeField field)
      throws HDirException {
    // Same rules as checkSortField, applied to a range field.
    if(field == null || field.getFieldName() == null)
      throw new HDirException("rangefield is null", 102);
    // TODO 传入的field的字段是否有检测??
    // 检测appName是否合法
    AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
    if (appParam == null) {
      throw new HDirException("appName = " + appName + "is invalid",
          101);
    }
    // 从appParam中获得此field的字段
    FieldParam fieldParam = appParam.getFieldParam(field.getFieldName());
    if (fieldParam == null)
      throw new HDirException("fieldName = " + field.getFieldName()
          + " is invalid", 102);

    if(fieldParam.getType() == 4)
      throw new HDirException("range field fieldName = " + field.getFieldName()
          + ", type must numeric", 111);
  }

  /**
   * A result field must exist and be stored; a store value of 0 fails with 112.
   */
  public static void checkResultField(String appName, String fieldName)
      throws HDirException {
    if(fieldName == null)
      throw new HDirException("result field is null", 102);
    
    AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
    if (appParam == null) {
      throw new HDirException("appName = " + appName + "is invalid",
          101);
    }

    FieldParam fieldParam = appParam.getFieldParam(fieldName);

    if (fieldParam == null)
      throw new HDirException("result fieldName = " + fieldName
          + " is invalid", 102);

    if(fieldParam.getStore() == 0)
      throw new HDirException("result fieldName = " + fieldName
          + " is not store", 112);
  }
  
  /**
   * this method is for check index field
   * @param appName
   * @param field
   * @throws HDirException
   */
  public static void checkIndexField(String appName, HDField field) throws HDirException {
        // Runs the same checks as checkField and then also requires the field to be indexed (113).
        // ThriftUtil applies it to the leaf nodes of a query tree.
        if(field == null || field.getFieldName() == null)
                throw new HDirException("field is null", 102);

        //TODO 传入的field的字段是否有检测??
        //检测appName是否合法
        AppParam appParam = HDIRConfig.getInstance().getAppParam(appName);
        if (appParam == null) {
                throw new HDirException("appName = " + appName + "is invalid", 101);
        }
        //从appParam中获得此field的字段
        FieldParam fieldParam = appParam.getFieldParam(field.getFieldName());
        if (fieldParam == null)
                throw new HDirException("fieldName = " + field.getFieldName()
                                + " is invalid", 102);
        
        //fieldParam与传递过来的选项判断是否正确, 否则抛出异常
        if (field.getFieldType() != fieldParam.getType())
                throw new HDirException("fieldName = " + field.getFieldName()
                                + ", type is incorrect", 110);
        
        if (!fieldParam.isIndex())
                throw new HDirException("fieldName = " + field.getFieldName()
                                + ", is not index",  113);
  }
  
}
