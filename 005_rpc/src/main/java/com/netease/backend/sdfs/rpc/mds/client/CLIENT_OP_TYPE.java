package com.netease.backend.sdfs.rpc.mds.client;

import org.apache.thrift.TEnum;

/**
 * Wire values 0 and 1 are fixed by the IDL, so don't renumber them. findByValue returns null for
 * any other value, which callers must handle.
 */
public enum CLIENT_OP_TYPE implements TEnum {
    SINGLE_SEGMENT(0),
    MULTI_SEGMENT(1);

    private final int value;

    private CLIENT_OP_TYPE(int value) {
        this.value = value;
    }

    /**
     * Get the integer value of this enum value, as defined in the Thrift IDL.
     */
    public int getValue() {
        return value;
    }

    /**
     * Find the enum type by its integer value, as defined in the Thrift IDL.
     * @return null if the value is not found.
     */
    public static CLIENT_OP_TYPE findByValue(int value) {
        switch (value) {
            case 0:
                return SINGLE_SEGMENT;
            case 1:
                return MULTI_SEGMENT;
            default:
                return null;
        }
    }
}
