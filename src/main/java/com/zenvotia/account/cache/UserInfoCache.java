/*
 * Keeps the signed-in user's profile in the preference file named cache_userinfo and keeps the two
 * tokens in TokenManager, so a user read back here combines both stores. saveUserInfo writes what
 * the presenters receive after a login or a token renewal. getCachedUserInfo rebuilds a UserInfo
 * from the same keys, and clearUserInfo empties both stores together. Every method selects
 * cache_userinfo on the shared SpUtils instance right before each access.
 */
package com.zenvotia.account.cache;

import android.text.TextUtils;

import com.zenvotia.account.entity.UserInfo;
import com.zenvotia.common.manager.TokenManager;
import com.zenvotia.common.utils.SpUtils;

public class UserInfoCache {

    /**
     * 获取缓存的用户信息
     */
    public static UserInfo getCachedUserInfo() {
        // Keys here must match those written in saveUserInfo; a key never written reads back as an
        // empty string, or as false for user_bind_mobile.
        UserInfo userInfo = new UserInfo();
        SpUtils sp = SpUtils.getInstance().setSpName("cache_userinfo");
        userInfo.setHeadImgUrl(sp.getString("user_headImgUrl", ""));
        userInfo.setNickname(sp.getString("user_nickname", ""));
        userInfo.setUniqId(sp.getString("user_uniqId", ""));
        userInfo.setUserId(sp.getString("user_userId", ""));
        userInfo.setMobile(sp.getString("user_mobile", ""));
        userInfo.setCryptoUserId(sp.getString("user_cryptoUserId", ""));
        userInfo.setBindMobile(sp.getBoolean("user_bind_mobile", false));
        userInfo.setSdToken(TokenManager.getInstance().getSdToken());
        userInfo.setRefreshToken(TokenManager.getInstance().getRefreshToken());
        return userInfo;
    }

    /**
     * Reads any key of cache_userinfo, including keys outside UserInfo such as user_login_type; a
     * missing key gives an empty string.
     */
    public static String getCachedString(String key) {
        return SpUtils.getInstance().setSpName("cache_userinfo").getString(key, "");
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getCachedBoolean(String key) {
        return SpUtils.getInstance().setSpName("cache_userinfo").getBoolean(key, false);
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // Null or empty fields become empty strings, which putString ignores, so an earlier value
        // stays.
        SpUtils.getInstance().setSpName("cache_userinfo")
                .putString("user_nickname",
                        !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : "")
                .putString("user_headImgUrl",
                        !TextUtils.isEmpty(userInfo.getHeadImgUrl()) ? userInfo.getHeadImgUrl() : "")
                .putString("user_uniqId",
                        !TextUtils.isEmpty(userInfo.getUniqId()) ? userInfo.getUniqId() : "")
                .putString("user_mobile",
                        !TextUtils.isEmpty(userInfo.getMobile()) ? userInfo.getMobile() : "")
                .putString("user_userId",
                        !TextUtils.isEmpty(userInfo.getUserId()) ? userInfo.getUserId() : "")
                .putString("user_cryptoUserId",
                        !TextUtils.isEmpty(userInfo.getCryptoUserId()) ? userInfo.getCryptoUserId() : "")
                .putBoolean("user_bind_mobile", userInfo.isBindMobile());

        // Tokens go to TokenManager, not to cache_userinfo, which is why getCachedUserInfo and
        // clearUserInfo also go through TokenManager.
        TokenManager.getInstance().setSdToken(userInfo.getSdToken());
        TokenManager.getInstance().setRefreshToken(userInfo.getRefreshToken());
    }

    /**
     * 清空用户信息
     */
    public static void clearUserInfo() {
        // This also removes user_login_type, which LoginPresenter writes to the same file.
        SpUtils.getInstance().setSpName("cache_userinfo").clear();
        // Clearing TokenManager as well keeps a later getCachedUserInfo from returning tokens
        // alongside an emptied profile.
        TokenManager.getInstance().clear();
    }

}
