/*
 * Shows a fixed list of prebuilt views as ViewPager pages. A page's view is added to the container
 * when the pager creates that page and removed when the pager destroys it.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the first-run guide, one given view per page.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<? extends View> pages;

    public GuidePagerAdapter(List<? extends View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity match is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
