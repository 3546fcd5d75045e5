/*
 * Shared stateless mapping that unboxes each item as an Integer and returns it boxed again, so the
 * value is unchanged; null throws NullPointerException.
 */
package com.pelribex.system.boss.view;

import rx.functions.Func1;

final class IntegerValueFunction implements Func1 {
    private static final IntegerValueFunction INSTANCE = new IntegerValueFunction();

    private IntegerValueFunction() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object progress) {
        return ((Integer) progress).intValue();
    }
}
