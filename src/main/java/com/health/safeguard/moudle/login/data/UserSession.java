/*
 * Holds the signed-in user's info in one lazily created, process-wide instance; logout drops the
 * held info and then calls UserInfoCache.clearUserInfo, so both steps happen in one call.
 */
package com.health.safeguard.moudle.login.data;

import com.zenvotia.account.cache.UserInfoCache;
import com.zenvotia.account.entity.UserInfo;

/**
 * 存储当前用户的信息以及用户登出操作
 */

public class UserSession {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static UserSession instance;

    private UserInfo userInfo;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void logout() {
        this.userInfo = null;
        // 删除本地用户信息
        UserInfoCache.clearUserInfo();
    }
}
