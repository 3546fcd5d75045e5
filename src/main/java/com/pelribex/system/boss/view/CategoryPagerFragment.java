/*
 * Abstract tab host that fetches category names from the server and shows one ViewPager page per
 * category, with each tab titled by its name. onRefresh sends the request from buildRequest
 * together with the user code. On the main thread, the answer replaces categoryNames, rebuilds the
 * pager and broadcasts CATEGORY_UPDATE, which DataChartFragment pages listen for. A local
 * OPTION_UPDATE broadcast, received from onCreate until onDestroy, only flags that a refresh is
 * needed. Subclasses supply each page through createPage.
 */
package com.pelribex.system.boss.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.CategoryList;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class CategoryPagerFragment extends BaseMainFragment {

    private ViewPager viewPager;
    /**
     * The adapter reads this list's size and entries on every call, and child pages read it
     * through getCategoryName. It is cleared and refilled but never replaced, so both always see
     * the current names.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();
    private OptionUpdateReceiver optionReceiver;
    /**
     * Kept so onDestroy can cancel the request still in flight; each onRefresh overwrites it with
     * the newest request.
     */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so option changes are still noticed
        // while the view is torn down; onDestroy unregisters it.
        registerOptionReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.fragment_view_page, getContentLayout(), true);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);

        PagerTabStrip tabStrip = (PagerTabStrip) contentView.findViewById(R.id.tab_strip);
        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.blue2));
        tabStrip.setTextColor(getResources().getColor(R.color.blue2));
        tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_kind_2));

        // When names were loaded before this view existed, such as after the view was destroyed
        // and rebuilt, the pager is filled at once instead of waiting for another refresh.
        if (categoryNames.size() > 0) {
            setupPager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterOptionReceiver();
        // An answer that comes after this is dropped.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        MainRequest request = buildRequest();
        // Without stored user info nothing is sent, and the pager keeps whatever pages it already
        // has.
        if (AccountUtil.getUserInfo(getContext()) != null) {
            String json = GsonUtils.toJson(request);
            Logger.json(json);
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // where the pager and broadcasts may be touched.
            subscription = GlztClient.getInstance(getBasePath()).getService()
                    .queryCategorys(json, getUserCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<CategoryList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.toString());
                        }

                        @Override
                        public void onNext(CategoryList result) {
                            onCategoriesLoaded(result);
                        }

                        // setNeedRefresh(false) is called before the result is checked, so even an
                        // empty answer counts as fresh. The names are also cleared first, so a
                        // null result or an empty list leaves the pager with no adapter and no
                        // pages.
                        public void onCategoriesLoaded(CategoryList result) {
                            setNeedRefresh(false);
                            categoryNames.clear();
                            if (result != null) {
                                if (result.getNames() != null && result.getNames().size() > 0) {
                                    categoryNames.addAll(result.getNames());
                                    setupPager();
                                    // The broadcast goes out only after the pager holds the new
                                    // names, because DataChartFragment answers CATEGORY_UPDATE by
                                    // calling getCategoryName for its own position.
                                    sendCategoryUpdate();
                                } else {
                                    viewPager.setAdapter(null);
                                }
                            } else {
                                viewPager.setAdapter(null);
                            }
                        }
                    });
        }
    }

    /**
     * The index is a page position. It must be below the current number of names, or ArrayList
     * throws.
     */
    public String getCategoryName(int index) {
        return categoryNames.get(index);
    }

    protected abstract Fragment createPage(int position);

    private void setupPager() {
        // A new adapter is built on the child fragment manager each time. getCount and
        // getPageTitle read categoryNames live, and createPage supplies the page fragment for each
        // position.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                return categoryNames.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categoryNames.get(position);
            }
        };
        viewPager.setAdapter(adapter);
    }

    private void registerOptionReceiver() {
        optionReceiver = new OptionUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelribex.system.boss.action.OPTION_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(optionReceiver, filter);
    }

    private void unregisterOptionReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(optionReceiver);
    }

    private void sendCategoryUpdate() {
        Intent intent = new Intent();
        intent.setAction("com.pelribex.system.boss.action.CATEGORY_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    private class OptionUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only calls setNeedRefresh(true); no request is sent from here.
            if (intent.getAction().equals("com.pelribex.system.boss.action.OPTION_UPDATE")) {
                setNeedRefresh(true);
            }
        }
    }
}
