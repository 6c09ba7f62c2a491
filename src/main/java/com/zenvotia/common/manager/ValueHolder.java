/*
 * A single static int slot shared across the whole process.
 */
package com.zenvotia.common.manager;

public class ValueHolder {
    public static int value;
}
