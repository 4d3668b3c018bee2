/*
 * Defines classes from supplied byte arrays into a shared name-to-class registry, and creates
 * instances by name. The registry is checked before the local class path.
 */
package com.netease.backend.db.common.utils;

import com.netease.backend.db.common.exceptions.LoadClassException;

import java.util.HashMap;
import java.util.Map;

/**
 * 装载 master 发来的类（如自定义哈希函数）。每次定义用新的类装载器，故同名类可被新版本替换。
 */
public class DDBClassLoader extends ClassLoader {
	private static final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();

	private final String name;

	private final byte[] bytes;

	private DDBClassLoader(String name, byte[] bytes) {
		// The parent is this class's own loader, so references from the defined class to other
		// types resolve there.
		super(DDBClassLoader.class.getClassLoader());
		this.name = name;
		this.bytes = bytes;
	}

	@Override
	protected Class<?> findClass(String className) throws ClassNotFoundException {
		if (!className.equals(name))
			throw new ClassNotFoundException(className);
		return defineClass(name, bytes, 0, bytes.length);
	}

	public static void loadClassDefinition(String className, byte[] classBytes) throws LoadClassException {
		try {
			// findClass is called directly rather than loadClass, so the bytes are defined even
			// when the parent could already load that name. A malformed class file raises a
			// LinkageError, which is reported as LoadClassException.
			Class<?> c = new DDBClassLoader(className, classBytes).findClass(className);
			synchronized (classes) {
				classes.put(className, c);
			}
		} catch (ClassNotFoundException e) {
			throw new LoadClassException("cannot define class " + className, e);
		} catch (LinkageError e) {
			throw new LoadClassException("cannot define class " + className + ": " + e, e);
		}
	}

	/** 以无参构造器创建 className 的实例；未由 master 定义过的类从本地类路径装载 */
	public static Object newObjectInstance(String className) throws LoadClassException {
		try {
			Class<?> c;
			synchronized (classes) {
				c = classes.get(className);
			}
			if (c == null)
				c = Class.forName(className);
			// Any failure, such as a missing class, no no-argument constructor or a constructor
			// that throws, becomes a LoadClassException.
			return c.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new LoadClassException("cannot create an instance of " + className + ": " + e, e);
		}
	}
}
