/*
 * Builds the AccountApi service on top of BaseRetro and passes it the base URL and the interceptor
 * list as an array. baseUrl and the list are read on every call, and each call copies the list
 * into a fresh array.
 */
package com.zenvotia.account.net;

import com.zenvotia.account.api.AccountApi;
import com.zenvotia.common.http.base.BaseRetro;
import com.zenvotia.common.utils.CollectionUtils;

import java.util.List;

import okhttp3.Interceptor;

public class AccountClient extends BaseRetro {

    public static String baseUrl = "https://api.account-service.example";

    private static List<Interceptor> interceptors;


    public static final AccountApi getAccountApi() {
        Interceptor[] interceptorArray;
        // An empty list yields a zero-length array rather than null.
        if (CollectionUtils.isEmpty(interceptors)) {
            interceptorArray = new Interceptor[0];
        } else {
            interceptorArray = new Interceptor[interceptors.size()];
            Object[] objects = interceptors.toArray();
            if (!CollectionUtils.isEmpty(objects)) {
                for (int index = 0; index < objects.length; index++) {
                    // Every element must be an Interceptor, or this cast throws.
                    interceptorArray[index] = (Interceptor) objects[index];
                }
            }
        }

        return getCommonService(baseUrl, AccountApi.class, interceptorArray);
    }
}
