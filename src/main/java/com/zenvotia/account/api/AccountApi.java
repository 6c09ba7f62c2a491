/*
 * Declares the account service's HTTP calls for Retrofit: each method posts form-encoded fields to
 * a fixed path and returns an RxJava Observable that emits the server's ResEntity wrapper.
 * AccountClient builds the live service from this interface, and the presenters subscribe to it
 * through RxTask.
 */
package com.zenvotia.account.api;

import io.reactivex.Observable;

import com.zenvotia.account.entity.SendCodeInfo;
import com.zenvotia.account.entity.UserInfo;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountApi {

    /**
     * 注册
     *
     * @param map 字段
     */
    @FormUrlEncoded
    @POST("/api/account/v2/registerWithMobile")
    Observable<ResEntity<UserInfo>> registerWithMobile(@FieldMap HashMap<String, String> map);

    /**
     * 刷新token
     */
    @FormUrlEncoded
    @POST("/api/account/v2/refreshToken")
    Observable<ResEntity<UserInfo>> refreshToken(@Field("refreshToken") String refreshToken);

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/api/useraccount/sendVerifyCode")
    Observable<ResEntity<SendCodeInfo>> sendVerifyCode(@FieldMap HashMap<String, String> map);

    /**
     * 校验token
     */
    @FormUrlEncoded
    @POST("/api/account/v2/valid-token")
    Observable<ResEntity<UserInfo>> validToken(@Field("token") String token,@Field("refreshToken") String refreshToken);
}
