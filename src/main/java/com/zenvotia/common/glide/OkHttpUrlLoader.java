/*
 * Plugs OkHttp into Glide for GlideUrl models. The factory builds loaders that all share one
 * lazily created client, and each loader makes a new OkHttpStreamFetcher for every requested
 * image.
 */
package com.zenvotia.common.glide;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

    /**
     * volatile makes the fully built client visible to other threads once the double-checked lock
     * in getClient() assigns it, so createClient() runs at most once for the process.
     */
    private static volatile OkHttpClient client;

    private static OkHttpClient getClient() {
      if (client == null) {
        synchronized (Factory.class) {
          if (client == null) {
            client = GlideOkHttpFactory.createClient();
          }
        }
      }
      return client;
    }

    @Override public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
      return new OkHttpUrlLoader(getClient());
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }

  private final OkHttpClient client;

  public OkHttpUrlLoader(OkHttpClient client) {
    this.client = client;
  }

  @Override public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
    return new OkHttpStreamFetcher(client, model);
  }
}
