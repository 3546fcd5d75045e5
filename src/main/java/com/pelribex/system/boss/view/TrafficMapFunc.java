package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.BusinessStatisticsTraffic;

import java.util.List;

import rx.b.d;

/**
 * Map function that turns each traffic record into an entry through the presenter, together with
 * the shared list.
 */
final class TrafficMapFunc implements d {

    private final StatisticsPresenter presenter;
    private final List list;

    private TrafficMapFunc(StatisticsPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static d create(StatisticsPresenter presenter, List list) {
        return new TrafficMapFunc(presenter, list);
    }

    @Override
    public Object a(Object value) {
        // The cast fails if the stream emits anything other than a BusinessStatisticsTraffic.
        return presenter.buildTrafficEntry(list, (BusinessStatisticsTraffic) value);
    }
}
