/*
 * RxJava mapping function that casts each emitted value to BusinessStatisticsTraffic and returns
 * whatever buildTrafficEntry produces for it together with the list captured at creation; other
 * value types throw ClassCastException.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.BusinessStatisticsTraffic;

import java.util.List;

import rx.functions.Func1;

final class TrafficMapFunc implements Func1 {

    private final BusinessQueryFragment presenter;
    private final List list;

    private TrafficMapFunc(BusinessQueryFragment presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static Func1 create(BusinessQueryFragment presenter, List list) {
        return new TrafficMapFunc(presenter, list);
    }

    @Override
    public Object call(Object value) {
        return presenter.buildTrafficEntry(list, (BusinessStatisticsTraffic) value);
    }
}
