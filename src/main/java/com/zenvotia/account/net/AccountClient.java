package com.zenvotia.account.net;

import com.zenvotia.account.api.AccountApi;
import com.zenvotia.common.http.base.BaseRetro;
import com.zenvotia.common.utils.CollectionUtils;

import java.util.List;

import okhttp3.v;

public class AccountClient extends BaseRetro {

    /**
     * Read on every getAccountApi call, so reassigning it affects only services built afterwards.
     */
    public static String baseUrl = "https://api.account-service.example";

    private static List<v> interceptors;


    public static final AccountApi getAccountApi() {
        v[] interceptorArray;
        // A null or empty list gives a zero-length array rather than null.
        if (CollectionUtils.isEmpty(interceptors)) {
            interceptorArray = new v[0];
        } else {
            interceptorArray = new v[interceptors.size()];
            Object[] objects = interceptors.toArray();
            if (!CollectionUtils.isEmpty(objects)) {
                for (int index = 0; index < objects.length; index++) {
                    // Every element must be a v, or this cast throws.
                    v interceptor = (v) objects[index];
                    interceptorArray[index] = interceptor;
                }
            }
        }

        AccountApi systemInfoApi = getCommonService(baseUrl, AccountApi.class, interceptorArray);
        return systemInfoApi;
    }
}
