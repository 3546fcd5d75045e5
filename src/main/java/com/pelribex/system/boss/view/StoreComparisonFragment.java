/*
 * Shows each store's figure as a list of bars scaled against the first store. onRefresh asks the
 * parent fragment, found by parentTag, for the request body, target id and user code, queries the
 * store ranking on the IO scheduler, and rebuilds items on the main thread. The needsRefresh flag
 * gates loadData, so becoming visible again reuses the loaded list until a local DATE_CHANGE
 * broadcast sets the flag. The receiver lives from onCreate to onDestroy, where the pending
 * request is also unsubscribed.
 */
package com.pelribex.system.boss.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.http.model.StoreComparison;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.pelribex.system.boss.view.adapter.StoreComparisonAdapter;
import com.pelribex.system.boss.view.data.MeasureSource;
import com.pelribex.system.boss.view.data.NamedValue;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoreComparisonFragment extends BaseChildFragment implements MeasureSource {
    private StoreComparisonAdapter adapter;
    /**
     * Rows read by the adapter through the MeasureSource getters; cleared and refilled in place on
     * each response.
     */
    private ArrayList<NamedValue> items = new ArrayList<>();
    private GLZTCPullToRefreshView refreshView;

    /**
     * Starts true so the first loadData fetches; cleared by each successful response and set again
     * by the date receiver.
     */
    private boolean needsRefresh = true;
    private DateChangeReceiver dateReceiver;
    private Subscription subscription;

    public static StoreComparisonFragment newInstance(String parent, int position) {
        StoreComparisonFragment f = new StoreComparisonFragment();
        f.setArguments(newArguments(parent, position));
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDateReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child, container, false);
        ((RelativeLayout) view.findViewById(R.id.layout_main_option_view)).setVisibility(View.GONE);

        refreshView = (GLZTCPullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        refreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new StoreComparisonAdapter();
        adapter.setDataSource(this);
        recyclerView.setAdapter(adapter);

        loadData();
        return view;
    }

    /**
     * Each time the page becomes visible loadData runs, but it only fetches while needsRefresh is
     * set.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (getActivity() != null && visible) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDateReceiver();
        // Unsubscribing stops a pending response from reaching the views and the adapter after the
        // fragment is destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // The parent must be a BaseMainFragment, a TabbedFragment and a
        // StoreComparisonPagerFragment, since it is cast to all three below.
        final Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(parentTag);

        MainRequest request = ((BaseMainFragment) fragment).buildRequest();
        // Without stored user info no request is sent.
        if (AccountUtil.getUserInfo(getContext()) != null) {
            // The target is the function id for this pager position, so each page queries its own
            // ranking.
            request.setTarget(((TabbedFragment) fragment).getFunctionId(position));
            final String data = GsonUtils.toJson(request);
            Logger.json(data);

            subscription = GlztClient.getInstance(getBasePath()).getService().queryStoreRank(data, ((StoreComparisonPagerFragment) fragment).getUserCode()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<StoreComparison>>() {
                @Override
                public void onNext(ArrayList<StoreComparison> comparisons) {
                    applyStoreData(comparisons);
                }

                @Override
                public void onCompleted() {
                    // Nothing to do.
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d(e.toString());
                    // On failure only the spinner stops; items and needsRefresh are left as they
                    // were, so the next loadData retries if the flag is still set.
                    refreshView.setRefreshing(false);
                }

                // Clears both the parent's refresh flag and this page's before rebuilding, so an
                // empty response also counts as loaded.
                public void applyStoreData(ArrayList<StoreComparison> stores) {
                    ((StoreComparisonPagerFragment) fragment).setNeedRefresh(false);
                    needsRefresh = false;

                    items.clear();
                    refreshView.setRefreshing(false);
                    // A null or empty list leaves items cleared, so the adapter shows no rows.
                    if (stores == null || stores.size() == 0) {
                        adapter.notifyDataSetChanged();
                        return;
                    }

                    float[] payments = new float[stores.size()];
                    for (int i = 0; i < stores.size(); i++) {
                        // A blank value counts as 0; any other value must parse as a float or
                        // parseFloat throws NumberFormatException.
                        if (TextUtils.isEmpty(stores.get(i).getValue())) {
                            payments[i] = 0.0f;
                        } else {
                            payments[i] = Float.parseFloat(stores.get(i).getValue());
                        }
                        NamedValue namedValue = new NamedValue();
                        namedValue.setName(stores.get(i).getName());
                        namedValue.setValue(payments[i]);
                        items.add(namedValue);
                    }

                    // Scales are relative to the first entry's value.
                    float max = items.get(0).getValue();
                    // The first store is the base, so it gets scale 1; if its value is zero every
                    // scale is 0.
                    for (int i = 0; i < items.size(); i++) {
                        // E.g. values 200, 100 and 300 give scales 1, 0.5 and 1.5, so a later
                        // store above the first gets a scale above 1.
                        items.get(i).setScale(max == 0 ? 0 : payments[i] / max);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Fetches only while needsRefresh is set; otherwise the current items stay on screen.
        if (needsRefresh) {
            onRefresh();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getName(int index) {
        return items.get(index).getName();
    }

    @Override
    public String getValueText(int index) {
        // String concatenation gives Java's float text, e.g. 1500.0 for 1500.
        return items.get(index).getValue() + "";
    }

    @Override
    public float getBarScale(int index) {
        return items.get(index).getScale();
    }

    @Override
    public int getBarColor(int index) {
        // The color depends only on the row index, through MaterialColorMapper.
        return getResources().getColor(MaterialColorMapper.getColorResId(index));
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that local manager in
     * this app reach it.
     */
    private void registerDateReceiver() {
        dateReceiver = new DateChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelribex.system.boss.action.DATE_CHANGE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dateReceiver, filter);
    }

    private void unregisterDateReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dateReceiver);
    }

    private class DateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only marks the data stale; the reload waits until loadData next runs, e.g. when the
            // page becomes visible.
            if (intent.getAction().equals("com.pelribex.system.boss.action.DATE_CHANGE")) {
                needsRefresh = true;
            }
        }
    }
}
