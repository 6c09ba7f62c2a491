/*
 * Static null-or-empty checks for collections, maps and object arrays. The class cannot be
 * instantiated because its constructor throws.
 */
package com.zenvotia.common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 集合判空工具类，null 与空集合同样视为空
 */
public class CollectionUtils {

    private CollectionUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * Only the reference and length are checked, so new Object[]{null} counts as non-empty.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
