/*
 * Holds the session token and the refresh token for the process, caching each in memory and
 * persisting it in the cache_userinfo preferences through SpUtils. Getters read storage only when
 * the cached value is empty, so after clear() the next get reloads whatever is still stored.
 * Setters ignore null or empty input, leaving both the cache and storage unchanged.
 */
package com.zenvotia.common.manager;

import android.text.TextUtils;

import com.zenvotia.common.utils.SpUtils;

public class TokenManager {

    private static volatile TokenManager instance;

    private String sdToken;
    private String refreshToken;

    private TokenManager() {
    }

    public static TokenManager getInstance() {
        if (null == instance) {
            synchronized (TokenManager.class) {
                if (null == instance) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public void setSdToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        sdToken = token;
        SpUtils.getInstance().setSpName("cache_userinfo").putString("sdToken", token);
    }

    public String getRefreshToken() {
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = SpUtils.getInstance().setSpName("cache_userinfo").getString("refreshToken", "");
        }
        return refreshToken;
    }

    public void setRefreshToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        refreshToken = token;
        SpUtils.getInstance().setSpName("cache_userinfo").putString("refreshToken", token);
    }

    public String getSdToken() {
        if (TextUtils.isEmpty(sdToken)) {
            sdToken = SpUtils.getInstance().setSpName("cache_userinfo").getString("sdToken", "");
        }
        return sdToken;
    }

    /**
     * Forgets the tokens held in memory; UserInfoCache.clearUserInfo clears the stored ones.
     */
    public void clear() {
        sdToken = null;
        refreshToken = null;
    }

    public boolean isLoggedIn() {
        // Logged in means a non-empty sdToken in memory or, failing that, in storage; the refresh
        // token is not checked.
        return !TextUtils.isEmpty(getSdToken());
    }
}
