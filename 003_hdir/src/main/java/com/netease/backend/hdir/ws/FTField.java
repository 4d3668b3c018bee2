package com.netease.backend.hdir.ws;

import java.util.Date;

/**
 * 表示和一个字段相关的信息，包括字段的名称，值，类型等.<br>
 * 根据域的类型，可以由几个特定的方法快速创建一个域.<br>
 * 
 * 
 * 在SDK的每个与表或域有关系的地方，SDK会要求用户传入表或域的名称，但这些被传入的名称会被SDK
 * 转换为大写。类似如下的操作：<br>
 * fieldName.toUpperCase();<br>
 *
 * 用户在看到程序里面的字符串时就需要注意这点，因为SDK的所有后台交互部分都使用转换后的大写表名或域名。<br>
 * 
 * 如果用户创建的字段名称不是大写的，那么在获取这些字段的时候，字段名大小写会自动转为大写。<br>
 * 如果用户的代码在获取该域时使用小写，那么就会用失败。比如用户创建如下一个Field:<br>
 * 
 * FTField sourceField = FTField.makeLongField("source", 12345L);<br>
 * 
 * 那么FTField的fieldName会自动转为大写，如果用户想用此fieldName来获取值，那么正确做法为：<br>
 * 
 * document.getOneFieldValue("SOURCE");<br>
 * 
 * 如果用户写<br>
 * 
 * document.getOneFieldValue("source");<br>
 * 
 * 则获取域值会失败
 */
public class FTField {
    
    /**
     * 可以存储的Text类型的值的最大长度，超过该长度的值在创建Field实例时会抛出异常.
     */
    private static final int MAX_VALUE_LENGTH = 4 * 1024 * 1024;

    /**
     * Instances are created only through the static make methods, which uppercase the name and
     * reject a null name or value.
     */
    private FTField() {
    }

    private String fieldName;
    private String fieldValue;    
    private byte fieldType;
    
    /**
     * Type codes are int 0, long 1, double 2, date 3 and text 4. Every value is kept in its string
     * form.
     */
    private FTField(String fieldName, String fieldValue, byte fieldType) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
        this.fieldType = fieldType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }
    
    public byte getFieldType() {
        return fieldType;
    }
    
    /**
     * 方便创建date类型的field.
     * @param fieldName 域名称
     * @param fieldValue 域的值，不能为null
     * @return 新创建好的Date类型的FTField
     * @throws FTException 如果fieldName或者fieldValue为null，则抛出异常
     */
    public static FTField makeDateField(String fieldName, Date fieldValue) throws FTException {
        if ((fieldName == null) || (fieldValue == null))
            throw new FTException("fieldName or fieldValue can't be null.");
        
        // Stored as milliseconds since the epoch, e.g. new Date(1500) gives "1500".
        return new FTField(fieldName.toUpperCase(), Long.toString(fieldValue.getTime()), (byte) 3);
    }
    
    /**
     * 方便创建long类型的field.
     * @param fieldName 域名称
     * @param fieldValue 域的值，不能为null
     * @return 新创建好的long类型的FTField
     * @throws FTException 如果fieldName或者fieldValue为null，则抛出异常
     */
    public static FTField makeLongField(String fieldName, Long fieldValue) throws FTException {
        if ((fieldName == null) || (fieldValue == null))
            throw new FTException("fieldName or fieldValue can't be null.");
        
        return new FTField(fieldName.toUpperCase(), Long.toString(fieldValue), (byte) 1);
    }
    
    /**
     * 方便创建int类型的field.
     * @param fieldName 域名称
     * @param fieldValue 域的值，不能为null
     * @return 新创建好的int类型的FTField
     * @throws FTException 如果fieldName或者fieldValue为null，则抛出异常
     */
    public static FTField makeIntField(String fieldName, Integer fieldValue) throws FTException {
        if ((fieldName == null) || (fieldValue == null))
            throw new FTException("fieldName or fieldValue can't be null.");
        
        return new FTField(fieldName.toUpperCase(), Integer.toString(fieldValue), (byte) 0);
    }
    
    /**
     * 方便创建double类型的field.
     * @param fieldName 域名称
     * @param fieldValue 域的值，不能为null
     * @return 新创建好的double类型的FTField
     * @throws FTException 如果fieldName或者fieldValue为null，则抛出异常
     */
    public static FTField makeDoubleField(String fieldName, Double fieldValue) throws FTException {
        if ((fieldName == null) || (fieldValue == null))
            throw new FTException("fieldName or fieldValue can't be null.");
        
        // Double.toString form, e.g. 2.5 gives "2.5" and 1.0E7 stays in exponent form "1.0E7".
        return new FTField(fieldName.toUpperCase(), Double.toString(fieldValue), (byte) 2);
    }
    
    /**
     * 方便创建String类型的field.
     * @param fieldName 域名称
     * @param fieldValue 域的值，不能为null
     * @return 新创建好的String类型的FTField
     * @throws FTException 如果fieldName或者fieldValue为null，或者fieldValue过长，则抛出异常
     */
    public static FTField makeTextField(String fieldName, String fieldValue) throws FTException {
        if ((fieldName == null) || (fieldValue == null))
            throw new FTException("fieldName or fieldValue can't be null.");
        
        // Only text values are length checked. The limit is 4 * 1024 * 1024 = 4194304 chars,
        // counted in UTF-16 units.
        if (fieldValue.length() > MAX_VALUE_LENGTH) {
            throw new FTException("field value is too long");
        }
        
        // The value is stored untrimmed; FTQuerySyntax trims and splits it when building a query.
        return new FTField(fieldName.toUpperCase(), fieldValue, (byte) 4);
    }
}
