/*
 * Serializable holder of a registered custom hash function: its name, its implementation class
 * name and the class bytecode. The byte array is stored and returned as given, so holder and
 * callers share it.
 */
package com.netease.backend.db.common.schema;

import java.io.Serializable;

/** 集群中登记的自定义哈希函数：名字、实现类名及其字节码 */
public class HashFunction implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String className;
    private final byte[] classBytes;

    public HashFunction(String name, String className, byte[] classBytes) {
        this.name = name;
        this.className = className;
        this.classBytes = classBytes;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public byte[] getClassBytes() {
        return classBytes;
    }
}
