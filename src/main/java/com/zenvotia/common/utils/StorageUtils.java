/*
 * Chooses the path of the app-specific files directory.
 */
package com.zenvotia.common.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 存储相关工具类
 */
public class StorageUtils {

    private static final String TAG = "f";

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取应用存储路径
     * 外部存储可移除或不可用时返回内部files目录，否则返回外部files目录
     *
     * @return 应用存储路径
     */
    public static String getStoragePath(Context context) {
        // Internal storage is chosen when external storage is removable or its files directory is
        // null; otherwise the external files directory is used, and getExternalFilesDir is called
        // again for the result.
        return (Environment.isExternalStorageRemovable()
                || null == context.getExternalFilesDir(null))
                ? context.getFilesDir().getPath()
                : context.getExternalFilesDir(null).getPath();
    }


}
