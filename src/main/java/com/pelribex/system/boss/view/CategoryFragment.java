/*
 * Shows category sales statistics either as a bar list or as a pie-style list inside a
 * pull-to-refresh RecyclerView. onCreateView inflates the layout into the parent's content area
 * and builds both adapters up front. onViewCreated and the option buttons then choose which
 * adapter is attached, using the inherited selectedIndex. Each refresh posts a JSON request from
 * buildRequest, turns the response into PriceItem rows in the inherited items list, and notifies
 * whichever adapter is active. All views are looked up in onCreateView, so onRefresh depends on
 * that having run.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.CategoryStatistics;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.view.adapter.BarAdapter;
import com.pelribex.system.boss.view.adapter.FinanceSummaryAdapter;
import com.pelribex.system.boss.view.data.PriceItem;
import com.pelribex.system.boss.view.data.SalesSummary;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;
import com.pelribex.system.boss.widget.MainOptionView;

import java.text.NumberFormat;
import java.util.Locale;

import rx.schedulers.Schedulers;

/**
 * Rows live in the inherited items list and the display mode in the inherited selectedIndex. Both
 * are rewritten by onRefresh and setDisplayMode.
 */
public class CategoryFragment extends SalesSummaryChartFragment<SalesSummary> {

    // UI references.
    private ViewGroup dataGroup;
    /**
     * emptyChartView and dataGroup are toggled as a pair: a successful response shows dataGroup,
     * and an error other than an index error shows emptyChartView.
     */
    private ViewGroup emptyChartView;

    private TextView totalText;

    private GLZTCPullToRefreshView refreshLayout;

    private MainOptionView optionView;

    /**
     * Both adapters exist for the whole view lifetime, so switching modes only swaps which one the
     * RecyclerView holds and never rebuilds the rows.
     */
    private BarAdapter barAdapter;
    private FinanceSummaryAdapter pieAdapter;

    private RecyclerView recyclerView;

    public CategoryFragment() {
        super();
    }

    @Nullable
    @Override
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is true, so the layout is added under getContentLayout() and the lookups
        // below search that subtree. The view returned is still the parent's.
        final View contentView = inflater.inflate(R.layout.fragment_child, getContentLayout(), true);

        emptyChartView = (ViewGroup) contentView.findViewById(R.id.view_no_chart);
        dataGroup = (ViewGroup) contentView.findViewById(R.id.csf_data_group);

        totalText = (TextView) contentView.findViewById(R.id.text_total);
        totalText.setVisibility(View.VISIBLE);

        final MainOptionView optionViewData =
                (MainOptionView) contentView.findViewById(R.id.main_option_view_data);
        // The data-side option view is hidden, and only the chart-side switch is used.
        optionViewData.setVisibility(View.GONE);

