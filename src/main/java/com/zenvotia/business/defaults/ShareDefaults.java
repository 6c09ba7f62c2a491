/*
 * Mutable static share defaults; defaultImageRes is 0 until set.
 */
package com.zenvotia.business.defaults;

public class ShareDefaults {
    public static String placeholder = "";
    public static int defaultImageRes;
}
