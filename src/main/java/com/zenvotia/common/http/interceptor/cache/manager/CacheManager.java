/*
 * Process-wide singleton that stores strings on disk, one UTF-8 file per key under the app cache
 * directory. setCache and getCache both find the file through getCacheFile, which returns null for
 * an empty key, before the application instance exists, or when the folder cannot be made. In
 * those cases the write is skipped and the read returns null. Both methods are synchronized on the
 * instance, so reads and writes made through it do not interleave.
 */
package com.zenvotia.common.http.interceptor.cache.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvotia.common.base.BaseApplication;
import com.zenvotia.common.utils.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 接口数据磁盘缓存: 每个 key 一个文件, 文件名为 key 的 md5, 存放在应用缓存目录的 http_cache 下.
 */
public class CacheManager {

    private static final String CACHE_DIR = "http_cache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * volatile makes the double-checked lazy init in getInstance publish a fully built object.
     */
    private static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 写入缓存, 同一 key 覆盖旧值. 写入失败只打印异常.
     */
    public synchronized void setCache(String key, String value) {
        File file = getCacheFile(key);
        // A null value is skipped rather than written, so any earlier cached value for that key
        // stays in place.
        if (file == null || value == null) {
            return;
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates the existing file, so a shorter value fully replaces a
            // longer one.
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取缓存, 没有缓存或读取失败返回 null.
     */
    public synchronized String getCache(String key) {
        File file = getCacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length at this moment.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            int read;
            // read may return fewer bytes than asked for, so the loop runs until the buffer is
            // full or the stream ends; a 10-byte file read as 6 then 4 ends with offset 10.
            while (offset < bytes.length && (read = in.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
            // Only offset bytes are decoded, so a file that shrank during the read yields the
            // shorter text.
            return new String(bytes, 0, offset, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private File getCacheFile(String key) {
        if (TextUtils.isEmpty(key) || BaseApplication.getInstance() == null) {
            return null;
        }
        Context context = BaseApplication.getInstance().getApplicationContext();
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Equal keys give equal file names, so a later setCache overwrites the same file that
        // getCache reads.
        return new File(dir, StringUtils.md5(key));
    }

    private static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Ignored.
        }
    }
}
