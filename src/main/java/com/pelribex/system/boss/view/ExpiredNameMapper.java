/*
 * Stateless RxJava mapping that casts each item to ExpiredName and returns LoginActivity.nameOf of
 * it; one shared instance serves all callers, and other types throw ClassCastException.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.ExpiredName;

import rx.functions.Func1;

final class ExpiredNameMapper implements Func1 {
    private static final ExpiredNameMapper INSTANCE = new ExpiredNameMapper();

    private ExpiredNameMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object expiredName) {
        return LoginActivity.nameOf((ExpiredName) expiredName);
    }
}
