/*
 * Feeds each kind of error to an RxErrorConsumer and records, through an anonymous subclass, which
 * hooks it calls and with what. Every error first calls onErrorDisposeComplete, then one of
 * onError, onOtherError or handlerApiException. A toast, read through AppHost.lastToast, is
 * expected only when that hook returns false and the row names a toast text. The last step sends a
 * socket timeout with no active network and expects the fixed network text as the toast.
 */
package com.zenvotia.common.base;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.stream.MalformedJsonException;
import com.health.safeguard.host.AppHost;
import com.zenvotia.common.http.exception.ApiRequestException;
import com.zenvotia.common.http.exception.ApiResEntityException;
import com.zenvotia.common.http.httpmodel.ResCodeEntity;
import com.zenvotia.common.res.StringRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RxErrorConsumerTest {

    @Test
    public void eachErrorReachesItsMethodAndToastsOnlyWhenUnhandled() {
        // An API error entity whose message is also the expected toast, so the check shows the
        // consumer toasts the server's own message.
        ResCodeEntity entity = new ResCodeEntity();
        entity.code = 200001;
        entity.message = "请完成安全验证";
        Object[][] rows = {
                // error, method it reaches, what that method is given, toast when the method returns false
                {new HttpException(Response.error(500, ResponseBody.create(null, ""))), "onError", null, "系统异常，请联系客服"},
                {new IOException("reset"), "onError", null, RuntimeEnvironment.getApplication().getString(StringRes.cannot_connected_server)},
                {new MalformedJsonException("cut"), "onOtherError", null, "获取数据失败"},
                {new ApiResEntityException(entity), "handlerApiException", entity, "请完成安全验证"},
                {new ApiRequestException("refused"), "onOtherError", null, null},
                {new IllegalStateException("other"), "onOtherError", null, null},
        };
        for (Object[] row : rows) {
            // Each error runs twice: once with the hook declining it (false) and once with the
            // hook handling it (true).
            for (boolean handled : new boolean[]{false, true}) {
                List<Object> calls = new ArrayList<>();
                // Clears Robolectric's record of shown toasts so a toast from the previous pass
                // cannot satisfy this one's check.
                ShadowToast.reset();
                consumer(calls, handled).accept((Throwable) row[0]);
                String what = row[0] + (handled ? " handled" : " unhandled");
                // The hook receives the entity for API errors and the throwable itself for the
                // rest, which is what the third list element picks.
                assertEquals(what, Arrays.asList("onErrorDisposeComplete", row[1], row[2] == null ? row[0] : row[2]), calls);
                // A handled error must show no toast; an unhandled one shows the row's text, which
                // is null for request errors and other errors.
                assertEquals(what, handled ? null : row[3], AppHost.lastToast());
            }
        }

        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the timeout below is expected to toast the fixed network text
        // rather than anything from the error.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        consumer(new ArrayList<>(), false).accept(new SocketTimeoutException());
        assertEquals("网络连接不可用", AppHost.lastToast());
    }

    /**
     * Builds a consumer whose hooks append their own name and argument to calls and then return
     * handled.
     */
    private static RxErrorConsumer consumer(List<Object> calls, boolean handled) {
        return new RxErrorConsumer() {
            @Override
            public void onErrorDisposeComplete() {
                calls.add("onErrorDisposeComplete");
            }

            @Override
            public boolean onError(Throwable throwable) {
                // add on an ArrayList always returns true, so both entries are recorded and the
                // result is simply handled.
                return calls.add("onError") && calls.add(throwable) && handled;
            }

            @Override
            public boolean onOtherError(Throwable throwable) {
                return calls.add("onOtherError") && calls.add(throwable) && handled;
            }

            @Override
            public boolean handlerApiException(ResCodeEntity resEntity) {
                return calls.add("handlerApiException") && calls.add(resEntity) && handled;
            }

            @Override
            public void handleTokenError() {
            }
        };
    }
}
