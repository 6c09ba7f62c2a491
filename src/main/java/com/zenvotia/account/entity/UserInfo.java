/*
 * Mutable bean for the signed-in user's tokens, ids and profile fields, each with a plain getter
 * and setter and no validation. It does no work of its own, so a reader sees exactly what was last
 * set or parsed. The strings start as null and bindMobile starts as false.
 */
package com.zenvotia.account.entity;

/**
 * 用户信息。The field names are the JSON keys of the registerWithMobile, refreshToken and
 * valid-token replies, so Gson fills them directly.
 */
public class UserInfo {

    /**
     * sdToken and refreshToken are separate values: setting one never changes the other, so a
     * caller that renews tokens must set both.
     */
    private String sdToken;
    private String refreshToken;
    private String userId;
    private String uniqId;
    private String cryptoUserId;
    private String mobile;
    private String nickname;
    private String headImgUrl;
    /**
     * This is a primitive boolean, so a value absent from the reply reads as false rather than
     * null.
     */
    private boolean bindMobile;

    public String getSdToken() {
        return sdToken;
    }

    public void setSdToken(String sdToken) {
        this.sdToken = sdToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getCryptoUserId() {
        return cryptoUserId;
    }

    public void setCryptoUserId(String cryptoUserId) {
        this.cryptoUserId = cryptoUserId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }
}
