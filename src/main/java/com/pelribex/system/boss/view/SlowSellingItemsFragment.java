/*
 * Pager screen for the alternate category ranking: it sets its title after the view exists and
 * builds each page as a CategoryRankAltLoaderFragment from this fragment's tag and the page
 * position.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelribex.system.boss.R;

/**
 * (加单品)营业分类排行新品
 */
public class SlowSellingItemsFragment extends CategoryPagerFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_kind_3));
    }

    @Override
    protected Fragment createPage(int position) {
        // The page gets this fragment's tag and its position, in the same way as the other ranking
        // pagers.
        return CategoryRankAltLoaderFragment.newInstance(getTag(), position);
    }

}
