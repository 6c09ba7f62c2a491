/*
 * Puts CacheInterceptor in front of a fake server interceptor in an OkHttp client and sends one
 * request with the header cache: true. The fake answers with status codes taken in turn from a
 * list and a small JSON body whose close is recorded. From that the tests check that a failed
 * answer is closed before the chain is asked again, and that the answer returned keeps its headers
 * and body.
 */
package com.zenvotia.common.http.interceptor.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import static org.junit.Assert.*;

/** A forced-cache call through CacheInterceptor, answered by the next interceptor in the chain. */
@RunWith(RobolectricTestRunner.class)
public class CacheInterceptorTest {
    /**
     * One entry per answer given, set to true once its body is closed; its size also picks the
     * next status code.
     */
    private final List<Boolean> closed = new ArrayList<>();

    private Response call(int... codes) throws IOException {
        // The nth call through the chain is answered with codes[n].
        Interceptor server = chain -> answer(chain.request(), codes[closed.size()]);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CacheInterceptor()).addInterceptor(server).build();
        return client.newCall(new Request.Builder().url("http://127.0.0.1/forum").header("cache", "true").build()).execute();
    }

    private Response answer(Request request, int code) {
        int index = closed.size();
        closed.add(false);
        // Wraps the body source so closing it marks this answer's entry.
        ForwardingSource source = new ForwardingSource(new Buffer().writeUtf8("{\"code\":" + code + "}")) {
            @Override
            public void close() throws IOException {
                closed.set(index, true);
                super.close();
            }
        };
        // Content length -1 leaves the body's length unknown to OkHttp.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m").header("X-Page", "1")
                .body(ResponseBody.create(MediaType.parse("application/json"), -1, Okio.buffer(source))).build();
    }

    @Test
    public void aFailedAnswerIsClosedBeforeTheRetry() throws IOException {
        // 500 then 200: after the failure the interceptor is expected to call the chain a second
        // time.
        Response response = call(500, 200);
        assertEquals(2, closed.size());
        // The first answer's body must be closed by the time the retry has returned.
        assertTrue(closed.get(0));
        assertEquals(200, response.code());
    }

    @Test
    public void aCachedAnswerKeepsItsHeaders() throws IOException {
        Response response = call(200);
        assertEquals("1", response.header("X-Page"));
        // The body read through the interceptor must be the one the server interceptor gave.
        assertEquals("{\"code\":200}", response.body().string());
    }
}
