/*
 * Declares the forum-service HTTP endpoints, and Retrofit generates their implementation. Every
 * method is a POST, and its Observable yields the server reply wrapped in a ResEntity around the
 * bean named in its signature. Methods that take a HashMap send its entries as URL-encoded form
 * fields, and Retrofit rejects null keys or values there.
 */
package com.health.safeguard.forum;

import io.reactivex.Observable;

import com.health.safeguard.moudle.main.bean.ArticleBean;
import com.health.safeguard.moudle.main.bean.CommunityListBean;
import com.health.safeguard.moudle.main.bean.DayNewsBean;
import com.health.safeguard.moudle.main.bean.HasNewOrderBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanBean;
import com.health.safeguard.moudle.main.bean.InsurancePlanResultBean;
import com.health.safeguard.moudle.main.bean.InsuranceUrlBean;
import com.health.safeguard.moudle.main.bean.MineUrlBean;
import com.health.safeguard.moudle.main.bean.QuestionTabBean;
import com.zenvotia.common.http.httpmodel.ResEntity;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit sends no request until the returned Observable is subscribed, so each subscription
 * issues a fresh call.
 */
public interface ForumApi {

    /**
     * Paths begin with a slash, so Retrofit resolves each one against the host root of the base
     * URL and drops any path that the base URL carries.
     */
    @POST("/api/forum/app/env")
    Observable<ResEntity<InsuranceUrlBean>> getInsuranceUrl();

    //vote投票
    @POST("/api/forum/vote/vote")
    @FormUrlEncoded
    Observable<ResEntity<String>> submitOption(@FieldMap HashMap<String, String> params);

    //查询社区列表
    @POST("/api/forum/forumList")
    Observable<ResEntity<List<CommunityListBean>>> getCommunities();

    //查询专题文章
    @POST("/api/forum/problem/article")
    @FormUrlEncoded
    Observable<ResEntity<ArticleBean>> getArticles(@FieldMap HashMap<String, String> params);

    //查询专题专栏问答列表
    @POST("/api/forum/problem/list")
    Observable<ResEntity<List<QuestionTabBean>>> getQuestionTabs();

    //参保结果
    @POST("/api/forum/app/hzInsurancePlan/checkDiseaseSupport")
    @FormUrlEncoded
    Observable<ResEntity<InsurancePlanResultBean>> getInsurancePlanResult(@FieldMap HashMap<String, String> params);

    //每日新闻
    @POST("/api/forum/vote/getByTag")
    Observable<ResEntity<DayNewsBean>> getDayNews();

    /**
     * This returns the same DayNewsBean type as getDayNews and differs only in the endpoint.
     */
    @POST("/api/forum/vote/getByTop")
    Observable<ResEntity<DayNewsBean>> getGuestDayNews();

    @POST("/api/forum/app/hasNewOrder")
    Observable<ResEntity<HasNewOrderBean>> getHasNewOrder();

    @POST("/api/forum/app/hzInsurancePlan")
    Observable<ResEntity<InsurancePlanBean>> getInsurancePlan();


    @POST("/api/forum/app/hzOrderEnsurePageLink")
    Observable<ResEntity<MineUrlBean>> getMineUrl();
}
