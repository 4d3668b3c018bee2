package com.netease.backend.sdfs.rpc;

import java.util.Map;
import java.util.HashMap;
import org.apache.thrift.TEnum;

public enum COPY_OP implements org.apache.thrift.TEnum {
  SYNC(1),
  COPY(2),
  MOVE(3);

  private final int value;

  private COPY_OP(int value) {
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
  public static COPY_OP findByValue(int value) { 
    switch (value) {
      case 1:
        return SYNC;
      case 2:
        return COPY;
      case 3:
        return MOVE;
      default:
        return null;
    }
  }
}
