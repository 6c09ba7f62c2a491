/*
 * Wraps one Retrofit instance built from a caller-supplied OkHttp client and base URL, with a Gson
 * converter and an RxJava2 call adapter. attachBaseUrl must run first. createService then
 * registers that instance with RetrofitMethodManager and builds service proxies from it, and
 * destory unregisters and drops it.
 */
package com.zenvotia.common.http.base;

import com.google.gson.Gson;
import com.zenvotia.common.utils.GsonUtils;
import com.zenvotia.common.http.base.contract.IRetrofit;
import com.zenvotia.common.http.converter.SdGsonConverterFactory;
import com.zenvotia.common.http.manager.RetrofitMethodManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseClient implements IRetrofit {
    private Retrofit mRetrofit;

    @Override
    public final void attachBaseUrl(OkHttpClient client, String baseUrl) {

        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SdGsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Called once for each attachBaseUrl; subclasses override it to give the converter a different
     * Gson.
     */
    protected Gson createGson() {
        return GsonUtils.getGson();
    }

    @Override
    public <T> T createService(Class<T> service) {
        // Runs on every call and needs attachBaseUrl to have set mRetrofit first; after destory,
        // attachBaseUrl must run again.
        RetrofitMethodManager.get().addRetrofit(mRetrofit);
        return mRetrofit.create(service);
    }

    @Override
    public void destory() {
        if (mRetrofit != null) {
            RetrofitMethodManager.get().removeRetrofit(mRetrofit);
            mRetrofit = null;
        }
    }

}
