/*
 * Abstract child page that shows a category ranking as either a bar list or a pie chart, by count
 * or by money. onRefresh finds the parent CategoryPagerFragment through parentTag and adds this
 * page's category name to the parent's request. It then hands the JSON and user code to
 * requestData, whose subclass reports back through onRankLoaded or showError. onRankLoaded turns
 * each ranked list into SalesSummary rows, each carrying its share of that list's total, and
 * stores them in dataSets. Two option views choose the data set and the adapter, and a
 * CATEGORY_UPDATE broadcast reloads the page at once or marks it for a later load.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.model.Category;
import com.pelribex.system.boss.http.model.CategoryRank;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.pelribex.system.boss.util.MathUtils;
import com.pelribex.system.boss.util.NumberFormatter;
import com.pelribex.system.boss.view.adapter.BarAdapter;
import com.pelribex.system.boss.view.adapter.FinanceSummaryAdapter;
import com.pelribex.system.boss.view.data.SalesSummary;
import com.pelribex.system.boss.view.data.SettingsProvider;
import com.pelribex.system.boss.view.data.TableDataSource;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;
import com.pelribex.system.boss.widget.MainOptionView;
import com.pelribex.system.boss.widget.chart.ChartDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public abstract class DataChartFragment extends BaseChildFragment {

    /**
     * In dataOptionView, button 1 chooses counts and button 2 money; in chartOptionView, button 1
     * chooses the bar list and button 2 the pie chart. The third button is hidden in both.
     */
    private MainOptionView dataOptionView, chartOptionView;
    private GLZTCPullToRefreshView refreshView;
    private RecyclerView recyclerView;
    private BarAdapter barAdapter;
    private FinanceSummaryAdapter pieAdapter;

    /**
     * Choices are handled as 0 and 1. selectedDataType is used directly as the index into
     * dataSets, and selectedChartType decides which adapter is shown.
     */
    private int selectedDataType, selectedChartType;
    private CategoryUpdateReceiver categoryReceiver;
    /**
     * Starts true so the first loadData fetches. onRankLoaded clears it, and
     * CategoryUpdateReceiver sets it again when the page is hidden.
     */
    private boolean needsRefresh = true;

    //dataSource
    private ArrayList<ArrayList<SalesSummary>> dataSets = new ArrayList<>();

    /**
     * Creates exactly the two lists; later they are cleared and refilled, never replaced, so both
     * data sources keep reading the same objects.
     */
    public DataChartFragment() {
        dataSets.add(new ArrayList<SalesSummary>());
        dataSets.add(new ArrayList<SalesSummary>());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so a category change is still
        // recorded while the view does not exist.
        registerCategoryReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_child, container, false);
        dataOptionView = (MainOptionView) rootView.findViewById(R.id.main_option_view_data);
        dataOptionView.setButton3Visibility(false);
        dataOptionView.setButton1Text(getString(R.string.main_number));
        dataOptionView.setButton2Text(getString(R.string.main_money));
        dataOptionView.setOnClickMainOptionListener(new MainOptionView.OnClickMainOptionListener() {
            @Override
            public void onOptionSelected(int choice) {
                setSelectedDataType(choice);
            }
        });

        chartOptionView = (MainOptionView) rootView.findViewById(R.id.main_option_view_chart);
        chartOptionView.setButton3Visibility(false);
        chartOptionView.setButton1Text(getString(R.string.main_bar));
        chartOptionView.setButton2Text(getString(R.string.main_pie_chart));
        chartOptionView.setOnClickMainOptionListener(new MainOptionView.OnClickMainOptionListener() {
            @Override
            public void onOptionSelected(int choice) {
                setSelectedChartType(choice);
            }
        });

        refreshView = (GLZTCPullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
        refreshView.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        barAdapter = new BarAdapter();
        barAdapter.setDataSource(new BarDataSource());
        pieAdapter = new FinanceSummaryAdapter();
        pieAdapter.setDataSource(new PieDataProvider());

        // Fetches only while needsRefresh is set; otherwise the rows kept in dataSets are shown
        // again.
        loadData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The selections are fields that outlive the view, so a rebuilt view gets its pressed
        // buttons and its matching adapter back here.
        switch (selectedDataType) {
            case 0:
                dataOptionView.setButtonPressed(0);
                break;
            case 1:
                dataOptionView.setButtonPressed(1);
                break;
        }

        switch (selectedChartType) {
            case 0:
                chartOptionView.setButtonPressed(0);
                recyclerView.setAdapter(barAdapter);
                break;
            case 1:
                chartOptionView.setButtonPressed(1);
                recyclerView.setAdapter(pieAdapter);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before the fragment is attached, so the getActivity check skips
        // that case; loadData still fetches only when needsRefresh is set.
        if (getActivity() != null && isVisibleToUser) {
            //tab changes and is visible
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterCategoryReceiver();
    }

    @Override
    public void onRefresh() {
        startLoading();
        // The parent is looked up by tag in the activity's fragment manager and cast to both
        // BaseMainFragment and CategoryPagerFragment, so it must be a CategoryPagerFragment.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(parentTag);
        MainRequest request = ((BaseMainFragment) fragment).buildRequest();
        if (AccountUtil.getUserInfo(getContext()) != null) {
            //category
            String categoryName = ((CategoryPagerFragment) fragment).getCategoryName(position);
            request.setCategory(categoryName);

            String json = GsonUtils.toJson(request);
            Logger.json(json);

            //userCode
            String userCode = ((BaseMainFragment) fragment).getUserCode();
            requestData(json, userCode);
        }
    }

    /**
     * The subclass fetches the rank here. onRankLoaded or showError then turns off the refresh
     * indicator that onRefresh turned on.
     */
    protected abstract void requestData(String json, String userCode);

    @Override
    public void loadData() {
        if (needsRefresh) {
            onRefresh();
        }
    }

    protected void showError(Throwable e) {
        Logger.d(e.toString());
        refreshView.setRefreshing(false);
    }

    protected void startLoading() {
        refreshView.setRefreshing(true);
    }

    protected void stopLoading() {
        refreshView.setRefreshing(false);
    }

    /**
     * Observable.from over a list runs on the calling thread here, because no scheduler is given.
     * Both subscriptions therefore finish filling dataSets before an adapter is notified below.
     */
    protected void onRankLoaded(CategoryRank rank) {
        needsRefresh = false;
        dataSets.get(0).clear();
        dataSets.get(1).clear();

        //numbers
        buildCategoryData(rank.getNumList())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber forces this cast. toList makes onNext arrive once,
                        // carrying the whole list.
                        addNumbers((List<SalesSummary>) o);
                    }

                    public void addNumbers(List<SalesSummary> list) {
                        dataSets.get(0).addAll(list);
                    }
                });

        //money
        buildCategoryData(rank.getMoneyList())
                .subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        addMoney((List<SalesSummary>) o);
                    }

                    public void addMoney(List<SalesSummary> list) {
                        dataSets.get(1).addAll(list);
                    }
                });

        // Only the adapter now on screen is notified; the other one reads the fresh lists when
        // setSelectedChartType attaches it.
        switch (selectedChartType) {
            case 0:
                barAdapter.notifyDataSetChanged();
                break;
            case 1:
                pieAdapter.notifyDataSetChanged();
                break;
        }

        refreshView.setRefreshing(false);
    }

    /**
     * Maps each category to its value, reduces the values to their total, then emits one
     * SalesSummary per category and gathers them into a single list. For values 30 and 10 the
     * total is 40, giving scales 0.75 and 0.25. With an empty list, reduce and last emit no total,
     * so the subscriber's onError is called and that set stays empty.
     */
    private Observable<List<SalesSummary>> buildCategoryData(final ArrayList<Category> categories) {
        return Observable.from(categories)
                .map(new Func1<Category, Float>() {
                    @Override
                    public Float call(Category category) {
                        return getCategoryValue(category);
                    }
                })
                .reduce(new Func2<Float, Float, Float>() {
                    @Override
                    public Float call(Float x, Float y) {
                        return sumValues(x, y);
                    }
                }).last()
                .flatMap(new Func1<Float, Observable<SalesSummary>>() {
                    @Override
                    public Observable<SalesSummary> call(Float sum) {
                        return buildPercentages(categories, sum);
                    }
                }).toList();
    }

    private static Float getCategoryValue(Category category) {
        return category.getValue();
    }

    private static Float sumValues(Float x, Float y) {
        return x + y;
    }

    private static Observable<SalesSummary> buildPercentages(final ArrayList<Category> categories, final Float sum) {
        return Observable.from(categories)
                .flatMap(new Func1<Category, Observable<SalesSummary>>() {
                    @Override
                    public Observable<SalesSummary> call(Category category) {
                        return toPercentItem(sum, category);
                    }
                });

    }

    private static Observable<SalesSummary> toPercentItem(final Float sum, final Category category) {
        SalesSummary salesSummary = new SalesSummary();
        double scale;
        // A zero total gives every row scale 0 and "0.00%" instead of dividing by zero.
        // PieDataProvider then leaves all of those rows out.
        if (sum == 0) {
            scale = 0;
        } else {
            scale = MathUtils.divide(category.getValue(), sum, 4);
        }

        salesSummary.setName(category.getName());
        salesSummary.setSales(category.getValue());
        // A scale of 0.75 becomes "75.00%". String.format uses the default locale, so the decimal
        // mark follows the device setting.
        salesSummary.setPercentage(String.format("%.2f", scale * 100) + "%");
        salesSummary.setScale(scale);
        return Observable.just(salesSummary);
    }

    /**
     * The data sources read selectedDataType on every call, so notifying the adapter on screen is
     * enough to switch between counts and money.
     */
    private void setSelectedDataType(int selectedDataType) {
        this.selectedDataType = selectedDataType;
        switch (selectedChartType) {
            case 0:
                barAdapter.notifyDataSetChanged();
                break;
            case 1:
                pieAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Swapping the adapter makes the RecyclerView rebind from the chosen data source.
     */
    private void setSelectedChartType(int selectedChartType) {
        this.selectedChartType = selectedChartType;

        switch (selectedChartType) {
            case 0:
                recyclerView.setAdapter(barAdapter);
                break;
            case 1:
                recyclerView.setAdapter(pieAdapter);
                break;
        }
    }

    private void registerCategoryReceiver() {
        categoryReceiver = new CategoryUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelribex.system.boss.action.CATEGORY_UPDATE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(categoryReceiver, filter);
    }

    private void unregisterCategoryReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(categoryReceiver);

    }

    private class CategoryUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelribex.system.boss.action.CATEGORY_UPDATE")) {
                // A visible page reloads at once. A hidden page is only flagged, and fetches on
                // its next loadData when its tab is shown or its view is created.
                if (isVisible()) {
                    onRefresh();
                } else {
                    needsRefresh = true;
                }
            }
        }
    }

    /**
     * Reads the currently selected list on every call.
     */
    private class BarDataSource implements TableDataSource {
        @Override
        public int getCount() {
            return dataSets == null ? 0 : dataSets.get(selectedDataType).size();
        }

        @Override
        public String getTitle(int index) {
            return dataSets.get(selectedDataType).get(index).getName();
        }

        @Override
        public String getPercentage(int index) {
            return dataSets.get(selectedDataType).get(index).getPercentage();
        }

        /**
         * Both branches format the stored float through NumberFormatter.formatTrimmed; any other
         * data type returns "0".
         */
        @Override
        public String getSales(int index) {
            String result = "0";
            switch (selectedDataType) {
                case 0:
                    result = NumberFormatter.formatTrimmed(String.valueOf(dataSets.get(0).get(index).getSales()));
                    break;
                case 1:
                    result = NumberFormatter.formatTrimmed(String.valueOf(dataSets.get(1).get(index).getSales()));
                    break;
            }
            return result;
        }

        @Override
        public double getBarScale(int index) {
            return dataSets.get(selectedDataType).get(index).getScale();
        }

        @Override
        public int getBarColor(int index) {
            // Colors are picked by row index, so row i gets the same color here and in the pie
            // chart.
            return getResources().getColor(MaterialColorMapper.getColorResId(index));
        }
    }

    private class PieDataProvider implements SettingsProvider {
        @Override
        public int getCount() {
            // Always one row, because dataSets is set when the fragment is built; the single row
            // holds the whole pie.
            return dataSets == null ? 0 : 1;
        }

        @Override
        public ChartDataSource getChartData() {
            // The arrays are sized to the full list, but only rows with a nonzero scale are packed
            // at the front. For scales 0.5, 0 and 0.5, labels become [a, c, null] and the last
            // slots stay null or 0.
            String[] labels = new String[dataSets.get(selectedDataType).size()];
            double[] scales = new double[dataSets.get(selectedDataType).size()];
            int[] colors = new int[dataSets.get(selectedDataType).size()];

            int index = 0;

            for (int i = 0; i < dataSets.get(selectedDataType).size(); i++) {
                if (dataSets.get(selectedDataType).get(i).getScale() != 0) {
                    labels[index] = dataSets.get(selectedDataType).get(i).getName();
                    scales[index] = dataSets.get(selectedDataType).get(i).getScale();
                    // The color uses i, the original row index, rather than index, so each slice
                    // matches its bar color even when zero rows are skipped.
                    colors[index] = getResources().getColor(MaterialColorMapper.getColorResId(i));
                    index++;
                }
            }

            return new ChartDataSource(labels, scales, colors);
        }
    }
}
