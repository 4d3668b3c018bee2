/*
 * Collects the facet-count requests for one search as HDFacetedField entries, each with an
 * upper-cased field name, a kind code and an item limit. The SDK reads the list back through the
 * package-private getter. Invalid input is dropped silently rather than rejected, so a caller gets
 * no sign that a request was skipped.
 */
package com.netease.backend.hdir.ws;

import com.netease.backend.hdir.common.net.HDFacetedField;

import java.util.LinkedList;
import java.util.List;

/**
 * 用于描述一次搜索中指定的多个faceted字段.
 *
 */
public class FTFacetedParam {
    private List<HDFacetedField> facetedFields = new LinkedList<HDFacetedField>();
    
    public FTFacetedParam() {
    }
    
    /**
     * 增加一个简单字符或数值类型域.
     * 
     * @param fieldName 指定想要得到count值的域名称，不能为null
     * @param maxItem 搜索中返回给用户的最多的统计项
     */
    public void addSimpleField(final String fieldName, final byte maxItem) {
        // A null name or a limit of zero or below adds nothing. maxItem is a signed byte, so an
        // int such as 200 cast to byte arrives as -56 and is dropped here.
        if ((fieldName == null) || (maxItem <= 0)) return;
        
        // Kind code 1 marks a simple field; the other adders pass 2, 3 and 4, and only the path
        // adder supplies a filter path instead of null.
        HDFacetedField addField = new HDFacetedField(fieldName.toUpperCase(), null, (byte) 1, maxItem);
        facetedFields.add(addField);
    }
    
    /**
     * 增加一个多值类型的字段.
     * @param fieldName 指定想要得到count值的域名称，不能为null
     * @param maxItem 搜索中返回给用户的最多的统计项
     */
    public void addMultiField(final String fieldName, final byte maxItem) {
        if ((fieldName == null) || (maxItem <= 0)) return;
        
        HDFacetedField addField = new HDFacetedField(fieldName.toUpperCase(), null, (byte) 2, maxItem);
        facetedFields.add(addField);
    }
    
    /**
     * 增加一个范围类型的字段.
     * @param fieldName 指定想要得到count值的域名称，不能为null
     * @param maxItem 搜索中返回给用户的最多的统计项
     */
    public void addRangeField(final String fieldName, final byte maxItem) {
        if ((fieldName == null) || (maxItem <= 0)) return;
        
        HDFacetedField addField = new HDFacetedField(fieldName.toUpperCase(), null, (byte) 3, maxItem);
        facetedFields.add(addField);
    }
    
    /**
     * 增加一个路径类型的字段.
     * @param fieldName 指定想要得到count值的域名称，不能为null
     * @param maxItem 搜索中返回给用户的最多的统计项
     * @param filterPath 过滤路径
     */
    public void addPathField(final String fieldName, final byte maxItem, final String filterPath) {
        if ((fieldName == null) || (maxItem <= 0)) return;
        
        // filterPath is passed on unchanged, so it keeps its case and may be null.
        HDFacetedField addField = new HDFacetedField(fieldName.toUpperCase(), filterPath, (byte) 4, maxItem);
        facetedFields.add(addField);
    }
    
    /**
     * 返回所有用户加入的统计项，该方法一般是SDK内部使用.
     * 
     * @return 所有加入的统计项, 不会为null，但可能为空
     */
    List<HDFacetedField> getFacetedFields() {
        // Returns the live list, so changes made through it affect this parameter object.
        return facetedFields;
    }
}
