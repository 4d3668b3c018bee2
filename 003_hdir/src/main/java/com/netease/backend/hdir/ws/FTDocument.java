package com.netease.backend.hdir.ws;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 类似Lucene中的Document，用于保存文档数据，目前为了兼容Lucene使用情况，实现很单薄.
 *
 */
public class FTDocument {
    /**
     * Fields keep the order they were added in.
     */
    private List<FTField> fields = new LinkedList<FTField>();
    
    // for test whether any field has the same name.
    private HashSet<String> fieldNameSet = new HashSet<String>();

    public FTDocument() {
    }
    
    /**
     * 增加一个域，域的名称不能相同.
     * 
     * @param newField 要增加的新域，不能为null
     * @throws FTException 如果newField为null或者已经存在同名的字段，则抛出异常
     */
    public void addField(final FTField newField) throws FTException {
        if (newField == null)
            throw new FTException("newField shouldn't be null");
        
        // The name is recorded before the field is stored, so a duplicate leaves both the set and
        // the list unchanged. Comparison is exact, but FTField factories already uppercase names.
        if (fieldNameSet.add(newField.getFieldName()) == false) 
            throw new FTException("the name of the new field has been already existed");
        
        fields.add(newField);
    }
    
    /**
     * 获取所有的域.
     * 
     * @return List&lt;FTField&gt;的引用，不能为null
     */
    public List<FTField> getFields() {
        return fields;
    }
}
