/*
 * Tabbed comparison screen. Each tab page is a StoreComparisonFragment created from this
 * fragment's tag and position. A refresh sends a local date-change broadcast and then directly
 * refreshes the page currently shown in the pager.
 */
package com.pelribex.system.boss.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.pelribex.system.boss.R;

/**
 * (单品[店])营业情况比较
 */

public class StoreComparisonPagerFragment extends TabbedFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_finance_3));
    }

    @Override
    public void onRefresh() {
        // The local broadcast goes out first; the visible page is then refreshed directly.
        sendDateChangeBroadcast();
        // The current page is found by a tag built from a fixed prefix plus the pager's current
        // item. If no fragment has that tag, nothing is refreshed; if one does, it must be a
        // StoreComparisonFragment for the cast to succeed.
        Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:2131558573:" + pager.getCurrentItem());
        if (page != null) {
            ((StoreComparisonFragment) page).onRefresh();
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        return StoreComparisonFragment.newInstance(getTag(), position);
    }

    private void sendDateChangeBroadcast() {
        Intent intent = new Intent();
        // The intent carries only this action and no extras, and is sent through
        // LocalBroadcastManager, so only receivers registered in this app get it.
        intent.setAction("com.pelribex.system.boss.action.DATE_CHANGE");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
