package com.pelribex.system.boss.view;

import rx.b.d;

/**
 * Mapper that turns a String result into the expired message text through the login activity.
 */
final class LoginPasswordMapper implements d {
    private final LoginActivity activity;

    private LoginPasswordMapper(LoginActivity activity) {
        this.activity = activity;
    }

    public static d create(LoginActivity activity) {
        return new LoginPasswordMapper(activity);
    }

    @Override
    public Object a(Object result) {
        return activity.formatExpiredMessage((String) result);
    }
}
