/*
 * Retrofit contract for the login, report and feedback calls, each a form-encoded POST answered
 * with an Observable of a Gson-decoded model or list. Except login, which sends only param, every
 * call carries the same two fields, param and code. Both are marked encoded, so Retrofit passes
 * the values unchanged and the caller must URL-encode them. Paths are relative and resolve against
 * the base URL of the Retrofit instance that made the proxy. The exception is
 * queryBusinessIntervalSurvey, whose path starts with a slash: it resolves from the host root and
 * drops any path the base URL has.
 */
package com.pelribex.system.boss.http;

import com.pelribex.system.boss.http.model.BusinessStatistics;
import com.pelribex.system.boss.http.model.BusinessStatisticsQuery;
import com.pelribex.system.boss.http.model.CategoryList;
import com.pelribex.system.boss.http.model.CategoryRank;
import com.pelribex.system.boss.http.model.CategoryStatistics;
import com.pelribex.system.boss.http.model.FeedBack;
import com.pelribex.system.boss.http.model.Group;
import com.pelribex.system.boss.http.model.Login;
import com.pelribex.system.boss.http.model.PaymentComparison;
import com.pelribex.system.boss.http.model.PaymentStatistics;
import com.pelribex.system.boss.http.model.StoreComparison;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BossService {

    @FormUrlEncoded
    @POST("api/user/login.action?")
    Observable<Login> login(@Field(value = "param", encoded = true) String entity);

    /**
     * With the RxJava adapter each call is lazy: the request is sent only when the returned
     * Observable is subscribed, and again for each new subscription.
     */
    @FormUrlEncoded
    @POST("api/report/queryBusinessSurvey.action?")
    Observable<BusinessStatistics> queryBusinessSurvey(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    /**
     * List endpoints decode the JSON array straight into an ArrayList of the model. A response
     * that is an object rather than an array fails the Gson conversion and reaches the subscriber
     * as an error.
     */
    @FormUrlEncoded
    @POST("api/report/queryDaily.action?")
    Observable<ArrayList<Group>> queryDaily(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryStoreRank.action?")
    Observable<ArrayList<StoreComparison>> queryStoreRank(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryBusinessIndicators.action?")
    Observable<ArrayList<PaymentComparison>> queryBusinessIndicators(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryCashier.action?")
    Observable<ArrayList<PaymentStatistics>> queryCashier(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryCategoryProject.action?")
    Observable<CategoryStatistics> queryCategoryProject(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryCategorys.action?")
    Observable<CategoryList> queryCategorys(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryItemsByCategory.action?")
    Observable<CategoryRank> queryItemsByCategory(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    /**
     * Shares the CategoryRank response type with queryItemsByCategory, so both bodies must have
     * the same shape.
     */
    @FormUrlEncoded
    @POST("api/report/queryUnsalableItemsByCategory.action?")
    Observable<CategoryRank> queryUnsalableItemsByCategory(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    /**
     * queryDaily, queryMemberSale and queryMemberDevelop all decode to a list of Group, so callers
     * tell the results apart only by which method they invoked.
     */
    @FormUrlEncoded
    @POST("api/report/queryMemberSale.action?")
    Observable<ArrayList<Group>> queryMemberSale(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    @FormUrlEncoded
    @POST("api/report/queryMemberDevelop.action?")
    Observable<ArrayList<Group>> queryMemberDevelop(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);
    //意见建议
    @FormUrlEncoded
    @POST("api/advice/insertAdvice.action?")
    Observable<FeedBack> insertAdvice(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);

    //数据经营区间分析
    @FormUrlEncoded
    @POST("/lbzs/api/report/queryBusinessIntervalSurvey.action")
    Observable<BusinessStatisticsQuery> queryBusinessIntervalSurvey(@Field(value = "param", encoded = true) String param,@Field(value = "code", encoded = true) String code);
}
