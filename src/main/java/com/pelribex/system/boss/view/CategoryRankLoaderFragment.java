/*
 * Fetches the best-selling ranking of one category from the service at the base path and feeds it
 * to the chart base class. The query is subscribed on the IO scheduler and observed on the Android
 * main thread, so every callback below may touch views.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.CategoryRank;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Chart page that loads the best-selling items of one category from the base path service.
 */
public class CategoryRankLoaderFragment extends DataChartFragment {

    public static CategoryRankLoaderFragment newInstance(String parent, int position) {
        CategoryRankLoaderFragment f = new CategoryRankLoaderFragment();
        f.setArguments(newArguments(parent, position));
        return f;
    }

    @Override
    protected void requestData(String json, String userCode) {
        // Turns on the loading state before the request; onNext and onError each turn it off
        // again, while onCompleted leaves it alone.
        startLoading();
        GlztClient.getInstance(getBasePath()).getService().queryItemsByCategory(json, userCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<CategoryRank>() {
            @Override
            public void onNext(CategoryRank categoryRank) {
                onRankLoaded(categoryRank);
                stopLoading();
            }

            @Override
            public void onCompleted() {
                // Nothing to do.
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
                stopLoading();
            }
        });
    }
}
