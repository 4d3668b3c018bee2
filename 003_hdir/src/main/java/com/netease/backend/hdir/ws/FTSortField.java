/*
 * One sort key, made of an upper-cased field name and a reverse flag that asks for descending
 * order; instances are built only through makeSortField.
 */
package com.netease.backend.hdir.ws;

/**
 * 表示一个排序要求，包含一个用于排序的域，和是否要求排序结果逆序.<br>
 * 若逆序，则排序结果要求计算出来的这个参与排序的域值，呈现降序.
 *
 */
public class FTSortField {
    private String fieldName;
    private boolean reverse;

    private FTSortField(String fieldName, boolean reverse) {
        this.fieldName = fieldName;
        this.reverse = reverse;
    }

    /**
     * 创建一个指定域名称的排序实例.
     *
     * @param fieldName 真实索引中的某个域的名称
     * @param reversedFlag 是否要求逆序排序
     * @return 新创建好的域排序实例
     */
    public static FTSortField makeSortField(String fieldName, boolean reversedFlag) {
        // Upper-casing matches the names that FTField and the other factories produce; a null name
        // throws NullPointerException.
        return new FTSortField(fieldName.toUpperCase(), reversedFlag);
    }

    public String getFieldName() {
        return fieldName;
    }
    
    public boolean isReverse() {
        return reverse;
    }
}
