/*
 * Holds one lazily created instance that keeps no state of its own. Its login check forwards to
 * TokenManager.
 */
package com.zenvotia.common.user;

import com.zenvotia.common.manager.TokenManager;

/**
 * 用户状态，登录状态以 TokenManager 保存的 sdToken 为准
 */
public class UserManager {

    /**
     * Built on the first getInstance call, and class initialization makes that thread-safe.
     */
    private static final class UserManagerHolder {
        private static final UserManager instance = new UserManager();
    }

    private UserManager() {
    }

    public static UserManager getInstance() {
        return UserManagerHolder.instance;
    }

    public boolean isLoggedIn() {
        return TokenManager.getInstance().isLoggedIn();
    }
}
