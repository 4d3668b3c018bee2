package com.netease.backend.sdfs.rpc;

import org.apache.thrift.TEnum;

/**
 * Disk pair states are sent as Thrift i32. Peers see the numbers, not the order of the constants.
 */
public enum DISKPAIR_STATE implements TEnum {
  // 磁盘正常状态
  DISKPAIR_GOOD(1),
  // 磁盘故障，内容已被移走（存在的数据，索引等已处理好）
  DISKPAIR_DISKERROR(2),
  // 磁盘故障，将内容移走中
  DISKPAIR_DATA_DUMPING(3),
  // 磁盘磁盘故障，无法移走内容
  DISKPAIR_FATAL_ERROR(4);

  private final int value;

  private DISKPAIR_STATE(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static DISKPAIR_STATE findByValue(int value) { 
    // Only 1-4 map to a constant. Any other int, including 0, yields null, so callers must handle
    // null.
    switch (value) {
      case 1:
        return DISKPAIR_GOOD;
      case 2:
        return DISKPAIR_DISKERROR;
      case 3:
        return DISKPAIR_DATA_DUMPING;
      case 4:
        return DISKPAIR_FATAL_ERROR;
      default:
        return null;
    }
  }
}
