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

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.n;

import rx.b_2;

public interface BossService {

    @e
    @n(a = "api/user/login.action?")
    b_2<Login> login(@c(a = "param",b = true) String entity);

    @e
    @n(a = "api/report/queryBusinessSurvey.action?")
    b_2<BusinessStatistics> queryBusinessSurvey(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryDaily.action?")
    b_2<ArrayList<Group>> queryDaily(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryStoreRank.action?")
    b_2<ArrayList<StoreComparison>> queryStoreRank(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryBusinessIndicators.action?")
    b_2<ArrayList<PaymentComparison>> queryBusinessIndicators(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryCashier.action?")
    b_2<ArrayList<PaymentStatistics>> queryCashier(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryCategoryProject.action?")
    b_2<CategoryStatistics> queryCategoryProject(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryCategorys.action?")
    b_2<CategoryList> queryCategorys(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryItemsByCategory.action?")
    b_2<CategoryRank> queryItemsByCategory(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryUnsalableItemsByCategory.action?")
    b_2<CategoryRank> queryUnsalableItemsByCategory(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryMemberSale.action?")
    b_2<ArrayList<Group>> queryMemberSale(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    @e
    @n(a = "api/report/queryMemberDevelop.action?")
    b_2<ArrayList<Group>> queryMemberDevelop(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);
    //意见建议
    @e
    @n(a = "api/advice/insertAdvice.action?")
    b_2<FeedBack> insertAdvice(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);

    //数据经营区间分析
    @e
    @n(a = "/lbzs/api/report/queryBusinessIntervalSurvey.action")
    b_2<BusinessStatisticsQuery> queryBusinessIntervalSurvey(@c(a = "param",b = true) String param,@c(a = "code",b = true) String code);
}
