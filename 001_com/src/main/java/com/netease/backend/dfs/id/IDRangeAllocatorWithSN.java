/*
 * Declares an empty public class with no fields or methods.
 */
package com.netease.backend.dfs.id;

public class IDRangeAllocatorWithSN {}
