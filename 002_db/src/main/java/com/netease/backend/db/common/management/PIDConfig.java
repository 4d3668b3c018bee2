/*
 * Carries the timing limits for table ID generation with fixed defaults: base timestamp sync every
 * 60000 ms, at most 1000 ms of clock going back, and 3600 s of validity for the time part.
 */
package com.netease.backend.db.common.management;

import java.io.Serializable;

/**
 * 表 ID 生成的配置：基准时间戳与主控同步的周期（毫秒）、允许的最大时钟回拨（毫秒）、
 * 基于时间戳的 ID 中时间部分的有效期（秒）。
 */
public class PIDConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private int baseTSSyncPeriod = 60 * 1000;
    private int clockMLTD = 1000;
    private int idTTF = 3600;

    public int getBaseTSSyncPeriod() {
        return baseTSSyncPeriod;
    }

    public int getClockMLTD() {
        return clockMLTD;
    }

    public int getIdTTF() {
        return idTTF;
    }
}
