/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package test.com.netease.backend.dfs;

public class RandomDataWriter {
}
