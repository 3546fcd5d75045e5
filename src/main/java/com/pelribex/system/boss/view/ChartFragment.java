/*
 * Shows payment statistics in one RecyclerView that switches between list, bar and pie adapters,
 * chosen by the chart option buttons. All three adapters read the inherited items list through
 * their data sources, so items is the shared state and selectedIndex picks which adapter is
 * attached. onRefresh sends the request on an IO thread and handles the reply on the main thread.
 * Each PaymentStatistics row is turned into a PriceItem, then only the attached adapter is
 * notified and the refresh indicator is stopped.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.http.model.PaymentStatistics;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.NumberFormatter;
import com.pelribex.system.boss.view.adapter.BarAdapter;
import com.pelribex.system.boss.view.adapter.PaymentListAdapter;
import com.pelribex.system.boss.view.adapter.FinanceSummaryAdapter;
import com.pelribex.system.boss.view.data.ItemDataSource;
import com.pelribex.system.boss.view.data.PriceItem;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;
import com.pelribex.system.boss.widget.MainOptionView;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * 支付方式、1实收情况
 */
public class ChartFragment extends SalesSummaryChartFragment<PriceItem> {

    private GLZTCPullToRefreshView pullToRefreshView;
    private RecyclerView recyclerView;
    private MainOptionView chartOptionView;
    /**
     * Each adapter wraps a data source over the same items list, so a refresh rebuilds items once
     * for whichever adapter is shown.
     */
    private PaymentListAdapter listAdapter;
    private BarAdapter barAdapter;
    private FinanceSummaryAdapter pieAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_child, getContentLayout(), true);

        // 营业指标 - 数据
        MainOptionView optionView = (MainOptionView) view.findViewById(R.id.main_option_view_data);
        // Only the chart option row is used here; the data option row is hidden.
        optionView.setVisibility(View.GONE);

        // 营业指标 - 图表
        chartOptionView = (MainOptionView) view.findViewById(R.id.main_option_view_chart);
        chartOptionView.setButton1Text(getString(R.string.main_list));
        chartOptionView.setButton2Text(getString(R.string.main_bar));
        chartOptionView.setButton3Text(getString(R.string.main_pie_chart));

        // Density converts dp to pixels; at density 2.0 the option bar is 480 by 64 px, with 16 px
        // margins at the sides and bottom.
        float scale = getResources().getDisplayMetrics().density;
        int width = (int) (240 * scale);
        int height = (int) (32 * scale); // 高度
        int margin = (int) (8 * scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(margin, 0, margin, (int)(scale * 8));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        chartOptionView.setLayoutParams(layoutParams);
        // A tap on an option button goes to selectTab, which records the index and swaps the
        // adapter.
        chartOptionView.setOnClickMainOptionListener(new MainOptionView.OnClickMainOptionListener() {
            @Override
            public void onOptionSelected(int index) { selectTab(index);
            }
        });

        // 列表控件初始化
        pullToRefreshView = (GLZTCPullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        // The fragment is its own refresh listener, so a pull gesture calls onRefresh.
        pullToRefreshView.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapters are only created here; onViewCreated or selectTab attaches one of them.
        listAdapter = new PaymentListAdapter();
        listAdapter.setDataSource(new PaymentDataSource());
        barAdapter = new BarAdapter();
        barAdapter.setDataSource(new BarDataSource());
        pieAdapter = new FinanceSummaryAdapter();
        pieAdapter.setDataSource(new PieDataProvider());

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_finance_5));

        // The tab is restored from selectedIndex so the pressed button matches the adapter; a
        // value outside 0 to 2 attaches no adapter.
        switch (selectedIndex) {
            case 0:
                chartOptionView.setButtonPressed(0);
                recyclerView.setAdapter(listAdapter);
                break;
            case 1:
                chartOptionView.setButtonPressed(1);
                recyclerView.setAdapter(barAdapter);
                break;
            case 2:
                chartOptionView.setButtonPressed(2);
                recyclerView.setAdapter(pieAdapter);
                break;
        }

    }


    @Override
    public void onRefresh() {
        // 请求数据
        //调用接口
        final MainRequest requestModel = buildRequest();
        // The request is sent only when user info is stored; otherwise this method does nothing.
        if (AccountUtil.getUserInfo(getContext()) != null) {
            String jsonReq = GsonUtils.toJson(requestModel);
            Logger.json(jsonReq);

            GlztClient client = GlztClient.getInstance(getBasePath());

            // Because of observeOn, these callbacks run on the main thread, so they may change
            // items and notify adapters directly.
            rx.Subscriber subscriber = new rx.Subscriber<ArrayList<PaymentStatistics>>() {
                @Override
                public void onNext(ArrayList<PaymentStatistics> data) {
                    handleData(data);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d(e.toString());
                    // Only an IndexOutOfBoundsException clears the rows; any other error keeps the
                    // rows already shown. The refresh indicator is stopped for every error.
                    if (e instanceof IndexOutOfBoundsException) {
                        setNeedRefresh(false);
                        items.clear();
                        switch (selectedIndex) {
                            case 0:
                                listAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                barAdapter.notifyDataSetChanged();
                                break;
                            case 2:
                                pieAdapter.notifyDataSetChanged();
                                break;
                        }

                    }
                    pullToRefreshView.setRefreshing(false);
                }

                public void handleData(ArrayList<PaymentStatistics> data) {
                    // Items are cleared first, so a null or empty reply leaves an empty chart
                    // rather than old rows.
                    setNeedRefresh(false);
                    items.clear();
                    if (data != null && data.size() > 0) {
                        /*进度条的百分比都是相对于总额最高占的比例来画的*/
                        float maxPercentage = 0;
                        // The first row's percentage is taken as the largest, so the list must
                        // arrive sorted by share, highest first. The last character, the percent
                        // sign, is dropped; for example "40.00%" gives 0.4. An empty one is 0.
                        if (!TextUtils.isEmpty(data.get(0).getPercentage())) {
                            maxPercentage = Float.parseFloat(data.get(0).getPercentage().substring(0, data.get(0).getPercentage().length() - 1)) / 100;
                        }
                        for (int i = 0; i < data.size(); i++) {
                            PriceItem priceItem = new PriceItem();
                            priceItem.setName(data.get(i).getName());
                            // An empty count becomes 0; a non-empty one must be a whole number, or
                            // the parse throws.
                            if (TextUtils.isEmpty(data.get(i).getNum())) {
                                priceItem.setNum(0);
                            } else {
                                priceItem.setNum(Integer.parseInt(data.get(i).getNum()));
                            }
                            if (TextUtils.isEmpty(data.get(i).getSales())) {
                                priceItem.setSales(0.0d);
                            } else {
                                // Sales are parsed as a float and stored through the double
                                // setter; empty sales count as 0.
                                priceItem.setSales(Float.parseFloat(data.get(i).getSales()));
                            }
                            if (TextUtils.isEmpty(data.get(i).getPercentage())) {
                                // An empty share is shown as "0.00%" with a zero bar.
                                priceItem.setPercentage("0.00%");
                                priceItem.setScale(0.0);
                            } else {
                                priceItem.setPercentage(data.get(i).getPercentage());
                                // Scale is relative to the top row; with the top row at 40% and
                                // this row at "10.00%", scale is 0.1 / 0.4 = 0.25. If the top
                                // row's share is zero, the scale is 0.
                                priceItem.setScale(maxPercentage == 0 ? 0 : Float.parseFloat(data.get(i).getPercentage().substring(0, data.get(i).getPercentage().length() - 1)) / 100 / maxPercentage);
                            }
                            if (TextUtils.isEmpty(data.get(i).getPrice())) {
                                priceItem.setPrice(0);
                            } else {
                                // Price is parsed as a float; empty price is 0.
                                priceItem.setPrice(Float.parseFloat(data.get(i).getPrice()));
                            }
                            items.add(priceItem);
                        }


                    }
                    // Only the attached adapter is notified; the others read the new items once
                    // selectTab attaches them.
                    switch (selectedIndex) {
                        case 0:
                            listAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            barAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            pieAdapter.notifyDataSetChanged();
                            break;
                    }
                    pullToRefreshView.setRefreshing(false);
                }
            };

            // The query takes the request JSON and the user code. It runs on the IO scheduler and
            // delivers to the subscriber on the Android main thread.
            client.getService().queryCashier(jsonReq, getUserCode()).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
        }

    }

    /**
     * 设置列表
     *
     * @param index
     */
    private void selectTab(int index) {
        // selectedIndex is kept so that onViewCreated and the refresh callbacks target the adapter
        // now on screen.
        selectedIndex = index;
        switch (index) {
            case 0:
                recyclerView.setAdapter(listAdapter);
                break;
            case 1:
                recyclerView.setAdapter(barAdapter);
                break;
            case 2:
                recyclerView.setAdapter(pieAdapter);
                break;
        }
    }


    /**
     * Maps each PriceItem in items onto the columns of the payment list adapter: name, count,
     * price, formatted sales, share and row colour.
     */
    private class PaymentDataSource implements ItemDataSource {

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can bind before the first refresh.
            return items == null ? 0 : items.size();
        }

        @Override
        public String getName(int i) {
            return items.get(i).getName();
        }

        @Override
        public String getNumber(int i) {
            // Concatenation turns the int count into text, so 0 shows as "0".
            return "" + items.get(i).getNum();
        }

        @Override
        public String getAmount(int i) {
            // The amount column shows the row's price, not its sales.
            return "" + items.get(i).getPrice();
        }

        @Override
        public String getReceived(int i) {//value,数据图
            // Sales pass through NumberFormatter.formatTrimmed before display, and the result is
            // logged at error level.
            String amount = String.valueOf(items.get(i).getSales());
            amount = NumberFormatter.formatTrimmed(amount);
            Log.e("Fragment:PSF","amount2 "+amount);
            return amount;
        }

        @Override
        public String getPercentage(int i) {//value2，显示比率
            return items.get(i).getPercentage();
        }

        @Override
        public int getBackgroundColor(int i) {//背景色
            // Rows alternate colours: rows 0, 2 and 4 get gray3, and odd rows are transparent.
            return i % 2 == 0 ? getResources().getColor(R.color.gray3) : getResources().getColor(R.color.transparent);

        }
    }


}
