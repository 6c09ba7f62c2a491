/*
 * Downloads one GlideUrl with a shared OkHttpClient and gives Glide the response body as an
 * InputStream. Glide calls loadData, which builds a request carrying the URL's headers and runs it
 * synchronously on the calling thread. It returns the wrapped body stream, or throws an
 * IOException with the status code for any reply outside 200–299. The stream and the body are kept
 * in fields so that cleanup() can close both afterwards, whether loading succeeded or not.
 */
package com.zenvotia.common.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.zenvotia.common.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

  private final OkHttpClient client;
  private final GlideUrl glideUrl;
  private InputStream stream;
  private ResponseBody responseBody;

  public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
    this.client = client;
    this.glideUrl = url;
  }

  public InputStream loadStream(Priority priority) throws Exception {
    Request.Builder requestBuilder =
        new Request.Builder().url(glideUrl.toStringUrl());
    Map<String, String> headers = glideUrl.getHeaders();
    for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }
    Request request = requestBuilder.build();

    // execute() blocks until the response headers arrive, and network failures reach Glide as an
    // exception.
    Response response = client.newCall(request).execute();
    // The body is stored before the check below, so cleanup() can still close it when the request fails.
    responseBody = response.body();
    if (response.isSuccessful()) {
      // OkHttp reports -1 when the length is unknown, and the wrapper is given whatever value
      // comes back.
      long contentLength = responseBody.contentLength();
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
    } else {
      LogUtils.verbose("glide图片加载失败", response.toString());
      throw new IOException("Request failed with code: " + response.code());
    }

    return stream;
  }

  /**
   * Each close is guarded separately, so a failure closing the stream still lets the body be
   * closed.
   */
  @Override public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored.
    }
    try {
      if (responseBody != null) {
        responseBody.close();
      }
    } catch (Exception e) {
      // Ignored.
    }
  }

  @Override public void cancel() {
    // do nothing.
  }

  @Override public String getId() {
    return glideUrl.getCacheKey();
  }

  @Override public InputStream loadData(Priority priority) throws Exception {
    return loadStream(priority);
  }
}
