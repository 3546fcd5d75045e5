/*
 * Fetches the slow-selling ranking of one category and hands it to the chart base class. The query
 * runs on the IO scheduler and is observed on the Android main thread, so onRankLoaded, showError
 * and stopLoading run on the UI thread.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.CategoryRank;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Same as the other ranking loader but loads the slow-selling items of the category.
 */
public class CategoryRankAltLoaderFragment extends DataChartFragment {
    /**
     * Packs the parent tag and pager position into the arguments through newArguments, so the base
     * class can find its parent page and position.
     */
    public static CategoryRankAltLoaderFragment newInstance(String parent, int position) {
        CategoryRankAltLoaderFragment f = new CategoryRankAltLoaderFragment();
        f.setArguments(newArguments(parent, position));
        return f;
    }

    @Override
    protected void requestData(String json, String userCode) {
        GlztClient.getInstance(getBasePath()).getService().queryUnsalableItemsByCategory(json, userCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<CategoryRank>() {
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
