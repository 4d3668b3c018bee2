/*
 * One bound of a range filter: limited and included flags plus the value as a decimal string, with
 * a Date stored as epoch milliseconds. For example, a Date at 1000 ms gives "1000", and Double 2.5
 * gives "2.5".
 */
package com.netease.backend.hdir.ws;

import java.util.Date;

/**
 * 范围过滤点.
 */
public class FTRangeItem {
    public FTRangeItem(boolean limited, boolean filterFlag, Date fieldValue) {
        this.limited = limited;
        // The filterFlag argument is what isIncluded reports.
        this.included = filterFlag;
        // A null value throws NullPointerException in every constructor, through getTime here and
        // through unboxing in the others.
        this.value = Long.toString(fieldValue.getTime());
    }
    
    public FTRangeItem(boolean limited, boolean filterFlag, Long fieldValue) {
        this.limited = limited;
        this.included = filterFlag;
        this.value = Long.toString(fieldValue);
    }
    
    public FTRangeItem(boolean limited, boolean filterFlag, Integer fieldValue) {
        this.limited = limited;
        this.included = filterFlag;
        this.value = Integer.toString(fieldValue);
    }
    
    public FTRangeItem(boolean limited, boolean filterFlag, Double fieldValue) {
        this.limited = limited;
        this.included = filterFlag;
        this.value = Double.toString(fieldValue);
    }

    public boolean isLimited() {
        return limited;
    }

    public boolean isIncluded() {
        return included;
    }

    public String getValue() {
        return value;
    }

    private boolean limited;
    private boolean included;
    private String value;
}
