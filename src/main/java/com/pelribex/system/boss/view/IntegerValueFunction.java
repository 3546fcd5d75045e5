package com.pelribex.system.boss.view;

import rx.b.d;

/**
 * Stateless shared mapper that unboxes an Integer; any other input type throws ClassCastException.
 */
final class IntegerValueFunction implements d {
    private static final IntegerValueFunction INSTANCE = new IntegerValueFunction();

    private IntegerValueFunction() {
    }

    public static d instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object progress) {
        return ((Integer) progress).intValue();
    }
}
