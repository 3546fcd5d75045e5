package com.pelribex.system.boss.view;

import com.pelribex.system.boss.http.model.ExpiredName;

import rx.b.d;

/**
 * Stateless shared mapper from an ExpiredName to its display name.
 */
final class ExpiredNameMapper implements d {
    private static final ExpiredNameMapper INSTANCE = new ExpiredNameMapper();

    private ExpiredNameMapper() {
    }

    public static d instance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object expiredName) {
        return LoginActivity.nameOf((ExpiredName) expiredName);
    }
}
