/*
 * Process-wide dialog sizing and button colour values, each 0 until something assigns it.
 */
package com.zenvotia.common;

public class RuntimeFlags {

    private static final String TAG = "d";

    public static int dialogWidth;
    public static int dialogTextSize;
    public static int positiveButtonColor;
    public static int negativeButtonColor;
}
