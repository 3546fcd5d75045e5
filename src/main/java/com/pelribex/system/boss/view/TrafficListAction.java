/*
 * RxJava action that casts each emitted value to a List and passes it, with the list captured at
 * creation, to addTrafficDataSet; a value that is not a List throws ClassCastException.
 */
package com.pelribex.system.boss.view;

import java.util.List;

import rx.functions.Action1;

final class TrafficListAction implements Action1 {

    private final BusinessQueryFragment presenter;
    private final List list;

    private TrafficListAction(BusinessQueryFragment presenter, List list) {
        this.presenter = presenter;
        this.list = list;
    }

    public static Action1 create(BusinessQueryFragment presenter, List list) {
        return new TrafficListAction(presenter, list);
    }

    @Override
    public void call(Object value) {
        presenter.addTrafficDataSet(list, (List) value);
    }
}
