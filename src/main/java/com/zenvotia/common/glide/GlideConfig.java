/*
 * Glide module that sets Glide's disk cache, memory cache and bitmap pool sizes, prefers RGB_565
 * decoding, and makes Glide fetch GlideUrl models through OkHttpUrlLoader.
 */
package com.zenvotia.common.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class GlideConfig implements GlideModule {

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // The cast applies before the division, so a heap limit of 268435456 bytes gives 33554432
    // bytes. The memory cache and the bitmap pool each get this size.
    int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
    // Disk cache of 100 * 1024 * 1024 = 104857600 bytes in the app's internal cache directory.
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 100 * 1024 * 1024));
    builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    // 图片解码格式使用RGB_565
    builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
  }

}
