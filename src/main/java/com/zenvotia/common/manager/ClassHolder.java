package com.zenvotia.common.manager;

/**
 * A single process-wide static slot that any caller can read or replace.
 */
public class ClassHolder {
    public static Class clazz;
}
