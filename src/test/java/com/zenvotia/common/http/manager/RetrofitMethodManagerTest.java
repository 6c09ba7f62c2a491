/*
 * Checks that after clear, a Retrofit added again is searched when RetrofitMethodManager maps a
 * request URL back to the interface method that made the request.
 */
package com.zenvotia.common.http.manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RetrofitMethodManagerTest {
    interface Pages {
        @GET("page")
        Observable<ResponseBody> page(@Query("q") String q);
    }

    @Test
    public void aRetrofitAddedAfterClearIsSearchedForItsMethods() throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Pages pages = retrofit.create(Pages.class);
        RetrofitMethodManager manager = RetrofitMethodManager.get();
        // Cleared first so the singleton holds only this Retrofit, whatever earlier tests added.
        manager.clear();
        manager.addRetrofit(retrofit);
        manager.addRequestObservable(pages.page("1"));
        // The URL is the base plus the @GET path plus the q query, as pages.page("1") requests it.
        assertEquals(Pages.class.getMethod("page", String.class), manager.getRetrofitMethod("http://127.0.0.1/page?q=1"));
    }
}
