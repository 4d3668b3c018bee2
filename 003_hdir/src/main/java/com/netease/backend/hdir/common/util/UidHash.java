/*
 * Maps a uid string to a group id: the string's hash picks one of MAX_GROUP buckets, and a
 * bucket-to-group map, replaced as a whole by init, gives the group.
 */
package com.netease.backend.hdir.common.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * uid倒排.
 */
public class UidHash {
  /**
   * The bucket is (hashCode & 0x7fffffff) % 256 + 1, giving 1..256; a hash of -1 gives 2147483647
   * % 256 + 1 = 256. A bucket missing from the map unboxes null and throws.
   */
  public static final int MAX_GROUP = 256;
  
  private static Map<Short, Short> bucketMap = new HashMap<Short, Short>();
  
  public static void init(Map<Short, Short> bucketMappings) {
    bucketMap = bucketMappings;
  }
  
  /**
   * 用key来获取对应的host.
   * @param key uid.
   * @return groupId.
   */
  public static short getGroupId(String key) {
    // hashcode是个有符号数
    return UidHash.bucketMap.get((short)((key.hashCode() & 0x7fffffff)%MAX_GROUP + 1));
  }
  
  /**
   * 获取所有的groupId.
   * @return 所有groupId set.
   */
  public static Set<Short> getGroupIds() {
    if (UidHash.bucketMap != null) {
      return new HashSet<Short>(UidHash.bucketMap.values());
    }
    return null;
  }
}
