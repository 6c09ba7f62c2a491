package com.health.safeguard.net;

import com.health.safeguard.forum.ForumApi;
import com.zenvotia.common.http.base.BaseRetro;

/**
 * Hands out the forum API service, built the same way as AccountClient.
 */
public class ApiServiceProvider extends BaseRetro {

    /**
     * Read on every getApiService call, but BaseRetro caches one service per interface, so
     * reassigning it only affects a service built after BaseRetro.clear().
     */
    public static String baseUrl = "https://api.forum-service.example";

    public static ForumApi getApiService() {
        return getCommonService(baseUrl, ForumApi.class);
    }
}
