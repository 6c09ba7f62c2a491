package com.zenvotia.common.manager;

/**
 * A single process-wide static slot for the loading dialog class that requests show.
 */
public class ClassHolder {
    public static Class loadingDialogClass;
}