        optionView = (MainOptionView) contentView.findViewById(R.id.main_option_view_chart);
        // Sizes are given in dp and converted to pixels. At density 2.0 the switch is 320 by 64
        // px, with 16 px side and bottom margins.
        final float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) (160 * density), (int) (32 * density));
        layoutParams.setMargins((int) (8 * density), 0, (int) (8 * density), (int) (8 * density));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        optionView.setLayoutParams(layoutParams);
        // Only two modes are offered, matching cases 0 and 1 in setDisplayMode.
        optionView.setButton3Visibility(false);
        //设置 bar、pie 切换按钮文字
        optionView.setButton1Text(getString(R.string.main_bar));
        optionView.setButton2Text(getString(R.string.main_pie_chart));

        // The button position is passed straight through, so position 0 means bar and 1 means pie.
        optionView.setOnClickMainOptionListener(position -> setDisplayMode(position));

        refreshLayout = (GLZTCPullToRefreshView) contentView.findViewById(R.id.pull_to_refresh);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getContext()));

        barAdapter = new BarAdapter();
        barAdapter.setDataSource(new BarDataSource());

        pieAdapter = new FinanceSummaryAdapter();
        pieAdapter.setDataSource(new PieDataProvider());

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_title_kind_1));

        // Restores the mode held in selectedIndex when the view is recreated. Any value other than
        // 0 or 1 leaves no adapter attached and no button pressed.
        switch (selectedIndex) {
            case 0:
                optionView.setButtonPressed(0);
                recyclerView.setAdapter(barAdapter);
                break;
            case 1:
                optionView.setButtonPressed(1);
                recyclerView.setAdapter(pieAdapter);
                break;
        }
    }

    @Override
    public void onRefresh() {
        final MainRequest request = buildRequest();
        // A request is only sent when an account exists. Otherwise only the spinner is stopped.
        if(AccountUtil.getUserInfo(getContext()) != null) {
            final String JSONString = GsonUtils.toJson(request);
            Logger.json(JSONString);

            // The request runs on the io scheduler and its callbacks arrive on the main thread, so
            // they can touch the views directly.
            GlztClient.getInstance(getBasePath()).getService()
                    .queryCategoryProject(JSONString, getUserCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.d(throwable.toString());
                            // An IndexOutOfBoundsException clears the rows and refreshes the
                            // active adapter, leaving the data area visible. Any other error swaps
                            // in the empty-chart view instead. Both paths stop the spinner.
                            if (throwable instanceof IndexOutOfBoundsException) {
                                setNeedRefresh(false);
                                items.clear();
                                switch (selectedIndex) {
                                    case 0:
                                        barAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:
                                        pieAdapter.notifyDataSetChanged();
                                        break;
                                }
                            } else {
                                dataGroup.setVisibility(View.GONE);
                                emptyChartView.setVisibility(View.VISIBLE);
                            }
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onNext(Object o) {
                            showStatistics((CategoryStatistics) o);
                        }

                        private void showStatistics(CategoryStatistics data) {

                            emptyChartView.setVisibility(View.GONE);
                            dataGroup.setVisibility(View.VISIBLE);

                            setNeedRefresh(false);

                            // Clearing before the null check means a null response leaves an empty
                            // list rather than stale rows.
                            items.clear();


                            if (data != null) {
                                // The currency format for Locale.CHINA adds the yuan sign and
                                // grouping to the total.
                                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
                                totalText.setText(String.format("折后金额: %s", format.format(data.getTotal())));
                                if (data.getCategoryStatisticsInfos() != null && data.getCategoryStatisticsInfos().size() > 0) {
                                    // Percentages arrive as strings ending in "%". The last
                                    // character is cut off and the number divided by 100. The
                                    // first entry's share becomes max, so a first entry of
                                    // "40.00%" gives max 0.4.
                                    float max = Float.parseFloat(data.getCategoryStatisticsInfos().get(0).getPercentage().substring(0, data.getCategoryStatisticsInfos().get(0).getPercentage().length() - 1)) / 100;
                                    for (int i = 0; i < data.getCategoryStatisticsInfos().size(); i++) {
                                        PriceItem item = new PriceItem();
                                        item.setName(data.getCategoryStatisticsInfos().get(i).getName());
                                        item.setSales(data.getCategoryStatisticsInfos().get(i).getTurnover());
                                        if (TextUtils.isEmpty(data.getCategoryStatisticsInfos().get(i).getPercentage())) {
                                            item.setPercentage("0.00%");
                                            item.setScale(0d);
                                        } else {
                                            item.setPercentage(data.getCategoryStatisticsInfos().get(i).getPercentage());
                                            // Each scale is relative to the first entry: "10.00%"
                                            // gives 0.1 / 0.4 = 0.25, and the first entry itself
                                            // gets 1. An empty percentage is shown as "0.00%" with
                                            // scale 0.
                                            item.setScale(Float.parseFloat(data.getCategoryStatisticsInfos().get(i).getPercentage().substring(0, data.getCategoryStatisticsInfos().get(i).getPercentage().length() - 1)) / 100 / max);
                                        }
                                        items.add(item);
                                    }
                                }
                            }

                            // Only the attached adapter is notified. The other one rebinds fully
                            // when setDisplayMode passes it to setAdapter.
                            switch (selectedIndex) {
                                case 0:
                                    barAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    pieAdapter.notifyDataSetChanged();
                                    break;
                            }

                            refreshLayout.setRefreshing(false);
                        }
                    });
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Stores the mode first so later refreshes notify the matching adapter, then swaps the
     * RecyclerView's adapter. setAdapter rebinds every row from the current data.
     */
    private void setDisplayMode(int mode) {
        selectedIndex = mode;

        switch (mode) {
            case 0:
                recyclerView.setAdapter(barAdapter);
                break;
            case 1:
                recyclerView.setAdapter(pieAdapter);
                break;
        }
    }

}
