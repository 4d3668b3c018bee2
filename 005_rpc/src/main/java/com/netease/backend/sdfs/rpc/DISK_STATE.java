package com.netease.backend.sdfs.rpc;

import org.apache.thrift.TEnum;

/**
 * Disk health sent as its int value; DiskErrorMeta carries it as field 2.
 */
public enum DISK_STATE implements TEnum {
  // 磁盘状态正常
  DISK_STATE_GOOD(1),
  // 磁盘读写对应错误值
  DISK_STATE_PREFAIL(2),
  // 磁盘无法读写
  DISK_STATE_FAIL(3),
  // 磁盘文件系统异常
  DISK_STATE_FSERR(4),
  // 磁盘不存在
  DISK_STATE_NODISK(5);

  private final int value;

  private DISK_STATE(int value) {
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
  public static DISK_STATE findByValue(int value) { 
    // DiskErrorMeta.read stores this result directly. An unknown value leaves diskState null, so
    // the field reads as unset and is not written back out.
    switch (value) {
      case 1:
        return DISK_STATE_GOOD;
      case 2:
        return DISK_STATE_PREFAIL;
      case 3:
        return DISK_STATE_FAIL;
      case 4:
        return DISK_STATE_FSERR;
      case 5:
        return DISK_STATE_NODISK;
      default:
        return null;
    }
  }
}
