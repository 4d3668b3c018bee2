package com.netease.backend.sdfs.rpc;

import org.apache.thrift.TEnum;

/**
 * Stage of a disk in dbmaster management, sent as its int value. Renumbering a constant changes
 * what peers decode.
 */
public enum DISK_STAGE implements TEnum {
  // 磁盘未参与dbmaster管理
  // d. 新插入的磁盘
  DISK_STAGE_OFFLINE(1),
  // 磁盘已参加dbmaster管理
  // a. bucket已分配好的磁盘
  // b. 用户已存数据的磁盘
  // c. 用户auto chunk逻辑分配到的磁盘
  DISK_STAGE_ONLINE(2),
  // 该盘是热备盘，不参与dbmaster管理
  DISK_STAGE_HOTSPARE(3),
  // 磁盘状态已正常，但正在迁移数据中
  DISK_STAGE_DUMPING(4),
  // 磁盘状态已异常，但未处理
  DISK_STAGE_BAD(5);

  private final int value;

  private DISK_STAGE(int value) {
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
  public static DISK_STAGE findByValue(int value) { 
    // Only 1-5 map back to a constant. Any other int, such as 0 or 6, returns null rather than
    // throwing.
    switch (value) {
      case 1:
        return DISK_STAGE_OFFLINE;
      case 2:
        return DISK_STAGE_ONLINE;
      case 3:
        return DISK_STAGE_HOTSPARE;
      case 4:
        return DISK_STAGE_DUMPING;
      case 5:
        return DISK_STAGE_BAD;
      default:
        return null;
    }
  }
}
