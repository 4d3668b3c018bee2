/*
 * Range filter on one upper-cased field name with two FTRangeItem bounds. The factory passes
 * downRange into the constructor's fromItem, which is stored as upItem, and upRange ends up as
 * downItem. getUpItem therefore returns the bound passed as downRange.
 */
package com.netease.backend.hdir.ws;

/**
 * 包含 域的范围点.<br>
 *
 */
public class FTRangeField {
    private FTRangeField(String fieldName, FTRangeItem fromItem, FTRangeItem endItem) {
        this.fieldName = fieldName;
        this.upItem = fromItem;
        this.downItem = endItem;    
    }
    
    /**
     * 创建一个执行域范围的实例.
     *
     * @param fieldName 过滤的域(真实索引中的某个Field的名称)
     * @param downRange 作为upItem保存的范围点.
     * @param upRange 作为downItem保存的范围点.
     * @return 新创建好的Field范围实例
     */
    public static FTRangeField makeFTRangeField(String fieldName, FTRangeItem downRange, FTRangeItem upRange) {
        // A null fieldName fails here with NullPointerException; null bounds are accepted and
        // stored.
        return new FTRangeField(fieldName.toUpperCase(), downRange, upRange);
    }
    

    public String getFieldName() {
        return fieldName;
    }

    public FTRangeItem getUpItem() {
        return upItem;
    }
    
    public FTRangeItem getDownItem() {
        return downItem;
    }

    private String fieldName;
    private FTRangeItem upItem;
    private FTRangeItem downItem;
}
