package com.pelribex.system.boss.view;

import java.util.List;

import rx.b.b;

/**
 * Callback that passes each emitted list to the presenter, together with the list captured here.
 */
final class TrafficListAction implements b {

    private final StatisticsPresenter presenter;
    private final List list;

    private TrafficListAction(StatisticsPresenter presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static b create(StatisticsPresenter presenter, List list) {
        return new TrafficListAction(presenter, list);
    }

    @Override
    public void call(Object value) {
        presenter.addTrafficDataSet(list, (List) value);
    }
}
