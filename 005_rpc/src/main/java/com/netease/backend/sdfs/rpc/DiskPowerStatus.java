package com.netease.backend.sdfs.rpc;

import java.util.Map;
import java.util.HashMap;
import org.apache.thrift.TEnum;

public enum DiskPowerStatus implements org.apache.thrift.TEnum {
  DISK_POWER_ON(1),
  DISK_POWER_OFF(2);

  private final int value;

  private DiskPowerStatus(int value) {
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
  public static DiskPowerStatus findByValue(int value) { 
    switch (value) {
      case 1:
        return DISK_POWER_ON;
      case 2:
        return DISK_POWER_OFF;
      default:
        return null;
    }
  }
}
